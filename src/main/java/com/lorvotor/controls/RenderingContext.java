/*
 * Forwards drawing, clipping, transform, font and image calls one-to-one to an IRenderer. It also
 * carries a few values for its owner: a bitmap, a component container and a displayed flag. No
 * drawing state is kept here, so save and restore, transforms, clips and fonts are all handled by
 * the renderer. Every forwarded call dereferences _renderer, so a context built with a null
 * renderer needs one from updateRenderer before any drawing call.
 */
package com.lorvotor.controls;

/**
 * This is a wrapper class used to give this platform data added to a known context.
 */
class RenderingContext {

    /**
     * Only the bitmap getter and setter touch this value; the class never draws with it.
     */
    private Object _bitmap;
    private ComponentContainer _container;
    private IRenderer _renderer = null;
    private boolean _displayed;

    /**
     * The context object is handed to the renderer's setData once, here, and the call is skipped
     * when the renderer is null.
     */
    public RenderingContext(IRenderer renderer, Object context) {
        _renderer = renderer;
        if (renderer != null)  renderer.setData(context);
    }

    /**
     * Swaps the renderer without calling setData, unlike the constructor.
     */
    public void updateRenderer(IRenderer renderer) {

        _renderer = renderer;
    }

    /**
     * Setters here return the value just assigned, so a call can be used inside an expression.
     */
    public boolean setDisplayed(boolean b) {
        return _displayed = b;
    }

    public boolean getDisplayed() {
        return _displayed;
    }

    public ComponentContainer setContainer(ComponentContainer c) {
        return _container = c;
    }

    public ComponentContainer getContainer() {
        return _container;
    }

    public Object setBitmap(Object b) {
        return _bitmap = b;
    }

    public Object getBitmap() {
        return _bitmap;
    }

    public Object getUnderlyingContext() {
        return _renderer.getUnderlyingContext();
    }

    public void renderRectangle(Rectangle rectangle) {
        _renderer.renderRectangle(rectangle);
    }

    public void renderPath(Path path) {
        _renderer.renderPath(path);
    }

    public void renderGeometry(Geometry geometry) {
        _renderer.renderGeometry(geometry);
    }

    public void renderTextBlock(TextBlock textBlock) {
        _renderer.renderTextBlock(textBlock);
    }

    public void renderTextBlockInRect(TextBlock textBlock, Rect rect) {
        _renderer.renderTextBlockInRect(textBlock, rect);
    }

    public void renderPolygon(Polygon polygon) {
        _renderer.renderPolygon(polygon);
    }

    public void renderPolyline(Polyline polyline) {
        _renderer.renderPolyline(polyline);
    }


    public void renderContentControl(DataTemplateRenderInfo renderInfo, ContentControl contentControl) {
        _renderer.renderContentControl(renderInfo, contentControl);
    }


    public void applyTransform(Transform transform) {
        _renderer.applyTransform(transform);

    }


    public void renderLine(Line line) {
        _renderer.renderLine(line);
    }

    public void save() {
        _renderer.save();
    }

    public void restore() {
        _renderer.restore();
    }

    public void setRectangleClip(Rect rect) {

        _renderer.setRectangleClip(rect);
    }

    public void scale(double x, double y) {
        _renderer.scale(x, y);

    }

    public void translate(double x, double y) {
        _renderer.translate(x, y);

    }


    public void clearRectangle(double x, double y, double width, double height) {
        _renderer.clearRectangle(x, y, width, height);

    }

    /**
     * The image and all ten numbers reach the renderer in the order given; this class neither
     * checks nor reorders them.
     */
    public void drawImage(Object image, double x, double y, double width, double height, double dx, double dy, double dWidth, double dHeight, double alpha) {
        _renderer.drawImage(image,x,y,width,height,dx,dy,dWidth,dHeight,alpha);

    }
    
    public void drawImage(Object image, double x, double y, double width, double height, double alpha) {
        _renderer.drawImage(image, x, y, width, height, alpha);

    }
    /**
     * Returns whatever array the renderer produces for that pixel.
     */
    public int[] getPixelAt(int x, int y){
        return _renderer.getPixelAt(x, y);
    }


    public String getFont(){
        return _renderer.getFont();
    }

    public FontInfo getFontInfo() {
        return _renderer.getFontInfo();
    }

    public void setFont(String font){
        _renderer.setFont(font);
    }

    public void setFontInfo(FontInfo font){
        _renderer.setFontInfo(font);
    }

    /**
     * Always true, regardless of the displayed flag or the renderer.
     */
    public boolean getShouldRender() {
        return true;
    }

    public double measureTextWidth(String text) {
        return _renderer.measureTextWidth(text);
    }
    public void setOpacity(double opacity) {
        _renderer.setOpacity(opacity);
    }

    public void applyStyle(Shape shape, Style style) {
        _renderer.applyStyle(shape, style);
    }

    /**
     * Shadow settings are forwarded, and disableDropShadow is the only call here that turns them
     * off.
     */
    public void enableDropShadow(String color, double opacity, double blur, double distance) {
        _renderer.enableDropShadow(color, opacity, blur, distance);
    }

    public void disableDropShadow(){
        _renderer.disableDropShadow();
    }
}
