package com.lorvotor.controls;

/**
 * View of a scatter line series: the line through the points, stroked with the series brush,
 * over the markers' base view. The series writes the line geometry into the polyline path
 * directly.
 */
class ScatterLineSeriesView extends ScatterPolylineSeriesView
{
	private ScatterLineSeriesImplementation _scatterLineModel;

	public ScatterLineSeriesView(ScatterLineSeriesImplementation model)
	{
		super(model);
		this._scatterLineModel = model;
	}
}
