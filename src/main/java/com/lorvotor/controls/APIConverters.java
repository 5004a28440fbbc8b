package com.lorvotor.controls;

/**
 * Converts between the public com.lorvotor.graphics types and the chart's internal Rect, Point,
 * Brush and Style, in both directions. null converts to null.
 */
class APIConverters
{
	public static com.lorvotor.graphics.Rect convertRect(Rect value)
	{
		if (value == null)
		{
			return null;
		}
		return new com.lorvotor.graphics.Rect(value.getX(), value.getY(), value.getWidth(), value.getHeight());
	}

	public static Rect convertRect(com.lorvotor.graphics.Rect value)
	{
		if (value == null)
		{
			return null;
		}
		return new Rect(value.getX(), value.getY(), value.getWidth(), value.getHeight());
	}

	public static com.lorvotor.graphics.Point convertPoint(Point value)
	{
		if (value == null)
		{
			return null;
		}
		return new com.lorvotor.graphics.Point(value.getX(), value.getY());
	}

	public static Point convertPoint(com.lorvotor.graphics.Point value)
	{
		if (value == null)
		{
			return null;
		}
		return new Point(value.getX(), value.getY());
	}

	/**
	 * The public brush is a solid colour; a gradient brush, which has no colour of its own, has no
	 * public form and gives null.
	 */
	public static com.lorvotor.graphics.Brush convertBrush(Brush value)
	{
		if (value == null || value.getColor() == null)
		{
			return null;
		}
		Color c = value.getColor();
		return new com.lorvotor.graphics.Brush(android.graphics.Color.argb(c.getA() & 0xFF, c.getR() & 0xFF, c.getG() & 0xFF, c.getB() & 0xFF));
	}

	public static Brush convertBrush(com.lorvotor.graphics.Brush value)
	{
		if (value == null)
		{
			return null;
		}
		int argb = value.getColor();
		Brush brush = new Brush();
		brush.setColor(Color.fromArgb((byte)(argb >>> 24), (byte)(argb >> 16), (byte)(argb >> 8), (byte)argb));
		return brush;
	}

	public static com.lorvotor.graphics.Style convertStyle(Style value)
	{
		if (value == null)
		{
			return null;
		}
		com.lorvotor.graphics.Style style = new com.lorvotor.graphics.Style();
		style.setFill(convertBrush(value.getFill()));
		style.setStroke(convertBrush(value.getStroke()));
		return style;
	}

	public static Style convertStyle(com.lorvotor.graphics.Style value)
	{
		if (value == null)
		{
			return null;
		}
		Style style = new Style();
		style.setFill(convertBrush(value.getFill()));
		style.setStroke(convertBrush(value.getStroke()));
		return style;
	}
}
