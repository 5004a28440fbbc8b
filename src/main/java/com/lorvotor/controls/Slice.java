/*
 * Models one pie-chart slice as a content control whose geometry is rebuilt from its dependency
 * properties and drawn into a path held by its SliceView. Most property changes call createShape.
 * It reads the angles, radii, origins and inner extents and builds a full disk, a ring or a closed
 * wedge. When the wedge's approximate bounds leave the owner chart's viewport, it shifts the slice
 * through the view. Selection and explosion changes go to the owner chart instead. The owner,
 * label, bounds and corrected exploded origin are plain fields that hit testing in containsPoint
 * and exportVisualData read back; shape building waits while creation is suspended and runs once
 * when suspension is lifted.
 */
package com.lorvotor.controls;

/* internal */ class Slice extends ContentControl 
{
    /**
     * The constructor calls this first, so _view is set before any property change can reach
     * createShape.
     */
    public SliceView createView()
    {
        return new SliceView(this);
    }

    /**
     * The constructor runs this hook with the new view; storing the view here is what makes
     * getView return it.
     */
    public void onViewCreated(SliceView view)
    {
        setView(view);
    }

    private SliceView _view;
    /**
     * This setter and the other plain setters return the value they store, so a call can sit
     * inside an assignment.
     */
    public SliceView setView(SliceView value)
    {
        return this._view = value;
    }
    public SliceView getView()
    {
        return this._view;
    }

    /**
     * Order matters: the view is created and stored before its onInit runs, so the view is already
     * reachable through getView at that point.
     */
    public Slice()
    {
        SliceView view = this.createView();
        this.onViewCreated(view);
        view.onInit();
    }

    /**
     * Each change rebuilds the geometry through createShape. Both angles default to 0.0, and
     * createShape treats equal angles as nothing to draw.
     */
    public static DependencyProperty startAngleProperty = DependencyProperty.register("StartAngle", Double.class, 
        Slice.class, new PropertyMetadata(0.0, new PropertyChangedCallback()
    {
        @Override
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
        {
            Slice s = (Slice)o;
            s.createShape();
        }
    }));

    public static final String StartAnglePropertyName = "StartAngle";
    /**
     * Writes through the dependency property, so a real change fires the callback above and
     * rebuilds the shape; it returns the given value, not the stored one.
     */
    public double setStartAngle(double value)
    {
        this.setValue(Slice.startAngleProperty, value);
        return value;
    }
    public double getStartAngle()
    {
        return (Double)this.getValue(Slice.startAngleProperty);
    }

    /**
     * The sign of EndAngle minus StartAngle picks the sweep direction in createShape, and a
     * difference of 360 after roundAngle makes the slice a full circle.
     */
    public static DependencyProperty endAngleProperty = DependencyProperty.register("EndAngle", Double.class, 
        Slice.class, new PropertyMetadata(0.0, new PropertyChangedCallback()
    {
        @Override
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
        {
            Slice s = (Slice)o;
            s.createShape();
        }
    }));

    public static final String EndAnglePropertyName = "EndAngle";
    public double setEndAngle(double value)
    {
        this.setValue(Slice.endAngleProperty, value);
        return value;
    }
    public double getEndAngle()
    {
        return (Double)this.getValue(Slice.endAngleProperty);
    }

    /**
     * A percentage of Radius: createShape places the inner start corner p4 at Radius *
     * InnerExtentStart / 100 from the center when eccentricity is 0. A value of 0 puts p4 exactly
     * at the center.
     */
    public static DependencyProperty innerExtentStartProperty = DependencyProperty.register("InnerExtentStart", 
        Double.class, Slice.class, new PropertyMetadata(0.0, new PropertyChangedCallback()
    {
        @Override
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
        {
            Slice s = (Slice)o;
            s.createShape();
        }
    }));

    public static final String InnerExtentStartPropertyName = "InnerExtentStart";
    public double setInnerExtentStart(double value)
    {
        this.setValue(Slice.innerExtentStartProperty, value);
        return value;
    }
    public double getInnerExtentStart()
    {
        return (Double)this.getValue(Slice.innerExtentStartProperty);
    }

    /**
     * Also a percentage of Radius. It sets the inner end corner p3 and is the only extent used for
     * full circles and for the hole in hit testing: 0 gives a solid disk, a positive value a ring.
     */
    public static DependencyProperty innerExtentEndProperty = DependencyProperty.register("InnerExtentEnd", 
        Double.class, Slice.class, new PropertyMetadata(0.0, new PropertyChangedCallback()
    {
        @Override
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
        {
            Slice s = (Slice)o;
            s.createShape();
        }
    }));

    public static final String InnerExtentEndPropertyName = "InnerExtentEnd";
    public double setInnerExtentEnd(double value)
    {
        this.setValue(Slice.innerExtentEndProperty, value);
        return value;
    }
    public double getInnerExtentEnd()
    {
        return (Double)this.getValue(Slice.innerExtentEndProperty);
    }

    /**
     * Selection is not drawn here. The callback passes the new value to the owner chart's
     * selectSlice, and nothing happens while the slice has no owner.
     */
    public static DependencyProperty isSelectedProperty = DependencyProperty.register("IsSelected", 
        Boolean.class, Slice.class, new PropertyMetadata(false, new PropertyChangedCallback()
    {
        @Override
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
        {
            Slice slice = Caster.dynamicCast(o, Slice.class);
            boolean newValue = (Boolean)e.getNewValue();

            PieChartBaseImplementation chart = slice.getOwner();
            if (chart != null)
            {
                chart.selectSlice(slice, newValue);
            }
        }
    }));

    public static final String IsSelectedPropertyName = "IsSelected";
    public boolean setIsSelected(boolean value)
    {
        this.setValue(Slice.isSelectedProperty, value);
        return value;
    }
    public boolean getIsSelected()
    {
        return (Boolean)this.getValue(Slice.isSelectedProperty);
    }

    /**
     * Explosion is likewise handed to the owner's explodeSlice. The drawn shape only moves to
     * ExplodedOrigin when the owner allows explosion and has more than one slice.
     */
    public static DependencyProperty isExplodedProperty = DependencyProperty.register("IsExploded", Boolean.class, 
        Slice.class, new PropertyMetadata(false, new PropertyChangedCallback()
    {
        @Override
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
        {
            Slice slice = Caster.dynamicCast(o, Slice.class);
            boolean newValue = (Boolean)e.getNewValue();

            PieChartBaseImplementation chart = slice.getOwner();
            if (chart != null)
            {
                chart.explodeSlice(slice, newValue);
            }
        }
    }));

    public static final String IsExplodedPropertyName = "IsExploded";
    public boolean setIsExploded(boolean value)
    {
        this.setValue(Slice.isExplodedProperty, value);
        return value;
    }
    public boolean getIsExploded()
    {
        return (Boolean)this.getValue(Slice.isExplodedProperty);
    }

    /**
     * A change rebuilds the shape; exportVisualData reads the value back through getIsOthersSlice.
     */
    public static DependencyProperty isOtherSliceProperty = DependencyProperty.register("IsOtherSlice", 
        Boolean.class, Slice.class, new PropertyMetadata(false, new PropertyChangedCallback()
    {
        @Override
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
        {
            Slice s = (Slice)o;
            s.createShape();
        }
    }));

    public static final String IsOtherSlicePropertyName = "IsOtherSlice";
    public boolean setIsOthersSlice(boolean value)
    {
        this.setValue(Slice.isOtherSliceProperty, value);
        return value;
    }
    public boolean getIsOthersSlice()
    {
        return (Boolean)this.getValue(Slice.isOtherSliceProperty);
    }

    /**
     * The slice's center when not exploded. createShape and containsPoint treat an origin of
     * exactly (0,0), which is also the default, as not laid out and do nothing.
     */
    public static DependencyProperty originProperty = DependencyProperty.register("Origin", Point.class, 
        Slice.class, new PropertyMetadata(new Point(), new PropertyChangedCallback()
    {
        @Override
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
        {
            Slice s = (Slice)o;
            s.createShape();
        }
    }));

    public static final String OriginPropertyName = "Origin";
    public Point setOrigin(Point value)
    {
        this.setValue(Slice.originProperty, value);
        return value;
    }
    public Point getOrigin()
    {
        return (Point)this.getValue(Slice.originProperty);
    }

    /**
     * The center used when exploded. The same (0,0) rule applies, so this must be set before any
     * shape is drawn, even for a slice that never explodes.
     */
    public static DependencyProperty explodedOriginProperty = DependencyProperty.register("ExplodedOrigin", 
        Point.class, Slice.class, new PropertyMetadata(new Point(), new PropertyChangedCallback()
    {
        @Override
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
        {
            Slice s = (Slice)o;
            s.createShape();
        }
    }));

    public static final String ExplodedOriginPropertyName = "ExplodedOrigin";
    public Point setExplodedOrigin(Point value)
    {
        this.setValue(Slice.explodedOriginProperty, value);
        return value;
    }
    public Point getExplodedOrigin()
    {
        return (Point)this.getValue(Slice.explodedOriginProperty);
    }

    /**
     * Gives the outer radius of the drawn shape and the hit-test radius. A NaN value stops
     * createShape and makes containsPoint return false.
     */
    public static DependencyProperty radiusProperty = DependencyProperty.register("Radius", Double.class, 
        Slice.class, new PropertyMetadata(0.0, new PropertyChangedCallback()
    {
        @Override
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
        {
            Slice s = (Slice)o;
            s.createShape();
        }
    }));

    public static final String RadiusPropertyName = "Radius";
    public double setRadius(double value)
    {
        this.setValue(Slice.radiusProperty, value);
        return value;
    }
    public double getRadius()
    {
        return (Double)this.getValue(Slice.radiusProperty);
    }

    /**
     * createShape and containsPoint only check this for NaN; the exploded distance used when
     * correcting bounds comes from the owner's getActualExplodedRadius instead.
     */
    public static DependencyProperty explodedRadiusProperty = DependencyProperty.register("ExplodedRadius", 
        Double.class, Slice.class, new PropertyMetadata(0.0, new PropertyChangedCallback()
    {
        @Override
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
        {
            Slice s = (Slice)o;
            s.createShape();
        }
    }));

    public static final String ExplodedRadiusPropertyName = "ExplodedRadius";
    public double setExplodedRadius(double value)
    {
        this.setValue(Slice.explodedRadiusProperty, value);
        return value;
    }
    public double getExplodedRadius()
    {
        return (Double)this.getValue(Slice.explodedRadiusProperty);
    }

    /**
     * Defaults to -1, and any negative index blocks drawing and hit testing, so the owner must
     * assign one before the slice appears.
     */
    public static DependencyProperty indexProperty = DependencyProperty.register("Index", Integer.class, 
        Slice.class, new PropertyMetadata(-1, new PropertyChangedCallback()
    {
        @Override
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
        {
            Slice s = (Slice)o;
            s.createShape();
        }
    }));

    public static final String IndexPropertyName = "Index";
    public int setIndex(int value)
    {
        this.setValue(Slice.indexProperty, value);
        return value;
    }
    public int getIndex()
    {
        return (Integer)this.getValue(Slice.indexProperty);
    }

    /**
     * The default is 1.0 converted by DeviceUtils.toPixelUnits once, when the class loads; a
     * change rebuilds the shape.
     */
    public static DependencyProperty strokeThicknessProperty = DependencyProperty.register("StrokeThickness", 
        Double.class, Slice.class, new PropertyMetadata(DeviceUtils.toPixelUnits(1.0), new PropertyChangedCallback()
    {
        @Override
        public void invoke(DependencyObject o, DependencyPropertyChangedEventArgs e)
        {
            Slice s = (Slice)o;
            s.createShape();
        }
    }));

    public static final String StrokeThicknessPropertyName = "StrokeThickness";
    public double setStrokeThickness(double value)
    {
        this.setValue(Slice.strokeThicknessProperty, value);
        return value;
    }
    public double getStrokeThickness()
    {
        return (Double)this.getValue(Slice.strokeThicknessProperty);
    }

    /**
     * The square from getSliceBounds, stored at the start of every shape build that passes the
     * guards; it is null until the first such build.
     */
    private Rect _bounds;
    public Rect setBounds(Rect value)
    {
        return this._bounds = value;
    }
    public Rect getBounds()
    {
        return this._bounds;
    }

    /**
     * Without an owner, the IsSelected and IsExploded callbacks do nothing, and createShape and
     * containsPoint return early.
     */
    private PieChartBaseImplementation _owner;
    public PieChartBaseImplementation setOwner(PieChartBaseImplementation value)
    {
        return this._owner = value;
    }
    public PieChartBaseImplementation getOwner()
    {
        return this._owner;
    }

    /**
     * Only exportVisualData reads this; it skips all label and leader line data while the label is
     * null.
     */
    private PieLabel _label;
    public PieLabel setLabel(PieLabel value)
    {
        return this._label = value;
    }
    public PieLabel getLabel()
    {
        return this._label;
    }

    private String _legendLabel;
    public String setLegendLabel(String value)
    {
        return this._legendLabel = value;
    }
    public String getLegendLabel()
    {
        return this._legendLabel;
    }

    /**
     * On-screen bounds after createShape moved an overflowing slice back inside the viewport. It
     * is written only in that case and is not cleared when the flag below is reset.
     */
    private Rect _correctedExplodedBounds;
    public Rect setCorrectedExplodedBounds(Rect value)
    {
        return this._correctedExplodedBounds = value;
    }
    public Rect getCorrectedExplodedBounds()
    {
        return this._correctedExplodedBounds;
    }

    /**
     * The center createShape found for an overflowing slice. getSliceOrigin and containsPoint use
     * it instead of ExplodedOrigin only while _hasCorrecttedBounds is true.
     */
    private Point _correctedExplodedOrigin;
    public Point setCorrectedExplodedOrigin(Point value)
    {
        return this._correctedExplodedOrigin = value;
    }
    public Point getCorrectedExplodedOrigin()
    {
        return this._correctedExplodedOrigin;
    }

    /**
     * Set true when createShape repositions an overflowing partial slice and false when a partial
     * slice fits; the full-circle branches leave it unchanged.
     */
    private boolean _hasCorrecttedBounds;
    public boolean setHasCorrecttedBounds(boolean value)
    {
        return this._hasCorrecttedBounds = value;
    }
    public boolean getHasCorrecttedBounds()
    {
        return this._hasCorrecttedBounds;
    }

    /**
     * The base class applies the template first, then the view is told that its template parts are
     * available.
     */
    @Override
    public void onApplyTemplate()
    {
        super.onApplyTemplate();
        this.getView().onTemplateProvided();
    }

    /**
     * Plain fields: setting a brush here does not rebuild the shape.
     */
    private Brush _background;
    public Brush setBackground(Brush value)
    {
        return this._background = value;
    }
    public Brush getBackground()
    {
        return this._background;
    }

    private Brush _borderBrush;
    public Brush setBorderBrush(Brush value)
    {
        return this._borderBrush = value;
    }
    public Brush getBorderBrush()
    {
        return this._borderBrush;
    }

    /**
     * Radius used for bounds, the inner arc correction and hit testing. It equals Radius whether
     * or not the slice is a full circle.
     */
    public double getActualRadius()
    {
        boolean fullCircle = Math.abs(PieChartBaseImplementation.roundAngle(this.getEndAngle() - this.getStartAngle())) == 360.0;
        return fullCircle ? this.getRadius() : this.getRadius();
    }

    /**
     * A square of side 2r around the exploded or the normal origin. The exploded origin is used
     * only when IsExploded is set, the owner allows explosion and it has more than one slice, so a
     * lone slice never moves. Origin (100,100) with radius 50 gives Rect(50,50,100,100).
     */
    private Rect getSliceBounds()
    {
        boolean flag = this.getOwner() != null && this.getOwner().getAllowSliceExplosion();
        double r1 = this.getActualRadius();
        if (this.getIsExploded() && flag && this.getOwner().getTotalSliceCount() > 1)
        {
            return new Rect(this.getExplodedOrigin().getX() - r1, this.getExplodedOrigin().getY() - r1, r1 * 2, r1 * 2);
        }
        else
        {
            // 2 * dst(center, vertex)
            return new Rect(this.getOrigin().getX() - r1, this.getOrigin().getY() - r1, r1 * 2, r1 * 2);
        }
    }

    /**
     * The center the slice is drawn around, chosen with the same three conditions as
     * getSliceBounds. It prefers the corrected origin while createShape has moved the slice.
     */
    public Point getSliceOrigin()
    {
        if (this.getIsExploded() && this.getOwner() != null && this.getOwner().getAllowSliceExplosion() && this.getOwner().getTotalSliceCount() > 1)
        {
            if (this.getHasCorrecttedBounds())
            {
                return this.getCorrectedExplodedOrigin();
            }
            return this.getExplodedOrigin();
        }
        else
        {
            return this.getOrigin();
        }
    }

    /**
     * Turning suspension off after it was on runs createShape once, so several property changes
     * can be batched into one rebuild. Switching suspension on, or setting the same value again,
     * never rebuilds.
     */
    public boolean setSuspendCreation(boolean value)
    {
        boolean suspendCreation = _suspendCreation;
        _suspendCreation = value;
        if (suspendCreation && _suspendCreation == false)
        {
            createShape();
        }
        return value;
    }
    
    private boolean _suspendCreation = false;
    public boolean getSuspendCreation()
    {
        return _suspendCreation;
    }

    public void createShape()
    {
        // A holder for values that the anonymous builder objects below read and write. They can
        // capture the effectively final state variable but could not assign to plain locals.
        class CreateShapeState {
            public Point center;
            public PathFigure firstOuterArc;
            public PathFigure firstInnerArc;
            public PathFigure secondOuterArc;
            public PathFigure secondInnerArc;
            public PathFigureCollection figureCollection;
            public Size outerSize;
            public Size innerSize;
            public Point leftOuterPoint;
            public Point rightOuterPoint;
            public Point leftInnerPoint;
            public Point rightInnerPoint;
        }
        CreateShapeState state = new CreateShapeState();
        
        // A suspended slice keeps whatever geometry its path already has; setSuspendCreation
        // rebuilds it later.
        if (this.getSuspendCreation())
            return;

        Path path = this.getView().fetchSlicePath();

        // viewport stays null without an owner. The guard below tests getOwner() == null before it
        // reads viewport._width, and || stops at the first true test, so the null is never
        // dereferenced.
        Rect viewport = this.getOwner() != null ? this.getOwner().getViewport() : null;

        // Any NaN angle or radius, a negative index, a missing owner, a zero-sized viewport or an
        // origin at exactly (0,0) means the slice is not laid out yet. In that case the old
        // geometry is left untouched.
        if (Double.isNaN(this.getStartAngle()) ||
            Double.isNaN(this.getEndAngle()) ||
            Double.isNaN(this.getRadius()) ||
            Double.isNaN(this.getExplodedRadius()) ||
            this.getIndex() < 0 ||
            this.getOwner() == null ||
            viewport._width == 0 ||
            viewport._height == 0 ||
            (this.getOrigin().getX() == 0 && this.getOrigin().getY() == 0) ||
            (this.getExplodedOrigin().getX() == 0 && this.getExplodedOrigin().getY() == 0))
        {
            return;
        }

        // Equal angles make an empty slice; this also covers the 0.0 defaults of both angles, and
        // the path keeps its previous data.
        if (this.getStartAngle() == this.getEndAngle())
        {
            return;
        }

        // Bounds must be set first, because the eccentricity, W, the center and the outer arc size
        // below all come from them.
        this.setBounds(this.getSliceBounds());

        // we assume this conforms to an ellipse
        double eccentricity = GeometryUtil.eccentricity(this.getBounds());

        // Half the bounds height, which equals the actual radius because the bounds are a 2r
        // square; radius 50 gives height 100 and W 50.
        double W = this.getBounds()._height / 2;

        double r = this.getActualRadius();

        state.center = RectUtil.getCenter(this.getBounds());

        // p1 and p2 are the outer corners at the start and end angles, where range 100 means the
        // full W. p3 and p4 are the inner corners at the end and start, scaled by the inner
        // extents. With eccentricity 0, center (100,100), W 50 and angle 0, p1 is (150,100), and
        // an inner extent of 40 puts the matching inner corner at (120,100).
        Point p1 = ellipsePointAlternate(MathUtil.radians(this.getStartAngle()), eccentricity, state.center, W, 100);
        Point p2 = ellipsePointAlternate(MathUtil.radians(this.getEndAngle()), eccentricity, state.center, W, 100);
        Point p3 = ellipsePointAlternate(MathUtil.radians(this.getEndAngle()), eccentricity, state.center, this.getRadius(), this.getInnerExtentEnd());
        Point p4 = ellipsePointAlternate(MathUtil.radians(this.getStartAngle()), eccentricity, state.center, this.getRadius(), this.getInnerExtentStart());

        // A span of 360 after roundAngle, in either direction, draws a whole disk or ring. That
        // path returns without touching the corrected-bounds state or the slice position.
        boolean fullCircle = Math.abs(PieChartBaseImplementation.roundAngle(this.getEndAngle() - this.getStartAngle())) == 360.0;

        ArcSegment arcSegment = null;

        if (fullCircle)
        {
            // With no hole, the path gets a single EllipseGeometry of Radius around the center.
            if (this.getInnerExtentEnd() == 0.0)
            {
                path.setData(new Object() {
                    public EllipseGeometry invoke()
                    {
                        EllipseGeometry geometry2 = new EllipseGeometry();
                        geometry2.setCenter(state.center);
                        geometry2.setRadiusX(getRadius());
                        geometry2.setRadiusY(getRadius());
                        return geometry2;
                    }
                }.invoke());
            }
            else
            {
                // A ring whose hole has radius Radius * InnerExtentEnd / 100; radius 80 with
                // extent 50 gives a hole of 40. It is built from four half-circle figures, two
                // outer and two inner, each running between opposite points on the horizontal line
                // through the center.
                if (this.getInnerExtentEnd() > 0.0)
                {
                    state.outerSize = new Size(this.getRadius(), this.getRadius());
                    state.innerSize = new Size(this.getRadius() * this.getInnerExtentEnd() / 100.0, this.getRadius() * this.getInnerExtentEnd() / 100.0);

                    // The four points lie on the horizontal through the center at the outer and
                    // inner radii. With center (100,100), radius 80 and extent 50, their x values
                    // are 20, 180, 60 and 140.
                    state.leftOuterPoint = new Object() {
                        public Point invoke()
                        {
                            Point point10 = new Point();
                            point10.setX(state.center.getX() - getRadius());
                            point10.setY(state.center.getY());
                            return point10;
                        }
                    }.invoke();
                    state.rightOuterPoint = new Object() {
                        public Point invoke()
                        {
                            Point point10 = new Point();
                            point10.setX(state.center.getX() + getRadius());
                            point10.setY(state.center.getY());
                            return point10;
                        }
                    }.invoke();

                    state.leftInnerPoint = new Object() {
                        public Point invoke()
                        {
                            Point point10 = new Point();
                            point10.setX(state.center.getX() - getRadius() * getInnerExtentEnd() / 100.0);
                            point10.setY(state.center.getY());
                            return point10;
                        }
                    }.invoke();
                    state.rightInnerPoint = new Object() {
                        public Point invoke()
                        {
                            Point point10 = new Point();
                            point10.setX(state.center.getX() + getRadius() * getInnerExtentEnd() / 100.0);
                            point10.setY(state.center.getY());
                            return point10;
                        }
                    }.invoke();

                    // An outer half circle from the left to the right outer point, sweeping
                    // clockwise. The third figure covers the other half by sweeping
                    // counterclockwise between the same two points.
                    state.firstOuterArc = new Object() {
                        public PathFigure invoke()
                        {
                            PathFigure f = new PathFigure();
                            f.setStartPoint(state.leftOuterPoint);
                            return f;
                        }
                    }.invoke();

                    PathSegmentCollection collection1 = new PathSegmentCollection();
                    collection1.add(new Object() {
                        public ArcSegment invoke()
                        {
                            ArcSegment segment3 = new ArcSegment();
                            segment3.setSize(state.outerSize);
                            segment3.setSweepDirection(SweepDirection.CLOCKWISE);
                            segment3.setPoint(state.rightOuterPoint);
                            return segment3;
                        }
                    }.invoke());
                    state.firstOuterArc.setSegments(collection1);

                    // The inner halves run from right to left with opposite sweeps,
                    // counterclockwise here and clockwise in the fourth figure, so each inner half
                    // turns against the outer half drawn before it.
                    state.firstInnerArc = new Object() {
                        public PathFigure invoke()
                        {
                            PathFigure f = new PathFigure();
                            f.setStartPoint(state.rightInnerPoint);
                            return f;
                        }
                    }.invoke();

                    PathSegmentCollection collection3 = new PathSegmentCollection();
                    collection3.add(new Object() {
                        public ArcSegment invoke()
                        {
                            ArcSegment segment3 = new ArcSegment();
                            segment3.setSize(state.innerSize);
                            segment3.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
                            segment3.setPoint(state.leftInnerPoint);
                            return segment3;
                        }
                    }.invoke());
                    state.firstInnerArc.setSegments(collection3);

                    state.secondOuterArc = new Object() {
                        public PathFigure invoke()
                        {
                            PathFigure f = new PathFigure();
                            f.setStartPoint(state.leftOuterPoint);
                            return f;
                        }
                    }.invoke();

                    PathSegmentCollection collection5 = new PathSegmentCollection();
                    collection5.add(new Object() {
                        public ArcSegment invoke()
                        {
                            ArcSegment segment3 = new ArcSegment();
                            segment3.setSize(state.outerSize);
                            segment3.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
                            segment3.setPoint(state.rightOuterPoint);
                            return segment3;
                        }
                    }.invoke());
                    state.secondOuterArc.setSegments(collection5);

                    state.secondInnerArc = new Object() {
                        public PathFigure invoke()
                        {
                            PathFigure f = new PathFigure();
                            f.setStartPoint(state.rightInnerPoint);
                            return f;
                        }
                    }.invoke();

                    PathSegmentCollection coll7 = new PathSegmentCollection();
                    coll7.add(new Object() {
                        public ArcSegment invoke()
                        {
                            ArcSegment segment3 = new ArcSegment();
                            segment3.setSize(state.innerSize);
                            segment3.setSweepDirection(SweepDirection.CLOCKWISE);
                            segment3.setPoint(state.leftInnerPoint);
                            return segment3;
                        }
                    }.invoke());
                    state.secondInnerArc.setSegments(coll7);

                    // All four figures go into one PathGeometry wrapped in a GeometryGroup; the
                    // even-odd fill rule is set only on the group in the branch below, not here.
                    state.figureCollection = new Object() {
                        public PathFigureCollection invoke()
                        {
                            PathFigureCollection col8 = new PathFigureCollection();
                            col8.add(state.firstOuterArc);
                            col8.add(state.firstInnerArc);
                            col8.add(state.secondOuterArc);
                            col8.add(state.secondInnerArc);
                            return col8;
                        }
                    }.invoke();

                    PathGeometry pathG = new Object() {
                        public PathGeometry invoke()
                        {
                            PathGeometry g = new PathGeometry();
                            g.setFigures(state.figureCollection);
                            return g;
                        }
                    }.invoke();

                    GeometryGroup groupc = new GeometryGroup();

                    groupc.getChildren().add(pathG);
                    path.setData(groupc);

                    return;
                }

                // Reached only when InnerExtentEnd is negative or NaN, since both comparisons
                // above are false for those values. Two concentric ellipses in an even-odd group
                // fill only the area between them.
                GeometryGroup group = new Object()
                {
                    public GeometryGroup invoke()
                    {
                        GeometryGroup myGrp = new GeometryGroup();
                        myGrp.setFillRule(FillRule.EVEN_ODD);
                        return myGrp;
                    }
                }.invoke();

                group.getChildren().add(new Object() {
                    public EllipseGeometry invoke()
                    {
                        EllipseGeometry g = new EllipseGeometry();
                        g.setCenter(state.center);
                        g.setRadiusX(getRadius());
                        g.setRadiusY(getRadius());
                        return g;
                    }
                }.invoke());
                group.getChildren().add(new Object() {
                    public EllipseGeometry invoke()
                    {
                        EllipseGeometry g = new EllipseGeometry();
                        g.setCenter(state.center);
                        g.setRadiusX(getRadius() * getInnerExtentEnd() / 100.0);
                        g.setRadiusY(getRadius() * getInnerExtentEnd() / 100.0);
                        return g;
                    }
                }.invoke());

                path.setData(group);

                return;
            }

            // Reached after the solid disk, so full circles never run the wedge or
            // bounds-correction code.
            return;
        }

        // A partial slice is one closed figure: an outer arc from p1 to p2, a line to the inner
        // corner p3, an inner arc back to p4, and the closing line from p4 to p1.
        PathGeometry pg = new PathGeometry();
        path.setData(pg);
        PathFigure pf = new Object() {
            public PathFigure invoke()
            {
                PathFigure f = new PathFigure();
                f.setIsClosed(true);
                return f;
            }
        }.invoke();
        pg.setFigures(new PathFigureCollection());
        pg.getFigures().add(pf);

        pf.setStartPoint(p1);

        // Spans over 180 degrees, such as 0 to 270, need the large-arc flag, or the arc from p1 to
        // p2 would take the short way round.
        boolean largeArc = Math.abs(this.getEndAngle() - this.getStartAngle()) > 180;

        arcSegment = new ArcSegment();
        arcSegment.setPoint(p2);
        // The arc radii are half the bounds, which is the actual radius in both directions.
        arcSegment.setSize(new Size(this.getBounds()._width / 2, this.getBounds()._height / 2));
        arcSegment.setIsLargeArc(largeArc);

        // Rising angles sweep clockwise and falling ones counterclockwise, so start 90 with end 0
        // traces the same wedge as 0 to 90, only backwards.
        if (this.getEndAngle() > this.getStartAngle())
        {
            arcSegment.setSweepDirection(SweepDirection.CLOCKWISE);
        }
        else
        {
            arcSegment.setSweepDirection(SweepDirection.COUNTERCLOCKWISE);
        }

        pf.setSegments(new PathSegmentCollection());
        pf.getSegments().add(arcSegment);

        // The straight edge from the outer end point to the inner end corner. With an inner extent
        // of 0, both inner corners are the center and the shape is a plain wedge.
        LineSegment lineSeg = new LineSegment();

        lineSeg.setPoint(p3);

        pf.getSegments().add(lineSeg);

        // this is the distance from p2 to p3
        double distFrom2To3 = Math.sqrt(Math.pow(p3.getX() - p2.getX(), 2) + Math.pow(p3.getY() - p2.getY(), 2));
        // The inner arc radius is r minus the distance from p2 to p3. With r 100, InnerExtentEnd
        // 40 and eccentricity 0, p3 lies 60 from p2, which gives 40, the inner radius.
        double correctedR = r - distFrom2To3;

        ArcSegment arcSeg3rd = new ArcSegment();
        arcSeg3rd.setPoint(p4);
        // A negative result, which occurs when p3 lies more than r from p2, is replaced with 0.1
        // so the arc keeps a positive size.
        if (correctedR < 0)
            correctedR = 0.1;
        arcSeg3rd.setSize(new Size(correctedR, correctedR));
        // The inner arc uses the outer arc's large-arc flag, so both edges cover the same angular
        // span.
        arcSeg3rd.setIsLargeArc(arcSegment.getIsLargeArc());
        // It runs back from p3 to p4, so it turns against the outer arc.
        arcSeg3rd.setSweepDirection(arcSegment.getSweepDirection() == SweepDirection.CLOCKWISE ? SweepDirection.COUNTERCLOCKWISE : SweepDirection.CLOCKWISE);

        pf.getSegments().add(arcSeg3rd);

        // Approximate bounds of the wedge, around whichever origin getSliceBounds chose.
        Rect bounds = this.getBounds(path, p1, p2, this.getStartAngle(), this.getEndAngle(), state.center, r);

        // The fit test runs for any partial slice with non-empty bounds, whether exploded or not.
        if (this.getBounds()._height > 0 && this.getBounds()._width > 0 && !viewport.containsRect(bounds))
        {
            // vp becomes the visible part of the slice bounds, so the height and width differences
            // below measure how far the slice sticks out vertically and horizontally.
            Rect vp = new Rect(0, 0, viewport._width, viewport._height);
            vp.intersect(bounds);
            double avg = (this.getStartAngle() + this.getEndAngle()) / 2.0;
            avg = GeometryUtil.simplifyAngle(avg);
            double avgRad = avg / 180 * Math.PI;
            // Each overflow is divided by the sine or cosine of the middle angle to find how far
            // along that direction the slice must come in. At middle angle 0 with a width overflow
            // of 20, blowoutH is 20 / cos 0 = 20; sin 0 = 0 makes blowoutV NaN or infinite, so it
            // is reset to 0.
            double blowoutV = Math.abs((bounds._height - vp._height) / Math.sin(avgRad));
            if (Double.isNaN(blowoutV) || Double.isInfinite(blowoutV))
            {
                blowoutV = 0;
            }
            double blowoutH = Math.abs((bounds._width - vp._width) / Math.cos(avgRad));
            if (Double.isNaN(blowoutH) || Double.isInfinite(blowoutH))
            {
                blowoutH = 0;
            }
            // The larger correction wins, so both overflows are removed along the same radial
            // line.
            double blowout = Math.max(blowoutV, blowoutH);
            // The new center is found from the viewport size along the middle angle, at the
            // exploded distance Radius * getActualExplodedRadius() shortened by the blowout.
            // positionSlice then moves the view by the new center's offset from ExplodedOrigin.
            Point c1 = GeometryUtil.findCenter(this.getOwner().getViewport()._width, this.getOwner().getViewport()._height, true, avg, this.getRadius() * this.getOwner().getActualExplodedRadius() - blowout);
            this.getView().positionSlice(c1.getX() - this.getExplodedOrigin().getX(), c1.getY() - this.getExplodedOrigin().getY());
            this.setHasCorrecttedBounds(true);
            this.setCorrectedExplodedOrigin(c1);
            // The corrected bounds are the approximate bounds minus that offset; an offset of
            // (-20,0) moves x from 180 to 200.
            this.setCorrectedExplodedBounds(new Rect(bounds._x - (c1.getX() - this.getExplodedOrigin().getX()), bounds._y - (c1.getY() - this.getExplodedOrigin().getY()), bounds._width, bounds._height));
        }
        else
        {
            // The slice fits, so the flag is cleared and getSliceOrigin and containsPoint go back
            // to ExplodedOrigin; the view's earlier move is undone.
            this.setHasCorrecttedBounds(false);
            this.getView().resetSlicePosition();
        }
    }

    /**
     * Hit test for a point in the same coordinate space as the origins. It rejects collapsed or
     * not-laid-out slices, then checks the distance from the ring and then the angle span.
     */
    public boolean containsPoint(Point point)
    {
        // Same ordering as in createShape: the owner is tested before the viewport is read.
        Rect viewport = this.getOwner() != null ? this.getOwner().getViewport() : null;

        Visibility sliceVisiblity = this.getVisibility();
        if (sliceVisiblity == Visibility.COLLAPSED)
        {
            return false;
        }

        if (Double.isNaN(this.getStartAngle()) ||
            Double.isNaN(this.getEndAngle()) ||
            Double.isNaN(this.getRadius()) ||
            Double.isNaN(this.getExplodedRadius()) ||
            this.getIndex() < 0 ||
            this.getOwner() == null ||
            viewport._width == 0 ||
            viewport._height == 0 ||
            (this.getOrigin().getX() == 0 && this.getOrigin().getY() == 0) ||
            (this.getExplodedOrigin().getX() == 0 && this.getExplodedOrigin().getY() == 0))
        {
            return false;
        }

        double r = this.getActualRadius();
        // The hole radius: r 100 with InnerExtentEnd 40 gives 40, while an extent of 0 gives 0, so
        // only the outer distance then matters.
        double r2 = this.getInnerExtentEnd() / 100 * r;
        Point sliceOrigin = this.getOrigin();
        // The same origin choice as getSliceOrigin, written out inline.
        if (this.getIsExploded() && this.getOwner().getAllowSliceExplosion() && this.getOwner().getTotalSliceCount() > 1)
        {
            sliceOrigin = this.getExplodedOrigin();
            if (this.getHasCorrecttedBounds())
            {
                sliceOrigin = this.getCorrectedExplodedOrigin();
            }
        }

        // Squared distances avoid a square root. With r 100 and hole 40, a point passes when 1600
        // <= dst <= 10000, with both ends included.
        r2 *= r2;
        double dst = Math.pow(point.getX() - sliceOrigin.getX(), 2) + Math.pow(point.getY() - sliceOrigin.getY(), 2);
        if (dst < r2 || dst > r * r)
        {
            return false;
        }

        // atan2 gives the point's angle from the origin in radians, which is converted to degrees
        // for comparison with the slice's angles.
        double ang = Math.atan2(point.getY() - sliceOrigin.getY(), point.getX() - sliceOrigin.getX());
        ang = ang * 180 / Math.PI;

        return this.containsAngle(ang);
    }

    /**
     * The simplified angle is also tried 360 above and below, so spans past 360 or below 0 still
     * match. With start 350 and end 380, a simplified angle of 10 fails the first test, but 10 +
     * 360 = 370 lies inside. All tests are strict, so a point exactly on an edge angle is outside;
     * the order of start and end does not matter.
     */
    private boolean containsAngle(double angle)
    {
        double a1 = GeometryUtil.simplifyAngle(angle);
        double amin = Math.min(this.getStartAngle(), this.getEndAngle());
        double amax = Math.max(this.getStartAngle(), this.getEndAngle());
        if (a1 > amin && a1 < amax)
            return true;
        if (a1 - 360 > amin && a1 - 360 < amax)
            return true;
        if (a1 + 360 > amin && a1 + 360 < amax)
            return true;
        return false;
    }

    /**
     * Takes the min and max over the arc end points, the center and each axis point the arc
     * passes. For a 0 to 90 slice around (100,100) with r 50 and eccentricity 0, only p1
     * (150,100), p2 (100,150) and the center count, which gives Rect(100,100,50,50), because an
     * axis angle must lie strictly inside the span.
     */
    private Rect getBounds(Path gr, Point p1, Point p2, double startA, double endA, Point center, double r)
    {
        // since we can not get the control points of the geometry by default we need to approximate the bounds 

        List__1<Point> points = new List__1<>(new TypeInfo(Point.class));

        // first two points are the arc start and end
        points.add(p1);
        points.add(p2);

        // third point is the pie center
        points.add(center);

        // The smaller end is simplified and the span is added to it, so an end above 360 means the
        // arc wraps past 0. That case adds the 0-degree point.
        double span = Math.abs(endA - startA);
        startA = GeometryUtil.simplifyAngle(Math.min(startA, endA));
        endA = startA + span;

        // arc crosses 0 (360)
        if ((0.0d > startA && 0.0d < endA) ||
            (360.0d > startA && 360.0d < endA) ||
            endA < startA)
        {
            // Axis points sit at radius r from the center and are added only when the arc passes
            // that extreme; a span from 300 to 390 passes 360 and adds the 0-degree point.
            points.add(GeometryUtil.findRadialPoint(center, 0, r));
        }

        // arc crosses 90
        if ((90.0d > startA && 90.0d < endA) || (450.0d > startA && 450.0d < endA))
        {
            // 450, 540 and 630 are 90, 180 and 270 one turn later; they catch a wrapped end that
            // goes past 360.
            points.add(GeometryUtil.findRadialPoint(center, 90, r));
        }

        // arc crosses 180
        if ((180.0d > startA && 180.0d < endA) || (540.0d > startA && 540.0d < endA))
        {
            points.add(GeometryUtil.findRadialPoint(center, 180, r));
        }

        // arc crosses 270
        if ((270.0d > startA && 270.0d < endA) || (630.0d > startA && 630.0d < endA))
        {
            points.add(GeometryUtil.findRadialPoint(center, 270, r));
        }

        // The extremes start at opposite ends of the double range, so the first point sets all
        // four; the list always holds at least three points.
        double right = -Double.MAX_VALUE;
        double left = Double.MAX_VALUE;
        double top = Double.MAX_VALUE;
        double bottom = -Double.MAX_VALUE;

        for (IEnumerator__1 en = points.getEnumerator(); en.moveNext();)
        {
            Point point = (Point)en.getCurrent();
            left = Math.min(left, point.getX());
            top = Math.min(top, point.getY());
            right = Math.max(right, point.getX());
            bottom = Math.max(bottom, point.getY());
        }

        return new Rect(left, top, right - left, bottom - top);
    }

    /**
     * Copies the slice's property values, label, leader line and path appearance into a new
     * PieSliceVisualData. Label data is filled only when a label is set, and path data only when a
     * view exists.
     */
    public PieSliceVisualData exportVisualData() {
        PieSliceVisualData data = new PieSliceVisualData();
        data.setAppearance(new PrimitiveAppearanceData());
        data.setLabelAppearance(new LabelAppearanceData());
        data.setLeaderLineAppearance(new PrimitiveAppearanceData());

        data.setEndAngle(this.getEndAngle());
        data.setExplodedOrigin(this.getExplodedOrigin());
        data.setExplodedRadius(this.getExplodedRadius());
        data.setIndex(this.getIndex());
        data.setInnerExtentEnd(this.getInnerExtentEnd());
        data.setInnerExtentStart(this.getInnerExtentStart());
        data.setIsExploded(this.getIsExploded());
        data.setIsOthersSlice(this.getIsOthersSlice());
        data.setIsSelected(this.getIsSelected());

        // For a TextBlock label, the text, brush and font-based appearance are exported; any other
        // label content is exported through its toString.
        if (this.getLabel() != null) {
            data.getLabelAppearance().setAngle(this.getLabel().getAngle());
            data.setLabelBounds(this.getLabel().getBounds());
            data.setLabelAngle(this.getLabel().getAngle());

            if (Caster.dynamicCast(this.getLabel().getLabel(), TextBlock.class) != null) {
                TextBlock textBlock = Caster.dynamicCast(this.getLabel().getLabel(), TextBlock.class);
                data.setLabel(textBlock.getText());
                FontInfo font = null;
                data.getLabelAppearance().setLabelBrush(AppearanceHelper.fromBrush(textBlock.getFill()));
                data.getLabelAppearance().setText(textBlock.getText());


                // The font comes from the owner's font info and falls back to the owner's view
                // font; it stays null without an owner.
                if (this.getOwner() != null) {
                    font = this.getOwner().getFontInfo();
                    if (font == null) {
                        font = this.getOwner().getView().getFont();
                    }
                }

                // The appearance built from the text element replaces the label appearance object
                // set above, and visibility is then set on the new one.
                data.setLabelAppearance(AppearanceHelper.fromTextElement(textBlock, font));
                data.getLabelAppearance().setVisibility(this.getLabel().getVisibility() == Visibility.VISIBLE);

            }
            else {
                data.setLabel(this.getLabel().getLabel().toString());
            }

            // The leader line takes precedence. The leader line path is exported only when there
            // is no leader line, and nothing is exported when both are null.
            if (this.getLabel().getLeaderLine() != null) {
                data.getLeaderLineAppearance().setFill(AppearanceHelper.fromBrush(this.getLabel().getLeaderLine().getFill()));
                data.getLeaderLineAppearance().setOpacity(this.getLabel().getLeaderLine().getOpacity());
                data.getLeaderLineAppearance().setStroke(AppearanceHelper.fromBrush(this.getLabel().getLeaderLine().getStroke()));
                data.getLeaderLineAppearance().setStrokeThickness(this.getLabel().getLeaderLine().getStrokeThickness());
                data.getLeaderLineAppearance().setVisibility(this.getLabel().getLeaderLine().getVisibility());
                data.setLeaderLinePath(new PathVisualData("leaderLine", this.getLabel().getLeaderLine()));
            }
            else if (this.getLabel().getLeaderLinePath() != null) {
                data.getLeaderLineAppearance().setFill(AppearanceHelper.fromBrush(this.getLabel().getLeaderLinePath().getFill()));
                data.getLeaderLineAppearance().setOpacity(this.getLabel().getLeaderLinePath().getOpacity());
                data.getLeaderLineAppearance().setStroke(AppearanceHelper.fromBrush(this.getLabel().getLeaderLinePath().getStroke()));
                data.getLeaderLineAppearance().setStrokeThickness(this.getLabel().getLeaderLinePath().getStrokeThickness());
                data.getLeaderLineAppearance().setVisibility(this.getLabel().getLeaderLinePath().getVisibility());
                data.setLeaderLinePath(new PathVisualData("leaderLine", this.getLabel().getLeaderLinePath()));
            }
        }

        // Slice appearance comes from the path the view holds, the same path that createShape
        // writes its geometry into.
        if (this.getView() != null) {
            Path slicePath = this.getView().fetchSlicePath();
            data.setSlicePath(new PathVisualData("slicePath", slicePath));
            data.getAppearance().setFill(AppearanceHelper.fromBrush(slicePath.getFill()));
            data.getAppearance().setOpacity(slicePath.getOpacity());
            data.getAppearance().setStroke(AppearanceHelper.fromBrush(slicePath.getStroke()));
            data.getAppearance().setStrokeThickness(slicePath.getStrokeThickness());
            data.getAppearance().setVisibility(slicePath.getVisibility());
        }

        return data;
    }

     /**
      * Returns the point at angle a (radians) from center, at distance sqrt(W² / (1 - eccentricity
      * * cos² a)) scaled by range / 100; a W of 0 returns center itself. With eccentricity 0 the
      * root is just W, so a = π/2, W 50 and range 100 give (cx, cy + 50).
      */
     private static Point ellipsePointAlternate(double a, double eccentricity, Point center, double W, double range)
    {
        if (W == 0)
            return center;

        double cosA = Math.cos(a);
        double sinA = Math.sin(a);

        double Wa = Math.sqrt(W * W / (1 - eccentricity * Math.pow(cosA, 2))) * (range / 100);

        return new Point(
            center.getX() + cosA * Wa,
            center.getY() + sinA * Wa);
    }
}
