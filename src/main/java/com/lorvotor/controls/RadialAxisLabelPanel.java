package com.lorvotor.controls;

/**
 * Label panel of a radius axis: a horizontal panel that its view rotates by the crossing angle
 * about the rotation center.
 */
class RadialAxisLabelPanel extends HorizontalAxisLabelPanelBase
{
	@Override
	public AxisLabelPanelBaseView createView()
	{
		return new RadialAxisLabelPanelView(this);
	}

	/**
	 * Turns the panel once its axis has set the rotation center, which it does for labels
	 * embedded along the radius.
	 */
	@Override
	public void applyPanelRotation(Size finalSize)
	{
		if (getRotationCenter() != null)
		{
			((RadialAxisLabelPanelView)getView()).applyPanelRotation(finalSize);
		}
	}

	private double _crossingAngle;

	/**
	 * The angle of the angle axis at which the radius axis crosses it, in radians.
	 */
	public double setCrossingAngle(double value)
	{
		return _crossingAngle = value;
	}

	public double getCrossingAngle()
	{
		return _crossingAngle;
	}

	private Point _rotationCenter;

	/**
	 * x in pixels, y as a fraction of the panel height.
	 */
	public Point setRotationCenter(Point value)
	{
		return _rotationCenter = value;
	}

	public Point getRotationCenter()
	{
		return _rotationCenter;
	}
}
