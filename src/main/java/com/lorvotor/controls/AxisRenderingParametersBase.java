/*
 * Carries the state of one axis render as plain mutable fields. Nothing here validates or derives
 * a value: each getter returns exactly what its setter last stored. Until a field is set, it holds
 * the Java default, which is null for objects, 0 for doubles and false for flags. The range-info
 * list is the only field created up front and declared final, so it is never null. Callers change
 * that same list rather than replace it.
 */
package com.lorvotor.controls;

/**
 * Everything an axis renderer needs for one pass: the geometry collections and path infos to
 * draw into, the window, viewports and visible ranges, the interval settings, the tick marks and
 * the crossing position.
 */
class AxisRenderingParametersBase
{
	/**
	 * These are the collections a renderer draws the axis line, strips, major lines and minor
	 * lines into. Each one stays null until it is set.
	 */
	private GeometryCollection _axisGeometry;
	private GeometryCollection _strips;
	private GeometryCollection _major;
	private GeometryCollection _minor;
	private PathRenderingInfo _axisRenderingInfo;
	private PathRenderingInfo _majorRenderingInfo;
	private PathRenderingInfo _minorRenderingInfo;
	/**
	 * The current rendering info is a slot of its own; nothing in this class ties it to the axis,
	 * major or minor info.
	 */
	private PathRenderingInfo _currentRenderingInfo;
	/**
	 * Both values are 0 until they are set, and nothing here checks that the minimum stays at or
	 * below the maximum.
	 */
	private double _actualMinimumValue;
	private double _actualMaximumValue;
	/**
	 * This flag is stored on its own; setting the actual maximum does not change it.
	 */
	private boolean _hasUserMax;
	/**
	 * The four rects are independent slots, and none of them is computed from another here.
	 */
	private Rect _viewportRect;
	private Rect _effectiveViewportRect;
	private Rect _contentViewport;
	private Rect _windowRect;
	/**
	 * The flag and the interval are set separately, so a caller that supplies an interval must
	 * also set the flag itself.
	 */
	private boolean _hasUserInterval;
	private double _interval;
	private double _minorInterval;
	private Object _label;
	private boolean _shouldRenderMinorLines;
	private TickmarkValues _tickmarkValues;
	private RangeInfo _currentRangeInfo;
	/**
	 * The crossing value and the relative crossing value are stored side by side; this class never
	 * converts one into the other.
	 */
	private double _crossingValue;
	private double _relativeCrossingValue;
	/**
	 * Final and created here with RangeInfo type information, so the list object lives as long as
	 * these parameters and can only be modified, never replaced.
	 */
	private final List__1<RangeInfo> _rangeInfos = new List__1<RangeInfo>(new TypeInfo(RangeInfo.class));

	/**
	 * The visible ranges to render, one pass each.
	 */
	public List__1<RangeInfo> getRangeInfos()
	{
		// This returns the held list itself, so anything a caller adds or removes changes what
		// this object renders.
		return _rangeInfos;
	}

	public GeometryCollection getAxisGeometry()
	{
		return _axisGeometry;
	}

	/**
	 * Like every setter in this class, this returns the value it stored, which lets a caller use
	 * the assignment as an expression.
	 */
	public GeometryCollection setAxisGeometry(GeometryCollection value)
	{
		_axisGeometry = value;
		return value;
	}

	public GeometryCollection getStrips()
	{
		return _strips;
	}

	public GeometryCollection setStrips(GeometryCollection value)
	{
		_strips = value;
		return value;
	}

	public GeometryCollection getMajor()
	{
		return _major;
	}

	public GeometryCollection setMajor(GeometryCollection value)
	{
		_major = value;
		return value;
	}

	public GeometryCollection getMinor()
	{
		return _minor;
	}

	public GeometryCollection setMinor(GeometryCollection value)
	{
		_minor = value;
		return value;
	}

	public PathRenderingInfo getAxisRenderingInfo()
	{
		return _axisRenderingInfo;
	}

