/*
 * Recycler view holder that adds a public badge widget field to the base holder.
 */
package app.viewholder;

import android.view.View;

import recycler.BaseHolder;

import widget.BadgeWidget;

public final class BadgeHolder extends BaseHolder
{
	public BadgeWidget badge;
	
	public BadgeHolder(View container)
	{
		super(container);
	}
}
