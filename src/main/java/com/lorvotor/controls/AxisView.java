/*
 * Draws a chart axis's lines, strips and gridlines onto a canvas rendering context and keeps its
 * text labels in the model's label panel. onInit must run first: it creates the four paths, each
 * backed by a GeometryGroup that the model fills through the geometry getters. Changes call
 * makeDirty, which flags the view once and asks the chart's canvas render scheduler for a frame.
 * The scheduler's undirty then clears the flag and calls render, which clips to the viewport and
 * draws through renderOverride. Nothing is scheduled or drawn until onContextProvided has supplied
 * the rendering contexts.
 */
package com.lorvotor.controls;

import java.util.Map;

class AxisView implements ISchedulableRender {

	/**
	 * Axis model that supplies strokes, viewport, chart and label panel; every method here reads
	 * it through getModel.
	 */
	private AxisImplementation _model;
	protected AxisImplementation setModel(AxisImplementation value) {
		_model = value;
		return value;
	}

	protected AxisImplementation getModel() {
		return _model;
	}

	/**
	Initializes a new instance of the AxisView class.
	*/
	public AxisView(AxisImplementation model) {
		setModel(model);
		this._backgroundRect = new Rectangle();
	}

	/**
	 * The clear and geometry methods cast getData() to GeometryGroup, so they need the four groups
	 * built here. Only the axis-lines path stays hit-test visible, and strips get no stroke
	 * because renderOverride fills them instead. Both stroke thicknesses start at one unit
	 * converted by DeviceUtils.
	 */
	public void onInit() {
		Path axisLines = new Path();
		axisLines.setData(new GeometryGroup());
		setAxisLines(axisLines);
		Path strips = new Path();
		strips.setData(new GeometryGroup());
		strips.setIsHitTestVisible(false);
		strips.setStroke(null);
		setStrips(strips);
		Path majorLines = new Path();
		majorLines.setData(new GeometryGroup());
		majorLines.setIsHitTestVisible(false);
		setMajorLines(majorLines);
		Path minorLines = new Path();
		minorLines.setData(new GeometryGroup());
		minorLines.setIsHitTestVisible(false);
		setMinorLines(minorLines);
		getModel().setMajorStrokeThickness(DeviceUtils.toPixelUnits(1));
		getModel().setStrokeThickness(DeviceUtils.toPixelUnits(1));
	}

	private Path _axisLines;
	private Path setAxisLines(Path value) {
		_axisLines = value;
		return value;
	}

	public Path getAxisLines() {
		return _axisLines;
	}

	private Path _majorLines;
	private Path setMajorLines(Path value) {
		_majorLines = value;
		return value;
	}

	public Path getMajorLines() {
		return _majorLines;
	}

	private Path _strips;
	private Path setStrips(Path value) {
		_strips = value;
		return value;
	}

	public Path getStrips() {
		return _strips;
	}

	private Path _minorLines;
	private Path setMinorLines(Path value) {
		_minorLines = value;
		return value;
	}

	public Path getMinorLines() {
		return _minorLines;
	}

	@Override
	public int getIndex() {
		// Map viewers place the axis after every series at count + 1, and a chart that is not a
		// XamDataChartImplementation gives 0. In BEFORE_SERIES mode each plain series adds 1 and a
		// stacked series adds its child count, so two plain series and a stack of three give 5.
		// The axis's position in the chart's axes list is then added.
		if (getModel().getSeriesViewer() != null && getModel().getSeriesViewer().getIsMap()) {
			return getModel().getSeriesViewer().getSeries().getCount() + 1;
		}

		XamDataChartImplementation chart = Caster.dynamicCast(getModel().getChart(), XamDataChartImplementation.class);
		if (chart == null) {
			return 0;
		}

		int index = 0;
		if (chart != null && chart.getGridMode() == GridMode.BEFORE_SERIES) {
			index = 0;

			for (int i = 0; i < getModel().getSeriesViewer().getSeries().getCount(); i++) {
				if (getModel().getSeriesViewer().getSeries().inner[i].getIsStacked()) {
					index += ((StackedSeriesBaseImplementation)getModel().getSeriesViewer().getSeries().inner[i]).getSeries().getCount();
				} else {
					index++;
				}
			}
		}

		return index + chart.getAxes().indexOf(getModel());

	}

