/*
 * Draws one chart axis through a set of replaceable handler objects. render decides whether to
 * draw and asks a handler to build the rendering parameters. For each usable value range it sets
 * up the tickmarks and calls renderInternal, which invokes the scaling, snapping, line, strip and
 * label handlers for each tick. After all ranges, renderLabels pushes the collected labels into
 * the label manager. The label manager and the rendering parameters object are the state every
 * step shares, and labels are always cleared before a new pass writes them.
 */
package com.lorvotor.controls;

class AxisRendererBase
{
	/**
	 * Installs defaults that draw nothing, return values unchanged and answer false to the
	 * should-render checks, so with these defaults render only clears labels and returns null. The
	 * group-center handlers are not set here and stay null until assigned.
	 */
	public AxisRendererBase(AxisLabelManager lm)
	{
		this.setClear(new Action()
		{
			public void invoke()
			{
			}
		});
		this.setShouldRender(new ShouldRenderHandler()
		{
			public boolean invoke(Rect window, Rect viewport)
			{
				return false;
			}
		});
		this.setOnRendering(new Action()
		{
			public void invoke()
			{
			}
		});
		this.setScaling(new ScaleValueHandler()
		{
			public double invoke(AxisRenderingParametersBase p1, double v)
			{
				return v;
			}
		});
		this.setStrip(new RenderStripHandler()
		{
			public void invoke(AxisRenderingParametersBase p0, GeometryCollection p1, double p2, double p3)
			{
			}
		});
		this.setLine(new RenderLineHandler()
		{
			public void invoke(AxisRenderingParametersBase p0, GeometryCollection p1, double p2)
			{
			}
		});
		this.setShouldRenderLines(new ShouldRenderLinesHandler()
		{
			public boolean invoke(AxisRenderingParametersBase p1, double p2)
			{
				return false;
			}
		});
		// The default content check reads the lines handler through its getter each time it runs,
		// so replacing the lines handler later also changes this answer unless this handler is
		// replaced too.
		this.setShouldRenderContent(new ShouldRenderContentHandler()
		{
			public boolean invoke(AxisRenderingParametersBase p1, double p2)
			{
				return getShouldRenderLines().invoke(p1, p2);
			}
		});
		this.setAxisLine(new RenderAxisLineHandler()
		{
			public void invoke(AxisRenderingParametersBase t)
			{
			}
		});
		this.setDetermineCrossingValue(new DetermineCrossingValueHandler()
		{
			public void invoke(AxisRenderingParametersBase t)
			{
			}
		});
		this.setShouldRenderLabel(new ShouldRenderLabelHandler()
		{
			public boolean invoke(AxisRenderingParametersBase renderingParams, double tickmark, boolean isLastTickmark)
			{
				return false;
			}
		});
		// By default the label is placed at the tickmark value itself, for example at 40.0 for a
		// tick at 40.0.
		this.setGetLabelLocation(new GetLabelLocationHandler()
		{
			public LabelPosition invoke(AxisRenderingParametersBase renderingParams, double tickmark)
			{
				return new LabelPosition(tickmark);
			}
		});
		this.setTransformToLabelValue(new TransformToLabelValueHandler()
		{
			public double invoke(AxisRenderingParametersBase renderingParams, double tickmark)
			{
				return tickmark;
			}
		});
		this.setGetLabelForItem(new GetLabelForItemHandler()
		{
			public Object invoke(Object item)
			{
				return null;
			}
		});
		// Snapping and adjusting (next handler) both default to the identity, so the value passed
		// in as p1 comes back unchanged.
		this.setSnapMajorValue(new SnapMajorValueHandler()
		{
			public double invoke(AxisRenderingParametersBase p0, double p1, int p2, double p3)
			{
				return p1;
			}
		});
		this.setAdjustMajorValue(new AdjustMajorValueHandler()
		{
			public double invoke(AxisRenderingParametersBase p0, double p1, int p2, double p3)
			{
				return p1;
			}
		});
		// All label work in render goes through this manager, so it must be non-null before the
		// first render; a null here makes clearLabels throw at once.
		this.setLabelManager(lm);
		// With this default, render always takes its null branch, resetting labels and returning
		// null, even if the should-render handler has been replaced.
		this.setCreateRenderingParams(new CreateRenderingParamsHandler()
		{
			public AxisRenderingParametersBase invoke(Rect p1, Rect p2, Rect p3, Rect p4)
			{
				return null;
			}
		});
	}

