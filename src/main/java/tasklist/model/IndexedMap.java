/*
 * KeyedMap built with a size; NodeAdapter rebuilds one in sorted order.
 */
package tasklist.model;

import collect.KeyedMap;

public final class IndexedMap extends KeyedMap {
    public IndexedMap(int i) {
        super(i);
    }
}
