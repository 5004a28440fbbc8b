package com.lorvotor.controls;

/**
 * Passed to an OnSeriesCursorMoveListener: the viewer, the public series under the crosshair and
 * the data item at the crosshair.
 */
public class ChartCursorEvent extends SeriesItemEventBase
{
}
