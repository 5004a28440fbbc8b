/*
 * A list of Double values, with Double as its element type.
 */
package com.lorvotor.controls;

class DoubleCollection extends List__1<Double>
{
	public DoubleCollection()
	{
		super(new TypeInfo(Double.class));
	}
}