	private Action _clear;
	/**
	 * Each setter stores the handler and returns the value it was given, not the one it replaced.
	 */
	public Action setClear(Action value) {
		_clear = value;
		return value;
	}
	public Action getClear() {
		return _clear;
	}

	private ShouldRenderHandler _shouldRender;
	public ShouldRenderHandler setShouldRender(ShouldRenderHandler value) {
		_shouldRender = value;
		return value;
	}
	public ShouldRenderHandler getShouldRender() {
		return _shouldRender;
	}

	private Action _onRendering;
	public Action setOnRendering(Action value) {
		_onRendering = value;
		return value;
	}
	public Action getOnRendering() {
		return _onRendering;
	}

	private ScaleValueHandler _scaling;
	public ScaleValueHandler setScaling(ScaleValueHandler value) {
		_scaling = value;
		return value;
	}
	public ScaleValueHandler getScaling() {
		return _scaling;
	}

	private RenderStripHandler _strip;
	public RenderStripHandler setStrip(RenderStripHandler value) {
		_strip = value;
		return value;
	}
	public RenderStripHandler getStrip() {
		return _strip;
	}

	private RenderLineHandler _line;
	public RenderLineHandler setLine(RenderLineHandler value) {
		_line = value;
		return value;
	}
	public RenderLineHandler getLine() {
		return _line;
	}

	private ShouldRenderLinesHandler _shouldRenderLines;
	public ShouldRenderLinesHandler setShouldRenderLines(ShouldRenderLinesHandler value) {
		_shouldRenderLines = value;
		return value;
	}
	public ShouldRenderLinesHandler getShouldRenderLines() {
		return _shouldRenderLines;
	}

	private ShouldRenderContentHandler _shouldRenderContent;
	public ShouldRenderContentHandler setShouldRenderContent(ShouldRenderContentHandler value) {
		_shouldRenderContent = value;
		return value;
	}
	public ShouldRenderContentHandler getShouldRenderContent() {
		return _shouldRenderContent;
	}

	private RenderAxisLineHandler _axisLine;
	public RenderAxisLineHandler setAxisLine(RenderAxisLineHandler value) {
		_axisLine = value;
		return value;
	}
	public RenderAxisLineHandler getAxisLine() {
		return _axisLine;
	}

	private DetermineCrossingValueHandler _determineCrossingValue;
	public DetermineCrossingValueHandler setDetermineCrossingValue(DetermineCrossingValueHandler value) {
		_determineCrossingValue = value;
		return value;
	}
	public DetermineCrossingValueHandler getDetermineCrossingValue() {
		return _determineCrossingValue;
	}

	private ShouldRenderLabelHandler _shouldRenderLabel;
	public ShouldRenderLabelHandler setShouldRenderLabel(ShouldRenderLabelHandler value) {
		_shouldRenderLabel = value;
		return value;
	}
	public ShouldRenderLabelHandler getShouldRenderLabel() {
		return _shouldRenderLabel;
	}

	private GetLabelLocationHandler _getLabelLocation;
	public GetLabelLocationHandler setGetLabelLocation(GetLabelLocationHandler value) {
		_getLabelLocation = value;
		return value;
	}
	public GetLabelLocationHandler getGetLabelLocation() {
		return _getLabelLocation;
	}

	private TransformToLabelValueHandler _transformToLabelValue;
	public TransformToLabelValueHandler setTransformToLabelValue(TransformToLabelValueHandler value) {
		_transformToLabelValue = value;
		return value;
	}
	public TransformToLabelValueHandler getTransformToLabelValue() {
		return _transformToLabelValue;
	}

