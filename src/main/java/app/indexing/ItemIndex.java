/*
 * Holds a list of transfer items together with a long id for each position, for an adapter that
 * needs stable ids. setItems refills both lists in step, so after it runs getId(i) belongs to
 * items.get(i). Each id comes either from a per-index cache keyed by position or from a shared
 * counter. size, getId and containsId read those lists directly.
 */
package app.indexing;

import app.adapter.StableIdAdapter;

import app.cancel.DispatchHolder;

import app.sparse.LongSparseMap;

import app.transfer.TransferItem;

import app.ui.ActivityBase;

import app.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class ItemIndex extends StableIdAdapter {

    /**
     * Shared by every ItemIndex; each getAndIncrement hands out a value not given before, across
     * all instances.
     */
    public static final AtomicLong nextId = new AtomicLong();

    public final ArrayList<TransferItem> items = new ArrayList<>();

    public final ArrayList<Long> ids = new ArrayList<>();

    public final DispatchHolder idCache = new DispatchHolder(10);

    public ItemIndex(ActivityBase activity) {
        super(activity);
    }

    /**
     * The id cache is not cleared here, so a later call reuses the ids of positions it has already
     * seen. For example, calling with 3 items and then with 5 gives new ids only to positions 3
     * and 4.
     */
    public final void setItems(List<TransferItem> items) {
        this.items.clear();
        this.ids.clear();

        for (int i = 0; i < items.size(); ++i) {
            this.items.add(items.get(i));
            // A position keeps its id; a new position gets the next free id.
            DispatchHolder holder = this.idCache;
            LongSparseMap idsByPosition = (LongSparseMap) holder.idsByPosition;
            long position = i;
            int index = idsByPosition.indexOfKey(position);
            long id;
            if (index >= 0) {
                id = (Long) idsByPosition.valueAt(index);
            } else {
                id = nextId.getAndIncrement();
                idsByPosition.put(position, id);
                ((LongSparseMap) holder.positionsById).put(id, i);
            }
            this.ids.add(id);
        }

    }

    /**
     * Matches on exact class name, so a subclass of target does not match; returns the first
     * matching position or -1.
     */
    public final int indexOfClass(Class<? extends TransferItem> target) {
        if (CollectionUtils.isEmpty(this.items)) {
            return -1;
        } else {
            int i = 0;

            for (int count = this.items.size(); i < count; ++i) {
                String className = items.get(i).getClass().getName();
                if (target.getName().equals(className)) {
                    return i;
                }
            }

            return -1;
        }
    }

    @Override
    public final int size() {
        return items.size();
    }

    @Override
    public final long getId(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size()-1.
        return ids.get(position);
    }

    @Override
    public final boolean containsId(long id) {
        // Linear scan of the id list.
        return ids.contains(id);
    }
}
