package com.lorvotor.controls;

/**
 * Conversions between the chart and the platform, held statically and shared by every viewer.
 * The first viewer installs the default implementation unless one was set before.
 */
abstract class ChartExternalConversions
{
	private static ChartExternalConversions _implementation = null;

	public static ChartExternalConversions getImplementation()
	{
		return _implementation;
	}

	public static void setImplementation(ChartExternalConversions value)
	{
		_implementation = value;
	}
}
