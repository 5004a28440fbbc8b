package com.lorvotor.controls;

/**
 * A list of item positions that the funnel orders by its slice values.
 */
class IntColumn
{
	private IntList _values = new IntList();

	public IntList getValues()
	{
		return _values;
	}

	/**
	 * Fills the column with the positions 0 to count - 1.
	 */
	public void populate(int count)
	{
		_values = new IntList(count);
		for (int i = 0; i < count; i++)
		{
			_values.add(i);
		}
	}

	/**
	 * Stable sort of the positions by the comparison.
	 */
	public void sort(final IntColumnComparison comparison)
	{
		_values.sort(new Func__3<Integer, Integer, Integer>()
		{
			public Integer invoke(Integer x, Integer y)
			{
				return comparison.invoke(x, y);
			}
		});
	}
}
