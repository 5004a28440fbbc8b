package com.lorvotor.controls;

/**
 * Pointer event data of a button press or release.
 */
class MouseButtonEventArgs extends MouseEventArgs
{
}
