/*
 * Draws a radial pie series: each bucket of the current radial frame becomes one annular wedge
 * around the chart centre. The wedge is centred on the bucket's angle and one angle-axis group
 * wide. It runs from a shared inner radius out to the bucket's value radius, with rounded corners
 * when RadiusX and RadiusY are both positive. createView and onViewCreated pair the series with a
 * RadialPieSeriesView, whose pooled Path slices renderFrame fills by bucket index before trimming
 * the pool and marking the view dirty. Changing either corner radius re-renders the series through
 * propertyUpdatedOverride.
 */
package com.lorvotor.controls;

class RadialPieSeriesImplementation extends AnchoredRadialSeriesImplementation
{
	// region dependency property names
	public static final String RadiusXPropertyName = "RadiusX";

	public static final String RadiusYPropertyName = "RadiusY";
	// endregion

	// region dependency properties
	public static DependencyProperty radiusXProperty;
	public static DependencyProperty radiusYProperty;
	// endregion

	static 
	{
		// Both radii default to 2.0, so a new series draws rounded slices until a radius is set to
		// zero or below.
		Double defaultRadius = 2.0;
	    // Each callback forwards the change under the property's own name, with its old and new
	    // values, through raisePropertyChanged.
	    radiusXProperty = DependencyProperty.register(RadiusXPropertyName, Double.class, RadialPieSeriesImplementation.class, new PropertyMetadata(/*Value:*/ defaultRadius, new PropertyChangedCallback () { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((RadialPieSeriesImplementation)d).raisePropertyChanged(RadiusXPropertyName, e.getOldValue(), e.getNewValue()); }}));
	    radiusYProperty = DependencyProperty.register(RadiusYPropertyName, Double.class, RadialPieSeriesImplementation.class, new PropertyMetadata(/*Value:*/ defaultRadius, new PropertyChangedCallback () { public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) { ((RadialPieSeriesImplementation)d).raisePropertyChanged(RadiusYPropertyName, e.getOldValue(), e.getNewValue()); }}));
	}

	@Override
    protected SeriesView createView()
    {
		return new RadialPieSeriesView(this);
    }

	// region view properties
	private RadialPieSeriesView _radialPieView;

	@Override
	public void onViewCreated(SeriesView view)
	{
		super.onViewCreated(view);
		// The cast relies on the view having come from createView, which always builds a
		// RadialPieSeriesView.
		setRadialPieView((RadialPieSeriesView)view);
	}

	public RadialPieSeriesView setRadialPieView(RadialPieSeriesView value)
	{
		_radialPieView = value;
		return value;
	}

	public RadialPieSeriesView getRadialPieView()
	{
		return _radialPieView;
	}
	// endregion

	// region constructor
	public RadialPieSeriesImplementation()
	{
		this.setDefaultStyleKey(RadialPieSeriesImplementation.class);
	}
	// endregion

	// region public properties
	public double setRadiusX(double value)
	{
		// The value is stored boxed as a Double, matching the Double.class registration that
		// getRadiusX casts back from.
		setValue(radiusXProperty, value);
		return value;
	}

	public double getRadiusX()
	{
		return (Double)getValue(radiusXProperty);
	}
	
	public double setRadiusY(double value)
	{
		setValue(radiusYProperty, value);
		return value;
	}

	public double getRadiusY()
	{
		return (Double)getValue(radiusYProperty);
	}

	// endregion

	// region overrides
	@Override
	public CategoryMode preferredCategoryMode(CategoryAxisBaseImplementation axis)
    {
        // MODE2 is chosen only for this series' own angle axis; a null or any other category axis
        // gets MODE0.
        return axis != null && axis == getAngleAxis() ? CategoryMode.MODE2 : CategoryMode.MODE0;
    }

	@Override
    public void clearRendering(boolean cleanUp, SeriesView view)
    {
        super.clearRendering(cleanUp, view);
        final RadialPieSeriesView pieView = ((RadialPieSeriesView)view);
        // Slices are emptied only on a full clean-up; a plain clear keeps the pooled paths for
        // reuse.
        if (cleanUp && pieView.slices != null)
            pieView.slices.setCount(0);
    }

	@Override
    public double getItemSpan()
    {
        // Uses the same angle-axis group size that renderFrame uses as each wedge's angular width.
        return getAngleAxis().getGroupSize(getView().getWindowRect(), getView().getViewport(), getEffectiveViewport(getView()));
    }

	@Override
    public void renderFrame(RadialFrame fr, RadialBaseView view)
    {
        super.renderFrame(fr, view);
        final RadialPieSeriesView pieView = (RadialPieSeriesView)view;

        final Rect wr = view.getWindowRect();
        final Rect vp = view.getViewport();
        final Rect allAvailableVP = getEffectiveViewport(view);
        final Rect actVP = getContentViewport(view);
        // The polar rendering parameters supply the minimum and maximum lengths that clamp the
        // inner and outer radii below.
        final PolarAxisRenderingParameters ptp = (PolarAxisRenderingParameters)getValueAxis().createRenderingParams(vp, wr, allAvailableVP, actVP);
        final List__1 buckets = fr.buckets;
        // Inner radius: half the value axis's inner extent scale, floored at 0 and at the minimum
        // length. For example, extent 0.4 with minimum 0.1 gives max(0.2, 0.1) = 0.2.
        double pw = Math.max(
            Math.max(0.0, getValueAxis().getActualInnerRadiusExtentScale() * 0.5),
            ptp.getMinLength());
        final double groupSize = getAngleAxis().getGroupSize(wr, vp, allAvailableVP);
        
        // The centre is given in relative window units and is converted to viewport pixels after
        // the loop.
        final Point center = new Point(0.5, 0.5);

		final double radiusX = getRadiusX();
		final double radiusY = getRadiusY();
		
		// Both radii must be positive; zero or a negative value in either one falls back to plain
		// slices.
		boolean rounded = radiusX > 0 && radiusY > 0;

        double maxValue = 0.0;
        for (int i = 0; i < buckets.getCount(); ++i)
        {
            final Path p = pieView.slices.getItem(i);
            // Column 0 of a bucket row is read as the slice's angle and column 2 as its value
            // radius.
            final double angle = ((float[][]) buckets.inner)[i][0];
            // The outer radius is capped at the maximum length, but maxValue below tracks the
            // uncapped value.
            final double r = Math.min(((float[][]) buckets.inner)[i][2], ptp.getMaxLength());
            // The wedge is centred on the bucket angle: angle 1.0 with group size 0.4 spans 0.8 to
            // 1.2.
            final PathGeometry pg = rounded ?
	            	drawRoundedSlice(wr, vp, angle - groupSize * 0.5, angle + groupSize * 0.5, pw, r, center, radiusX, radiusY)
	            	: drawSlice(wr, vp, angle - groupSize * 0.5, angle + groupSize * 0.5, pw, r, center);
            p.setData(pg);
            if (((float[][]) buckets.inner)[i][2] > maxValue)
                maxValue = ((float[][]) buckets.inner)[i][2];
        }
        // maxValue starts at 0, so a frame with no buckets gives the view a radius of 0.
        pieView.setRadius(ViewportUtils.transformXToViewportLength(maxValue, wr, vp));
		pieView.setCenter(new Point(
            ViewportUtils.transformXToViewport(center.getX(), wr, vp),
            ViewportUtils.transformYToViewport(center.getY(), wr, vp)));

        // Runs after the loop so the pool ends with exactly as many slices as this frame has
        // buckets.
        pieView.slices.setCount(buckets.getCount());

        // Marks the view dirty so the new geometry gets painted.
        pieView.slicesUpdated();
    }

	private PathGeometry drawSlice(Rect wr, Rect vp, double startAngle, double endAngle, double innerRadius, double outerRadius, Point center)
    {
        // Returns the four corner points A to D, with the inner and outer arc sizes and the
        // large-arc flag for this span.
        SliceCoords sc = SliceCoords.getSliceCoords(wr, vp, startAngle, endAngle, innerRadius, outerRadius, center);

        final PathFigure pf = new PathFigure();
        // Closed figure: A, a line out to B, a clockwise outer arc to C, a line in to D, then a
        // counterclockwise inner arc back to A.
        pf.setStartPoint(sc.getA());
        pf.setIsClosed(true);
		{		//create scope
			final LineSegment ls = new LineSegment();
			ls.setPoint(sc.getB());
	        pf.getSegments().add(ls);
		}
		{		//create scope
	        final ArcSegment arcSegment = new ArcSegment();
	        arcSegment.setPoint(sc.getC());
	        arcSegment.setSize(sc.getOuterSize());
	        arcSegment.setSweepDirection(SweepDirection.CLOCKWISE);
	        // Both arcs share one large-arc flag because they sweep the same angular span.
	        arcSegment.setIsLargeArc(sc.getIsLargeArc());
	        pf.getSegments().add(arcSegment);
		}
		{		//create scope
	        final LineSegment ls = new LineSegment();
	        ls.setPoint(sc.getD());
	        pf.getSegments().add(ls);
		}
		{		//create scope
	        final ArcSegment arcSegment = new ArcSegment();
	        arcSegment.setPoint(sc.getA());
	        arcSegment.setSize(sc.getInnerSize());
	        arcSegment.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
	        arcSegment.setIsLargeArc(sc.getIsLargeArc());
	        pf.getSegments().add(arcSegment);
		}
        final PathGeometry pg = new PathGeometry();
        pg.getFigures().add(pf);
        return pg;
    }	

	private PathGeometry drawRoundedSlice(
			Rect wr,
			Rect vp,
			double startAngle,
			double endAngle,
			double innerRadius,
			double outerRadius,
			Point center,
			double rx,
			double ry)
    {
        SliceCoords sc = SliceCoords.getRoundedSliceCoords(wr,
        											vp, 
        											startAngle, 
        											endAngle, 
        											innerRadius, 
        											outerRadius, 
        											center,
        											rx,
        											ry
        											);
        
        // When no rounded coordinates can be built for this slice, the plain wedge is drawn
        // instead.
        if (sc == null)
		{
			return drawSlice(wr, vp, startAngle, endAngle, innerRadius, outerRadius, center);
		}

        final PathFigure pf = new PathFigure();
        pf.setStartPoint(sc.getA());
        pf.setIsClosed(true);

        // corner arcs are rotated (in degrees) to stand perpendicular to the middle angle of the slice
        double arcAngle = startAngle + (endAngle - startAngle) * 0.5;
        // Converts the mid angle from radians to degrees and turns it a quarter turn; a mid angle
        // of π/2 gives 90 + 90 = 180.
        double rotationAngle = arcAngle * 180 / Math.PI + 90;
        
        // the inner corners are the outer corner size scaled by inner/outer radius
        double innerOuterRatio = innerRadius / outerRadius;
        // Inner 0.2 and outer 0.4 give a ratio of 0.5, so a 10 by 6 corner becomes 5 by 3.
        Size adjustedCornerSize = new Size(sc.getCornerSize().getWidth() * innerOuterRatio, sc.getCornerSize().getHeight() * innerOuterRatio);
        {		//create scope
	        ArcSegment a = new ArcSegment();
	        // Path order: A, inner corner to A2, line to B, outer corner to B2, outer arc to C,
	        // outer corner to C2, line to D, inner corner to D2, inner arc back to A.
	        a.setPoint(sc.getA2());
	        a.setSize(adjustedCornerSize);
	        a.setRotationAngle(rotationAngle);
	        a.setSweepDirection(SweepDirection.CLOCKWISE);
	        a.setIsLargeArc(false);
            pf.getSegments().add(a);
        }
        {		//create scope
	        LineSegment l = new LineSegment();
	        l.setPoint(sc.getB());
            pf.getSegments().add(l);
        }
        {		//create scope
	        ArcSegment a = new ArcSegment();
	        a.setPoint(sc.getB2());
	        a.setSize(sc.getCornerSize());
	        a.setRotationAngle(rotationAngle);
	        a.setSweepDirection(SweepDirection.CLOCKWISE);
	        a.setIsLargeArc(false);
            pf.getSegments().add(a);
        }
        {		//create scope
	        ArcSegment a = new ArcSegment();
	        a.setPoint(sc.getC());
	        a.setSize(sc.getOuterSize());
	        a.setSweepDirection(SweepDirection.CLOCKWISE);
	        a.setIsLargeArc(sc.getIsLargeArc());
            pf.getSegments().add(a);
        }
        {		//create scope
	        ArcSegment a = new ArcSegment();
	        a.setPoint(sc.getC2());
	        a.setSize(sc.getCornerSize());
	        a.setRotationAngle(rotationAngle);
	        a.setSweepDirection(SweepDirection.CLOCKWISE);
	        a.setIsLargeArc(false);
            pf.getSegments().add(a);
        }
        {		//create scope
	        LineSegment l = new LineSegment();
	        l.setPoint(sc.getD());
            pf.getSegments().add(l);
        }        
        {		//create scope
	        ArcSegment a = new ArcSegment();
	        a.setPoint(sc.getD2());
	        a.setSize(adjustedCornerSize);
	        a.setRotationAngle(rotationAngle);
	        a.setSweepDirection(SweepDirection.CLOCKWISE);
	        a.setIsLargeArc(false);
            pf.getSegments().add(a);
        }
        {		//create scope
	        ArcSegment a = new ArcSegment();
	        a.setPoint(sc.getA());
	        a.setSize(sc.getInnerSize());
	        a.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
	        a.setIsLargeArc(sc.getIsLargeArc());
            pf.getSegments().add(a);
        }
        
        PathGeometry pg = new PathGeometry();
        pg.getFigures().add(pf);
        return pg;
    }

	@Override		
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
        // Only the two corner radii trigger a re-render here; every other property is left to the
        // base class.
        if (RadiusXPropertyName.equals(propertyName) || RadiusYPropertyName.equals(propertyName))
        {
            renderSeries(false);
        }
    }
	// endregion
}
