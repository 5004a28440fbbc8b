package com.lorvotor.controls;

/**
 * Base of the transforms an element can be drawn with.
 */
abstract class Transform
{
}
