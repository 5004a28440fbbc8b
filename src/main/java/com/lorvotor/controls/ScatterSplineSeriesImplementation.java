/*
 * Builds a smoothed scatter series. prepareFrame scales the X and Y columns into window
 * coordinates. Above getMaximumMarkers it clips resolution-based centroids into the frame's
 * points; otherwise it keys one OwnedPoint per group start into the line points. renderFrame
 * clears the spline view, calls prepLinePoints, and turns the frame's points into figures with
 * Numeric.spline2D using the Stiffness value.
 */
package com.lorvotor.controls;

class ScatterSplineSeriesImplementation extends ScatterBaseImplementation
{
    /// <summary>
    /// Initializes a new instance of the ScatterSplineSeriesImplementation class.
    /// </summary>
    public ScatterSplineSeriesImplementation()
    {
        super();

        this.setDefaultStyleKey(ScatterSplineSeriesImplementation.class);

        // Unlike the line series, these frames get no min-value getter.
        this.previousFrame = new ScatterFrame();
        this.transitionFrame = new ScatterFrame();
        this.currentFrame = new ScatterFrame();
    }

    /// <summary>
    /// Returns the view used to display this series.
    /// </summary>
    protected SeriesView createView()
    {
        return new ScatterSplineSeriesView(this);
    }

