package com.lorvotor.controls;

import android.graphics.Paint;
import android.graphics.Typeface;
import java.util.ArrayList;

/**
 * Creates, copies and measures fonts. Text is measured with an android.graphics.Paint in the
 * font's typeface and pixel size.
 */
class FontUtil
{
	/**
	 * A new default font each call (Verdana at 12 scaled pixels, as ComponentProxy's current
	 * font), so callers may edit it.
	 */
	public static FontInfo getDefaultFont()
	{
		FontInfo font = new FontInfo();
		font.setFontFamily("Verdana");
		font.setFontSize(DeviceUtils.toFontPixelUnits(12));
		return font;
	}

	/**
	 * The container's current font; the default font while a pie chart restyles before it has
	 * a container.
	 */
	public static FontInfo getFont(ComponentContainer container)
	{
		return container != null ? container.getCurrentFont() : getDefaultFont();
	}

	/**
	 * Reads "family;size", e.g. "Verdana;16.0"; without a size part the size stays NaN.
	 */
	public static FontInfo toFontInfo(String font)
	{
		String[] parts = font.split(";");
		FontInfo info = new FontInfo();
		info.setFontFamily(parts[0].trim());
		if (parts.length > 1 && !parts[1].trim().isEmpty())
		{
			info.setFontSize(Double.parseDouble(parts[1].trim()));
		}
		return info;
	}

	/**
	 * The font an element is drawn with: the given font, or the default font when none is given.
	 */
	public static FontInfo getFontInfo(FrameworkElement element, FontInfo fontInfo)
	{
		return fontInfo != null ? fontInfo : getDefaultFont();
	}

	public static FontInfo copyFontInfo(FontInfo font)
	{
		return font == null ? null : font.copyFontInfo();
	}

	public static double getFontSize(FontInfo font)
	{
		return font.getFontSize();
	}

	public static FontInfo getFontWithNewFontSize(FontInfo font, double fontSize)
	{
		FontInfo copy = font.copyFontInfo();
		copy.setFontSize(fontSize);
		return copy;
	}

	/**
	 * The set typeface, or one made from the family, weight ("Bold") and style ("Italic").
	 */
	static Typeface toTypeface(FontInfo font)
	{
		if (font.getTypeFace() != null)
		{
			return (Typeface)font.getTypeFace();
		}
		int style = ("bold".equalsIgnoreCase(font.getFontWeight()) ? Typeface.BOLD : 0) | ("italic".equalsIgnoreCase(font.getFontStyle()) ? Typeface.ITALIC : 0);
		return Typeface.create(font.getFontFamily(), style);
	}

	private static Paint createPaint(FontInfo font)
	{
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(toTypeface(font));
		double size = font.getFontSize();
		paint.setTextSize((float)(Double.isNaN(size) ? getDefaultFont().getFontSize() : size));
		return paint;
	}

	/**
	 * The height of one line of text: from the ascent to the descent of the font.
	 */
	public static double getCurrentFontHeight(FontInfo font)
	{
		Paint.FontMetrics metrics = createPaint(font).getFontMetrics();
		return metrics.descent - metrics.ascent;
	}

	public static double measureStringWidth(String text, FontInfo font)
	{
		return createPaint(font).measureText(text);
	}

	/**
	 * The height of the text when wrapped at spaces and line breaks to the given width; a word
	 * wider than the width gets a line of its own.
	 */
	public static double measureMultilineStringHeight(String text, FontInfo font, double width)
	{
		Paint paint = createPaint(font);
		int lines = 0;
		for (String paragraph : text.split("\n", -1))
		{
			String line = null;
			for (String word : paragraph.split(" "))
			{
				String candidate = line == null ? word : line + " " + word;
				if (line != null && paint.measureText(candidate) > width)
				{
					lines++;
					candidate = word;
				}
				line = candidate;
			}
			lines++;
		}
		Paint.FontMetrics metrics = paint.getFontMetrics();
		return lines * (metrics.descent - metrics.ascent);
	}

	public static boolean charsEqual(String text, int index, char[] chars, int charIndex)
	{
		return text.charAt(index) == chars[charIndex];
	}

	/**
	 * Splits at each separator; empty parts are kept, as between two adjacent separators.
	 */
	public static String[] splitString(String text, char[] separator)
	{
		ArrayList<String> parts = new ArrayList<String>();
		int start = 0;
		for (int i = 0; i < text.length(); i++)
		{
			for (char c : separator)
			{
				if (text.charAt(i) == c)
				{
					parts.add(text.substring(start, i));
					start = i + 1;
					break;
				}
			}
		}
		parts.add(text.substring(start));
		return parts.toArray(new String[0]);
	}
}
