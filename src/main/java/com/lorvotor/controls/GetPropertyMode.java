package com.lorvotor.controls;

/**
 * How FastReflectionHelper reaches a property.
 */
enum GetPropertyMode
{
	TRADITIONAL_REFLECTION
}