	public void textBlockActivate(TextBlock block) {

		// A block is added to the panel only when it has no parent, so reactivating a collapsed
		// block does not add it a second time.
		block.setVisibility(Visibility.VISIBLE);
		if (block.getParent() == null) {
			getModel().getLabelPanel().getChildren().add(block);
		}
	}

	public void textBlockDisactivate(TextBlock block) {

		// Collapsing keeps the block in the panel so textBlockActivate can reuse it; only
		// textBlockDestroy removes it.
		block.setVisibility(Visibility.COLLAPSED);
	}

	public void textBlockDestroy(TextBlock block) {

		if (getModel().getLabelPanel().getChildren().contains(block)) {
			getModel().getLabelPanel().getChildren().remove(block);
		}
	}

	public TextBlock textBlockCreate() {
		return new TextBlock();
	}

	public void labelNeedRearrange() {
		// Measure runs before arrange so the arrangement uses up-to-date sizes.
		getLabelPanel().measure();
		getLabelPanel().arrange();
	}

	public void ensureAutoExtent() {
		getLabelPanel().ensureExtentSet();
	}

	public void clearAllMarks() {
		// The label panel may be null here, but the four paths must already exist from onInit; a
		// redraw is scheduled afterward.
		if (getLabelPanel() != null) {
			getLabelPanel().getChildren().clear();
		}
		clearMarks(((GeometryGroup) getAxisLines().getData()).getChildren());
		clearMarks(((GeometryGroup) getStrips().getData()).getChildren());
		clearMarks(((GeometryGroup) getMajorLines().getData()).getChildren());
		clearMarks(((GeometryGroup) getMinorLines().getData()).getChildren());
		makeDirty();
	}

	public void updateLineVisibility(Visibility visibility) {
		getAxisLines().setVisibility(visibility);
		getMajorLines().setVisibility(visibility);
		getStrips().setVisibility(visibility);
		getMinorLines().setVisibility(visibility);
	}

	public void changeLabelSettings(AxisLabelSettings labelSettings) {
		// Labels are marked invalid before renderAxis so that the render rebuilds them, and the
		// viewer's panels are invalidated only when one is attached.
		getModel().setMustInvalidateLabels(true);
		if (getModel().getSeriesViewer() != null) {
			getModel().getSeriesViewer().invalidatePanels();
		}

		getModel().renderAxis();
	}

	/**
	 * One shared instance: each call refreshes its four path references and returns the same
	 * object, so earlier callers see the new values too.
	 */
	private AxisComponentsFromView _axisComponentsFromView = new AxisComponentsFromView();
	public AxisComponentsFromView getAxisComponentsFromView() {

		_axisComponentsFromView.setAxisLines(getAxisLines());
		_axisComponentsFromView.setMajorLines(getMajorLines());
		_axisComponentsFromView.setMinorLines(getMinorLines());
		_axisComponentsFromView.setStrips(getStrips());
		return _axisComponentsFromView;
	}

	public void clearMarks(GeometryCollection markCollection) {

		if (markCollection != null) {
			markCollection.clear();
		}
	}

	public GeometryCollection getAxisLinesGeometry() {
		return ((GeometryGroup) getAxisLines().getData()).getChildren();
	}