	private AxisLabelManager _labelManager;
	public AxisLabelManager setLabelManager(AxisLabelManager value) {
		_labelManager = value;
		return value;
	}
	public AxisLabelManager getLabelManager() {
		return _labelManager;
	}

	private GetLabelForItemHandler _getLabelForItem;
	public GetLabelForItemHandler setGetLabelForItem(GetLabelForItemHandler value) {
		_getLabelForItem = value;
		return value;
	}
	public GetLabelForItemHandler getGetLabelForItem() {
		return _getLabelForItem;
	}

	private CreateRenderingParamsHandler _createRenderingParams;
	public CreateRenderingParamsHandler setCreateRenderingParams(CreateRenderingParamsHandler value) {
		_createRenderingParams = value;
		return value;
	}
	public CreateRenderingParamsHandler getCreateRenderingParams() {
		return _createRenderingParams;
	}

	private SnapMajorValueHandler _snapMajorValue;
	public SnapMajorValueHandler setSnapMajorValue(SnapMajorValueHandler value) {
		_snapMajorValue = value;
		return value;
	}
	public SnapMajorValueHandler getSnapMajorValue() {
		return _snapMajorValue;
	}

	private AdjustMajorValueHandler _adjustMajorValue;
	public AdjustMajorValueHandler setAdjustMajorValue(AdjustMajorValueHandler value) {
		_adjustMajorValue = value;
		return value;
	}
	public AdjustMajorValueHandler getAdjustMajorValue() {
		return _adjustMajorValue;
	}

	/**
	 * render and spreadInterval only test this handler for null: when it is set, they switch to
	 * the unscaled group-center handler below.
	 */
	private GetGroupCenterHandler _getGroupCenter;
	public GetGroupCenterHandler setGetGroupCenter(GetGroupCenterHandler value) {
		_getGroupCenter = value;
		return value;
	}
	public GetGroupCenterHandler getGetGroupCenter() {
		return _getGroupCenter;
	}

	/**
	 * Passed on to tickmark initialization whenever a group-center handler is present; if only
	 * that one is set, null is passed here.
	 */
	private GetUnscaledGroupCenterHandler _getUnscaledGroupCenter;
	public GetUnscaledGroupCenterHandler setGetUnscaledGroupCenter(GetUnscaledGroupCenterHandler value) {
		_getUnscaledGroupCenter = value;
		return value;
	}
	public GetUnscaledGroupCenterHandler getGetUnscaledGroupCenter() {
		return _getUnscaledGroupCenter;
	}

