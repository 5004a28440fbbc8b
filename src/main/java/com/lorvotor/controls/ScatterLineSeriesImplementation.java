/*
 * Turns the X and Y columns of a scatter series into a single polyline path, which is split or
 * joined at unknown values. prepareFrame scales each row into window coordinates. When rows
 * outnumber getMaximumMarkers, it merges rows closer than the resolution into centroids and passes
 * them through a Clipper into the frame's points; otherwise it keys one OwnedPoint per item into
 * the frame's line points. renderFrame later clears the view, calls prepLinePoints with a clipper
 * inflated by the line thickness, and reads the frame's points back to build path figures. All
 * three frames share one min-value getter, which finds each point's predecessor through
 * getFastItemsSource.
 */
package com.lorvotor.controls;

class ScatterLineSeriesImplementation extends ScatterBaseImplementation
{
    /// <summary>
    /// Initializes a new instance of the ScatterLineSeriesImplementation class.
    /// </summary>
    public ScatterLineSeriesImplementation()
    {
        super();

        this.setDefaultStyleKey(ScatterLineSeriesImplementation.class);

        this.previousFrame = new ScatterFrame();
        this.transitionFrame = new ScatterFrame();
        this.currentFrame = new ScatterFrame();

        // maps a point to the cached point of the preceding item in the min frame, if there is one
        Func__4<OwnedPoint, ScatterFrame, ScatterFrame, OwnedPoint> minValueGetter =  new Func__4<OwnedPoint, ScatterFrame, ScatterFrame, OwnedPoint>()
        {
            public OwnedPoint invoke(OwnedPoint minPoint, ScatterFrame minFrame, ScatterFrame newFrame)
            {
                int index = ScatterLineSeriesImplementation.this.getFastItemsSource().indexOf(minPoint.getOwnerItem());
                // Index -1 (item not in the source) and index 0 (no predecessor) keep the given
                // point. Otherwise the predecessor's cached point in minFrame is used, falling
                // back to minPoint when none is cached; newFrame is never consulted.
                if (index == -1 || index == 0)
                {
                    return minPoint;
                }

                Object prev = ScatterLineSeriesImplementation.this.getFastItemsSource().getItem(index - 1);
                OwnedPoint prevPoint = null;
                ByRefParam<OwnedPoint> prevPointParam = new ByRefParam<OwnedPoint>(prevPoint);
                if (minFrame.getCachedPoints().tryGetValue(prev, prevPointParam))
                {
                    return prevPointParam.value;
                }
                else
                {
                    return minPoint;
                }
            }

        };
        // One getter instance is shared by all three frames, so each frame resolves predecessors
        // against the same items source.
        previousFrame.setGetNewMinValue(minValueGetter);
        transitionFrame.setGetNewMinValue(minValueGetter);
        currentFrame.setGetNewMinValue(minValueGetter);
    }

    /// <summary>
    /// Returns the view used to display this series.
    /// </summary>
    protected SeriesView createView()
    {
        return new ScatterLineSeriesView(this);
    }

