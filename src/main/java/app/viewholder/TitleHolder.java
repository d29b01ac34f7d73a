/*
 * Recycler view holder that adds a public title converter field to the base holder.
 */
package app.viewholder;

import android.view.View;

import app.backup.DirentConverter;

import recycler.BaseHolder;

public final class TitleHolder extends BaseHolder
{
	public DirentConverter title;
	
	public TitleHolder(View container)
	{
		super(container);
	}
}
