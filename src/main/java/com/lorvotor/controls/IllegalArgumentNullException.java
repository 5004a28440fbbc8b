package com.lorvotor.controls;

/**
 * Thrown when a required argument is null; the message names the argument.
 */
class IllegalArgumentNullException extends IllegalArgumentException
{
	public IllegalArgumentNullException(String paramName)
	{
		super(paramName + " cannot be null");
	}
}
