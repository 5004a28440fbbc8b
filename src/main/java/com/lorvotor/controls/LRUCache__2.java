/*
 * Pairs a dictionary for key lookup with a linked list for recency order, so every entry sits in
 * both. Each item keeps its own list node, which lets touch and remove unlink it without searching
 * the list. setItem and setMaxItems both call trim, which evicts entries from the list tail.
 */
package com.lorvotor.controls;

/**
 * Cache holding at most maxItems entries. Reading or writing an entry makes it the most recently
 * used one; adding past the limit drops the least recently used entries.
 */
class LRUCache__2<TKey, TValue>
{
	protected TypeInfo __tKey;
	protected TypeInfo __tValue;
	private int _maxItems;
	private final FastIterationDictionary__2<TKey, LRUCacheItem__2<TKey, TValue>> _innerCache;
	// Most recently used first.
	private final LinkedList__1<LRUCacheItem__2<TKey, TValue>> _order;

	public LRUCache__2(TypeInfo tKey, TypeInfo tValue, int maxItems)
	{
		__tKey = tKey;
		__tValue = tValue;
		_maxItems = maxItems;
		// Both containers hold the item wrapper type, so its TypeInfo carries the key and value
		// types as parameters.
		TypeInfo itemType = new TypeInfo(LRUCacheItem__2.class, new TypeInfo[] { tKey, tValue });
		_innerCache = new FastIterationDictionary__2<TKey, LRUCacheItem__2<TKey, TValue>>(tKey, itemType);
		_order = new LinkedList__1<LRUCacheItem__2<TKey, TValue>>(itemType);
	}

	public FastIterationDictionary__2<TKey, LRUCacheItem__2<TKey, TValue>> getInnerCache()
	{
		return _innerCache;
	}

	public int setMaxItems(int value)
	{
		// Lowering the limit evicts at once; for example, 10 entries and setMaxItems(4) drop the
		// six least recently used.
		_maxItems = value;
		trim();
		return value;
	}

	public int getCount()
	{
		return _innerCache.getCount();
	}

	public boolean containsKey(TKey key)
	{
		return _innerCache.containsKey(key);
	}

	/**
	 * A missing key gives null.
	 */
	public TValue getItem(TKey key)
	{
		LRUCacheItem__2<TKey, TValue> item = _innerCache.getItem(key);
		if (item == null)
		{
			return null;
		}
		touch(item);
		return item.getValue();
	}

	public TValue setItem(TKey key, TValue value)
	{
		LRUCacheItem__2<TKey, TValue> item = _innerCache.getItem(key);
		if (item != null)
		{
			item.setValue(value);
			touch(item);
			return value;
		}
		item = new LRUCacheItem__2<TKey, TValue>(__tKey, __tValue, key, value);
		_innerCache.add(key, item);
		_order.addFirst(item);
		// The node is stored so that later touches and removals can unlink this entry directly.
		item.node = _order.getFirst();
		trim();
		return value;
	}

	public boolean remove(TKey key)
	{
		LRUCacheItem__2<TKey, TValue> item = _innerCache.getItem(key);
		if (item == null)
		{
			return false;
		}
		_order.remove(item.node);
		return _innerCache.remove(key);
	}

	public void clear()
	{
		_innerCache.clear();
		_order.clear();
	}

	private void touch(LRUCacheItem__2<TKey, TValue> item)
	{
		_order.remove(item.node);
		_order.addFirst(item);
		item.node = _order.getFirst();
	}

	private void trim()
	{
		// With maxItems at 0 or below the loop empties the cache; the null check ends it when the
		// list has no last node.
		while (_innerCache.getCount() > _maxItems && _order.getLast() != null)
		{
			LRUCacheItem__2<TKey, TValue> last = _order.getLast().getValue();
			_order.remove(last.node);
			_innerCache.remove(last.getKey());
		}
	}
}
