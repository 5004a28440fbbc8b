package com.lorvotor.controls;

/**
 * Category frame of a radial series; its buckets hold angle and radius positions.
 */
class RadialFrame extends CategoryFrame
{
	public RadialFrame(int count)
	{
		super(count);
	}
}
