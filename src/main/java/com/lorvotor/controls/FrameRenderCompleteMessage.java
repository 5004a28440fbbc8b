package com.lorvotor.controls;

/**
 * Closes a frame: every slice and label of it has been sent.
 */
class FrameRenderCompleteMessage extends RenderingMessage
{
}
