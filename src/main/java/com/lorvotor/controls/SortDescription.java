package com.lorvotor.controls;

/**
 * Sorts items by the value of one property, in one direction.
 */
public class SortDescription
{
	private String _propertyName;
	private SortDirection _direction;

	public SortDescription(String propertyName, SortDirection direction)
	{
		_propertyName = propertyName;
		_direction = direction;
	}

	public String getPropertyName()
	{
		return _propertyName;
	}

	public SortDirection getDirection()
	{
		return _direction;
	}
}
