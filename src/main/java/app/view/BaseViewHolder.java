/*
 * Abstract view holder that adds nothing to BaseHolder.
 */
package app.view;

import app.holder.BaseHolder;

public abstract class BaseViewHolder extends BaseHolder {
}
