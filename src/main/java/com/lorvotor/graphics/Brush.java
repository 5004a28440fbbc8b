package com.lorvotor.graphics;

/**
 * Public solid brush; the colour is an Android ARGB int as built by android.graphics.Color.
 */
public class Brush
{
	private final int color;

	public Brush(int color)
	{
		this.color = color;
	}

	public int getColor()
	{
		return color;
	}
}
