package com.lorvotor.controls;

/**
 * Passed to the pointer down and up listeners; it carries the same data as a pointer move.
 */
public class DataChartPointerActionEvent extends DataChartPointerEvent
{
}
