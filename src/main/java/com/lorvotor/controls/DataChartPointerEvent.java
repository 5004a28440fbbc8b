package com.lorvotor.controls;

/**
 * Passed to the pointer move, enter and leave listeners: the viewer, the public series under the
 * pointer and the data item there.
 */
public class DataChartPointerEvent extends SeriesItemEventBase
{
}
