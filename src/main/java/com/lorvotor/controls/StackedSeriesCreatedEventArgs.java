package com.lorvotor.controls;

/**
 * Arguments of the event a stacked series raises when it has created one of its fragments.
 */
class StackedSeriesCreatedEventArgs extends EventArgs
{
}
