/*
 * Holds one key/value pair as a Map.Entry backed by an Attributes store. setValue writes into both
 * the owner's values array and this entry, while equals and hashCode look only at key and value.
 */
package app.attributes;

import java.util.Map;

public final class Attribute implements Map.Entry, Cloneable
{
	public String key;
	public String value;
	public Attributes owner;

	public Object clone()
	{
		try
		{
			return (Attribute) super.clone();
		}
		catch(final CloneNotSupportedException e)
		{
			// won't happen, as we're cloneable
			throw new RuntimeException(e);
		}
	}
	
	public boolean equals(final Object o)
	{
		boolean result;
		
		if(this == o)
		{
			result = true;
		}
		else
		{
			result = false;
			
			if(o != null && Attribute.class == o.getClass())
			{
				final Attribute attribute = (Attribute) o;
				if(key == null ? attribute.key == null : key.equals(attribute.key))
				{
					if(value == null ? attribute.value == null : value.equals(attribute.value))
					{
						result = true;
					}
				}
			}
		}
		
		return result;
	}
	
	public Object getKey()
	{
		return key;
	}
	
	public Object getValue()
	{
		return value;
	}
	
	/**
	 * Computes key*31 + value, with each null hash counting as 0, so a null key and null value
	 * give 0.
	 */
	public int hashCode()
	{
		final String key = this.key;
		int result = 0;
		final int hash = (key != null ? key.hashCode() : 0) * 31;
		
		final String value = this.value;
		
		if(value != null) result = value.hashCode();
		
		return hash + result;
	}
	
	/**
	 * Needs a non-null owner and key, because indexOfKey throws on null. The argument is cast to
	 * String. Returns the owner's old value, or an empty string when the key is absent or its
	 * value is null.
	 */
	public Object setValue(final Object object)
	{
		final String value = (String) object;
		final Attributes owner = this.owner;
		String oldKey = key;
		
		int i = owner.indexOfKey(oldKey);
		
		if(i == -1)
		{
			oldKey = "";
		}
		else
		{
			final String s = owner.values[i];
			
			if(s == null)
			{
				oldKey = "";
			}
			else
			{
				oldKey = s;
			}
		}
		// When the owner has no such key, only this entry's value changes.
		i = owner.indexOfKey(key);
		
		if(i != -1)
		{
			owner.values[i] = value;
		}
		
		this.value = value;
		return oldKey;
	}
}
