/*
 * Maps each Node to an ArrayList of collected elements by delegating every call to the public
 * HashMap nodes, which LinkSpanSplitter also fills directly.
 */
package app.linkify;

import ast.Node;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class NodeListMap implements Map
{
	public final HashMap nodes = new HashMap();
	
	public void clear()
	{
		this.nodes.clear();
	}
	
	public boolean containsKey(final Object value)
	{
		return this.nodes.containsKey(value);
	}
	
	public boolean containsValue(final Object value)
	{
		return this.nodes.containsValue(value);
	}
	
	public Set entrySet()
	{
		return this.nodes.entrySet();
	}
	
	/**
	 * get, put and remove cast their results to ArrayList, so a stored value of another type fails
	 * with ClassCastException there.
	 */
	public Object get(final Object value)
	{
		return (ArrayList) this.nodes.get(value);
	}
	
	public boolean isEmpty()
	{
		return this.nodes.isEmpty();
	}
	
	public Set keySet()
	{
		return this.nodes.keySet();
	}
	
	/**
	 * Also casts the key to Node; putAll copies entries without any casts.
	 */
	public Object put(final Object key, final Object value)
	{
		return (ArrayList) this.nodes.put((Node) key, (ArrayList) value);
	}
	
	public void putAll(final Map map)
	{
		this.nodes.putAll(map);
	}
	
	public Object remove(final Object value)
	{
		return (ArrayList) this.nodes.remove(value);
	}
	
	public int size()
	{
		return this.nodes.size();
	}
	
	public Collection values()
	{
		return this.nodes.values();
	}
}
