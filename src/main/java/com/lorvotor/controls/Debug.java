package com.lorvotor.controls;

import android.util.Log;

/**
 * Diagnostics written to the Android log. A failed assert is only logged; the caller goes on.
 */
class Debug
{
	private static final String TAG = "Debug";

	public static void doAssert(boolean condition)
	{
		doAssert(condition, "Assertion failed");
	}

	public static void doAssert(boolean condition, String message)
	{
		if (!condition)
		{
			Log.e(TAG, message);
		}
	}

	public static void writeLine(String message)
	{
		Log.d(TAG, message);
	}
}
