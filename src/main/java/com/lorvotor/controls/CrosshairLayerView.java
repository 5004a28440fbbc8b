package com.lorvotor.controls;

/**
 * @hidden 
 */
class CrosshairLayerView extends AnnotationLayerView
{
	/**
	 * Mutable holder so the anonymous geometry builder below can read the values through a final
	 * local.
	 */
	private class LineHeightValues
	{
		public double y;
		public double left;
		public double right;

	}

	private CrosshairLayerImplementation _crosshairModel;
	protected CrosshairLayerImplementation setCrosshairModel(CrosshairLayerImplementation value)
	{
		this._crosshairModel = value;
		return value;
	}

	protected CrosshairLayerImplementation getCrosshairModel()
	{
		return this._crosshairModel;
	}

	/**
	 * Gets the main line pool within this view.
	 */
	private Pool__1<Path> _linePool;
	public Pool__1<Path> setLinePool(Pool__1<Path> value)
	{
		this._linePool = value;
		return value;
	}

	public Pool__1<Path> getLinePool()
	{
		return this._linePool;
	}

	/**
	 * Holds every path the pool has created: lineCreate adds to it and lineDestroy removes from
	 * it. Deactivated paths stay here, collapsed.
	 */
	private List__1<Path> _visibleLines;
	protected List__1<Path> setVisibleLines(List__1<Path> value)
	{
		this._visibleLines = value;
		return value;
	}

	protected List__1<Path> getVisibleLines()
	{
		return this._visibleLines;
	}

	public CrosshairLayerView(final CrosshairLayerImplementation model)
	{
		super(model);

		this.setCrosshairModel(model);
		// Created in the constructor because lineCreate adds to it, and the pool that calls
		// lineCreate is only built later, in onInit.
		this.setVisibleLines(new List__1<Path>(new TypeInfo(Path.class)));
	}

	/**
	 * Called after construction. Creates and configures the line pool.
	 */
	@Override
	public void onInit()
	{
		super.onInit();

		// The pool exists only after onInit, so getLinePool returns null before then.
		this.setLinePool(new Object() {
			public Pool__1<Path> invoke() {
                Pool__1<Path> $ret = new Pool__1<Path>(new TypeInfo(Path.class));
				$ret.setCreate(new Func__1<Path>(this, "Lorvotor.Controls.Charts.CrosshairLayerView.LineCreate") {
					@Override
					public Path invoke() {
						return lineCreate();
					}
				});

				$ret.setActivate(new Action__1<Path>(this, "Lorvotor.Controls.Charts.CrosshairLayerView.LineActivate") {
					@Override
					public void invoke(Path obj) {
						lineActivate(obj);
					}
				});

				$ret.setDisactivate(new Action__1<Path>(this, "Lorvotor.Controls.Charts.CrosshairLayerView.LineDisactivate") {
					@Override
					public void invoke(Path obj) {
						lineDisactivate(obj);
					}
				});

				$ret.setDestroy(new Action__1<Path>(this, "Lorvotor.Controls.Charts.CrosshairLayerView.LineDestroy") {
					@Override
					public void invoke(Path obj) {
						lineDestroy(obj);
					}
				});

				return $ret;
			}
		}.invoke());
	}

	private Path lineCreate()
	{
		Path path = new Path();
		path.setRenderTransform(new TranslateTransform());
		this.getVisibleLines().add(path);
		return path;
	}

	private void lineActivate(Path path)
	{
		path.setVisibility(Visibility.VISIBLE);
	}

	private void lineDisactivate(Path path)
	{
		// Collapsed rather than removed, so the path stays in visibleLines for reuse and
		// renderOverride skips drawing it.
		path.setVisibility(Visibility.COLLAPSED);
	}

	private void lineDestroy(Path path)
	{
		this.getVisibleLines().remove(path);
	}

	/**
	 * Sets the line to a horizontal line at y running from left to right.
	 * @param line
	 * @param y
	 * @param left
	 * @param right
	 */
	public void setLineHeight(Path line, double y, double left, double right)
	{
		final LineHeightValues values = new LineHeightValues();
		values.y = y;
		values.left = left;
		values.right = right;

		if (line.getData() == null || ((LineGeometry)line.getData()).getEndPoint().getX() != values.right || ((LineGeometry)line.getData()).getStartPoint().getX() != values.left || ((LineGeometry)line.getData()).getStartPoint().getY() != values.y)
		{
			line.setData(new Object() {
				public LineGeometry invoke() {
                    LineGeometry $ret = new LineGeometry();
					$ret.setStartPoint(new Point(values.left, values.y));
					$ret.setEndPoint(new Point(values.right, values.y));

					return $ret;
				}
			}.invoke());
		}
	}

	/**
	 * Gives the lighter variation of a specific brush.
	 * @param fill
	 */
	public Brush getLightenedBrush(Brush fill)
	{
		if (fill == null)
		{
			// A null brush comes back as null. prepareSeries only calls this with a non-null
			// brush.
			return fill;
		}

		// Return a brush that's 10% lighter
		return BrushUtil.getLightened(fill, 0.10);
	}

	/**
	 * Renders the elements of the view.
	 * @param context The context in which to render.
	 * @param isPreview Indicates whether the view is being used in preview mode.
	 */
	@Override
	protected void renderOverride(RenderingContext context, boolean isPreview)
	{
		super.renderOverride(context, isPreview);

		// Nothing is drawn in preview mode or when the context says not to render.
		if (context.getShouldRender() && !isPreview)
		{
			for (int i = 0; i < this.getVisibleLines().getCount(); i++)
			{
				Path path = this.getVisibleLines().inner[i];
				if (path.getVisibility() == Visibility.VISIBLE)
				{
					context.renderPath(path);
				}
			}
		}
	}

	/**
	 * This method can be overridden if needed to modify which shapes get exported
	 * when the view is exported to a graphic.
	 * @param visualData The SeriesVisualData to which all ShapeData should be added.
	 */
	@Override
	public void exportViewShapes(SeriesVisualData visualData)
	{
		super.exportViewShapes(visualData);

		// Every created path is exported, collapsed ones included, because visibility is not
		// checked here.
		for (int i = 0; i < this.getVisibleLines().getCount(); i++)
		{
			PathVisualData lineData = new PathVisualData("crosshairLine", this.getVisibleLines().inner[i]);

			lineData.getTags().add("Main");
			lineData.getTags().add("Crosshair");

			visualData.getShapes().add(lineData);
		}
	}
}