	/**
	 * Returns the rendering parameters used for the pass, or null when drawing was skipped or no
	 * parameters could be built; forLegend is not read here.
	 */
	public AxisRenderingParametersBase render(boolean forLegend, Rect window, Rect viewport, Rect bounds, Rect visibleBounds)
	{
		// The locals live on one object that is reused for every range in the loop, so its fields
		// are reset at the start of each range.
		class RenderClosure
		{
			public AxisRenderingParametersBase renderingParams;
			public GetUnscaledGroupCenterHandler getUnscaledGroupCenter;
			public CategoryMode mode;
			public int mode2GroupCount;
			public boolean isInverted;
		}
		RenderClosure closure = new RenderClosure();
		// Clearing comes before the should-render check, so a skipped render still leaves no
		// labels from an earlier pass.
		this.clearLabels(viewport, window);
		if (this.getShouldRender().invoke(window, viewport))
		{
			this.getOnRendering().invoke();
			closure.renderingParams = this.getCreateRenderingParams().invoke(window, viewport, bounds, visibleBounds);
			// Cleared again once the parameters exist, so nothing the rendering or creation
			// handlers put into the label manager survives into this pass.
			this.clearLabels(viewport, window);
			if (closure.renderingParams == null)
			{
				this.resetLabels();
				return null;
			}
			// Intervals are only evened out when there is more than one range and the user has not
			// fixed the interval.
			if (closure.renderingParams.getRangeInfos().getCount() > 1 && !closure.renderingParams.getHasUserInterval())
			{
				this.spreadInterval(closure.renderingParams);
			}
			IEnumerator__1<RangeInfo> iep = closure.renderingParams.getRangeInfos().getEnumerator();
			while (iep.moveNext())
			{
				RangeInfo rangeInfo = iep.getCurrent();
				closure.renderingParams.setCurrentRangeInfo(rangeInfo);
				// A range is skipped when either visible bound is NaN or infinite, or when the
				// span is zero, for example minimum 5 and maximum 5.
				if (!Double.isNaN(rangeInfo.getVisibleMaximum()) && !Double.isInfinite(rangeInfo.getVisibleMaximum()) && !Double.isNaN(rangeInfo.getVisibleMinimum()) && !Double.isInfinite(rangeInfo.getVisibleMinimum()) && rangeInfo.getVisibleMinimum() != rangeInfo.getVisibleMaximum())
				{
					this.getDetermineCrossingValue().invoke(closure.renderingParams);
					this.getLabelManager().floatPanel(closure.renderingParams.getRelativeCrossingValue());
					// Non-category defaults: category mode zero, no groups and no inversion, with
					// group index i mapped to the center value i.
					closure.mode = CategoryMode.MODE0;
					closure.mode2GroupCount = 0;
					closure.isInverted = false;
					closure.getUnscaledGroupCenter = new GetUnscaledGroupCenterHandler()
					{
						public double invoke(int groupIndex)
						{
							return groupIndex;
						}
					};
					if (this.getGetGroupCenter() != null)
					{
						closure.getUnscaledGroupCenter = this.getGetUnscaledGroupCenter();
					}
					// Only category parameters carry a category mode, group count and inversion
					// flag; they replace the defaults for this range.
					if (Caster.dynamicCast(closure.renderingParams, CategoryAxisRenderingParameters.class) != null)
					{
						closure.mode = ((CategoryAxisRenderingParameters)closure.renderingParams).getCategoryMode();
						closure.mode2GroupCount = ((CategoryAxisRenderingParameters)closure.renderingParams).getMode2GroupCount();
						closure.isInverted = ((CategoryAxisRenderingParameters)closure.renderingParams).getIsInverted();
					}
					closure.renderingParams.setTickmarkValues(this.getTickmarkValues(closure.renderingParams));
					TickmarkValuesInitializationParameters parameters = new TickmarkValuesInitializationParameters();
					parameters.setVisibleMinimum(closure.renderingParams.getCurrentRangeInfo().getVisibleMinimum());
					parameters.setVisibleMaximum(closure.renderingParams.getCurrentRangeInfo().getVisibleMaximum());
					parameters.setActualMinimum(closure.renderingParams.getActualMinimumValue());
					parameters.setActualMaximum(closure.renderingParams.getActualMaximumValue());
					parameters.setResolution(closure.renderingParams.getCurrentRangeInfo().getResolution());
					parameters.setHasUserInterval(closure.renderingParams.getHasUserInterval());
					parameters.setUserInterval(closure.renderingParams.getInterval());
					parameters.setMinorInterval(closure.renderingParams.getMinorInterval());
					// These overrides may have been written by spreadInterval earlier in this
					// call.
					parameters.setIntervalOverride(closure.renderingParams.getCurrentRangeInfo().getIntervalOverride());
					parameters.setMinorCountOverride(closure.renderingParams.getCurrentRangeInfo().getMinorCountOverride());
					parameters.setMode(closure.mode);
					parameters.setMode2GroupCount(closure.mode2GroupCount);
					parameters.setWindow(closure.renderingParams.getWindowRect());
					parameters.setViewport(closure.renderingParams.getViewportRect());
					parameters.setIsInverted(closure.isInverted);
					parameters.setGetUnscaledGroupCenter(closure.getUnscaledGroupCenter);
					// Initialization must run before renderInternal, which reads the major and
					// minor value arrays it produces.
					closure.renderingParams.getTickmarkValues().initialize(parameters);
					this.renderInternal(closure.renderingParams);
				}
			}
			// Labels are pushed once, after every range has added its label objects.
			this.renderLabels();
			return closure.renderingParams;
		}
		// On this path labels were cleared but resetLabels was not called.
		return null;
	}

