/*
 * Holds one list of items; NodeAdapter flattens several chunks into one list.
 */
package tasklist.model;

import java.util.List;

public final class Chunk {
    public final List list;

    public Chunk(List list) {
        this.list = list;
    }
}
