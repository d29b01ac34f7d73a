/*
 * Recycler view holder that adds a public footer converter field to the base holder.
 */
package app.viewholder;

import android.view.View;

import app.backup.DirentConverter;

import recycler.BaseHolder;

public final class FooterHolder extends BaseHolder
{
	public DirentConverter footer;
	
	public FooterHolder(View container)
	{
		super(container);
	}
}
