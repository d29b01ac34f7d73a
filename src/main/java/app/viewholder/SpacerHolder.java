/*
 * Recycler view holder that only passes its view to the base holder.
 */
package app.viewholder;

import android.view.View;

import recycler.BaseHolder;

public final class SpacerHolder extends BaseHolder
{
	public SpacerHolder(View container)
	{
		super(container);
	}
}
