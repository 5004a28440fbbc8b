package com.lorvotor.controls;

class NumberUtil
{
	public static String doubleToString(double value)
	{
		return Double.toString(value);
	}

	public static String intToString(int value)
	{
		return Integer.toString(value);
	}

	/**
	 * Surrounding white space is allowed. On failure the result is false and value is set to 0.
	 */
	public static boolean tryParseInt(String text, ByRefParam<Integer> value)
	{
		if (text != null)
		{
			try
			{
				value.value = Integer.parseInt(text.trim());
				return true;
			}
			catch (NumberFormatException e)
			{
			}
		}
		value.value = 0;
		return false;
	}
}