    /// <summary>
    /// Preps the supplied ScatterFrame.
    /// </summary>
    /// <param name="frame"></param>
    public void prepareFrame(ScatterFrame frame, ScatterBaseView view)
    {
        // Both point stores are emptied after the base preparation, so this pass rebuilds them
        // from scratch.
        super.prepareFrame(frame, view);
        frame.getPoints().clear();
        frame.getLinePoints().clear();

        // establish "window coordinate" space
        // bounds based on chart viewport
        Rect windowRect = view.getWindowRect();
        Rect viewportRect = view.getViewport();
        Rect effectiveViewport = this.getEffectiveViewport(view);

        // preps the rate to sample
        double resolution = this.getResolution() * this.getResolution();

        // count is the shorter of the two column lengths, and 0 when there is no X column. The
        // resolution above is squared because measure returns a squared distance, so no square
        // root is needed.
        int count;
        if (this.getXColumn() != null)
        {
            count = this.getXColumn().getCount();
        }
        else
        {
            count = 0;
        }

        if (this.getYColumn() != null)
        {
            count = Math.min(this.getYColumn().getCount(), count);
        }

        // The two scaler params share the window, viewport and effective viewport and differ only
        // in their axis's inversion flag.
        ScalerParamsImplementation px = new ScalerParamsImplementation(windowRect, viewportRect, this.getAxisInfoCache().getXAxisIsInverted(), effectiveViewport);
        ScalerParamsImplementation py = new ScalerParamsImplementation(windowRect, viewportRect, this.getAxisInfoCache().getYAxisIsInverted(), effectiveViewport);
        // These accessors map a row index to its window coordinate, re-reading the column and axis
        // on every call, so centroid and measure scale values again each time.
        Func__2<Integer, Double> xScaled =  new Func__2<Integer, Double>()
        {
            public Double invoke(Integer i)
            {
                return ScatterLineSeriesImplementation.this.getAxisInfoCache().getXAxis().getScaledValue(ScatterLineSeriesImplementation.this.getXColumn().getItem(i), px);
            }

        };

        Func__2<Integer, Double> yScaled =  new Func__2<Integer, Double>()
        {
            public Double invoke(Integer i)
            {
                return ScatterLineSeriesImplementation.this.getAxisInfoCache().getYAxis().getScaledValue(ScatterLineSeriesImplementation.this.getYColumn().getItem(i), py);
            }

        };

        double top, bottom, left, right;
        // The clip bounds extend the viewport by 10 units on every side, so points just outside
        // the visible area are still kept.
        top = viewportRect._top - 10;
        bottom = viewportRect._bottom + 10;
        left = viewportRect._left - 10;
        right = viewportRect._right + 10;
        // This Clipper takes left, bottom, right, top in that order, and setTarget directs its
        // output into frame.getPoints().
        Clipper clipper = new Clipper(left, bottom, right, top, false);
        clipper.setTarget(frame.getPoints());

        int a = 0;
        while (a < count)
        {
            int b = a + 1;
            // In sampling mode b advances while row b stays within the resolution of row a, and
            // the group a..b-1 collapses to its centroid. Example: resolution 2 gives a threshold
            // of 4, and rows at (0,0), (1,0), (3,0) measure 1 then 9. Rows 0..1 become (0.5,0) and
            // the next group starts at row 2.
            if (count > this.getMaximumMarkers())
            {
                while (b < count && measure(xScaled, yScaled, a, b) < resolution)
                {
                    b++;
                }

                clipper.add(centroid(xScaled, yScaled, a, b - 1));
            }
            else
            {
                // Below the marker limit every row is kept. An item already present keeps its
                // first point, since duplicates are skipped rather than overwritten.
                OwnedPoint pt = new OwnedPoint();
                pt.setPoint(new Point(xScaled.invoke(a), yScaled.invoke(a)));
                pt.setOwnerItem(this.getFastItemsSource().getItem(a));
                if (!frame.getLinePoints().containsKey(pt.getOwnerItem()))
                {
                    frame.getLinePoints().add(pt.getOwnerItem(), pt);
                }
            }

            // b is always greater than a, so the loop always advances; without sampling b is a +
            // 1.
            a = b;
        }

        if (count > this.getMaximumMarkers())
        {
            // Detaches the clipper from the frame's points once every centroid has been added,
            // which happens only in sampling mode.
            clipper.setTarget(null);
        }
    }

    /**
     * Averages the scaled coordinates of rows a through b inclusive, and returns a single row
     * directly. Example: rows at (0,0), (2,4), (4,2) average to (2,2).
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
     * Returns the squared distance between rows a and b in window coordinates, e.g. 9 for rows 3
     * apart on x and level on y. Callers compare it with the squared resolution.
     */
    private double measure(Func__2<Integer, Double> xScaled, Func__2<Integer, Double> yScaled, int a, int b)
    {
        double x = (xScaled.invoke(b) - xScaled.invoke(a));
        double y = (yScaled.invoke(b) - yScaled.invoke(a));
        return x * x + y * y;
    }

