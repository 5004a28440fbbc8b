package com.lorvotor.controls;

/**
 * Tells that the container was resized; it carries no dimensions.
 */
class ContainerSizeChangedMessage extends Message
{
}
