package com.lorvotor.controls;

/**
 * Asks the view to hide the tooltip.
 */
class ClearTooltipMessage extends RenderingMessage
{
}
