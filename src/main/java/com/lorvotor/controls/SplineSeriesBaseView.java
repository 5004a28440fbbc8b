package com.lorvotor.controls;

/**
 * View of a spline series; the concrete spline views add the paths they draw.
 */
class SplineSeriesBaseView extends AnchoredCategorySeriesView
{
	private SplineSeriesBaseImplementation _splineModel;

	public SplineSeriesBaseView(SplineSeriesBaseImplementation model)
	{
		super(model);
		this._splineModel = model;
	}
}