	private void resetLabels()
	{
		this.getLabelManager().resetLabels();
	}

	/**
	 * Makes ranges share one tick spacing in two passes. The first pass initializes tickmarks for
	 * each range, stores its own interval and minor count as that range's overrides, and tracks
	 * the largest non-NaN interval and minor count. The second pass gives every other range the
	 * largest values and sets the range that produced the largest interval to -1 for both.
	 * Example: intervals 2, 5 and 5 give a maximum of 5, so the two 5 ranges get -1 and the 2
	 * range gets 5 and the largest minor count.
	 */
	private void spreadInterval(AxisRenderingParametersBase renderingParams)
	{
		class SpreadIntervalClosure
		{
			public AxisRenderingParametersBase renderingParams;
			public GetUnscaledGroupCenterHandler getUnscaledGroupCenter;
			public CategoryMode mode;
			public int mode2GroupCount;
			public boolean isInverted;
			public RangeInfo rangeInfo;
		}
		SpreadIntervalClosure closure = new SpreadIntervalClosure();
		closure.renderingParams = renderingParams;
		closure.mode = CategoryMode.MODE0;
		closure.mode2GroupCount = 0;
		closure.isInverted = false;
		closure.getUnscaledGroupCenter = new GetUnscaledGroupCenterHandler()
		{
			public double invoke(int groupIndex)
			{
				return groupIndex;
			}
		};
		if (this.getGetGroupCenter() != null)
		{
			closure.getUnscaledGroupCenter = this.getGetUnscaledGroupCenter();
		}
		if (Caster.dynamicCast(closure.renderingParams, CategoryAxisRenderingParameters.class) != null)
		{
			closure.mode = ((CategoryAxisRenderingParameters)closure.renderingParams).getCategoryMode();
			closure.mode2GroupCount = ((CategoryAxisRenderingParameters)closure.renderingParams).getMode2GroupCount();
			closure.isInverted = ((CategoryAxisRenderingParameters)closure.renderingParams).getIsInverted();
		}
		// Starting values lie below any real result. If every interval is NaN they stay unchanged,
		// and since a NaN override never equals anything, each range receives these starting
		// values as overrides.
		double maxInterval = -Double.MAX_VALUE;
		int maxMinorCount = -Integer.MAX_VALUE;
		IEnumerator__1<RangeInfo> iep = closure.renderingParams.getRangeInfos().getEnumerator();
		while (iep.moveNext())
		{
			closure.rangeInfo = iep.getCurrent();
			closure.renderingParams.setCurrentRangeInfo(closure.rangeInfo);
			TickmarkValuesInitializationParameters parameters = new TickmarkValuesInitializationParameters();
			parameters.setVisibleMinimum(closure.rangeInfo.getVisibleMinimum());
			parameters.setVisibleMaximum(closure.rangeInfo.getVisibleMaximum());
			parameters.setActualMinimum(closure.renderingParams.getActualMinimumValue());
			parameters.setActualMaximum(closure.renderingParams.getActualMaximumValue());
			parameters.setResolution(closure.rangeInfo.getResolution());
			parameters.setHasUserInterval(closure.renderingParams.getHasUserInterval());
			parameters.setUserInterval(closure.renderingParams.getInterval());
			parameters.setIntervalOverride(closure.rangeInfo.getIntervalOverride());
			parameters.setMinorCountOverride(closure.rangeInfo.getMinorCountOverride());
			parameters.setMinorInterval(closure.renderingParams.getMinorInterval());
			parameters.setMode(closure.mode);
			parameters.setMode2GroupCount(closure.mode2GroupCount);
			parameters.setWindow(closure.renderingParams.getWindowRect());
			parameters.setViewport(closure.renderingParams.getViewportRect());
			parameters.setIsInverted(closure.isInverted);
			parameters.setGetUnscaledGroupCenter(closure.getUnscaledGroupCenter);
			// Sets the current range and initializes the shared tickmark object, the same way
			// render does; the per-range result is read back right after.
			closure.renderingParams.getTickmarkValues().initialize(parameters);
			closure.rangeInfo.setIntervalOverride(closure.renderingParams.getTickmarkValues().getInterval());
			closure.rangeInfo.setMinorCountOverride(closure.renderingParams.getTickmarkValues().getMinorCount());
			if (!Double.isNaN(closure.renderingParams.getTickmarkValues().getInterval()))
			{
				maxInterval = Math.max(maxInterval, closure.renderingParams.getTickmarkValues().getInterval());
				maxMinorCount = Math.max(maxMinorCount, closure.renderingParams.getTickmarkValues().getMinorCount());
			}
		}
		IEnumerator__1<RangeInfo> iep1 = closure.renderingParams.getRangeInfos().getEnumerator();
		while (iep1.moveNext())
		{
			RangeInfo ri = iep1.getCurrent();
			// The comparison is exact, which holds for the range that supplied the maximum because
			// its override stores that very value.
			if (ri.getIntervalOverride() == maxInterval)
			{
				ri.setIntervalOverride(-1);
				ri.setMinorCountOverride(-1);
			}
			else
			{
				ri.setIntervalOverride(maxInterval);
				ri.setMinorCountOverride(maxMinorCount);
			}
		}
	}

