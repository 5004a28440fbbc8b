package com.lorvotor.controls;

import java.util.Calendar;
import java.util.Map;

/**
 * Indexed copy of a series' items source. Columns registered by member path read one member of
 * every item and are kept in step when the source reports a change through
 * handleCollectionChanged; each change is then raised through the event.
 */
class FastItemsSource implements IFastItemsSource
{
	private IEnumerable _itemsSource;
	private List__1<Object> _contents = new List__1<Object>(new TypeInfo(Object.class));

	/**
	 * A registered column and the number of registrations that share it.
	 */
	static class ColumnReference
	{
		public IFastItemColumnInternal column;
		public int references;
	}

	/**
	 * Keyed by the column kind and the member path, so that equal registrations share a column.
	 */
	private java.util.LinkedHashMap<String, ColumnReference> _columns = new java.util.LinkedHashMap<String, ColumnReference>();

	private EventHandler__1<FastItemsSourceEventArgs> _event;
	public EventHandler__1<FastItemsSourceEventArgs> setEvent(EventHandler__1<FastItemsSourceEventArgs> value)
	{
		_event = value;
		return value;
	}

	public EventHandler__1<FastItemsSourceEventArgs> getEvent()
	{
		return _event;
	}

	/**
	 * Replacing the items source reloads the items and every registered column.
	 */
	public IEnumerable setItemsSource(IEnumerable value)
	{
		_itemsSource = value;
		this.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.RESET));
		return value;
	}

	public int getCount()
	{
		return _contents.getCount();
	}

	public Object getItem(int index)
	{
		return _contents.inner[index];
	}

	public int indexOf(Object item)
	{
		return _contents.indexOf(item);
	}

	/**
	 * The items in source order, as read at the last reset and changed since.
	 */
	public IList contentsAsIList()
	{
		return _contents;
	}

	private void reload()
	{
		_contents.clear();
		if (_itemsSource == null)
		{
			return;
		}
		IEnumerator e = _itemsSource.getEnumeratorObject();
		while (e.moveNext())
		{
			_contents.add(e.getCurrentObject());
		}
	}

	/**
	 * Applies a change of the items source to the items and the columns, then raises the event.
	 * An ADD without an index appends.
	 */
	public void handleCollectionChanged(NotifyCollectionChangedEventArgs e)
	{
		switch (e.getAction())
		{
			case ADD:
			{
				int count = e.getNewItems().getCount();
				int index = e.getNewStartingIndex() < 0 ? _contents.getCount() : e.getNewStartingIndex();
				for (int i = 0; i < count; i++)
				{
					_contents.insert(index + i, e.getNewItems().getItemObject(i));
				}
				for (ColumnReference reference : _columns.values())
				{
					reference.column.insertRange(index, count);
				}
				raise(FastItemsSourceEventAction.INSERT, index, count);
				break;
			}
			case REMOVE:
			{
				int count = e.getOldItems().getCount();
				int index = e.getOldStartingIndex();
				for (ColumnReference reference : _columns.values())
				{
					reference.column.removeRange(index, count);
				}
				_contents.removeRange(index, count);
				raise(FastItemsSourceEventAction.REMOVE, index, count);
				break;
			}
			case REPLACE:
			{
				int count = e.getNewItems().getCount();
				int index = e.getNewStartingIndex();
				for (int i = 0; i < count; i++)
				{
					_contents.inner[index + i] = e.getNewItems().getItemObject(i);
				}
				for (ColumnReference reference : _columns.values())
				{
					reference.column.replaceRange(index, count);
				}
				raise(FastItemsSourceEventAction.REPLACE, index, count);
				break;
			}
			case RESET:
			{
				reload();
				for (ColumnReference reference : _columns.values())
				{
					reference.column.reset();
				}
				raise(FastItemsSourceEventAction.RESET, 0, _contents.getCount());
				break;
			}
		}
	}

	/**
	 * Changes of whole items name no member.
	 */
	private void raise(FastItemsSourceEventAction action, int position, int count)
	{
		if (_event != null)
		{
			_event.invoke(this, new FastItemsSourceEventArgs(action, position, count, null));
		}
	}

	/**
	 * Returns the column already registered under the key, counting one more user, or registers
	 * the one the factory makes.
	 */
	private IFastItemColumnInternal register(String key, Func__1<IFastItemColumnInternal> create)
	{
		ColumnReference reference = _columns.get(key);
		if (reference == null)
		{
			reference = new ColumnReference();
			reference.column = create.invoke();
			_columns.put(key, reference);
		}
		reference.references++;
		return reference.column;
	}

	public IFastItemColumn__1<Double> registerColumn(final String memberPath)
	{
		return (FastItemColumn)register("double:" + memberPath, new Func__1<IFastItemColumnInternal>()
		{
			public IFastItemColumnInternal invoke()
			{
				return new FastItemColumn(FastItemsSource.this, memberPath);
			}
		});
	}

	@SuppressWarnings("unchecked")
	public IFastItemColumn__1<Integer> registerColumnInt(final String memberPath)
	{
		return (IFastItemColumn__1<Integer>)register("int:" + memberPath, new Func__1<IFastItemColumnInternal>()
		{
			public IFastItemColumnInternal invoke()
			{
				return new MemberColumn<Integer>(FastItemsSource.this, memberPath)
				{
					protected Integer convert(Object value)
					{
						return value instanceof Number ? ((Number)value).intValue() : null;
					}
				};
			}
		});
	}

	@SuppressWarnings("unchecked")
	public IFastItemColumn__1<Object> registerColumnObject(final String memberPath)
	{
		return (IFastItemColumn__1<Object>)register("object:" + memberPath, new Func__1<IFastItemColumnInternal>()
		{
			public IFastItemColumnInternal invoke()
			{
				return new MemberColumn<Object>(FastItemsSource.this, memberPath)
				{
					protected Object convert(Object value)
					{
						return value;
					}
				};
			}
		});
	}

	public IFastItemColumn__1<Calendar> registerColumnDateTime(final String memberPath)
	{
		return (FastItemDateTimeColumn)register("datetime:" + memberPath, new Func__1<IFastItemColumnInternal>()
		{
			public IFastItemColumnInternal invoke()
			{
				return new FastItemDateTimeColumn(FastItemsSource.this, memberPath);
			}
		});
	}

	/**
	 * Drops one registration of the column. A null or unknown column is ignored.
	 */
	public void deregisterColumn(IFastItemColumn__1<?> column)
	{
		if (column == null)
		{
			return;
		}
		java.util.Iterator<Map.Entry<String, ColumnReference>> it = _columns.entrySet().iterator();
		while (it.hasNext())
		{
			ColumnReference reference = it.next().getValue();
			if (reference.column == column)
			{
				reference.references--;
				// The last user's column stops following the items and keeps its values.
				if (reference.references <= 0)
				{
					it.remove();
				}
				return;
			}
		}
	}

	/**
	 * Column of the raw or converted value of one member of every item. Map items are read by key;
	 * other items through their getter or field of that name.
	 */
	static abstract class MemberColumn<T> implements IFastItemColumnInternal, IFastItemColumn__1<T>
	{
		private FastItemsSource _fastItemsSource;
		private String _propertyName;
		private FastReflectionHelper _helper;
		protected List__1<T> values;

		public MemberColumn(FastItemsSource itemsSource, String propertyName)
		{
			_propertyName = propertyName;
			_helper = new FastReflectionHelper(false, propertyName);
			this.setFastItemsSource(itemsSource);
		}

		protected abstract T convert(Object value);

		private void setFastItemsSource(FastItemsSource value)
		{
			_fastItemsSource = value;
			this.reset();
		}

		private T read(int index)
		{
			Object item = _fastItemsSource.getItem(index);
			if (item instanceof Map)
			{
				return convert(((Map<?, ?>)item).get(_propertyName));
			}
			return convert(item == null ? null : _helper.getPropertyValue(item));
		}

		public boolean reset()
		{
			values = new List__1<T>(new TypeInfo(Object.class));
			return _fastItemsSource != null ? this.insertRange(0, _fastItemsSource.getCount()) : true;
		}

		public boolean insertRange(int index, int count)
		{
			for (int i = 0; i < count; i++)
			{
				values.insert(index + i, read(index + i));
			}
			return true;
		}

		public boolean removeRange(int index, int count)
		{
			values.removeRange(index, count);
			return true;
		}

		public boolean replaceRange(int index, int count)
		{
			boolean changed = false;
			for (int i = index; i < index + count; i++)
			{
				T value = read(i);
				if (value != values.inner[i] && (value == null || !value.equals(values.inner[i])))
				{
					values.inner[i] = value;
					changed = true;
				}
			}
			return changed;
		}

		/**
		 * The smallest non-null comparable value, or null.
		 */
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public T getMinimum()
		{
			T result = null;
			for (int i = 0; i < values.getCount(); i++)
			{
				T value = values.inner[i];
				if (value instanceof Comparable && (result == null || ((Comparable)value).compareTo(result) < 0))
				{
					result = value;
				}
			}
			return result;
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		public T getMaximum()
		{
			T result = null;
			for (int i = 0; i < values.getCount(); i++)
			{
				T value = values.inner[i];
				if (value instanceof Comparable && (result == null || ((Comparable)value).compareTo(result) > 0))
				{
					result = value;
				}
			}
			return result;
		}

		public Object asArray()
		{
			return values.inner;
		}

		public T getItem(int index)
		{
			return values.inner[index];
		}

		public T setItem(int index, T value)
		{
			values.inner[index] = value;
			return value;
		}

		public int getCount()
		{
			return values.getCount();
		}

		public int indexOf(T item)
		{
			return values.indexOf(item);
		}

		public boolean contains(T item)
		{
			return values.contains(item);
		}

		public IEnumerator__1<T> getEnumerator()
		{
			return values.getEnumerator();
		}

		public IEnumerator getEnumeratorObject()
		{
			return values.getEnumeratorObject();
		}

		public boolean getIsReadOnly()
		{
			return true;
		}

		/**
		 * As for FastItemColumn, the size changes only with the items source.
		 */
		public void add(T item)
		{
			throw new UnsupportedOperationException();
		}

		public void clear()
		{
			throw new UnsupportedOperationException();
		}

		public boolean remove(T item)
		{
			throw new UnsupportedOperationException();
		}

		public void insert(int index, T item)
		{
			throw new UnsupportedOperationException();
		}

		public void removeAt(int index)
		{
			throw new UnsupportedOperationException();
		}

		public void copyTo(T[] array, int arrayIndex)
		{
			throw new UnsupportedOperationException();
		}
	}
}
