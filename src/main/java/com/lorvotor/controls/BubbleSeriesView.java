package com.lorvotor.controls;

/**
 * View of a bubble series: markers sized by the radius column and coloured by the fill scale.
 */
class BubbleSeriesView extends ScatterBaseView
{
	private BubbleSeriesImplementation _bubbleModel;

	public BubbleSeriesView(BubbleSeriesImplementation model)
	{
		super(model);
		this._bubbleModel = model;
	}
	protected BubbleSeriesImplementation getBubbleModel()
	{
		return this._bubbleModel;
	}

	/**
	 * Bubbles need their radius values while being winnowed, so they get a bubble marker manager.
	 */
	@Override
	protected MarkerManagerBase createMarkerManager()
	{
		return new BubbleMarkerManager(this.provideMarkerStrategy(), this.provideItemStrategy(), this.removeUnusedMarkersStrategy(), this.itemLocationsStrategy(), this.visibleIndexesStrategy());
	}

	/**
	 * Sizes the markers the manager kept from their radius values. A thumbnail or alternate view
	 * scales the sizes by its width against the viewer's.
	 */
	public void createMarkerSizes()
	{
		BubbleMarkerManager manager = (BubbleMarkerManager)this.getMarkerManager();
		this.getBubbleModel().sizeBubbles(manager.getActualMarkers(), manager.getActualRadiusColumn(), this.getViewport(), this.getIsThumbnailView() || this.getIsAlternateView());
	}

	public void setMarkerColors()
	{
		BubbleMarkerManager manager = (BubbleMarkerManager)this.getMarkerManager();
		this.getBubbleModel().setMarkerColors(manager.getActualMarkers());
	}

	/**
	 * Markers fall back to the series' marker brush.
	 */
	public void clearMarkerBrushes()
	{
		this.doToAllMarkers(new Action__1<Marker>()
		{
			public void invoke(Marker marker)
			{
				DataContext dataContext = (DataContext)marker.getContent();
				if (dataContext != null)
				{
					dataContext.setItemBrush(null);
				}
			}
		});
		makeDirty();
	}
}
