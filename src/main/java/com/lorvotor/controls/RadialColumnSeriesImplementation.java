/*
 * Draws a radial column series. Each data bucket becomes a closed four-corner path that reaches
 * out from the chart centre along the bucket's angle, and all columns share one width taken from
 * an angle-axis category group. renderFrame reads the angle and value from every bucket, projects
 * them through _axes and writes the geometry into pooled paths of the paired
 * RadialColumnSeriesView. It then sets the pool to the bucket count and asks the view to redraw.
 * That view comes from createView and is cached by onViewCreated, so getRadialColumnView returns
 * null before that call.
 */
package com.lorvotor.controls;

class RadialColumnSeriesImplementation extends AnchoredRadialSeriesImplementation {
    public static final String RadiusXPropertyName = "RadiusX";
    
    /**
     * A Double defaulting to 2.0; every change is re-raised through raisePropertyChanged with its
     * old and new values. RadiusY below follows the same pattern.
     */
    public static DependencyProperty radiusXProperty = DependencyProperty.register(RadiusXPropertyName, 
        Double.class, RadialColumnSeriesImplementation.class, new PropertyMetadata(2.0, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((RadialColumnSeriesImplementation)d).raisePropertyChanged(RadialColumnSeriesImplementation.RadiusXPropertyName, e.getOldValue(), e.getNewValue());
            }
        }));
        
    public static final String RadiusYPropertyName = "RadiusY";
        
    public static DependencyProperty radiusYProperty = DependencyProperty.register(RadiusYPropertyName, 
        Double.class, RadialColumnSeriesImplementation.class, new PropertyMetadata(2.0, new PropertyChangedCallback() {
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                ((RadialColumnSeriesImplementation)d).raisePropertyChanged(RadialColumnSeriesImplementation.RadiusYPropertyName, e.getOldValue(), e.getNewValue());
            }
        }));

    protected SeriesView createView() { return new RadialColumnSeriesView(this); }

    /**
     * Caches the view under its column type so renderFrame can call finalizeColumns on it; the
     * cast needs a view made by createView.
     */
    public void onViewCreated(SeriesView view) {
        super.onViewCreated(view);
        setRadialColumnView((RadialColumnSeriesView) view);
    }
    
    private RadialColumnSeriesView _radialColumnView;
    public RadialColumnSeriesView setRadialColumnView(RadialColumnSeriesView value) {
    
        _radialColumnView = value;
        return value;
    }
    public RadialColumnSeriesView getRadialColumnView() {
        return _radialColumnView;
    }

    public RadialColumnSeriesImplementation() {
        this.setDefaultStyleKey(RadialColumnSeriesImplementation.class);
    }

    public void onApplyTemplate() {
        super.onApplyTemplate();
        this.renderSeries(false);
    }

    public double setRadiusX(double value) {
        setValue(RadialColumnSeriesImplementation.radiusXProperty, value);
        return value;
    }
    public double getRadiusX() {
        return ((Double)getValue(RadialColumnSeriesImplementation.radiusXProperty)).doubleValue();
    }

    public double setRadiusY(double value) {
        setValue(RadialColumnSeriesImplementation.radiusYProperty, value);
        return value;
    }
    public double getRadiusY() {
        return ((Double)getValue(RadialColumnSeriesImplementation.radiusYProperty)).doubleValue();
    }

    /**
     * MODE2 only for this series' own angle axis; any other axis, or null, gets MODE0.
     */
    public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis) {
        return (axis != null && axis == this.getAngleAxis()) ? CategoryMode.MODE2 : CategoryMode.MODE0;
    }

    /**
     * Only a forced update empties the column pool; otherwise the pooled paths are left for the
     * next renderFrame.
     */
    public void clearRendering(boolean forceUpdate, SeriesView view) {
        super.clearRendering(forceUpdate, view);
        RadialColumnSeriesView rcView = (RadialColumnSeriesView) view;
        if (forceUpdate) {            rcView.columns.setCount(0);
        }
    }

    public double getItemSpan() {
        return this.getAngleAxis().getGroupSize(
            this.getView().getWindowRect(), 
            this.getView().getViewport(), 
            this.getEffectiveViewport(this.getView()));
    }

    public void renderFrame(RadialFrame frame, RadialBaseView view) {
        super.renderFrame(frame, view);
        List__1<float[]> buckets = frame.buckets;
        RadialColumnSeriesView selfView = (RadialColumnSeriesView) view;
        Rect windowRect = view.getWindowRect();
        Rect viewport = view.getViewport();
        Rect dataRect = this.getEffectiveViewport(view);
        Rect contentRect = this.getContentViewport(view);

        PolarAxisRenderingParameters rpValue = 
            (PolarAxisRenderingParameters)this.getValueAxis().createRenderingParams(viewport, windowRect, dataRect, contentRect);

        // Inner edge of the columns: half the inner radius extent scale (not below zero), raised
        // to at least 0.9 of the value axis's minimum length, then turned into a viewport length.
        double valueOffset = Math.max(0.0, this.getValueAxis().getActualInnerRadiusExtentScale() * 0.5);
        double offsetFromCenter = Math.max(valueOffset, rpValue.getMinLength() * 0.9);
        double yStartMinViewportUnits = ViewportUtils.transformXToViewportLength(offsetFromCenter, windowRect, viewport);
        double angleHeight = this.getAngleAxis().getGroupSize(windowRect, viewport, dataRect);
        
        // Column width is the chord between angle 0 and angle angleHeight (one group) at this
        // radius, which is at least 0.1 of the radius extent scale and never inside the inner
        // edge; xLength below is that chord's length.
        double angleCornerStart = Math.max(this.getValueAxis().getActualRadiusExtentScale() * 0.1, offsetFromCenter);
        double anx0 = _axes.getXValue(0.0, angleCornerStart, windowRect, viewport);
        double any0 = _axes.getYValue(0.0, angleCornerStart, windowRect, viewport);
        double anx1 = _axes.getXValue(angleHeight, angleCornerStart, windowRect, viewport);        double any1 = _axes.getYValue(angleHeight, angleCornerStart, windowRect, viewport);

        double xLengthModelUnits = anx0 - anx1;        double yLengthModelUnits = any0 - any1;

        double csTestVar = xLengthModelUnits * xLengthModelUnits + yLengthModelUnits * yLengthModelUnits;        double xLength = Math.sqrt(csTestVar);        

        Point center = new Point(
            ViewportUtils.transformXToViewport(0.5, windowRect, viewport), 
            ViewportUtils.transformYToViewport(0.5, windowRect, viewport));

        for (int i = 0; i < buckets.getCount(); i++) {
            // Slot 0 of a bucket is the angle and slot 2 the value; the value is capped at 1.1
            // times the axis maximum length and projected, and startLength is the projected
            // point's distance from the centre.
            double val = Math.min(frame.buckets.inner[i][2], rpValue.getMaxLength() * 1.1);
            double radialModelX = _axes.getXValue(frame.buckets.inner[i][0], val, windowRect, viewport);
            double radialModelY = _axes.getYValue(frame.buckets.inner[i][0], val, windowRect, viewport);
            double startLength = Math.sqrt(
                (radialModelX - center.getX()) * (radialModelX - center.getX()) + 
                (radialModelY - center.getY()) * (radialModelY - center.getY()));

            // Subtracting a quarter turn points the rotation's local y axis along the radius: for
            // angle 0, cos is 0 and sin is -1, so a local point (x, y) lands at centre + (y, -x),
            // putting radial length along +x.
            double angleOffset = frame.buckets.inner[i][0];
            angleOffset -= Math.PI / 2.0;

            Path col = selfView.columns.getItem(i);

            double halfxLength = xLength / 2.0;
            double l0 = 0.0 - halfxLength;
            // lrn is the far end and lln the near end of the column, so the shape stays well
            // formed even when the value falls inside the inner edge.
            double lrn = Math.max(yStartMinViewportUnits, startLength);
            double lln = Math.min(yStartMinViewportUnits, startLength);
            // Corners (-half, lrn), (half, lrn), (half, lln) and (-half, lln) are rotated about
            // the centre, forming a rectangle of constant width rather than a wedge.
            Point origin = new Point(
                center.getX() + (
                    (l0 * Math.cos(angleOffset)) - (lrn * Math.sin(angleOffset))),
                center.getY() + (
                    (l0 * Math.sin(angleOffset)) + (lrn * Math.cos(angleOffset))));

            Point start = new Point(
                center.getX() + (
                    (halfxLength * Math.cos(angleOffset)) - (lrn * Math.sin(angleOffset))),
                center.getY() + (
                    (halfxLength * Math.sin(angleOffset)) + (lrn * Math.cos(angleOffset))));

            Point end = new Point(
                center.getX() + (
                    (halfxLength * Math.cos(angleOffset)) - (lln * Math.sin(angleOffset))),
                center.getY() + (
                    (halfxLength * Math.sin(angleOffset)) + (lln * Math.cos(angleOffset))));

            Point origin1 = new Point(
                center.getX() + (
                    (l0 * Math.cos(angleOffset)) - (lln * Math.sin(angleOffset))),
                center.getY() + (
                    (l0 * Math.sin(angleOffset)) + (lln * Math.cos(angleOffset))));
            PathGeometry geo = new PathGeometry();
            PathFigure f = new PathFigure();
            f.setStartPoint(origin);
            f.setIsClosed(true);
            PolyLineSegment seg = new PolyLineSegment();
            seg.getPoints().add(start);
            seg.getPoints().add(end);
            seg.getPoints().add(origin1);
            f.getSegments().add(seg);
            geo.getFigures().add(f);
            col.setData(geo);
        }

        // Set after the loop so the pool count matches the buckets drawn this frame.
        selfView.columns.setCount(buckets.getCount());
        this.getRadialColumnView().finalizeColumns();
    }
}
