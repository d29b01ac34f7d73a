/*
 * Recycler view holder that adds a public icon widget field to the base holder.
 */
package app.viewholder;

import android.view.View;

import app.dispatch2.IconWidget;

import recycler.BaseHolder;

public final class IconHolder extends BaseHolder
{
	public IconWidget icon;
	
	public IconHolder(View container)
	{
		super(container);
	}
}
