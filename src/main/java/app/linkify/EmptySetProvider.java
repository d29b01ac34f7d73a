/*
 * Reports itself disabled and returns null from both set getters; apply throws
 * NullPointerException on any call.
 */
package app.linkify;

import transform.Transform;

import java.util.Set;

import tasklist.model.KeySource;

public final class EmptySetProvider implements Transform, KeySource
{
	@Override
	public Set getKeys()
	{
		return null;
	}
	
	@Override
	public boolean isEnabled()
	{
		return false;
	}
	
	@Override
	public Object apply(final Object data)
	{
		throw null;
	}
	
	@Override
	public Set getValues()
	{
		return null;
	}
}
