/*
 * Static helpers over java.util.Calendar that build the lowest and highest dates, read single
 * fields and compare or subtract instants by their epoch milliseconds. Comparison ignores each
 * Calendar's time zone, since only the instant is compared.
 */
package com.lorvotor.controls;

import java.util.Calendar;

/**
 * Date values are Calendars of the default time zone. Month is 1 to 12, day is the day of the
 * month, and subtract gives milliseconds.
 */
class DateHelpers
{
	/**
	 * clear resets every field, the millisecond as well, so the result is exactly 1 January of
	 * year 1 at 00:00:00.000.
	 */
	public static Calendar getMinValue()
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(1, Calendar.JANUARY, 1, 0, 0, 0);
		return c;
	}

	public static Calendar getMaxValue()
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(9999, Calendar.DECEMBER, 31, 23, 59, 59);
		// The six-argument set has no millisecond, so it is set apart to reach the last instant of
		// the year 9999.
		c.set(Calendar.MILLISECOND, 999);
		return c;
	}

	public static Calendar getDate(long milliseconds)
	{
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(milliseconds);
		return c;
	}

	/**
	 * The same day at midnight.
	 */
	public static Calendar getDate(Calendar value)
	{
		// Works on a clone, so the caller's Calendar is left unchanged.
		Calendar c = (Calendar)value.clone();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	public static int getYear(Calendar value)
	{
		return value.get(Calendar.YEAR);
	}

	public static int getMonth(Calendar value)
	{
		// Calendar.MONTH starts at 0: March reads 2 and is returned as 3.
		return value.get(Calendar.MONTH) + 1;
	}

	public static int getDay(Calendar value)
	{
		return value.get(Calendar.DAY_OF_MONTH);
	}

	public static int getHour(Calendar value)
	{
		// HOUR_OF_DAY runs 0 to 23, so 3 pm gives 15.
		return value.get(Calendar.HOUR_OF_DAY);
	}

	public static int getMinute(Calendar value)
	{
		return value.get(Calendar.MINUTE);
	}

	public static int getSecond(Calendar value)
	{
		return value.get(Calendar.SECOND);
	}

	public static boolean areEqual(Calendar a, Calendar b)
	{
		// Two nulls are equal, one null is unequal to any date, and otherwise the instants must
		// match.
		return a == null || b == null ? a == b : a.getTimeInMillis() == b.getTimeInMillis();
	}

	public static boolean areNotEqual(Calendar a, Calendar b)
	{
		return !areEqual(a, b);
	}

	public static boolean lessThan(Calendar a, Calendar b)
	{
		// Neither argument may be null; a null one throws NullPointerException.
		return a.getTimeInMillis() < b.getTimeInMillis();
	}

	public static boolean greaterThan(Calendar a, Calendar b)
	{
		return a.getTimeInMillis() > b.getTimeInMillis();
	}

	public static long subtract(Calendar a, Calendar b)
	{
		// Positive when a is later: a day apart gives 86400000, the other way round -86400000.
		return a.getTimeInMillis() - b.getTimeInMillis();
	}
}
