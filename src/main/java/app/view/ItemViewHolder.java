/*
 * Recycler holder for an item view, with a public thumbnail field that starts out null.
 */
package app.view;

import android.view.View;

import app.image.ImageHandle;
import app.recycler.RecyclerHolder;

public final class ItemViewHolder extends RecyclerHolder {
    public ImageHandle thumbnail;

    public ItemViewHolder(View v) {
        super(v);
    }
}
