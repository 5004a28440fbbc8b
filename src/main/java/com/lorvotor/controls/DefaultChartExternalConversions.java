package com.lorvotor.controls;

/**
 * The conversions installed when none was set before the first viewer was built.
 */
class DefaultChartExternalConversions extends ChartExternalConversions
{
}
