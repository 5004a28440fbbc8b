package com.lorvotor.controls;

/**
 * A series that can draw error bars, with the axes its error bars are measured on.
 */
interface ISupportsErrorBars
{
	AxisImplementation getGetErrorBarsXAxis();

	AxisImplementation getGetErrorBarsYAxis();
}
