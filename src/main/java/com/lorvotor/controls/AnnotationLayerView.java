package com.lorvotor.controls;

/**
 * The view of an annotation layer (crosshair, tooltips, item highlights). When the pointer leaves,
 * the layer's position is cleared after a short delay rather than at once, so a pointer that comes
 * straight back does not make the layer flicker.
 */
class AnnotationLayerView extends SeriesView
{
	/**
	 * Milliseconds between the pointer leaving and the position being cleared.
	 */
	private static final int POSITION_CLEAR_DELAY = 250;

	private AnnotationLayerImplementation _annotationModel;

	/**
	 * -1 while no clear is pending.
	 */
	private int _positionClearID = -1;

	public AnnotationLayerView(AnnotationLayerImplementation model)
	{
		super(model);
		_annotationModel = model;
	}

	/**
	 * Called by the layer each time it renders a frame; schedules a redraw of this view.
	 */
	public void onRenderingFrame()
	{
		makeDirty();
	}

	/**
	 * Clears the layer's position after the delay, unless resetDeferredClear comes first. A clear
	 * that is already pending is kept.
	 */
	public void deferPositionClear()
	{
		if (_positionClearID != -1 || _annotationModel.getSeriesViewer() == null)
		{
			return;
		}
		_positionClearID = getViewerContainer().setTimeout(new Action()
		{
			public void invoke()
			{
				_positionClearID = -1;
				_annotationModel.currentPosition = new Point(Double.NaN, Double.NaN);
				_annotationModel.renderSeries(true);
			}
		}, POSITION_CLEAR_DELAY);
	}

	/**
	 * Cancels a pending position clear.
	 */
	public void resetDeferredClear()
	{
		if (_positionClearID != -1)
		{
			getViewerContainer().clearTimeout(_positionClearID);
			_positionClearID = -1;
		}
	}

	private ComponentContainer getViewerContainer()
	{
		return _annotationModel.getSeriesViewer().getView().getViewManager().getContainer();
	}
}