	public PathRenderingInfo setAxisRenderingInfo(PathRenderingInfo value)
	{
		_axisRenderingInfo = value;
		return value;
	}

	public PathRenderingInfo getMajorRenderingInfo()
	{
		return _majorRenderingInfo;
	}

	public PathRenderingInfo setMajorRenderingInfo(PathRenderingInfo value)
	{
		_majorRenderingInfo = value;
		return value;
	}

	public PathRenderingInfo getMinorRenderingInfo()
	{
		return _minorRenderingInfo;
	}

	public PathRenderingInfo setMinorRenderingInfo(PathRenderingInfo value)
	{
		_minorRenderingInfo = value;
		return value;
	}

	public PathRenderingInfo getCurrentRenderingInfo()
	{
		return _currentRenderingInfo;
	}

	public PathRenderingInfo setCurrentRenderingInfo(PathRenderingInfo value)
	{
		_currentRenderingInfo = value;
		return value;
	}

	public double getActualMinimumValue()
	{
		return _actualMinimumValue;
	}

	public double setActualMinimumValue(double value)
	{
		_actualMinimumValue = value;
		return value;
	}

	public double getActualMaximumValue()
	{
		return _actualMaximumValue;
	}

	public double setActualMaximumValue(double value)
	{
		_actualMaximumValue = value;
		return value;
	}

	public boolean getHasUserMax()
	{
		return _hasUserMax;
	}

	public boolean setHasUserMax(boolean value)
	{
		_hasUserMax = value;
		return value;
	}

	public Rect getViewportRect()
	{
		return _viewportRect;
	}

	public Rect setViewportRect(Rect value)
	{
		_viewportRect = value;
		return value;
	}

	public Rect getEffectiveViewportRect()
	{
		return _effectiveViewportRect;
	}

	public Rect setEffectiveViewportRect(Rect value)
	{
		_effectiveViewportRect = value;
		return value;
	}

	public Rect getContentViewport()
	{
		return _contentViewport;
	}

	public Rect setContentViewport(Rect value)
	{
		_contentViewport = value;
		return value;
	}

	public Rect getWindowRect()
	{
		return _windowRect;
	}

	public Rect setWindowRect(Rect value)
	{
		_windowRect = value;
		return value;
	}

	public boolean getHasUserInterval()
	{
		return _hasUserInterval;
	}

	public boolean setHasUserInterval(boolean value)
	{
		_hasUserInterval = value;
		return value;
	}

	public double getInterval()
	{
		return _interval;
	}

	public double setInterval(double value)
	{
		_interval = value;
		return value;
	}

	public double getMinorInterval()
	{
		return _minorInterval;
	}

	public double setMinorInterval(double value)
	{
		_minorInterval = value;
		return value;
	}

	public Object getLabel()
	{
		return _label;
	}

	public Object setLabel(Object value)
	{
		_label = value;
		return value;
	}

	public boolean getShouldRenderMinorLines()
	{
		return _shouldRenderMinorLines;
	}

	public boolean setShouldRenderMinorLines(boolean value)
	{
		_shouldRenderMinorLines = value;
		return value;
	}

	public TickmarkValues getTickmarkValues()
	{
		return _tickmarkValues;
	}

	public TickmarkValues setTickmarkValues(TickmarkValues value)
	{
		_tickmarkValues = value;
		return value;
	}

	public RangeInfo getCurrentRangeInfo()
	{
		return _currentRangeInfo;
	}

	public RangeInfo setCurrentRangeInfo(RangeInfo value)
	{
		_currentRangeInfo = value;
		return value;
	}

	public double getCrossingValue()
	{
		return _crossingValue;
	}

	public double setCrossingValue(double value)
	{
		_crossingValue = value;
		return value;
	}

	public double getRelativeCrossingValue()
	{
		return _relativeCrossingValue;
	}

	public double setRelativeCrossingValue(double value)
	{
		_relativeCrossingValue = value;
		return value;
	}
}
