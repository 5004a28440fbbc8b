package com.lorvotor.controls;

/**
 * A shape that draws its Data geometry.
 */
class Path extends Shape
{
	private Geometry _data;
	public Geometry setData(Geometry value)
	{
		return _data = value;
	}
	public Geometry getData()
	{
		return _data;
	}
}
