package com.lorvotor.controls;

import java.util.ArrayList;

/**
 * How a text of an axis (its labels or its title) looks: font, color, visibility, margins,
 * alignment and angle. An axis registers with the settings it is given, and each change of them
 * is passed to every registered axis whose view is ready.
 */
abstract class AxisTextSettingsBase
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
	private double _angle = 0;
	private final ArrayList<AxisImplementation> _axes = new ArrayList<AxisImplementation>();

	/**
	 * The axis is told of every later change of these settings, so that it lays out and draws
	 * its labels or title again.
	 */
	void registerAxis(AxisImplementation axis)
	{
		if (!_axes.contains(axis))
		{
			_axes.add(axis);
		}
	}

	void changed()
	{
		for (AxisImplementation axis : _axes)
		{
			if (axis.getView() != null && axis.getView().ready())
			{
				this.refreshAxis(axis);
			}
		}
	}

	/**
	 * Makes the ready view of the axis show the changed settings.
	 */
	abstract void refreshAxis(AxisImplementation axis);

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
		this.changed();
		return value;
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
}
