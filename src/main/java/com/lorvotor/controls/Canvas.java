package com.lorvotor.controls;

/**
 * A panel whose children are placed by their own canvas left and top.
 */
class Canvas extends Panel
{
}
