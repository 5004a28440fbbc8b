package com.lorvotor.controls;

/**
 * View of a radial series: its bucket calculator and its pooled markers. Each concrete radial
 * view supplies the bucket calculator that fits its series.
 */
abstract class RadialBaseView extends MarkerSeriesView
{
	private RadialBaseImplementation _radialModel;
	private RadialBucketCalculator _bucketCalculator;
	private Pool__1<Marker> _markers;

	public RadialBaseView(RadialBaseImplementation model)
	{
		super(model);
		this._radialModel = model;
		// The series may read the bucket calculator right after the view is made.
		this._bucketCalculator = createBucketCalculator();
		Pool__1<Marker> markers = new Pool__1<Marker>(new TypeInfo(Marker.class));
		markers.setCreate(new Func__1<Marker>(this, "Lorvotor.Controls.Charts.RadialBaseView.MarkerCreate")
		{
			public Marker invoke()
			{
				return RadialBaseView.this.markerCreate();
			}
		});
		markers.setActivate(new Action__1<Marker>(this, "Lorvotor.Controls.Charts.RadialBaseView.MarkerActivate")
		{
			public void invoke(Marker marker)
			{
				RadialBaseView.this.markerActivate(marker);
			}
		});
		markers.setDisactivate(new Action__1<Marker>(this, "Lorvotor.Controls.Charts.RadialBaseView.MarkerDisactivate")
		{
			public void invoke(Marker marker)
			{
				RadialBaseView.this.markerDisactivate(marker);
			}
		});
		markers.setDestroy(new Action__1<Marker>(this, "Lorvotor.Controls.Charts.RadialBaseView.MarkerDestroy")
		{
			public void invoke(Marker marker)
			{
				RadialBaseView.this.markerDestroy(marker);
			}
		});
		this._markers = markers;
	}
	protected RadialBaseImplementation getRadialModel()
	{
		return this._radialModel;
	}

	protected abstract RadialBucketCalculator createBucketCalculator();
	public RadialBucketCalculator getBucketCalculator()
	{
		return this._bucketCalculator;
	}

	public Pool__1<Marker> getMarkers()
	{
		return this._markers;
	}
}
