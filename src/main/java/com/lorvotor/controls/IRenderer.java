package com.lorvotor.controls;

/**
 * Draws the chart's visual elements onto a platform drawing surface, which is given as the
 * renderer's data.
 */
interface IRenderer
{
	void setData(Object data);

	Object getUnderlyingContext();

	void renderRectangle(Rectangle rectangle);

	void renderPath(Path path);

	void renderGeometry(Geometry geometry);

	void renderTextBlock(TextBlock textBlock);

	void renderTextBlockInRect(TextBlock textBlock, Rect rect);

	void renderPolygon(Polygon polygon);

	void renderPolyline(Polyline polyline);

	void renderContentControl(DataTemplateRenderInfo renderInfo, ContentControl contentControl);

	void applyTransform(Transform transform);

	void renderLine(Line line);

	void save();

	void restore();

	void setRectangleClip(Rect rect);

	void scale(double x, double y);

	void translate(double x, double y);

	void clearRectangle(double x, double y, double width, double height);

	/**
	 * Draws the part (x, y, width, height) of the image into (dx, dy, dWidth, dHeight).
	 */
	void drawImage(Object image, double x, double y, double width, double height, double dx, double dy, double dWidth, double dHeight, double alpha);

	/**
	 * Draws the whole image into (x, y, width, height). The opacity comes first, as every caller
	 * passes it.
	 */
	void drawImage(Object image, double alpha, double x, double y, double width, double height);

	/**
	 * Red, green, blue and alpha (0 to 255) of a pixel of the surface, or null outside it.
	 */
	int[] getPixelAt(int x, int y);

	/**
	 * The font as "family;size", or null while none is set.
	 */
	String getFont();

	FontInfo getFontInfo();

	void setFont(String font);

	void setFontInfo(FontInfo font);

	double measureTextWidth(String text);

	void setOpacity(double opacity);

	void applyStyle(Shape shape, Style style);

	/**
	 * Later drawing casts a shadow of the colour, blurred by blur and moved by the offsets.
	 */
	void enableDropShadow(String color, double blur, double offsetX, double offsetY);

	void disableDropShadow();
}
