package com.lorvotor.controls;

import android.graphics.Typeface;

/**
 * Converts font styles, brush palettes and render templates between the public API and the
 * internal types. null converts to null.
 */
class DVAPIConverters
{
	/**
	 * The style as a Typeface style int (NORMAL, BOLD, ITALIC or BOLD_ITALIC), read from the
	 * font's weight and style names.
	 */
	public static int getFontStyle(FontInfo font)
	{
		int style = Typeface.NORMAL;
		if ("bold".equalsIgnoreCase(font.getFontWeight()))
		{
			style |= Typeface.BOLD;
		}
		if ("italic".equalsIgnoreCase(font.getFontStyle()))
		{
			style |= Typeface.ITALIC;
		}
		return style;
	}

	/**
	 * Writes a Typeface style int onto the font's weight and style names; the rest of the font is
	 * kept.
	 */
	public static void setFontStyle(int style, FontInfo font)
	{
		font.setFontWeight((style & Typeface.BOLD) != 0 ? "Bold" : "Normal");
		font.setFontStyle((style & Typeface.ITALIC) != 0 ? "Italic" : "Normal");
	}

	public static com.lorvotor.graphics.BrushPalette convertBrushCollection(BrushCollection value)
	{
		if (value == null)
		{
			return null;
		}
		com.lorvotor.graphics.BrushPalette palette = new com.lorvotor.graphics.BrushPalette();
		for (int i = 0; i < value.getCount(); i++)
		{
			palette.add(APIConverters.convertBrush(value.getItem(i)));
		}
		return palette;
	}

	public static BrushCollection convertBrushCollection(com.lorvotor.graphics.BrushPalette value)
	{
		if (value == null)
		{
			return null;
		}
		BrushCollection brushes = new BrushCollection();
		for (com.lorvotor.graphics.Brush brush : value)
		{
			brushes.add(APIConverters.convertBrush(brush));
		}
		return brushes;
	}

	public static CustomRenderTemplate convertDataTemplate(DataTemplate value)
	{
		if (value == null)
		{
			return null;
		}
		CustomRenderTemplate template = new CustomRenderTemplate();
		template.dataTemplate = value;
		return template;
	}

	public static DataTemplate convertDataTemplate(CustomRenderTemplate value)
	{
		if (value == null)
		{
			return null;
		}
		return value.dataTemplate;
	}
}
