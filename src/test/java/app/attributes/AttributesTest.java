/*
 * Checks Attributes through its package fields. keys and values are parallel arrays whose first
 * size slots are live, lookups go by key, and iteration yields Attribute entries that write
 * through to the owner. Equality, hashing and clone look only at the live content.
 */
package app.attributes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AttributesTest {
    /**
     * Builds an instance with arrays exactly size long, so there are no spare slots; an odd
     * trailing argument is dropped by the division.
     */
    private static Attributes of(String... keysAndValues) {
        Attributes attributes = new Attributes();
        attributes.size = keysAndValues.length / 2;
        attributes.keys = new String[attributes.size];
        attributes.values = new String[attributes.size];
        for (int i = 0; i < attributes.size; i++) {
            attributes.keys[i] = keysAndValues[2 * i];
            attributes.values[i] = keysAndValues[2 * i + 1];
        }
        return attributes;
    }

    private static List<String> entries(Attributes attributes) {
        List<String> entries = new ArrayList<>();
        for (Object entry : attributes) {
            // A null value prints as class= and not class=null, so getValue must return an empty
            // string for it.
            entries.add(((Attribute) entry).getKey() + "=" + ((Attribute) entry).getValue());
        }
        return entries;
    }

    @Test
    public void indexOfKeyAndIteration() {
        Attributes attributes = of("id", "a", "class", null, "href", "/b");
        assertEquals(1, attributes.indexOfKey("class"));
        assertEquals(-1, attributes.indexOfKey("title"));
        assertThrows(IllegalArgumentException.class, () -> attributes.indexOfKey(null));
        assertEquals(List.of("id=a", "class=", "href=/b"), entries(attributes));

        // An empty key is rejected when the iterator builds its entry, not when the fields are
        // set.
        assertThrows(IllegalArgumentException.class, () -> of("", "x").iterator().next());
    }

    @Test
    public void removeTakesTheEntryLastReturned() {
        Attributes attributes = of("id", "a", "class", "c", "href", "/b");
        Iterator<?> iterator = attributes.iterator();
        iterator.next();
        iterator.next();
        // remove drops class, the entry from the second next; href shifts down to index 1, and the
        // freed last slot is cleared.
        iterator.remove();

        assertEquals(2, attributes.size);
        assertArrayEquals(new String[] {"id", "href", null}, attributes.keys);
        assertEquals(List.of("id=a", "href=/b"), entries(attributes));
    }

    @Test
    public void anEntrySetsItsValueInTheOwner() {
        Attributes attributes = of("id", "a");
        Attribute entry = (Attribute) attributes.iterator().next();
        // setValue returns the old value and stores the new one in the owner's values array.
        assertEquals("a", entry.setValue("b"));
        assertEquals("b", attributes.values[0]);
    }

    @Test
    public void equalsAndCloneCompareByContent() {
        Attributes attributes = of("id", "a", "href", "/b");
        assertEquals(of("id", "a", "href", "/b"), attributes);
        assertEquals(of("id", "a", "href", "/b").hashCode(), attributes.hashCode());
        assertFalse(attributes.equals(of("id", "a", "href", "/c")));

        // A removal leaves a free slot past size.
        Attributes shortened = of("id", "a", "class", "c", "href", "/b");
        Iterator<?> iterator = shortened.iterator();
        iterator.next();
        iterator.next();
        iterator.remove();
        // The shortened keys array is three long with null at index 2, yet it equals a two-long
        // one, so only the first size slots count.
        assertEquals(attributes, shortened);
        assertEquals(attributes.hashCode(), shortened.hashCode());

        Attributes copy = (Attributes) attributes.clone();
        assertEquals(attributes, copy);
        // clone copies the arrays themselves, so a change to the copy does not show in the
        // original.
        assertNotSame(attributes.keys, copy.keys);
        copy.values[0] = "z";
        assertEquals("a", attributes.values[0]);
    }
}
