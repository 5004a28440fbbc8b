package com.lorvotor.controls;

/**
 * View of a scatter spline series: the spline through the points, stroked with the series brush,
 * over the markers' base view. The series writes the spline geometry into the polyline path
 * directly.
 */
class ScatterSplineSeriesView extends ScatterPolylineSeriesView
{
	private ScatterSplineSeriesImplementation _scatterSplineModel;

	public ScatterSplineSeriesView(ScatterSplineSeriesImplementation model)
	{
		super(model);
		this._scatterSplineModel = model;
	}
}
