package com.lorvotor.controls;

/**
 * Platform view of a pie slice: the path that draws it and the shift that pulls an exploded slice
 * back inside the viewport.
 */
class SliceView
{
	private Slice _model;
	private Path _slicePath;

	public SliceView(Slice model)
	{
		this._model = model;
	}

	public void onInit()
	{
		this._slicePath = new Path();
	}

	public Path fetchSlicePath()
	{
		return this._slicePath;
	}

	/**
	 * Rebuilds the slice shape once the template is in place.
	 */
	public void onTemplateProvided()
	{
		this._model.createShape();
	}

	/**
	 * Moves the drawn slice by (x, y) from where its geometry puts it.
	 */
	public void positionSlice(double x, double y)
	{
		TranslateTransform transform = new TranslateTransform();
		transform.setX(x);
		transform.setY(y);
		this._slicePath.setRenderTransform(transform);
	}

	public void resetSlicePosition()
	{
		this._slicePath.setRenderTransform(null);
	}
}
