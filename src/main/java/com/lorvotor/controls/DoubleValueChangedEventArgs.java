package com.lorvotor.controls;

/**
 * Arguments of DoubleValueChangedEventHandler.
 */
class DoubleValueChangedEventArgs extends EventArgs
{
}