	/**
	 * Pixel alignment is turned on only when the chart supports gridline alignment and is not in a
	 * drag pan or drag zoom.
	 */
	public PathRenderingInfo getAxisLinesPathInfo() {
		PathRenderingInfo info = new PathRenderingInfo();
		info.setStroke(getModel().getStroke());
		info.setStrokeThickness(getModel().getStrokeThickness());
		info.setDashArray(getModel().getStrokeDashArray());
		if (Caster.dynamicCast(getModel().getChart(), XamDataChartImplementation.class) != null){
			XamDataChartImplementation chart = getModel().getChart();
			if (chart.getAlignsGridLinesToPixels() &&
					chart.getState() !=  InteractionState.DRAG_PAN &&
					chart.getState() !=  InteractionState.DRAG_ZOOM)
			{
				info.setAlignToPixels(true);
			}
		}
		return info;
	}

	public GeometryCollection getStripsGeometry() {
		return ((GeometryGroup) getStrips().getData()).getChildren();
	}

	public GeometryCollection getMajorLinesGeometry() {
		return ((GeometryGroup) getMajorLines().getData()).getChildren();
	}

	/**
	 * Same rule as getAxisLinesPathInfo, using the model's major stroke, thickness and dash array.
	 */
	public PathRenderingInfo getMajorLinesPathInfo() {
		PathRenderingInfo info = new PathRenderingInfo();
		info.setStroke(getModel().getMajorStroke());
		info.setStrokeThickness(getModel().getMajorStrokeThickness());
		info.setDashArray(getModel().getMajorStrokeDashArray());
		if (Caster.dynamicCast(getModel().getChart(), XamDataChartImplementation.class) != null){
			XamDataChartImplementation chart = getModel().getChart();
			if (chart.getAlignsGridLinesToPixels() &&
					chart.getState() !=  InteractionState.DRAG_PAN &&
					chart.getState() !=  InteractionState.DRAG_ZOOM)
			{
				info.setAlignToPixels(true);
			}
		}
		return info;
	}

	public GeometryCollection getMinorLinesGeometry() {
		return ((GeometryGroup) getMinorLines().getData()).getChildren();
	}

	/**
	 * Same rule as getAxisLinesPathInfo, using the minor stroke values.
	 */
	public PathRenderingInfo getMinorLinesPathInfo() {
		PathRenderingInfo info = new PathRenderingInfo();
		info.setStroke(getModel().getMinorStroke());
		info.setStrokeThickness(getModel().getMinorStrokeThickness());
		info.setDashArray(getModel().getMinorStrokeDashArray());
		if (Caster.dynamicCast(getModel().getChart(), XamDataChartImplementation.class) != null){
			XamDataChartImplementation chart = getModel().getChart();
			if (chart.getAlignsGridLinesToPixels() &&
					chart.getState() !=  InteractionState.DRAG_PAN &&
					chart.getState() !=  InteractionState.DRAG_ZOOM)
			{
				info.setAlignToPixels(true);
			}
		}
		return info;
	}

	protected AxisLabelPanelBase getLabelPanel() {
		return getModel().getAxisComponentsForView().getLabelPanel();
	}

	public void updateLabelPanel(AxisImplementation axis, Rect windowRect, Rect viewport) {
		getLabelPanel().setAxis(axis);
		getLabelPanel().setWindowRect(windowRect);
		getLabelPanel().setViewportRect(viewport);
		makeDirty();
	}

	public void clearLabelPanel() {
		getLabelPanel().getChildren().clear();
		makeDirty();
	}

	public void setLabelPanelInterval(double interval) {
		getLabelPanel().setInterval(interval);
		makeDirty();
	}

	public void updateLabelPanelContent(List__1<Object> labelDataContext, List__1<LabelPosition> labelPositions) {

		getLabelPanel().setLabelDataContext(labelDataContext);
		getLabelPanel().setLabelPositions(labelPositions);
	}

	public void setLabelPanelCrossingValue(double crossingValue) {
		getLabelPanel().setCrossingValue(crossingValue);
	}