	/**
	 * Runs the clear handler, then empties the label manager for this viewport and window and
	 * refreshes its panel, in that order.
	 */
	protected void clearLabels(Rect viewport, Rect window)
	{
		this.getClear().invoke();
		this.getLabelManager().clear(viewport, window);
		this.getLabelManager().updateLabelPanel();
	}

	/**
	 * Hidden labels collapse to zero text blocks. Otherwise each label object that is a
	 * FrameworkElement is added as a child, and every other object has its string written into the
	 * next text block by a running index. A change in text length, for example from "10" to "100",
	 * asks the manager to refresh, but "10" to "20" does not. The text block count is then set to
	 * the number of texts written.
	 */
	private void renderLabels()
	{
		this.getLabelManager().updateLabelPanel();
		if (this.getLabelManager().getLabelsHidden())
		{
			this.getLabelManager().setTextBlockCount(0);
		}
		else
		{
			int i = 0;
			boolean requiresReflow = false;
			IEnumerator__1<Object> iep = this.getLabelManager().getLabelDataContext().getEnumerator();
			while (iep.moveNext())
			{
				Object labelObject = iep.getCurrent();
				FrameworkElement fe = Caster.dynamicCast(labelObject, FrameworkElement.class);
				if (fe == null)
				{
					TextBlock tb = this.getLabelManager().getTextBlock(i);
					String part1 = tb.getText();
					String part2 = labelObject.toString();
					if ((part1 != null ? part1.length() : 0) != (part2 != null ? part2.length() : 0))
					{
						requiresReflow = true;
					}
					tb.setText(part2);
					i++;
				}
				else
				{
					this.getLabelManager().addLabel(fe);
				}
			}
			if (requiresReflow)
			{
				this.getLabelManager().notifyMustRefresh();
			}
			this.getLabelManager().setTextBlockCount(i);
		}
	}

	/**
	 * Returns the tickmark object the parameters already hold.
	 */
	private TickmarkValues getTickmarkValues(AxisRenderingParametersBase renderingParams)
	{
		return renderingParams.getTickmarkValues();
	}

