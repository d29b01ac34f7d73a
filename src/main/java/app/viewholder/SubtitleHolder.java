/*
 * Recycler view holder that adds a public subtitle converter field to the base holder.
 */
package app.viewholder;

import android.view.View;

import app.backup.DirentConverter;

import recycler.BaseHolder;

public final class SubtitleHolder extends BaseHolder
{
	public DirentConverter subtitle;
	
	public SubtitleHolder(View container)
	{
		super(container);
	}
}