	/**
	 * A format-label handler, when present, takes priority. Otherwise a null item or a null label
	 * yields "". For a Map the label is used as the key, so label "name" with {"name": 5} gives
	 * "5". A missing key or a null value falls through to a reflective property lookup named by
	 * the label's string.
	 */
	public Object getLabelValue(Object dataItem) {
		if (getModel().hasFormatLabel()) {
			return getModel().raiseFormatLabel(dataItem);
		}
		Object label = getModel().getLabel();
		if (dataItem == null || label == null) {
			return "";
		}
		if (dataItem instanceof Map) {
			Map mapItem = (Map)dataItem;
			Object item = mapItem.get(label);
			if (item != null) {
				return item.toString();
			}
		}
		_helper.setPropertyName(label.toString());
		Object value = _helper.getPropertyValue(dataItem);
		if (value == null) {
			return "";
		}
		return value.toString();
	}

	/**
	 * A single helper is reused, with its property name reset on each getLabelValue call.
	 */
	private FastReflectionHelper _helper = new FastReflectionHelper();
	private RenderingContext _context;
	protected RenderingContext setHitContext(RenderingContext hitValue) {
		_hitContext = hitValue;
		return hitValue;
	}

	protected RenderingContext getHitContext() {
		return _hitContext;
	}

	private RenderingContext _hitContext;
	protected RenderingContext setContext(RenderingContext value) {
		_context = value;
		return value;
	}

	protected RenderingContext getContext() {
		return _context;
	}

	/**
	 * Reused on every full render; only its bounds and fill are updated.
	 */
	private Rectangle _backgroundRect;
	/**
	 * Both contexts must be set before rendering: makeDirty does nothing and render returns early
	 * while the main context is null.
	 */
	public void onContextProvided(RenderingContext context, RenderingContext hitContext) {

		setContext(context);
		setHitContext(hitContext);
	}

	/**
	 * This flag keeps at most one scheduled frame pending: makeDirty schedules only on the change
	 * from false to true, and undirty resets it.
	 */
	private boolean _isDirty;
	@Override
	public boolean setIsDirty(boolean value) {
		_isDirty = value;
		return value;
	}

	@Override
	public boolean getIsDirty() {
		return _isDirty;
	}

	protected void makeDirty() {
		if (getModel().getChart() != null && getContext() != null && !getIsDirty()) {
			setIsDirty(true);
			getModel().getChart().getCanvasRenderScheduler().schedule();
		}
	}

	@Override
	public void undirty(boolean fullRender) {
		// The flag is cleared before rendering, so a makeDirty call made during the render can
		// schedule the next frame.
		setIsDirty(false);
		render(fullRender);
	}

	/**
	 * Each save is matched by a restore: the pixel-ratio scale wraps the drawing, and a second
	 * save/restore around the viewport clip keeps the clip from affecting later drawing. A full
	 * render clears the whole container rectangle and repaints the plot-area background sized to
	 * the viewport. The hit context is only scaled and, after something has been drawn, cleared;
	 * nothing is drawn into it here.
	 */
	protected void render(boolean fullRender) {

		if (getContext() == null) {
			return;
		}

		if (getContext().getShouldRender()) {

			if (getModel().getSeriesViewer() != null && getModel().getSeriesViewer().getActualPixelScalingRatio() != 1) {
				getContext().save();
				getContext().scale(getModel().getSeriesViewer().getActualPixelScalingRatio(), getModel().getSeriesViewer().getActualPixelScalingRatio());
			}
			Rect canvasRect = getModel().getChart().getContainerRect();
			if (fullRender) {
				getContext().clearRectangle(canvasRect._left, canvasRect._top, canvasRect._width, canvasRect._height);
			}

			if (fullRender && getModel().getSeriesViewer().getPlotAreaBackground() != null) {
				_backgroundRect.setCanvasTop(getModel().getViewportRect()._top);
				_backgroundRect.setCanvasLeft(getModel().getViewportRect()._left);
				_backgroundRect.setWidth(getModel().getViewportRect()._width);
				_backgroundRect.setHeight(getModel().getViewportRect()._height);
				_backgroundRect.setFill(getModel().getSeriesViewer().getPlotAreaBackground());
				getContext().renderRectangle(_backgroundRect);
			}

			getContext().save();
			getContext().setRectangleClip(getModel().getViewportRect());

			renderOverride();
			getContext().restore();

			if (getModel().getSeriesViewer() != null && getModel().getSeriesViewer().getActualPixelScalingRatio() != 1) {
				getContext().restore();
			}
		}


		if (getHitContext().getShouldRender()) {

			if (getModel().getSeriesViewer() != null && getModel().getSeriesViewer().getActualPixelScalingRatio() != 1) {
				getHitContext().save();
				getHitContext().scale(getModel().getSeriesViewer().getActualPixelScalingRatio(), getModel().getSeriesViewer().getActualPixelScalingRatio());
			}
			Rect renderedRect = this._renderedRect;

			Rect canvasRect = getModel().getChart().getContainerRect();
			if (!renderedRect.getIsEmpty() && fullRender) {
				getHitContext().clearRectangle(canvasRect._left, canvasRect._top, canvasRect._width, canvasRect._height);
			}

			if (getModel().getSeriesViewer() != null && getModel().getSeriesViewer().getActualPixelScalingRatio() != 1) {
				getHitContext().restore();
			}
		}
	}

