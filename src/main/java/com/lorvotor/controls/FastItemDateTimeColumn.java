package com.lorvotor.controls;

import java.util.Calendar;
import java.util.Date;

/**
 * Column of date values. Calendar and Date members are taken as they are and numbers as epoch
 * milliseconds; anything else reads as the minimum date.
 */
class FastItemDateTimeColumn extends FastItemsSource.MemberColumn<Calendar>
{
	public FastItemDateTimeColumn(FastItemsSource itemsSource, String propertyName)
	{
		super(itemsSource, propertyName);
	}

	protected Calendar convert(Object value)
	{
		if (value instanceof Calendar)
		{
			return (Calendar)value;
		}
		if (value instanceof Date)
		{
			return DateHelpers.getDate(((Date)value).getTime());
		}
		if (value instanceof Number)
		{
			return DateHelpers.getDate(((Number)value).longValue());
		}
		return DateHelpers.getMinValue();
	}

	/**
	 * Item positions in ascending date order; the values themselves stay in place.
	 */
	public IntList getSortedIndices()
	{
		return FastItemColumn.getSortedIndices(this.values, new Func__3<Object, Object, Integer>()
		{
			public Integer invoke(Object x, Object y)
			{
				return Long.compare(((Calendar)x).getTimeInMillis(), ((Calendar)y).getTimeInMillis());
			}
		});
	}
}
