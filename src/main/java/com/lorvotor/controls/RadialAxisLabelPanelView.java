/*
 * Places the labels of a radial axis label panel. Each label is rotated about its own centre and
 * then shifted. The whole panel can be rotated by the model's crossing angle about a centre that
 * is offset to the viewport's vertical middle. A typed reference to the radial model is kept
 * alongside the base model, and labels are re-arranged after an extent change.
 */
package com.lorvotor.controls;

class RadialAxisLabelPanelView extends HorizontalAxisLabelPanelBaseView
{
	// Fields
	private RadialAxisLabelPanel _radialModel;

	protected RadialAxisLabelPanel setRadialModel (RadialAxisLabelPanel value)
	{
		_radialModel = value;
		return value;
	}
	protected RadialAxisLabelPanel getRadialModel ()
	{
		return _radialModel;
	}

	// Constructor
	public RadialAxisLabelPanelView (RadialAxisLabelPanel model)
	{
		super(model);
		setRadialModel(model);
	}
	// Methods
	/// <summary>
	///		Applies a rotation and translation transform to the given label.
	/// </summary>
	public void setLabelRotationalTransform (FrameworkElement label, double angleInDegrees, double radialLocation)
	{
		double desiredWidth = getDesiredWidth(label);
		double desiredHeight = getDesiredHeight(label);

		TransformGroup g = new TransformGroup();

		RotateTransform r = new RotateTransform();
		r.setAngle(angleInDegrees);
		// Rotation is about the label's own centre, so the label spins in place before the
		// translation.
		r.setCenterX(desiredWidth / 2);
		r.setCenterY(desiredHeight / 2);
		g.getChildren().add(r);

		TranslateTransform t = new TranslateTransform();
		// X shifts left by half the width. Y is half the width times radialLocation, so a width of
		// 40 with radialLocation 2 gives a Y of 40.
		t.setX(desiredWidth / -2);
		t.setY(desiredWidth / 2 * radialLocation);
		g.getChildren().add(t);

		label.setRenderTransform(g);
	}

	/// <summary>
	/// Reset panel rotation
	/// </summary>
	public void clearPanelRotation ()
	{
		getModel().setRenderTransform(null);
	}
	/// <summary>
	/// Applies rotation transformation of the panel.
	/// </summary>
	public void applyPanelRotation (Size finalSize)
	{
		double _centerY = ViewportUtils.transformYToViewport(.5, getModel().getWindowRect(), getModel().getViewportRect());

		RotateTransform rotate = new RotateTransform();
		// Crossing angle is in radians, so PI/2 becomes 90 degrees.
		rotate.setAngle(getRadialModel().getCrossingAngle() * 180 / Math.PI);
		rotate.setCenterX(getRadialModel().getRotationCenter().getX());
		// Rotation-centre Y is a fraction of the height plus the viewport centre, so Y 0.5, height
		// 100 and centre 20 give 70.
		rotate.setCenterY(getRadialModel().getRotationCenter().getY() * finalSize.getHeight() + _centerY);

		getModel().setRenderTransform(rotate);
	}
	protected void onExtentChangedAfterArrange ()
	{
		super.onExtentChangedAfterArrange();

		// Runs after the base handling, arranging labels to the label viewport's current width and
		// height.
		getModel().arrangeLabels(new Size(getModel().getLabelViewport()._width, getModel().getLabelViewport()._height));
	}
}
