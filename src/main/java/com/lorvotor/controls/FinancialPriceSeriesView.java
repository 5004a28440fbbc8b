package com.lorvotor.controls;

/**
 * View of a price series (candlesticks or OHLC bars). Without style overrides all rising prices
 * share one geometry group and all falling prices another (grouped mode); with overrides each
 * price is a path of its own, styled by the series (separate mode). Also draws the trend line.
 */
class FinancialPriceSeriesView extends FinancialSeriesView
{
	private FinancialPriceSeriesImplementation _financialPriceModel;
	private CategoryTrendLineManagerBase _trendLineManager;
	private boolean _separateMode;
	/**
	 * Every path the pool has created and not destroyed, collapsed ones included.
	 */
	private List__1<Path> _visibleShapes = new List__1<Path>(new TypeInfo(Path.class));
	private Pool__1<Path> _shapes;
	private Path _positivePath = new Path();
	private Path _negativePath = new Path();
	private Path _hitPositivePath = new Path();
	private Path _hitNegativePath = new Path();
	/**
	 * One shared hit path is rewritten for each separate shape, so a returned value is valid only
	 * until the next call.
	 */
	private Path _hitShape = new Path();

	public FinancialPriceSeriesView(FinancialPriceSeriesImplementation model)
	{
		super(model);
		this._financialPriceModel = model;
		_positivePath.setData(new GeometryGroup());
		_negativePath.setData(new GeometryGroup());
		Pool__1<Path> shapes = new Pool__1<Path>(new TypeInfo(Path.class));
		shapes.setCreate(new Func__1<Path>(this, "Lorvotor.Controls.Charts.FinancialPriceSeriesView.ShapeCreate")
		{
			public Path invoke()
			{
				return FinancialPriceSeriesView.this.shapeCreate();
			}
		});
		shapes.setActivate(new Action__1<Path>(this, "Lorvotor.Controls.Charts.FinancialPriceSeriesView.ShapeActivate")
		{
			public void invoke(Path shape)
			{
				shape.setVisibility(Visibility.VISIBLE);
			}
		});
		shapes.setDisactivate(new Action__1<Path>(this, "Lorvotor.Controls.Charts.FinancialPriceSeriesView.ShapeDisactivate")
		{
			public void invoke(Path shape)
			{
				shape.setVisibility(Visibility.COLLAPSED);
			}
		});
		shapes.setDestroy(new Action__1<Path>(this, "Lorvotor.Controls.Charts.FinancialPriceSeriesView.ShapeDestroy")
		{
			public void invoke(Path shape)
			{
				FinancialPriceSeriesView.this._visibleShapes.remove(shape);
			}
		});
		this._shapes = shapes;
		// Default manager; selectTrendlineManager may replace it to suit the current X axis.
		this.setTrendLineManager(new CategoryTrendLineManager());
	}
	protected FinancialPriceSeriesImplementation getFinancialPriceModel()
	{
		return this._financialPriceModel;
	}

	@Override
	protected FinancialBucketCalculator createBucketCalculator()
	{
		return new FinancialPriceBucketCalculator(this);
	}

	private Path shapeCreate()
	{
		Path shape = new Path();
		this._visibleShapes.add(shape);
		// New shapes start collapsed until the pool activates them.
		shape.setVisibility(Visibility.COLLAPSED);
		return shape;
	}

	public Pool__1<Path> getShapes()
	{
		return this._shapes;
	}
	public GeometryGroup getPositiveGroup()
	{
		return (GeometryGroup)this._positivePath.getData();
	}
	public GeometryGroup getNegativeGroup()
	{
		return (GeometryGroup)this._negativePath.getData();
	}

	/**
	 * In separate mode the pooled shapes are drawn; otherwise the two geometry groups.
	 */
	public void setSeparateMode(boolean value)
	{
		this._separateMode = value;
		makeDirty();
	}

	public void clearGroupedPriceSymbols()
	{
		Extensions.reset(this.getPositiveGroup());
		Extensions.reset(this.getNegativeGroup());
		makeDirty();
	}

	/**
	 * Empties the grouped geometry and the geometry of every separate shape; the shapes stay
	 * pooled.
	 */
	public void clearPriceSymbols()
	{
		this.clearGroupedPriceSymbols();
		for (int i = 0; i < this._visibleShapes.getCount(); i++)
		{
			this._visibleShapes.inner[i].setData(new PathGeometry());
		}
		this.resetFrameVersion();
	}

	public void frameRendered()
	{
		makeDirty();
	}

	/**
	 * Brushes of the grouped paths: OHLC bars are strokes in the series brush (rising) or the
	 * negative brush (falling); candles are filled with them and outlined with the outline.
	 * Without a negative brush falling prices take the series brush.
	 */
	public void updatePathBrushes()
	{
		this.applyPathBrushes();
		makeDirty();
	}

	private void applyPathBrushes()
	{
		Brush up = this.getFinancialPriceModel().getActualBrush();
		Brush down = this.getFinancialPriceModel().getNegativeBrush();
		if (down == null)
		{
			down = up;
		}
		if (this.getFinancialPriceModel().getDisplayType() == PriceDisplayType.OHLC)
		{
			this._positivePath.setFill(null);
			this._negativePath.setFill(null);
			this._positivePath.setStroke(up);
			this._negativePath.setStroke(down);
		}
		else
		{
			this._positivePath.setFill(up);
			this._negativePath.setFill(down);
			this._positivePath.setStroke(this.getFinancialPriceModel().getActualOutline());
			this._negativePath.setStroke(this.getFinancialPriceModel().getActualOutline());
		}
		this._positivePath.setStrokeThickness(this.getFinancialPriceModel().getThickness());
		this._negativePath.setStrokeThickness(this.getFinancialPriceModel().getThickness());
	}

