package com.lorvotor.controls;

/**
 * Read-only list over the open, high, low, close and volume columns of a financial series. Item i
 * is the close value of row i, or NaN when any bound column is NaN at that row, so index searches
 * that skip NaN skip incomplete rows.
 */
class FinancialValueList implements IList__1<Double>
{
	private IList__1<Double> _open;
	private IList__1<Double> _high;
	private IList__1<Double> _low;
	private IList__1<Double> _close;
	private IList__1<Double> _volume;

	public FinancialValueList(IList__1<Double> open, IList__1<Double> high, IList__1<Double> low, IList__1<Double> close, IList__1<Double> volume)
	{
		this._open = open;
		this._high = high;
		this._low = low;
		this._close = close;
		this._volume = volume;
	}

	private static boolean isMissing(IList__1<Double> column, int index)
	{
		return column != null && (index >= column.getCount() || Double.isNaN(column.getItem(index)));
	}

	public Double getItem(int index)
	{
		if (this._close == null || isMissing(this._open, index) || isMissing(this._high, index) || isMissing(this._low, index) || isMissing(this._close, index) || isMissing(this._volume, index))
		{
			return Double.NaN;
		}
		return this._close.getItem(index);
	}

	/**
	 * The shortest bound column sets the count; with no column bound the list is empty.
	 */
	public int getCount()
	{
		int count = -1;
		IList__1<?>[] columns = new IList__1<?>[] { this._open, this._high, this._low, this._close, this._volume };
		for (IList__1<?> column : columns)
		{
			if (column != null)
			{
				count = count < 0 ? column.getCount() : Math.min(count, column.getCount());
			}
		}
		return Math.max(count, 0);
	}

	public Double setItem(int index, Double value)
	{
		throw new UnsupportedOperationException();
	}

	public int indexOf(Double item)
	{
		for (int i = 0; i < this.getCount(); i++)
		{
			if (this.getItem(i).equals(item))
			{
				return i;
			}
		}
		return -1;
	}

	public void insert(int index, Double item)
	{
		throw new UnsupportedOperationException();
	}

	public void removeAt(int index)
	{
		throw new UnsupportedOperationException();
	}

	public boolean getIsReadOnly()
	{
		return true;
	}

	public void add(Double item)
	{
		throw new UnsupportedOperationException();
	}

	public void clear()
	{
		throw new UnsupportedOperationException();
	}

	public boolean contains(Double item)
	{
		return this.indexOf(item) >= 0;
	}

	public void copyTo(Double[] array, int arrayIndex)
	{
		for (int i = 0; i < this.getCount(); i++)
		{
			array[arrayIndex + i] = this.getItem(i);
		}
	}

	public boolean remove(Double item)
	{
		throw new UnsupportedOperationException();
	}

	public IEnumerator__1<Double> getEnumerator()
	{
		return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
		{
			private int index = -1;

			public Double getCurrent()
			{
				return FinancialValueList.this.getItem(index);
			}

			public Object getCurrentObject()
			{
				return this.getCurrent();
			}

			public boolean moveNext()
			{
				index++;
				return index < FinancialValueList.this.getCount();
			}
		};
	}

	public IEnumerator getEnumeratorObject()
	{
		return this.getEnumerator();
	}
}