    public void renderFrame(ScatterFrame frame, ScatterBaseView view)
    {
        RenderFrameState state = new RenderFrameState();
        state.frame = frame;
        // The previous rendering is cleared before the base render so old figures do not remain.
        view.clearRendering(false);
        super.renderFrame(state.frame, view);

        // clips the line points to the viewport inflated by the line thickness
        Rect boundsRect = new Rect(
            view.getViewport()._left,
            view.getViewport()._top,
            view.getViewport()._width,
            view.getViewport()._height);
        // Inflates a copy of the viewport by the line thickness in both directions, and
        // prepLinePoints then works with the resulting clipper.
        double enlarge = this.getThickness();
        Rect clippingRect = RectUtil.inflateBy(boundsRect, enlarge, enlarge);
        Clipper clipper = new Clipper(clippingRect, false);
        prepLinePoints(state.frame, clipper);

        // These accessors read the frame's points as they stand after prepLinePoints, not the raw
        // columns, so indices here are positions in frame.getPoints().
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


        // The view must be a ScatterLineSeriesView, whose polyline receives the built geometry.
        ScatterLineSeriesView lineView = Caster.dynamicCast(view, ScatterLineSeriesView.class);
        polylineSegments(lineView.polyline,
            state.frame.getPoints().getCount(),
            xScaled,
            yScaled,
            this.getUnknownValuePlotting(),
            this.getResolution()
            );
    }

    /**
     * Holds the frame so the anonymous accessors can reach it through a final local.
     */
    class RenderFrameState
    {
        public ScatterFrame frame;
    }

    class PolylineSegmentsState
    {
        public PolyLineSegment polylineSegment;
    }

    /**
     * Rebuilds the polyline's geometry, cutting the index range at each row whose x or y is NaN.
     * Under DONT_PLOT each run of valid rows becomes its own segment; under other modes runs are
     * appended to the last segment, so the line joins across the gap. Example: rows p0, p1, NaN,
     * p3 give two figures (p0-p1 and p3) under DONT_PLOT and one figure p0-p1-p3 otherwise.
     */
    private void polylineSegments(Path polyline, int count, Func__2<Integer, Double> xScaled, Func__2<Integer, Double> yScaled, UnknownValuePlotting upv, double resolution)
    {
        PolylineSegmentsState state = new PolylineSegmentsState();
        PathGeometry pathGeometry = new PathGeometry();
        polyline.setData(pathGeometry);

        pathGeometry.setFigures(new PathFigureCollection());

        List__1<PolyLineSegment> polylineSegments = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
        int lineStart = 0;

        for (int i = 0; i < count; i++)
        {
            if (Double.isNaN(xScaled.invoke(i)) || Double.isNaN(yScaled.invoke(i)))
            {
                // Runs of zero length, such as consecutive NaNs or a NaN at row 0, add nothing.
                if (i - lineStart > 0)
                {
                    if (upv == UnknownValuePlotting.DONT_PLOT || polylineSegments.getCount() == 0)
                    {
                        polylineSegments.add(new PolyLineSegment());
                    }

                    polylineSegments(polylineSegments.inner[polylineSegments.getCount() - 1].getPoints(), lineStart, i - 1, xScaled, yScaled, resolution);
                }

                // move forward 1
                lineStart = i + 1;
            }
        }

        // The trailing run after the last NaN is flushed here. With count 0 the end index is -1,
        // which the inner overload ignores.
        if (upv == UnknownValuePlotting.DONT_PLOT || polylineSegments.getCount() == 0)
        {
            polylineSegments.add(new PolyLineSegment());
        }

        polylineSegments(polylineSegments.inner[polylineSegments.getCount() - 1].getPoints(), lineStart, count - 1, xScaled, yScaled, resolution);

        for (int j = 0; j < polylineSegments.getCount(); j++)
        {
            state.polylineSegment = polylineSegments.inner[j];

            // Segments left empty are skipped, and each remaining one becomes a figure starting at
            // its own first point.
            if (state.polylineSegment.getPoints().getCount() > 0)
            {
                PathFigure pathFigure = new PathFigure();
                pathFigure.setStartPoint(state.polylineSegment.getPoints().inner[0]);

                pathFigure.getSegments().add(state.polylineSegment);

                pathGeometry.getFigures().add(pathFigure);
            }
        }
    }