	/**
	 * Draws one range. Each major tick is snapped and then scaled; a line is drawn when the lines
	 * check allows it, and a strip is drawn from it to the next tick on even indexes. The tick is
	 * then adjusted and, if finite and allowed, labeled. Minor ticks are scaled and drawn as lines
	 * afterwards.
	 */
	private void renderInternal(AxisRenderingParametersBase renderingParams)
	{
		double[] ticks = renderingParams.getTickmarkValues().majorValuesArray();
		double[] minorTicks = renderingParams.getTickmarkValues().minorValuesArray();
		// The label manager is told the interval in scaled units, not the raw tick spacing.
		this.getLabelManager().setLabelInterval(this.getScaling().invoke(renderingParams, renderingParams.getTickmarkValues().getInterval()));
		this.getAxisLine().invoke(renderingParams);
		for (int i = 0; i < ticks.length; i++)
		{
			// The index counts from the first tick of the whole sequence, not from the visible
			// array, so strip parity and snapping stay tied to the same ticks while the view pans.
			int index = renderingParams.getTickmarkValues().getFirstIndex() + i;
			double tickmark = ticks[i];
			// The last tick has no successor; +infinity stands in for it, and the strip test below
			// rejects it.
			double nextTickmark = i < ticks.length - 1 ? ticks[i + 1] : Double.POSITIVE_INFINITY;
			double snappedTickmark = this.getSnapMajorValue().invoke(renderingParams, tickmark, index, renderingParams.getTickmarkValues().getInterval());
			// The next tick is snapped with the current tick's index, not with its own.
			double snappedNextTickmark = this.getSnapMajorValue().invoke(renderingParams, nextTickmark, index, renderingParams.getTickmarkValues().getInterval());
			tickmark = this.getScaling().invoke(renderingParams, snappedTickmark);
			nextTickmark = this.getScaling().invoke(renderingParams, snappedNextTickmark);
			if (this.getShouldRenderLines().invoke(renderingParams, tickmark))
			{
				// Strips cover every other gap. For example, with first index 3, i = 1 gives index
				// 4, so a strip is drawn from ticks[1] to ticks[2].
				if (index % 2 == 0 && this.getShouldRenderContent().invoke(renderingParams, nextTickmark) && !Double.isInfinite(nextTickmark))
				{
					this.getStrip().invoke(renderingParams, renderingParams.getStrips(), tickmark, nextTickmark);
				}
				// The major rendering info is current only for this one line call and is cleared
				// afterwards, so the line handler can tell major lines from minor ones.
				renderingParams.setCurrentRenderingInfo(renderingParams.getMajorRenderingInfo());
				this.getLine().invoke(renderingParams, renderingParams.getMajor(), tickmark);
				renderingParams.setCurrentRenderingInfo(null);
			}
			// The adjustment affects only the label position and the label checks; lines and
			// strips above used the unadjusted scaled value.
			tickmark = this.getAdjustMajorValue().invoke(renderingParams, tickmark, index, renderingParams.getTickmarkValues().getInterval());
			if (!Double.isNaN(tickmark) && !Double.isInfinite(tickmark))
			{
				// The third argument tells the handler whether this is the last tick in the array.
				if (this.getShouldRenderLabel().invoke(renderingParams, tickmark, i == ticks.length - 1))
				{
					// The label text gets the snapped but unscaled value, while its location below
					// gets the adjusted scaled value.
					Object label = this.getLabel(renderingParams, snappedTickmark, index, renderingParams.getTickmarkValues().getInterval());
					if (label != null)
					{
						this.getLabelManager().addLabelObject(label, this.getGetLabelLocation().invoke(renderingParams, tickmark));
					}
				}
			}
		}
		// Minor ticks are scaled but not snapped or adjusted, and they get no labels or strips.
		if (renderingParams.getShouldRenderMinorLines())
		{
			{
				for (int i = 0; i < minorTicks.length; i++)
				{
					double tickmark = minorTicks[i];
					tickmark = this.getScaling().invoke(renderingParams, tickmark);
					renderingParams.setCurrentRenderingInfo(renderingParams.getMinorRenderingInfo());
					this.getLine().invoke(renderingParams, renderingParams.getMinor(), tickmark);
					renderingParams.setCurrentRenderingInfo(null);
				}
			}
		}
	}

	/**
	 * The base version returns null for every tick, so no label objects are added unless a
	 * subclass overrides it.
	 */
	protected Object getLabel(AxisRenderingParametersBase renderingParams, double value, int index, double interval)
	{
		return null;
	}
}