	/**
	 * Starts empty and becomes the viewport once renderOverride has drawn, which is when the hit
	 * context starts being cleared on full renders.
	 */
	private Rect _renderedRect = Rect.getEmpty();

	@Override
	public void postRender() {
		getLabelPanel().render();
	}

	/**
	 * Strokes, fill, thicknesses and dash arrays are copied from the model on every render, so
	 * model changes take effect without rebuilding the paths. Strips are drawn first so gridlines
	 * sit over them, and axis lines are drawn last, on top.
	 */
	protected void renderOverride() {
		if (!getContext().getShouldRender()) {
			return;
		}
		getAxisLines().setStroke(getModel().getActualStroke());
		getStrips().setFill(getModel().getStrip());
		getMinorLines().setStroke(getModel().getActualMinorStroke());
		getMajorLines().setStroke(getModel().getActualMajorStroke());

		getMinorLines().setStrokeThickness(getModel().getMinorStrokeThickness());
		getMajorLines().setStrokeThickness(getModel().getMajorStrokeThickness());
		getAxisLines().setStrokeThickness(getModel().getStrokeThickness());

		getMinorLines().setStrokeDashArray(getModel().getMinorStrokeDashArray());
		getMajorLines().setStrokeDashArray(getModel().getMajorStrokeDashArray());
		getAxisLines().setStrokeDashArray(getModel().getStrokeDashArray());

		_renderedRect = getModel().getViewportRect();

		getContext().renderPath(getStrips());
		getContext().renderPath(getMajorLines());
		getContext().renderPath(getMinorLines());
		getContext().renderPath(getAxisLines());
	}

	public void ensureRender() {
		makeDirty();
	}
	public void bindLabelPanelStyle() {

	}

	public void detachFromChart(SeriesViewerImplementation chart) {
		// Unregistering stops the scheduler from calling this view for that chart.
		if (chart != null) {
			chart.getCanvasRenderScheduler().unRegister(this);
		}
	}

	public void attachToChart(SeriesViewerImplementation chart) {
		if (chart != null) {
			// Registration comes before makeDirty so the requested frame reaches this view.
			chart.getCanvasRenderScheduler().register(this);
			makeDirty();
		}
	}

	public void onLabelPanelStyleChanged(Object value) {

	}

	/**
	 * The view stays disabled until onContextProvided supplies a main context.
	 */
	public boolean isDisabled() {
		return getContext() == null;
	}

	public void onTemplateProvided() {

	}

