/*
 * Walks an Attributes store slot by slot, handing out new Attribute entries that point back at it.
 * Removal shifts the shared key and value arrays left in place.
 */
package app.attributes;

import java.util.Iterator;

public final class AttributeIterator implements Iterator
{
	public final Attributes attributes;
	public int position;
	
	public AttributeIterator(final Attributes attributes)
	{
		this.attributes = attributes;
		this.position = 0;
	}
	
	public boolean hasNext()
	{
		return this.position < this.attributes.size;
	}
	
	/**
	 * Maps a null value to an empty string and trims the key. Throws on a null key or a
	 * zero-length untrimmed key, and in that case position is not advanced.
	 */
	public Object next()
	{
		final Attributes attributes = this.attributes;
		String value = attributes.values[this.position];
		
		if(value == null)
		{
			value = "";
		}
		
		final String key = attributes.keys[this.position];
		final Attribute entry = new Attribute();
		if(key != null)
		{
			entry.key = key.trim();
			
			if(key.length() != 0)
			{
				entry.value = value;
				entry.owner = attributes;
				++this.position;
				return entry;
			}
			
			throw new IllegalArgumentException("String must not be empty");
		}
		
		throw new IllegalArgumentException("Object must not be null");
	}
	
	/**
	 * Removes the slot that next last returned. Example: size 3 and position 2 give next 1, slot 2
	 * is copied to 1, size becomes 2 and slot 2 is nulled.
	 */
	public void remove()
	{
		final int next = this.position - 1;
		this.position = next;
		final Attributes attributes = this.attributes;
		int size = attributes.size;
		
		if(next < size)
		{
			final int shifted = size - next - 1;
			
			if(shifted > 0)
			{
				String[] array = attributes.keys;
				int pos = next + 1;
				System.arraycopy(array, pos, array, next, shifted);
				
				array = attributes.values;
				System.arraycopy(array, pos, array, next, shifted);
			}
			
			size = attributes.size - 1;
			attributes.size = size;
			// Clears the vacated tail slot so the arrays stop holding that entry.
			attributes.keys[size] = null;
			attributes.values[size] = null;
			return;
		}
		
		throw new IllegalArgumentException("Must be false");
	}
}
