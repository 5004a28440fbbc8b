package com.lorvotor.controls.util;

/**
 * Base of the items of a ChartDataSource. Series read the values of an item by member path, such
 * as "Value" or "High", through its getters.
 */
public class ChartDataItem
{
}
