package com.lorvotor.controls;

import java.util.Calendar;
import java.util.Map;

class FastItemColumn implements IFastItemColumnInternal, IFastItemColumn__1<Double>
{
	public TypeInfo getTypeInfo()
	{
		// Describes the Double-typed generic interfaces the column implements, since generic
		// arguments are not available at run time.
		TypeInfo genericBaseTypeInfo0 = new TypeInfo(IFastItemColumn__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
		TypeInfo genericBaseTypeInfo1 = new TypeInfo(IList__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
		TypeInfo genericBaseTypeInfo2 = new TypeInfo(ICollection__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
		TypeInfo genericBaseTypeInfo3 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
	
		TypeInfo typeInfo = new TypeInfo(FastItemColumn.class);
		typeInfo.baseTypeInfos = new TypeInfo[] { genericBaseTypeInfo0, genericBaseTypeInfo1, genericBaseTypeInfo2, genericBaseTypeInfo3 };
		typeInfo.typeParameters = new TypeInfo[] {  };
		
		return typeInfo;
	}

	/**
	 * The property name must be set before the source, because setFastItemsSource runs reset,
	 * whose insertRange reads the property name.
	 */
	public FastItemColumn(FastItemsSource itemsSource, String propertyName)
	{
		this.setPropertyName(propertyName);
		this.setFastItemsSource(itemsSource);
	}

	private FastReflectionHelper fastReflectionHelper;

	private FastItemsSource fastItemsSource;
	public FastItemsSource setFastItemsSource(FastItemsSource value)
	{
		this.fastItemsSource = value;
		this.reset();
		return value;
	}

	public FastItemsSource getFastItemsSource()
	{
		return this.fastItemsSource;
	}

	private String _propertyName = null;
	private String setPropertyName(String value)
	{
		this._propertyName = value;
		return value;
	}

	public String getPropertyName()
	{
		return _propertyName;
	}

	/**
	 * NaN in either bound marks it as unknown; getMinimum and getMaximum then recompute it lazily
	 * from the values.
	 */
	double maximum;
	double minimum;

	private Double setMinimum(double value)
	{
		this.minimum = value;
		return value;
	}

	/**
	 * Lazy rescan: start at +infinity and take the min over the non-NaN values, e.g. {3, NaN, -1}
	 * gives -1. If the list is empty or all NaN, the result stays +infinity rather than NaN.
	 */
	public Double getMinimum()
	{
		if (Double.isNaN(this.minimum) && this.getValues() != null)
		{
			this.minimum = Double.POSITIVE_INFINITY;
			{
					IEnumerator__1<Double> value = this.getValues().getEnumerator();
					while (value.moveNext())
					{
						Double wack = value.getCurrent();
						if (!Double.isNaN(wack))
							this.minimum = Math.min(this.minimum, wack);
					}
				}

		}
		return this.minimum;
	}

	private Double setMaximum(double value)
	{
		this.maximum = value;
		return value;
	}

	/**
	 * Mirror of getMinimum: starts at -infinity and skips NaN values.
	 */
	public Double getMaximum()
	{
		if (Double.isNaN(this.maximum) && this.getValues() != null)
		{
			this.maximum = Double.NEGATIVE_INFINITY;
			{
					IEnumerator__1<Double> value = this.getValues().getEnumerator();
					while (value.moveNext())
					{
						Double wack = value.getCurrent();
						if (!Double.isNaN(wack))
							this.maximum = Math.max(this.maximum, wack);
					}
				}

		}
		return this.maximum;
	}

	/**
	 * Writes the backing array without touching the cached bounds; replaceMinMax adjusts them for
	 * a single changed value.
	 */
	public Double setItem(int index, Double value)
	{
		this.getValues().inner[index] = value;
		return value;
	}

	public Double getItem(int index)
	{
		return this.getValues().inner[index];
	}

	public IEnumerator__1<Double> getEnumerator()
	{
		return this.getValues().getEnumerator();
	}

	public IEnumerator getEnumeratorObject()
	{
		return this.getValues().getEnumerator();
	}

	public boolean contains(Double item)
	{
		return this.getValues().contains(item);
	}

	public void copyTo(Double [] array, int arrayIndex)
	{
		 throw new UnsupportedOperationException();
	}

	public int getCount()
	{
		return this.getValues().getCount();
	}

	public int indexOf(Double item)
	{
		return this.getValues().indexOf(item);
	}

	public void add(Double item)
	{
		 throw new UnsupportedOperationException();
	}

	public void clear()
	{
		 throw new UnsupportedOperationException();
	}

	public boolean remove(Double item)
	{
		 throw new UnsupportedOperationException();
	}

	public void insert(int index, Double item)
	{
		 throw new UnsupportedOperationException();
	}

	public void removeAt(int index)
	{
		 throw new UnsupportedOperationException();
	}

	/**
	 * Nulls the values and marks both bounds unknown. It then reloads every item from the source,
	 * or returns true with values left null when there is no source.
	 */
	public boolean reset()
	{
		this.setValues(null);
		this.setMinimum(Double.NaN);
		this.setMaximum(Double.NaN);
		return this.getFastItemsSource() != null ? this.insertRange(0,this.getFastItemsSource().getCount()) : true;
	}

	/**
	 * While a running bound is NaN, any value replaces it, and the flag records whether that
	 * replacement was itself NaN, so leading NaNs are skipped. Example: NaN, 5, 3 gives minimum
	 * NaN, then 5, then 3. Later NaNs never win, because comparisons with NaN are false.
	 */
	public boolean insertRange(int index, int count)
	{
		class IndexHolder
		{
			public int index;
		}
		IndexHolder indexHolder = new IndexHolder();
		DoubleList values = new DoubleList(count);
		FastItemsSource fastItemsSource = this.fastItemsSource;
		double minimum = this.getMinimum();
		double maximum = this.getMaximum();
		boolean minimumNaN = Double.isNaN(this.getMinimum());
		boolean maximumNaN = Double.isNaN(this.getMaximum());
		IList list = fastItemsSource.contentsAsIList();
		if (list != null && _propertyName != null && _propertyName.startsWith("[") && list.getCount() > 0 && list.getItemObject(0) instanceof double[])
		{
			indexHolder.index = 0;
			// Strips the brackets from a name like "[2]" and parses the digits as the element
			// index. Items shorter than that index contribute NaN.
			boolean result = new Object() { public boolean invoke() { ByRefParam<Integer> indexParam = new ByRefParam<Integer>(indexHolder.index); boolean parsed = NumberUtil.tryParseInt(FastItemColumn.this._propertyName.replace("[", "").replace("]", ""), indexParam); indexHolder.index = indexParam.value; return parsed; } }.invoke();
			if (result && indexHolder.index >= 0)
			{
				for (int i = index; i < index + count; i++)
				{
					double[] item = (double[])list.getItemObject(i);
					double value = Double.NaN;
					if (indexHolder.index < item.length)
					{
						value = item[indexHolder.index];
					}

					boolean currentMissing = Double.isNaN(value);
					if (minimumNaN || value < minimum)
					{
						minimum = value;
						minimumNaN = currentMissing;
					}

					if (maximumNaN || value > maximum)
					{
						maximum = value;
						maximumNaN = currentMissing;
					}

					values.add(value);
				}

			}

		}
		else
		{
			for (int i = index; i < index + count; i++)
			{
				double value = toDouble(fastItemsSource.getItem(i));

				boolean missing = Double.isNaN(value);
				if (minimumNaN || value < minimum)
				{
					minimumNaN = missing;
					minimum = value;
				}

				if (maximumNaN || value > maximum)
				{
					maximumNaN = missing;
					maximum = value;
				}

				values.add(value);
			}

		}
		this.setMinimum(minimum);
		this.setMaximum(maximum);
		// The first load adopts the new list outright; later inserts splice it in at index.
		if (this.getValues() == null)
		{
			this.setValues(values);
		}
		else
		{
			this.getValues().insertRange(index, values);
		}

		return true;
	}

	/**
	 * This runs before the values are removed, because getItem(i) reads the old positions. A
	 * removed value equal to a cached bound resets that bound to NaN, forcing a rescan. The loop
	 * stops early once both bounds are unknown.
	 */
	public boolean removeRange(int index, int count)
	{
		for (int i = index; i < index + count; i++)
		{
			if (Double.isNaN(this.minimum) && Double.isNaN(this.maximum))
			{
				break;
			}

			if (this.getItem(i).doubleValue() == this.minimum)
			{
				this.setMinimum(Double.NaN);
			}

			if (this.getItem(i).doubleValue() == this.maximum)
			{
				this.setMaximum(Double.NaN);
			}

		}
		this.getValues().removeRange(index, count);
		return true;
	}

	/**
	 * Updates the bounds for one changed value. The getters called here can themselves trigger a
	 * rescan when a bound is NaN. Example: min 2, max 9; replacing 2 by 4 makes min unknown, since
	 * 4 > 2 and another value might be lower, and keeps max at 9. Replacing 9 by 12 sets max to
	 * 12.
	 */
	public void replaceMinMax(double oldValue, double newValue)
	{
		boolean newValueNaN = Double.isNaN(newValue);
		if (Double.isNaN(oldValue))
		{
			if (!newValueNaN)
			{
				if (!Double.isNaN(this.getMinimum()))
				{
					this.setMinimum(Math.min(newValue, this.getMinimum()));
				}

				if (!Double.isNaN(this.getMaximum()))
				{
					this.setMaximum(Math.max(newValue, this.getMaximum()));
				}

			}

			return;
		}

		if (newValueNaN)
		{
			this.setMinimum(!Double.isNaN(this.getMinimum()) && oldValue == this.getMinimum() ? Double.NaN : this.getMinimum());
			this.setMaximum(Double.isNaN(this.getMaximum()) || oldValue != this.getMaximum() ? this.getMaximum() : Double.NaN);
			return;
		}

		if (!Double.isNaN(this.getMinimum()))
		{
			if (oldValue == this.getMinimum() && newValue > this.getMinimum())
			{
				this.setMinimum(Double.NaN);
			}
			else
			{
				this.setMinimum(Math.min(newValue, this.getMinimum()));
			}

		}

		if (!Double.isNaN(this.getMaximum()))
		{
			if (oldValue == this.getMaximum() && newValue < this.getMaximum())
			{
				this.setMaximum(Double.NaN);
			}
			else
			{
				this.setMaximum(Math.max(newValue, this.getMaximum()));
			}

		}

	}

	/**
	 * Re-reads each item in the range, stores and reports only changed values, and returns true if
	 * any changed. A slot that was and stays NaN counts as changed, because NaN != NaN.
	 */
	public boolean replaceRange(int index, int count)
	{
		boolean result = false;
		for (int j = 0; j < count; j++)
		{
			double oldValue = this.getValues().inner[index + j];
			double newValue = this.toDouble(this.getFastItemsSource().getItem(index + j));
			if (oldValue != newValue)
			{
				this.getValues().inner[index + j] = newValue;
				this.replaceMinMax(oldValue, newValue);
				result = true;
			}

		}
		return result;
	}

	/**
	 * Null gives NaN. A Map gives the entry under the property name, or 0.0 if that entry is not a
	 * Number. Otherwise one reflection helper is created on first use and reused for all later
	 * items.
	 */
	private double toDouble(Object obj)
	{
		if (obj == null)
		{
			return Double.NaN;
		}

		if (obj instanceof Map)
		{
			Object rawnum = ((Map)obj).get(this.getPropertyName());
			return rawnum instanceof Number ? ((Number)rawnum).doubleValue() : 0.0;
		}

		if (fastReflectionHelper == null)
		{
			fastReflectionHelper = new FastReflectionHelper(false, this.getPropertyName());
		}

		if (!fastReflectionHelper.getInvalid())
		{
			obj = fastReflectionHelper.getPropertyValue(obj.getClass(), obj);
			if (obj == null)
			{
				return Double.NaN;
			}

		}

		if (obj instanceof Double)
		{
			Double b = (Double)obj;
			return b;
		}
		else if (obj instanceof Number)
		{
			Number num = (Number)obj;
			return num.doubleValue();
		}
		else if (obj instanceof Calendar)
		{
			Calendar date = (Calendar)obj;
			// Dates become epoch milliseconds; strings and any other type fall through to NaN.
			return date.getTime().getTime();
		}
		else if (obj instanceof String)
		{
			String s = (String)obj;
			if (StringHelper.isNullOrEmpty(s))
			{
			}
		}

		return Double.NaN;
	}

	private DoubleList _values;
	private DoubleList setValues(DoubleList value)
	{
		this._values = value;
		return value;
	}

	public DoubleList getValues()
	{
		return this._values;
	}

	static class SortContext
	{
		public IList values;
		public Func__3<Object, Object, Integer> comparison;
		public Object first;
		public Object second;
	}
	/**
	 * Builds the identity index list 0..n-1 and sorts it by comparing the items those indices
	 * point to. The result lists indices in item order, e.g. values {5, 1, 3} give [1, 2, 0].
	 */
	public static IntList getSortedIndices(IList values,Func__3<Object, Object, Integer> comparison)
	{
		SortContext sortContext = new SortContext();
		sortContext.values = values;
		sortContext.comparison = comparison;
		IntList indices = new IntList(sortContext.values.getCount());	
		for (int i = 0; i < sortContext.values.getCount(); i++)
		{
			indices.add(i);
		}

		indices.sort(
			new Func__3<Integer, Integer, Integer>() 
			{ public Integer invoke(Integer x, Integer y) 
			{ sortContext.first = sortContext.values.getItemObject(x); sortContext.second = sortContext.values.getItemObject(y); return sortContext.comparison.invoke(sortContext.first,sortContext.second); }  });

		return indices;
	}

	class DoubleComparison
	{
		public double first;
		public double second;
	}
	/**
	 * Ascending numeric order; a NaN compares as neither less nor greater, so it is treated as
	 * equal to any value.
	 */
	public IntList getSortedIndices()
	{
		DoubleComparison pair = new DoubleComparison();
		return getSortedIndices((IList)ListCaster.toIListDouble(this.getValues()),  new Func__3<Object, Object, Integer>() { public Integer invoke(Object x, Object y) { pair.first = (Double)x; pair.second = (Double)y; if (pair.first < pair.second) { return -1; } else if (pair.first > pair.second) { return 1; } return 0; }  });
	}

	/**
	 * Returns the backing array itself, so writes through it bypass the cached bounds.
	 */
	public Object asArray()
	{
		return (Object)this.getValues().inner;
	}

	public boolean getIsReadOnly()
	{
		return true;
	}

}
