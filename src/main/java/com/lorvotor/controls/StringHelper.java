package com.lorvotor.controls;

import java.util.regex.Pattern;

/**
 * String operations with the rules of the code's origin: null joins as an empty string, substring
 * takes a start and a length, and split keeps empty pieces.
 */
class StringHelper
{
	public static String add(Object a, Object b)
	{
		return (a == null ? "" : a.toString()).concat(b == null ? "" : b.toString());
	}

	public static boolean areEqual(String a, String b)
	{
		return a == null ? b == null : a.equals(b);
	}

	public static boolean areNotEqual(String a, String b)
	{
		return !areEqual(a, b);
	}

	public static boolean isNullOrEmpty(String value)
	{
		return value == null || value.length() == 0;
	}

	public static String substring(String value, int start, int length)
	{
		return value.substring(start, start + length);
	}

	public static String[] split(String value, char separator)
	{
		return value.split(Pattern.quote(String.valueOf(separator)), -1);
	}
}
