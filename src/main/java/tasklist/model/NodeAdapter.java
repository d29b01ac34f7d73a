/*
 * Acts as one of several factories chosen by classId, which every overridden method switches on.
 * createInstance wraps an item list in the entry type for that id, buildResult wraps a list of
 * those entries in the matching result type, and getDependencyClass reports the class tied to a
 * key source. Ids 0 to 5 have their own branches, and any other id falls to the flag branches.
 * transformGraph acts only for id 6 and otherwise returns its input unchanged.
 */
package tasklist.model;

import androidx.core.view.x0_2;

import collect.KeyList;

import compare.Comparators;

import config.ConfigSource;

import iter.EntryIterator;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.linkify.EmptySetProvider;

import listing.ListingSource;

import parts.ActivityListener;
import parts.FlagEntry;
import parts.FlagResult;
import parts.GroupEntry;
import parts.GroupResult;
import parts.ListEntry;
import parts.ListResult;
import parts.PartEntry;
import parts.PartResult;
import parts.SetEntry;
import parts.SetResult;

import registry.RegistrySource;

import ui.ViewEntry;
import ui.ViewResult;
import ui.ViewSource;

import app.util4.AppHelper;

public final class NodeAdapter extends AppHelper {
    /**
     * Picks the branch taken in every method and is fixed at construction.
     */
    public final int classId;

    public NodeAdapter(int i) {
        this.classId = i;
    }

    @Override
    public final x0_2 buildResult(List list) {
        switch (this.classId) {
            // Id 0 also flattens the chunks in order: chunks [a, b] and [c] give the list [a, b,
            // c].
            case 0:
                ChunkList chunkList = new ChunkList(list);
                ArrayList arrayList = new ArrayList();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    arrayList.addAll(((Chunk) it.next()).list);
                }
                chunkList.list = arrayList;
                return chunkList;
            case 1:
                return new ViewResult(list);
            case 2:
                return new PartResult(list);
            case 3:
                return new ListResult(list);
            case 4:
                return new GroupResult(list);
            case 5:
                return new SetResult(list);
            default:
                FlagResult flagResult = new FlagResult(list);
                Iterator it2 = list.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    if (((FlagEntry) it2.next()).flagged) {
                        break;
                    }
                }
                return flagResult;
        }
    }

    @Override
    public final Object createInstance(List list) {
        switch (this.classId) {
            case 0:
                return new Chunk(list);
            case 1:
                return new ViewEntry(list);
            case 2:
                return new PartEntry(list);
            case 3:
                return new ListEntry(list);
            case 4:
                return new GroupEntry(list);
            case 5:
                return new SetEntry(list);
            default:
                return new FlagEntry(list);
        }
    }

    @Override
    public final Class getDependencyClass(KeySource keySource) {
        // Each branch casts the source to the type expected for its id, so a source of another
        // type throws ClassCastException; id 1 returns the class of the source's target rather
        // than of the source itself.
        switch (this.classId) {
            case 0:
                return keySource.getClass();
            case 1:
                return ((ViewSource) keySource).target.getClass();
            case 2:
                return ((RegistrySource) keySource).getClass();
            case 3:
                return ((ConfigSource) keySource).getClass();
            case 4:
                return ((ActivityListener) keySource).getClass();
            case 5:
                return ((EmptySetProvider) keySource).getClass();
            default:
                return ((ListingSource) keySource).getClass();
        }
    }

    @Override
    public IndexedMap transformGraph(IndexedMap orig) {
        switch (this.classId) {
            case 6:
                // Sorts the entries and rebuilds the map only if the sorted order differs
                ArrayList arrayList = new ArrayList();
                // Copies the entries into a list so they can be sorted without touching the input
                // map.
                EntryIterator entryIter = orig.entryIterator();
                while (entryIter.delegate.hasNext()) {
                    arrayList.add(entryIter.next());
                }
                Collections.sort(arrayList, new Comparators(14));
                KeyList keyList = orig.keys;
                Iterator it = arrayList.iterator();
                BitSet bitSet = new BitSet();
                int i = 0;
                // Compares each key's position in the input key list with its sorted position i:
                // keys [b, a] sorting to [a, b] put a at 0 where it stood at 1, so a bit is set.
                while (it.hasNext()) {
                    int indexOf = keyList.indexOf(((Map.Entry) it.next()).getKey());
                    if (indexOf != i) {
                        bitSet.set(indexOf);
                    }
                    i++;
                }
                // Any set bit means the order changed, so a new map is filled in sorted order;
                // otherwise the input instance is returned as it is.
                if (!bitSet.isEmpty()) {
                    IndexedMap indexedMap = new IndexedMap(arrayList.size());
                    int size = arrayList.size();
                    for (int j = 0; j < size; j++) {
                        Map.Entry entry = (Map.Entry) arrayList.get(j);
                        indexedMap.put(entry.getKey(), entry.getValue());
                    }
                    orig = indexedMap;
                }
                return orig;
            default:
                return orig;
        }
    }
}
