/*
 * Result built over chunks; NodeAdapter fills list with all their items in order.
 */
package tasklist.model;

import androidx.core.view.x0_2;

import java.util.ArrayList;

public final class ChunkList extends x0_2 {
    public ArrayList list;

    public ChunkList(Object chunks) {
        super(chunks);
    }
}
