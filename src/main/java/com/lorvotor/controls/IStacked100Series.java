package com.lorvotor.controls;

/**
 * Marks a stacked series whose fragments are drawn as percentages of each category's total.
 */
interface IStacked100Series
{
}