	public void onTitleChange() {
		// Angular and radial axes skip title handling. A null title drops the text block;
		// otherwise the block is created once and then updated in place. Both paths invalidate
		// labels and re-render.
		if (getModel().getIsAngular() || getModel().getIsRadial()) {
			return;
		}

		if (getModel().getTitle() == null) {
			getModel().setTitleTextBlock(null);
			getModel().setMustInvalidateLabels(true);
			getModel().renderAxis();
			return;
		}

		if (getModel().getTitleTextBlock() == null) {
			TextBlock tb = new TextBlock();
			tb.setText(getModel().getTitle());
			tb.setDataContext(getModel().getTitleSettings());
			getModel().setTitleTextBlock(tb);
		} else {
			getModel().getTitleTextBlock().setText(getModel().getTitle());
			getModel().getTitleTextBlock().setDataContext(getModel().getTitleSettings());
		}

		getModel().setMustInvalidateLabels(true);
		getModel().renderAxis();
	}

	public void applyDefaultSettings() {
		// Angular axes get zero margin and keep the default location. Vertical axes go outside
		// left with 5-unit side margins and right alignment. Radial orientation goes inside bottom
		// and the rest outside bottom. Axes that are neither vertical nor angular get 5-unit top
		// and bottom margins, centred vertically.
		AxisLabelSettings settings = new AxisLabelSettings();
		if (getModel().getIsAngular()) {
			settings.setMargin(0);
		} else if (getModel().getIsVertical()) {
			settings.setLocation(AxisLabelsLocation.OUTSIDE_LEFT);
		} else if (getModel().getOrientation() == AxisOrientation.RADIAL){
			settings.setLocation(AxisLabelsLocation.INSIDE_BOTTOM);
		} else {
			settings.setLocation(AxisLabelsLocation.OUTSIDE_BOTTOM);
		}
		if (getModel().getIsVertical()) {
			settings.setLeftMargin(DeviceUtils.toPixelUnits(5));
			settings.setRightMargin(DeviceUtils.toPixelUnits(5));
			settings.setHorizontalAlignment(HorizontalAlignment.RIGHT);
		}
		if (!getModel().getIsVertical() && !getModel().getIsAngular()) {
			settings.setTopMargin(DeviceUtils.toPixelUnits(5));
			settings.setBottomMargin(DeviceUtils.toPixelUnits(5));
			settings.setVerticalAlignment(VerticalAlignment.CENTER);
		}
		getModel().setLabelSettings(settings);
	}

	@Override
	public void preRender() {
		// The viewer's size is settled before drawing, because render reads its container and
		// viewport rectangles.
		if (getModel().getSeriesViewer() != null) {
			getModel().getSeriesViewer().ensureCorrectSize();
		}
	}

	@Override
	public boolean isValid() {
		// Valid only when a model exists and its viewport is not empty.
		return getModel() != null && !getModel().getViewportRect().getIsEmpty();
	}

	public Point exportLabelPosition(TextBlock label) {
		return new Point(label.getCanvasLeft(), label.getCanvasTop());
	}

	public Point exportLabelsPanelPosition() {
		return new Point(getModel().getLabelPanel().getLabelViewport()._left, getModel().getLabelPanel().getLabelViewport()._top);
	}

	public Rect exportLabelsPanelViewport() {
		return getModel().getLabelPanel().getLabelViewport();
	}

	public Point exportTitlePosition(TextBlock title) {
		return new Point(title.getCanvasLeft(), title.getCanvasTop());
	}

	public Rect exportTitleBounds(TextBlock title) {
		// The bounds account for the title's rotation and are computed by VisualExportHelper.
		return VisualExportHelper.getRotatedBounds(title);
	}

	public Thickness exportTitleMargin(TextBlock title) {
		// Margins come from the label panel's view rather than from the title block itself.
		double left = getModel().getLabelPanel().getView().getTitleLeftMargin();
		double top = getModel().getLabelPanel().getView().getTitleTopMargin();
		double right = getModel().getLabelPanel().getView().getTitleRightMargin();
		double bottom = getModel().getLabelPanel().getView().getTitleBottomMargin();
		return new Thickness(left, top, right, bottom);
	}

	public boolean ready() {
		return true;
	}

	public void resetLabelPanel() {
	}
}