	/**
	 * The series brushes may have changed since the last pass, so the grouped paths take them
	 * again before each draw.
	 */
	@Override
	protected void setupAppearanceOverride()
	{
		super.setupAppearanceOverride();
		this.applyPathBrushes();
	}

	public CategoryTrendLineManagerBase setTrendLineManager(CategoryTrendLineManagerBase value)
	{
		this._trendLineManager = value;
		return value;
	}
	public CategoryTrendLineManagerBase getTrendLineManager()
	{
		return this._trendLineManager;
	}

	public void selectTrendlineManager()
	{
		// The current manager is passed in so selectManager can keep it or return a replacement.
		this.setTrendLineManager(CategoryTrendLineManagerBase.selectManager(this.getTrendLineManager(), this.getFinancialPriceModel().getXAxis(), this.getModel().getRootCanvas(), this.getFinancialPriceModel()));
	}

	/**
	 * An explicit trend line brush wins; without one the trend line follows the series' actual
	 * brush.
	 */
	public void updateTrendlineBrush()
	{
		this.getFinancialPriceModel().setActualTrendLineBrush(null);
		if (this.getFinancialPriceModel().getTrendLineBrush() != null)
		{
			this.getFinancialPriceModel().setActualTrendLineBrush(this.getFinancialPriceModel().getTrendLineBrush());
		}
		else
		{
			this.getFinancialPriceModel().setActualTrendLineBrush(this.getFinancialPriceModel().getActualBrush());
		}
	}

	@Override
	protected Object getItem(int i)
	{
		return this._visibleShapes.inner[i];
	}

	@Override
	protected Object getHitItem(int i)
	{
		Path shape = this._visibleShapes.inner[i];
		Brush hitBrush = this.getHitBrush(i);
		this._hitShape.setVisibility(shape.getVisibility());
		this._hitShape.setData(shape.getData());
		this._hitShape.setFill(hitBrush);
		this._hitShape.setStroke(hitBrush);
		// The hit stroke is 3 wider than the series thickness.
		this._hitShape.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
		return this._hitShape;
	}

	@Override
	protected void setupHitAppearanceOverride()
	{
		super.setupHitAppearanceOverride();
		Brush hitBrush = this.getHitBrush();
		this._hitPositivePath.setData(this._positivePath.getData());
		this._hitNegativePath.setData(this._negativePath.getData());
		this._hitPositivePath.setFill(hitBrush);
		this._hitNegativePath.setFill(hitBrush);
		this._hitPositivePath.setStroke(hitBrush);
		this._hitNegativePath.setStroke(hitBrush);
		this._hitPositivePath.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
		this._hitNegativePath.setStrokeThickness(this.getModel().getThickness() + HIT_THICKNESS_AUGMENT);
	}

	@Override
	protected void renderOverride(RenderingContext context, boolean isHitTest)
	{
		super.renderOverride(context, isHitTest);
		if (!context.getShouldRender())
		{
			return;
		}
		if (this._separateMode)
		{
			for (int i = 0; i < this._visibleShapes.getCount(); i++)
			{
				Path shape = (Path)this.getCurrentItem(i, isHitTest);
				if (shape.getVisibility() == Visibility.VISIBLE)
				{
					context.renderPath(shape);
				}
			}
		}
		else
		{
			context.renderPath(isHitTest ? this._hitPositivePath : this._positivePath);
			context.renderPath(isHitTest ? this._hitNegativePath : this._negativePath);
		}
	}

	/**
	 * The trend line is drawn over the prices and never in the hit pass, so it cannot be hit.
	 */
	@Override
	protected void renderMarkersOverride(RenderingContext context, boolean hitTesting)
	{
		if (context.getShouldRender() && this.getFinancialPriceModel().getTrendLineType() != TrendLineType.NONE && !hitTesting)
		{
			Polyline trend = this.getTrendLineManager().getTrendPolyline();
			trend.setStrokeThickness(this.getFinancialPriceModel().getTrendLineThickness());
			trend.setStroke(this.getFinancialPriceModel().getActualTrendLineBrush());
			trend.setStrokeDashCap(this.getFinancialPriceModel().getTrendLineDashCap().getValue());
			trend.setStrokeDashArray(this.getFinancialPriceModel().getTrendLineDashArray());
			context.renderPolyline(trend);
		}
		super.renderMarkersOverride(context, hitTesting);
	}

	/**
	 * Exports what is drawn: in separate mode the active shapes, otherwise the rising and the
	 * falling group.
	 */
	public void exportViewShapes(SeriesVisualData data)
	{
		super.exportViewShapes(data);
		if (this._separateMode)
		{
			int n = 0;
			IEnumerator__1<Path> en = this.getShapes().getActive().getEnumerator();
			while (en.moveNext())
			{
				PathVisualData shape = new PathVisualData("shape" + n, en.getCurrent());
				shape.getTags().add("Main");
				data.getShapes().add(shape);
				n++;
			}
			return;
		}
		PathVisualData positiveShape = new PathVisualData("positiveShape", this._positivePath);
		positiveShape.getTags().add("Positive");
		positiveShape.getTags().add("Main");
		PathVisualData negativeShape = new PathVisualData("negativeShape", this._negativePath);
		negativeShape.getTags().add("Negative");
		data.getShapes().add(positiveShape);
		data.getShapes().add(negativeShape);
	}
}
