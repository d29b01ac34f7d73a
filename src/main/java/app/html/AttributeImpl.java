/*
 * Immutable attribute value whose every change goes through create, which forces the separators
 * for class (space) and style (semicolon, colon) and keeps the given ones for other names.
 * addValue hands the merging to CollectionAttribute and turns the result back into an
 * AttributeImpl. Equality and hashing look only at name and value.
 */
package app.html;

public final class AttributeImpl implements Attribute {
    public final String name;
    public final char separator;
    public final char altSeparator;
    public final String value;

    public AttributeImpl(CharSequence name, CharSequence value, char separator, char altSeparator) {
        this.name = name instanceof String ? (String) name : String.valueOf(name);
        this.separator = separator;
        this.altSeparator = altSeparator;
        // A null value is stored as the empty string, so value is never null after construction.
        if (value == null) {
            this.value = "";
        } else {
            this.value = value instanceof String ? (String) value : String.valueOf(value);
        }
    }

    @Override
    public final boolean needsQuoting() {
        // Since && binds tighter than ||, this is true when the name contains a space, or when the
        // value is empty and the name is in SAFE_ATTRIBUTES; name "id" gives true with value ""
        // and false with value "x".
        return name.indexOf(' ') != -1 || value.isEmpty() && SAFE_ATTRIBUTES.contains(name);
    }

    @Override
    public final Attribute addValue(CharSequence value) {
        final CollectionAttribute attribute;
        if ("class".equals(name)) {
            attribute = new CollectionAttribute(this.name, this.value, ' ', '\0');
        } else if ("style".equals(name)) {
            attribute = new CollectionAttribute(this.name, this.value, ';', ':');
        } else {
            attribute = new CollectionAttribute(this.name, this.value, this.separator, this.altSeparator);
        }
        attribute.appendValue(value);
        // equals ignores separators, so when appending leaves the value unchanged the same
        // instance is returned.
        return attribute.equals(this) ? this
                : create(attribute.name, attribute.getValue(), attribute.separator, attribute.altSeparator);
    }

    @Override
    public final Attribute setValue(CharSequence value) {
        // An unchanged value returns this; a null value never equals the stored string, so it
        // yields a new attribute with an empty value.
        return this.value.equals(value) ? this : create(name, value, separator, altSeparator);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        else return obj instanceof Attribute
                && name.equals(((Attribute) obj).getName())
                && value.equals(((Attribute) obj).getValue());
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final String getValue() {
        return value;
    }

    @Override
    public final int hashCode() {
        return 31 * name.hashCode() + value.hashCode();
    }

    @Override
    public final String toString() {
        return "AttributeImpl { myName='" + name + '\'' + ", myValue='" + value + '\'' + " }";
    }

    public static AttributeImpl create(CharSequence name, CharSequence value, char separator, char altSeparator) {
        final AttributeImpl attribute;
        if ("class".equals(name)) {
            attribute = new AttributeImpl(name, value, ' ', '\0');
        } else if ("style".equals(name)) {
            attribute = new AttributeImpl(name, value, ';', ':');
        } else {
            attribute = new AttributeImpl(name, value, separator, altSeparator);
        }
        return attribute;
    }
}