    private static final int FLATTENER_CHUNKING = 512;
    /**
     * Splits start..offset into chunks of at most 512 indices and passes each chunk, together with
     * the result list, to Flattener.flatten. Example: 0..1199 runs as 0..511, then 512..1023, then
     * 1024..1199. When offset is below start, no chunk runs.
     */
    private IList__1<Integer> flattenHelper(IList__1<Integer> lineIndices, Func__2<Integer, Double> xScaled, Func__2<Integer, Double> yScaled, int start, int offset, double resolution)
    {
        IntList list = null;
        int count = offset - start + 1;
        list = new IntList();
        while (count > 0)
        {
            int curStart;
            int curOffset;

            if (count <= FLATTENER_CHUNKING)
            {
                curStart = start;
                curOffset = offset;
                Flattener.flatten(ListCaster.toIListInt(list), xScaled, yScaled, curStart, curOffset, resolution);
                start = curOffset + 1;
            }
            else
            {
                curStart = start;
                curOffset = start + FLATTENER_CHUNKING - 1;
                Flattener.flatten(ListCaster.toIListInt(list), xScaled, yScaled, curStart, curOffset, resolution);
                start = curOffset + 1;
            }

            count = offset - start + 1;
        }

        return ListCaster.toIListInt(list);
    }

    /**
     * Appends a point for each index kept by flattenHelper over start..offset, using the series'
     * own getResolution as the tolerance. The offset guard skips the empty case where the end
     * index is -1.
     */
    private void polylineSegments(PointCollection proposedPoints, int start, int offset, Func__2<Integer, Double> xScaled, Func__2<Integer, Double> yScaled, double resolution)
    {
        if (offset > -1)
        {
            double amount = this.getResolution();
            IList__1<Integer> lineIndices = null;
            lineIndices = flattenHelper(ListCaster.toIListInt(new IntList()), xScaled, yScaled, start, offset, amount);
            for (int i = 0; i < lineIndices.getCount(); i++)
            {
                int index = lineIndices.getItem(i);
                proposedPoints.add(new Point(xScaled.invoke(index), yScaled.invoke(index)));
            }
        }
    }

    // Unknown value plotting
    private static final String UnknownValuePlottingPropertyName = "UnknownValuePlotting";
    /**
     * Defaults to DONT_PLOT; a change re-raises the property name with its old and new values
     * through raisePropertyChanged.
     */
    public static DependencyProperty unknownValuePlottingProperty = DependencyProperty.register(
        UnknownValuePlottingPropertyName, 
        UnknownValuePlotting.class, 
        ScatterLineSeriesImplementation.class, 
        new PropertyMetadata(
            UnknownValuePlotting.DONT_PLOT,
            new PropertyChangedCallback()
            {
                public void invoke(DependencyObject target, DependencyPropertyChangedEventArgs e)
                {
                    ScatterLineSeriesImplementation series = (ScatterLineSeriesImplementation)target;
                    series.raisePropertyChanged(UnknownValuePlottingPropertyName, e.getOldValue(), e.getNewValue());
                }
            }
        )
    );

    // Gets and sets the UnknownValuePlotting property.

    public UnknownValuePlotting setUnknownValuePlotting(UnknownValuePlotting value)
    {
        this.setValue(unknownValuePlottingProperty, value);
        return value;
    }   

    public UnknownValuePlotting getUnknownValuePlotting()
    {
        return (UnknownValuePlotting)this.getValue(unknownValuePlottingProperty);
    }



    /**
     * A change to UnknownValuePlotting re-renders the series and notifies the thumbnail
     * appearance; other names only reach the base handler.
     */
    protected void propertyUpdatedOverride(Object target, String name, Object oldValue, Object newValue)
    {
        super.propertyUpdatedOverride(target, name, oldValue, newValue);
        if (UnknownValuePlottingPropertyName.equals(name))
        {
            this.renderSeries(false);
            this.notifyThumbnailAppearanceChanged();
        }
    }

}
