package com.lorvotor.controls;

/**
 * ARGB colour with one signed byte per channel; read a channel as 0..255 with & 0xFF. A new
 * Color is transparent black.
 */
class Color
{
	private byte _a;
	private byte _r;
	private byte _g;
	private byte _b;

	public static Color fromArgb(byte a, byte r, byte g, byte b)
	{
		Color color = new Color();
		color._a = a;
		color._r = r;
		color._g = g;
		color._b = b;
		return color;
	}

	public byte getA()
	{
		return _a;
	}

	public byte getR()
	{
		return _r;
	}

	public byte getG()
	{
		return _g;
	}

	public byte getB()
	{
		return _b;
	}

	/**
	 * CSS form "rgba(r,g,b,a)" with alpha from 0 to 1, e.g. "rgba(95,95,95,0.5)".
	 */
	public String getColorString()
	{
		return "rgba(" + (_r & 0xFF) + "," + (_g & 0xFF) + "," + (_b & 0xFF) + "," + (_a & 0xFF) / 255.0 + ")";
	}

	/**
	 * Reads "rgb(r,g,b)", "rgba(r,g,b,a)" (alpha 0 to 1), "transparent", and whatever
	 * android.graphics.Color.parseColor reads: "#RRGGBB", "#AARRGGBB" and colour names such as
	 * "Blue".
	 */
	public String setColorString(String value)
	{
		String s = value.trim().toLowerCase(java.util.Locale.ROOT);
		int argb;
		if (s.startsWith("rgb"))
		{
			String[] p = s.substring(s.indexOf('(') + 1, s.indexOf(')')).split(",");
			int alpha = p.length > 3 ? (int)Math.round(Double.parseDouble(p[3].trim()) * 255) : 255;
			argb = android.graphics.Color.argb(alpha, (int)Math.round(Double.parseDouble(p[0].trim())), (int)Math.round(Double.parseDouble(p[1].trim())), (int)Math.round(Double.parseDouble(p[2].trim())));
		}
		else if (s.equals("transparent"))
			argb = 0;
		else
			argb = android.graphics.Color.parseColor(s);
		_a = (byte)(argb >>> 24);
		_r = (byte)(argb >> 16);
		_g = (byte)(argb >> 8);
		_b = (byte)argb;
		return value;
	}
}