    // Stiffness
    public static final String StiffnessPropertyName = "Stiffness";
    /**
     * Defaults to 0.5; a change re-raises the property name with its old and new values via
     * raisePropertyChanged, and propertyUpdatedOverride re-renders when it sees that name.
     */
    public static DependencyProperty stiffnessProperty = DependencyProperty.register(
        StiffnessPropertyName, 
        Double.class, 
        ScatterSplineSeriesImplementation.class, 
        new PropertyMetadata(
            0.5,
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
                {
                    ScatterSplineSeriesImplementation series = (ScatterSplineSeriesImplementation)target;
                    series.raisePropertyChanged(StiffnessPropertyName, e.getOldValue(), e.getNewValue());
                }
            }
        )
    );

    // Gets and sets the Stiffness property.

    public double setStiffness(double value)
    {
        this.setValue(stiffnessProperty, value);
        return value;
    }

    public double getStiffness()
    {
        return (double)this.getValue(stiffnessProperty);
    }

    protected void propertyUpdatedOverride(Object target, String name, Object oldValue, Object newValue)
    {
        super.propertyUpdatedOverride(target, name, oldValue, newValue);
        if (StiffnessPropertyName.equals(name))
        {
            this.renderSeries(false);
            this.notifyThumbnailAppearanceChanged();
        }
    }

    /// <summary>
    /// Preps the supplied ScatterFrame.
    /// </summary>
    /// <param name="frame"></param>
    public void prepareFrame(ScatterFrame frame, ScatterBaseView view)
    {
        super.prepareFrame(frame, view);
        frame.getPoints().clear();
        frame.getLinePoints().clear();

        // establish "window coordinate" space
        // bounds based on chart viewport
        Rect windowRect = view.getWindowRect();
        Rect viewportRect = view.getViewport();
        Rect effectiveViewport = getEffectiveViewport(view);

        // preps the rate to sample
        double resolution = this.getResolution() * this.getResolution();

        // count is the shorter column length, and it is 0 whenever the Y column is missing. The
        // squared resolution matches measure's squared distance.
        int count = 0;
        if (this.getXColumn() != null)
        {
            count = this.getXColumn().getCount();
        }

        if (this.getYColumn() != null)
        {
            count = Math.min(this.getYColumn().getCount(), count);
        }
        else
        {
            count = 0;
        }

        int pointCount = count;

        ScalerParamsImplementation px = new ScalerParamsImplementation(windowRect, viewportRect, this.getAxisInfoCache().getXAxisIsInverted(), effectiveViewport);
        ScalerParamsImplementation py = new ScalerParamsImplementation(windowRect, viewportRect, this.getAxisInfoCache().getYAxisIsInverted(), effectiveViewport);
        Func__2<Integer, Double> xScaled =  new Func__2<Integer, Double>()
        {
            public Double invoke(Integer i)
            {
                return ScatterSplineSeriesImplementation.this.getAxisInfoCache().getXAxis().getScaledValue(ScatterSplineSeriesImplementation.this.getXColumn().getItem(i), px);
            }

        };

        Func__2<Integer, Double> yScaled =  new Func__2<Integer, Double>()
        {
            public Double invoke(Integer i)
            {
                return ScatterSplineSeriesImplementation.this.getAxisInfoCache().getYAxis().getScaledValue(ScatterSplineSeriesImplementation.this.getYColumn().getItem(i), py);
            }

        };

        // Clips to the exact viewport, without the margin the line series adds.
        Clipper clipper = new Clipper(viewportRect, false);
        clipper.setTarget(frame.getPoints());


        int a = 0;
        while (a < pointCount)
        {
            // Groups are formed in both modes: b advances while row b stays within the resolution
            // of row a. Above the marker limit each group collapses to its centroid. Below it only
            // row a gets a line point, and rows a+1..b-1 are passed over because a jumps to b.
            // Example: threshold 4 with rows at x 0, 1, 3 keeps rows 0 and 2.
            int b = a + 1;
            while (b < pointCount && measure(xScaled, yScaled, a, b) < resolution)
            {
                b++;
            }

            if (pointCount > this.getMaximumMarkers())
            {
                clipper.add(centroid(xScaled, yScaled, a, b - 1));
            }
            else
            {
                OwnedPoint pt = new OwnedPoint();
                pt.setPoint(new Point(xScaled.invoke(a), yScaled.invoke(a)));
                pt.setOwnerItem(this.getFastItemsSource().getItem(a));
                // An item already present keeps its first point.
                if (!frame.getLinePoints().containsKey(pt.getOwnerItem()))
                {
                    frame.getLinePoints().add(pt.getOwnerItem(), pt);
                }
            }

            a = b;
        }

        if (pointCount > this.getMaximumMarkers())
        {
            // Detaches the clipper from the frame's points after the last centroid.
            clipper.setTarget(null);
        }
    }

    /**
     * Mean of the scaled coordinates over rows a..b inclusive, or row a alone when a equals b.
     */
    private Point centroid(Func__2<Integer, Double> xScaled, Func__2<Integer, Double> yScaled, int a, int b)
    {
        if (a == b)
        {
            return new Point(xScaled.invoke(a), yScaled.invoke(a));
        }

        double i = b - a + 1;
        double x = 0d;
        double y = 0d;
        for (int q = a; q <= b; q++)
        {
            x += xScaled.invoke(q);
            y += yScaled.invoke(q);
        }

        return new Point(x / i, y / i);
    }

    /**
     * Squared window-space distance between rows a and b; for example, offsets of 3 and 4 give 25.
     */
    private double measure(Func__2<Integer, Double> xScaled, Func__2<Integer, Double> yScaled, int a, int b)
    {
        double x = (xScaled.invoke(b) - xScaled.invoke(a));
        double y = (yScaled.invoke(b) - yScaled.invoke(a));
        return x * x + y * y;
    }

    /**
     * Clears the base rendering and then the spline view's own rendering; the view must be a
     * ScatterSplineSeriesView.
     */
    public void clearRendering(boolean byAxisLabelsChanged, SeriesView view)
    {
        super.clearRendering(byAxisLabelsChanged, view);
        ScatterSplineSeriesView splineView = Caster.dynamicCast(view, ScatterSplineSeriesView.class);
        splineView.clearRendering(false);
    }

    public void renderFrame(ScatterFrame frame, ScatterBaseView view)
    {
        RenderFrameState state = new RenderFrameState();
        state.frame = frame;
        // Clearing first keeps figures from the previous frame off the view.
        this.clearRendering(false, view);
        super.renderFrame(state.frame, view);

        prepLinePoints(state.frame);

        // The accessors read the frame's points after prepLinePoints, so indices are positions in
        // frame.getPoints().
        Func__2<Integer, Double> xScaled =  new Func__2<Integer, Double>()
        {
            public Double invoke(Integer i)
            {
                return state.frame.getPoints().inner[i].getX();
            }

        };

        Func__2<Integer, Double> yScaled =  new Func__2<Integer, Double>()
        {
            public Double invoke(Integer i)
            {
                return state.frame.getPoints().inner[i].getY();
            }

        };

        ScatterSplineSeriesView splineView = Caster.dynamicCast(view, ScatterSplineSeriesView.class);
        // A fresh PathGeometry replaces the old data, and spline2D supplies its figures from all
        // frame points using the current Stiffness.
        splineView.polyline.setData(new PathGeometry());

        ((PathGeometry)splineView.polyline.getData()).setFigures(
            Numeric.spline2D(state.frame.getPoints().getCount(), xScaled, yScaled, this.getStiffness()));
    }

    /**
     * Holds the frame for the anonymous accessors.
     */
    class RenderFrameState
    {
        public ScatterFrame frame;
    }
}
