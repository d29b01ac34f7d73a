package app.insets;

import java.util.ArrayList;
import java.util.function.Consumer;

import metadata.ColumnOption;
import user.UserItem;

/**
 * Consumer adding each item of the element type chosen by
 * the {@code kind} discriminator to the wrapped list.
 */
public final class ItemCollector implements Consumer {
    /**
     * With kind 0, each value is cast to UserItem; with any other kind, to ColumnOption. A value
     * of any other type throws ClassCastException.
     */
    public final int kind;
    /**
     * The caller's list is filled in place.
     */
    public final ArrayList items;

    public ItemCollector(int kind, ArrayList items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                this.items.add((UserItem) value);
                break;
            default:
                this.items.add((ColumnOption) value);
                break;
        }
    }
}
