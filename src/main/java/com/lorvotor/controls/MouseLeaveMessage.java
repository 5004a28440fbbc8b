package com.lorvotor.controls;

/**
 * Tells that the pointer left the chart.
 */
class MouseLeaveMessage extends Message
{
}
