package com.lorvotor.controls;

/**
 * View of a financial series: its bucket calculator and the version of the frame it last drew.
 */
class FinancialSeriesView extends SeriesView
{
	private FinancialSeriesImplementation _financialModel;
	private FinancialBucketCalculator _bucketCalculator;
	/**
	 * Version of the frame whose geometry was last built; -1 before any.
	 */
	private int _lastFrameVersion = -1;

	public FinancialSeriesView(FinancialSeriesImplementation model)
	{
		super(model);
		this._financialModel = model;
		this._bucketCalculator = createBucketCalculator();
	}
	protected FinancialSeriesImplementation getFinancialModel()
	{
		return this._financialModel;
	}

	protected FinancialBucketCalculator createBucketCalculator()
	{
		return new FinancialBucketCalculator(this);
	}
	public FinancialBucketCalculator getBucketCalculator()
	{
		return this._bucketCalculator;
	}

	/**
	 * True when the frame changed since its geometry was last built (see updateFrameVersion).
	 */
	public boolean checkFrameDirty(CategoryFrame frame)
	{
		return frame.getFrameVersion() != this._lastFrameVersion;
	}
	public void updateFrameVersion(CategoryFrame frame)
	{
		this._lastFrameVersion = frame.getFrameVersion();
	}
	/**
	 * The next frame counts as changed, so its geometry is built again.
	 */
	protected void resetFrameVersion()
	{
		this._lastFrameVersion = -1;
	}
}
