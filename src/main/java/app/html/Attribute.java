/*
 * Declares an HTML attribute whose setters return an attribute instead of changing it, and holds
 * the set of names that AttributeImpl checks when deciding on quoting.
 */
package app.html;

import java.util.Arrays;
import java.util.HashSet;

public interface Attribute {
    boolean needsQuoting();

    Attribute addValue(CharSequence value);

    Attribute setValue(CharSequence value);

    String getName();

    String getValue();

    HashSet<String> SAFE_ATTRIBUTES = createSafeAttributes();

    static HashSet<String> createSafeAttributes() {
        AttributeImpl.create("rel", "nofollow", '\0', '\0');
        return new HashSet<>(Arrays.asList(
                "class",
                "id",
                "name",
                "style"
        ));
    }
}
