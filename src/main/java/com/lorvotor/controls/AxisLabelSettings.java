package com.lorvotor.controls;

import java.util.ArrayList;

/**
 * How the labels of an axis look and where they stand. An axis registers with the settings it
 * is given, and redraws its labels when they change.
 */
class AxisLabelSettings
{
	private FontInfo _textStyle = null;
	private Brush _textColor = null;
	private Visibility _visibility = Visibility.VISIBLE;
	private double _leftMargin = 0;
	private double _topMargin = 0;
	private double _rightMargin = 0;
	private double _bottomMargin = 0;
	private HorizontalAlignment _horizontalAlignment = HorizontalAlignment.CENTER;
	private VerticalAlignment _verticalAlignment = VerticalAlignment.CENTER;
	private AxisLabelsLocation _location = AxisLabelsLocation.OUTSIDE_BOTTOM;
	private AxisLabelsLocation _actualLocation = AxisLabelsLocation.OUTSIDE_BOTTOM;
	private boolean _showFirstLabel = true;
	private double _extent = Double.NaN;
	private double _angle = 0;
	private boolean _hasUserAngle;
	private final ArrayList<AxisImplementation> _axes = new ArrayList<AxisImplementation>();

	/**
	 * The axis is told of every later change of these settings, so that it lays out and draws
	 * its labels again.
	 */
	void registerAxis(AxisImplementation axis)
	{
		if (!_axes.contains(axis))
		{
			_axes.add(axis);
		}
	}

	private void changed()
	{
		for (AxisImplementation axis : _axes)
		{
			if (axis.getView() != null && axis.getView().ready())
			{
				axis.getView().changeLabelSettings(axis.getCurrentLabelSettings());
			}
		}
	}

	/**
	 * The font of the text; the same as the text style.
	 */
	FontInfo getFontInfo()
	{
		return _textStyle;
	}

	public void setMargin(double value)
	{
		_leftMargin = value;
		_topMargin = value;
		_rightMargin = value;
		_bottomMargin = value;
		this.changed();
	}

	public double getAngle()
	{
		return _angle;
	}

	public double setAngle(double value)
	{
		_angle = value;
		_hasUserAngle = true;
		this.changed();
		return value;
	}

	/**
	 * True once an angle has been set, even 0.
	 */
	boolean hasUserAngle()
	{
		return _hasUserAngle;
	}

	public FontInfo getTextStyle()
	{
		return _textStyle;
	}

	public FontInfo setTextStyle(FontInfo value)
	{
		_textStyle = value;
		this.changed();
		return value;
	}

	public Brush getTextColor()
	{
		return _textColor;
	}

	public Brush setTextColor(Brush value)
	{
		_textColor = value;
		this.changed();
		return value;
	}

	public Visibility getVisibility()
	{
		return _visibility;
	}

	public Visibility setVisibility(Visibility value)
	{
		_visibility = value;
		this.changed();
		return value;
	}

	public double getLeftMargin()
	{
		return _leftMargin;
	}

	public double setLeftMargin(double value)
	{
		_leftMargin = value;
		this.changed();
		return value;
	}

	public double getTopMargin()
	{
		return _topMargin;
	}

	public double setTopMargin(double value)
	{
		_topMargin = value;
		this.changed();
		return value;
	}

	public double getRightMargin()
	{
		return _rightMargin;
	}

	public double setRightMargin(double value)
	{
		_rightMargin = value;
		this.changed();
		return value;
	}

	public double getBottomMargin()
	{
		return _bottomMargin;
	}

	public double setBottomMargin(double value)
	{
		_bottomMargin = value;
		this.changed();
		return value;
	}

	public HorizontalAlignment getHorizontalAlignment()
	{
		return _horizontalAlignment;
	}

	public HorizontalAlignment setHorizontalAlignment(HorizontalAlignment value)
	{
		_horizontalAlignment = value;
		this.changed();
		return value;
	}

	public VerticalAlignment getVerticalAlignment()
	{
		return _verticalAlignment;
	}

	public VerticalAlignment setVerticalAlignment(VerticalAlignment value)
	{
		_verticalAlignment = value;
		this.changed();
		return value;
	}

	public AxisLabelsLocation getLocation()
	{
		return _location;
	}

	public AxisLabelsLocation setLocation(AxisLabelsLocation value)
	{
		_location = value;
		_actualLocation = value;
		this.changed();
		return value;
	}

	/**
	 * The location in use; it follows the location, and the chart sets it when it arranges the
	 * label panels.
	 */
	AxisLabelsLocation getActualLocation()
	{
		return _actualLocation;
	}

	AxisLabelsLocation setActualLocation(AxisLabelsLocation value)
	{
		_actualLocation = value;
		return value;
	}

	public boolean getShowFirstLabel()
	{
		return _showFirstLabel;
	}

	public boolean setShowFirstLabel(boolean value)
	{
		_showFirstLabel = value;
		this.changed();
		return value;
	}

	public double getExtent()
	{
		return _extent;
	}

	public double setExtent(double value)
	{
		_extent = value;
		this.changed();
		return value;
	}

	/**
	 * True when an extent has been set (it is NaN until then).
	 */
	boolean hasUserExtent()
	{
		return !Double.isNaN(_extent);
	}
}
