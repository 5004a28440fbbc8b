package com.lorvotor.controls;

import java.util.HashMap;

/**
 * Named values handed to content when it is updated, e.g. the legend badge view under "Badge".
 */
public class CustomContentUpdateInfo
{
	private HashMap<String, Object> _items = new HashMap<String, Object>();

	public Object setItem(String key, Object value)
	{
		_items.put(key, value);
		return value;
	}

	/**
	 * Null for a key that was never set.
	 */
	public Object getItem(String key)
	{
		return _items.get(key);
	}
}
