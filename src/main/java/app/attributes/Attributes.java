/*
 * Keeps attributes in two parallel String arrays where only the first size slots are live and
 * capacity may exceed size. clone, equals and hashCode use only those live slots, and the iterator
 * reads and shifts the same arrays.
 */
package app.attributes;

import java.util.Arrays;
import java.util.Iterator;

public final class Attributes implements Iterable, Cloneable
{
	public static final String[] EMPTY;
	public int size;
	public String[] keys;
	public String[] values;
	
	static
	{
		EMPTY = new String[0];
	}
	
	/**
	 * Both arrays start as the shared zero-length EMPTY array.
	 */
	public Attributes()
	{
		this.size = 0;
		final String[] empty = EMPTY;
		this.values = empty;
		this.keys = empty;
	}
	
	/**
	 * Gives the copy its own arrays trimmed to exactly size slots, so writes to one object's slots
	 * do not show up in the other.
	 */
	public Object clone()
	{
		try
		{
			final Attributes attributes = (Attributes) super.clone();
			attributes.size = this.size;
			attributes.keys = Arrays.copyOf(this.keys, this.size);
			attributes.values = Arrays.copyOf(this.values, this.size);
			return attributes;
		}
		catch(final CloneNotSupportedException e)
		{
			throw new RuntimeException(e);
		}
	}
	
	public boolean equals(final Object o)
	{
		boolean b = true;
		
		if(this != o)
		{
			if(o != null && Attributes.class == o.getClass())
			{
				final Attributes that = (Attributes) o;
				
				if(this.size != that.size) return false;
				
				// Only the live slots count, whatever the arrays' capacity.
				if(!Arrays.equals(Arrays.copyOf(this.keys, this.size), Arrays.copyOf(that.keys, that.size))) return false;
				
				if(Arrays.equals(Arrays.copyOf(this.values, this.size), Arrays.copyOf(that.values, that.size))) return b;
				
				return false;
			}
			
			return false;
		}
		
		return b;
	}
	
	/**
	 * Scans linearly and returns the first slot whose key equals s, or -1. A null argument throws.
	 */
	public final int indexOfKey(final String s)
	{
		if(s != null)
		{
			for(int i = 0; i < this.size; ++i)
			{
				if(s.equals(this.keys[i]))
				{
					return i;
				}
			}
			
			return -1;
		}
		
		throw new IllegalArgumentException("Object must not be null");
	}
	
	/**
	 * Hashes size and live slots only, which keeps it consistent with equals when capacities
	 * differ.
	 */
	public int hashCode()
	{
		return (this.size * 31 + Arrays.hashCode(Arrays.copyOf(this.keys, this.size))) * 31
				+ Arrays.hashCode(Arrays.copyOf(this.values, this.size));
	}
	
	/**
	 * The iterator shares this object's arrays, so its remove shrinks this store.
	 */
	public Iterator iterator()
	{
		return new AttributeIterator(this);
	}
}
