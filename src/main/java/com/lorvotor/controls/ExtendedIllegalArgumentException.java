package com.lorvotor.controls;

/**
 * Thrown for an argument out of its allowed range, such as an index past the end of a list.
 */
class ExtendedIllegalArgumentException extends IllegalArgumentException
{
	public ExtendedIllegalArgumentException()
	{
		super("Argument out of range");
	}
}
