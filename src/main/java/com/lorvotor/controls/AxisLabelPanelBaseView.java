package com.lorvotor.controls;

/** 
 The manager of the visual display for the AxisLabelPanelBase.
*/
class AxisLabelPanelBaseView
{
	/** 
	 Height of a string for the Font which is set in the current HorizontalAxisStyle.
	*/
	private double _fontHeight;

	/** 
	 The rendering context used to draw the panel.
	*/
	private RenderingContext _context;
	protected RenderingContext setContext(RenderingContext value)
	{
		this._context = value;
		return value;
	}

	protected RenderingContext getContext()
	{
		return this._context;
	}

	public RenderingContext getRenderingContext()
	{
		return getContext();
	}

	/** 
	 Font compared against the current one to decide whether the font height needs updating.
	*/
	private FontInfo _previousFont;

	/** 
	 Reference to the label panel model.
	*/
	private AxisLabelPanelBase _model;
	protected AxisLabelPanelBase setModel(AxisLabelPanelBase value)
	{
		this._model = value;
		return value;
	}

	protected AxisLabelPanelBase getModel()
	{
		return this._model;
	}

	/** 
	 The last rendered viewport in case we need it after render has completed.
	*/
	private Rect _renderedRect = Rect.getEmpty();

	/** 
	 The ticks that are currently being drawn or were last recently drawn.
	*/
	private Path _ticks;
	public Path getTicks()
	{
		return this._ticks;
	}

	private Path setTicks(Path value)
	{
		this._ticks = value;
		return value;
	}


	/** 
	 Cached height of the axis title.
	*/
	double _titleHeight = Double.NaN;

	public AxisLabelPanelBaseView(AxisLabelPanelBase model)
	{
		_fontHeight = 0;

		this.setModel(model);
	}

	/** 
	 Arranges the TextBlock linked to the specified bounds.
	 @param textBlock The textBlock to be arranged.
	 @param bounds The new textBlock bounds.
	 @param crMarginLeft Context rotate margin left.
	 @param crMarginTop Context rotate margin top.
	 @param crMarginRight Context rotate margin right.
	 @param crMarginBottom Context rotate margin bottom.
	*/
	public void arrangeTextToBounds(FrameworkElement textBlock, Rect bounds, double crMarginLeft, double crMarginTop, double crMarginRight, double crMarginBottom)
	{
		// Elements that are not TextBlocks are left untouched.
		TextBlock tb = (TextBlock)(textBlock instanceof TextBlock ? textBlock : null);

		// actual arrangeTextToBounds
		if (tb != null)
		{
			tb.setVisibility(Visibility.VISIBLE);
			// If the default for the bounding rect, then collapse
			if ((bounds._width == 0) && (bounds._height == 0))
			{
				// Bounds of zero width and height hide the label, overriding the visibility set
				// just above. Position and size are still applied.
				tb.setVisibility(Visibility.COLLAPSED);
			}

			// Margins shrink the usable area. Bounds 100 wide and 20 high, with left and right
			// margins of 5 and top and bottom margins of 2, give a width of 90 and a height of 16,
			// placed at left+5, top+2. Results below zero are clamped to 0.
			double height = bounds._height - (crMarginTop + crMarginBottom);
			double width = bounds._width - (crMarginLeft + crMarginRight);

			tb.setCanvasLeft(bounds._left + crMarginLeft);
			tb.setCanvasTop(bounds._top + crMarginTop);

			if (width < 0)
			{
				width = 0;
			}

			if (height < 0)
			{
				height = 0;
			}

			// Negative sizes are not allowed.
			tb.setActualHeight(height);
			tb.setActualWidth(width);

			// Make sure the rotation center reflects the new offsets set above.
			if (tb.getRenderTransform() != null)
			{
				// Expects the TransformGroup built by handleSetLabelRotationTransform, whose first
				// child is the rotation; any other transform type fails this cast. Adding the
				// canvas offsets moves the pivot onto the label's new position.
				RotateTransform rt = (RotateTransform)((TransformGroup)tb.getRenderTransform()).getChildren().inner[0];
				rt.setCenterX(rt.getCenterX() + tb.getCanvasLeft());
				rt.setCenterY(rt.getCenterY() + tb.getCanvasTop());
			}
		}
	}

	/** 
	 Clear transforms on a framework element.
	 @param element The framework element to clear.
	*/
	public void clearTransforms(FrameworkElement element)
	{
		element.setRenderTransform(null);
	}

	private class RotationState // implicit tuple
	{
		public double effAngle;
		public double centerX;
		public double centerY;
	}

	/** 
	 Applies a rotation transform to a label. Stores the angle to apply
	 and the center point to apply, then sets the transform as a child
	 of the label's render transform.
	 @param item The label to rotate.
	 @param effAngle The angle of rotation transform to apply to a label.
	*/
	public void handleSetLabelRotationTransform(FrameworkElement item, double effAngle)
	{
		// Angle and center are collected here before the transform is built.
		final RotationState state = new RotationState();
		state.effAngle = effAngle;

		FrameworkElement fe = item instanceof FrameworkElement ? item : null;

		// The pivot starts at the origin; arrangeTextToBounds later shifts it by the label's
		// canvas offsets.
		state.centerX = 0;
		state.centerY = 0;

		// Apply the rotation transform.
		TransformGroup tf = new TransformGroup();

		RotateTransform rt = new RotateTransform();
		rt.setAngle(state.effAngle);

		rt.setCenterX(state.centerX);
		rt.setCenterY(state.centerY);
		tf.getChildren().add((rt));
		// Replaces whatever render transform the element had.
		fe.setRenderTransform(tf);
	}

	/** 
	 Trims text block to a specific width by adding ellipsis characters.
	 @param textBlock The text block to trim with ellipses.
	 @param width The desired width of the text block.
	 @return The trimmed text.
	*/
	public String trimTextBlock(TextBlock textBlock, double width)
	{
		// Drops one character at a time and appends an ellipsis until the measured width, margins
		// included, fits. For "Revenue" the candidates are "Revenu…", "Reven…" and so on, down to
		// "…". The text block ends with its original text; only the returned string is trimmed.
		int length = textBlock.getText().length();

		// Trim letters off the end of the string and add an ellipsis character until it fits.
		String sLabel = textBlock.getText();

		String originalLabel = textBlock.getText();

		// The length check ends the loop even when a lone ellipsis is still too wide, and "…" is
		// then returned.
		while (this.getWidthBounds(textBlock) > width && length > 0)
		{
			length--;
			sLabel = StringHelper.add(StringHelper.substring(sLabel, 0, length), "\u2026");
			textBlock.setText(sLabel);
		}

		// Restore the text to its untrimmed state.
		textBlock.setText(originalLabel);

		return sLabel;
	}

	/** 
	 Search for the longest label so we can use it for calculations.
	*/
	public void determineLongestLabel()
	{
		IEnumerator__1<Object> en = this.getLabels().getEnumerator();
		while (en.moveNext())
		{
			Object ao = en.getCurrent();

			// Only FrameworkElements get the text-block processing, but every item is considered
			// for the longest label.
			FrameworkElement fe = (FrameworkElement)(ao instanceof FrameworkElement ? ao : null);
			if (fe != null)
			{
				this.getModel().onProcessTextBlock(fe);
			}

			this.getModel().considerForLongestTextBlock(ao);
		}
	}

	/** 
	 Returns the labels of this panel.
	 @return The labels to process.
	*/
	public IEnumerable__1<Object> getLabels()
	{
		// Both sources are fetched, and the axis template flag decides which one is returned.
		IEnumerable__1<Object> lab = this.getModel().getAllTextBlocks();

		// user template cases
		IEnumerable__1<Object> labels = this.getModel().getLabels();

		if (!this.getModel().getAxis().getUsingTemplate())
		{
			return lab;
		}
		else
		{
			return labels;
		}
	}

	/** 
	 Gets the desired height for the label.
	 @param label The label to find the height for.
	 @return The desired height.
	*/
	public double getDesiredHeight(Object label)
	{
		// The label argument is ignored. Every label reports the current font height set by
		// updateCurrentFontHeight.
		return _fontHeight;
	}

	/** 
	 Gets the height bounds for the label.
	 @param label The label to find the height bounds for.
	 @return The height including margins.
	*/
	public double getHeightBounds(Object label)
	{
		return this.getDesiredHeight(label) + this.getLabelTopMargin() + this.getLabelBottomMargin();
	}

	/** 
	 Handle the initial creation of the element
	*/
	public void onInit() 
	{ 
		Path tempPath = new Path();
		tempPath.setData(new GeometryGroup());
		tempPath.setIsHitTestVisible(false);
		this.setTicks(tempPath);
	}

	/** 
	 Get the desired width for a label in this panel.
	 @param label The label to find the width for.
	 @return The desired width.
	*/
	public double getDesiredWidth(Object label)
	{
		// A null label gives 0, and a non-null label that is not a TextBlock throws
		// ClassCastException. Measuring needs a rendering context to have been provided.
		TextBlock entry = (TextBlock)label;

		if (entry != null && entry.getText() != null)
		{
			return this.getContext().measureTextWidth(entry.getText());
		}

		return 0;
	}

	/** 
	 Get the width bounds for the label.
	 @param l The label to find the width bounds for.
	 @return The width including margins.
	*/
	public double getWidthBounds(Object l)
	{
		// A label without text reports 0, not its margins.
		TextBlock entry = (TextBlock)l;
		if (entry != null && entry.getText() != null)
		{
			return this.getDesiredWidth(l) + this.getLabelLeftMargin() + this.getLabelRightMargin();
		}

		return 0;
	}

	/** 
	 Update the extent of the axis when settings change.
	*/
	public void bindExtentToSettings()
	{
		this.getModel().setExtent(this.getModel().getAxis().getUserExtent());
	}

	/** 
	 Measurement pass to prepare labels for rendering.
	*/
	public void measure()
	{
		// Check our context for a font so we can measure.
		this.ensureContextFont();
		// Labels are measured with unlimited space so each reports its natural size.
		this.getModel().measureLabels(new Size(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY));
	}

	/** 
	 Provides access to a rendering context to dependent implementations.
	 @param context The rendering context.
	*/
	public void onContextProvided(RenderingContext context)
	{
		this.setContext(context);
	}

	/** 
	 Arrange pass to move labels to correct coordinates
	*/
	public void arrange()
	{
		// Check if the view is empty before we arrange
		if (this.getModel().getLabelViewport().getIsEmpty())
		{
			return;
		}

		// Store the actual extent before we arrange.      
		double extentPreUpdate = this.getModel().actualExtent;
		this.getModel().arrangeLabels(new Size(this.getModel().getLabelViewport()._width, this.getModel().getLabelViewport()._height));

		// Panels are invalidated only when arranging changed the extent, so a stable extent does
		// not start another layout pass.
		if (this.getModel().actualExtent != extentPreUpdate)
		{
			this.getModel().getAxis().getChart().invalidatePanels();
			this.onExtentChangedAfterArrange();
		}
	}

	/** 
	 Renders text blocks by calling IRenderingContext's corresponding member.
	 @param tb The textBlock object to render.
	*/
	protected void renderTextBlock(TextBlock tb)
	{
		this.getContext().renderTextBlock(tb);
	}

	/** 
	 Render method. Passes relevant elements to rendering context.
	*/
	public void render()
	{
		// Nothing is drawn until onContextProvided has supplied a context.
		if (this.getContext() == null)
		{
			return;
		}

		if (this.getContext().getShouldRender())
		{
			if (this.getModel().getAxis().getSeriesViewer() != null)
			{
				// Each save here is matched by the restore at the end of this method, which checks
				// the same ratio. A ratio of 2 doubles every drawn coordinate.
				if (this.getModel().getAxis().getSeriesViewer().getActualPixelScalingRatio() != 1.0)
				{
					this.getContext().save();
					this.getContext().scale(this.getModel().getAxis().getSeriesViewer().getActualPixelScalingRatio(), this.getModel().getAxis().getSeriesViewer().getActualPixelScalingRatio());
				}
			}

			// Set the font and color for the text instances.
			this.ensureContextFont();

			// capture the viewport, BEFORE the text blocks are transformed in rendering
			this._renderedRect = this.getModel().getLabelViewport();

			// determine default brush for the text instances.
			Brush fontBrush = this.getModel().getAxis().getChart().getFontBrush();

			// A text color in the label settings overrides the chart font brush for all labels.
			if (this.getModel().getLabelSettings() != null && this.getModel().getLabelSettings().getTextColor() != null)
			{
				fontBrush = this.getModel().getLabelSettings().getTextColor();
			}

			if (this.getModel().getRenderTransform() != null)
			{
				// The panel transform wraps only the label text. Each label's own transform is
				// applied inside it and restored right after that label is drawn.
				this.getContext().save();
				this.getContext().applyTransform(this.getModel().getRenderTransform());
			}

			// Render all of the labels' text in this panel.
			IEnumerator__1<Object> en = this.getLabels().getEnumerator();
			while (en.moveNext())
			{
				TextBlock tb = (TextBlock)(en.getCurrent() instanceof TextBlock ? en.getCurrent() : null);
				if (tb != null)
				{
					tb.setFill(fontBrush);
					if (tb.getRenderTransform() != null)
					{
						this.getContext().save();
						this.getContext().applyTransform(tb.getRenderTransform());
					}

					this.renderTextBlock(tb);
					if (tb.getRenderTransform() != null)
					{
						this.getContext().restore();
					}
				}
			}

			// Restoring here keeps the panel transform off the ticks and the title drawn below.
			if (this.getModel().getRenderTransform() != null)
			{
				this.getContext().restore();
			}

			// Render all of the tick marks in this label panel.
			this.renderTicks();

			// Get the brush which will be used to render the axes title.                
			Brush effTitleColor = this.getAxisTitleColor();

			// draw the axis title
			this.getContext().setFontInfo(this.getAxisTitleFont());

			// After this the context font stays set to the title font; ensureContextFont sets the
			// label font again on the next render or measure.
			TextBlock tb = this.getModel().getAxis().getTitleTextBlock();

			if (tb != null)
			{
				tb.setFill(effTitleColor);
				if (tb.getRenderTransform() != null)
				{
					this.getContext().save();
					this.getContext().applyTransform(tb.getRenderTransform());
				}

				this.getContext().renderTextBlock(tb);
				if (tb.getRenderTransform() != null)
				{
					this.getContext().restore();
				}
			}

			if (this.getModel().getAxis().getSeriesViewer() != null)
			{
				if (this.getModel().getAxis().getSeriesViewer().getActualPixelScalingRatio() != 1.0)
				{
					this.getContext().restore();
				}
			}
		}
	}

	/** 
	 Gets the Font which should be used to display the title of the axis.
	 @return The title font.
	*/
	public FontInfo getAxisTitleFont()
	{
		// Get the font which will be used to render the axes title. Default to the font of the chart.
		FontInfo effTitleFont = this.getModel().getAxis().getSeriesViewer().getFontInfo();

		// Determine if the axis which owns the AxisLabelsControlPanel has custom title font settings.
		if (this.getModel().getAxis().getTitleSettings() != null && this.getModel().getAxis().getTitleSettings().getTextStyle() != null)
		{
			// Axis has custom title font settings.
			effTitleFont = this.getModel().getAxis().getTitleSettings().getFontInfo();
		}
		else
		{
			// Axis does not have custom title font settings. Use the default if there is one.
			FontInfo defaultFontInfo = this.getModel().getAxis().getSeriesViewer().getDefaultHorizontalAxisFont();

			if (defaultFontInfo != null)
			{
				effTitleFont = defaultFontInfo;
			}
		}

		return effTitleFont;
	}

	/** 
	 Gets the brush which will be used to render the title of the axis.
	 This routine applies the following steps, in order, and uses the first one that evaluates successfully:
	 - return the text color from the axis title settings
	 - return the default horizontal axis color from the series viewer
	 - return the chart font brush
	 @return The title brush.
	*/
	public Brush getAxisTitleColor()
	{
		// Get the chart's foreground color - that will be the default        
		Brush effTitleColor = this.getModel().getAxis().getChart().getFontBrush();

		// Determine if the axis which owns the AxisLabelsControlPanel has settings that specify a color for the title.
		if (this.getModel().getAxis().getTitleSettings() != null && this.getModel().getAxis().getTitleSettings().getTextColor() != null)
		{
			// Axis specifies a color for the axes title. Apply this value.
			effTitleColor = this.getModel().getAxis().getTitleSettings().getTextColor();
		}
		else
		{
			// Axis does not specify a color for the axes title. Search for a default one.
			Brush defaultTitleColor = this.getModel().getAxis().getSeriesViewer().getDefaultHorizontalAxisColor();

			if (defaultTitleColor != null)
			{
				effTitleColor = defaultTitleColor;
			}
		}
		return effTitleColor;
	}

	/** 
	 Sets the font for the context based on the current axis style.
	*/
	public void ensureContextFont()
	{
		if (this.getContext() == null)
		{
			return;
		}

		// A label text style switches to the label settings font; otherwise the viewer font is
		// used.
		FontInfo chartFontInfo = this.getModel().getAxis().getSeriesViewer().getFontInfo();
		if (this.getModel().getLabelSettings() != null && this.getModel().getLabelSettings().getTextStyle() != null)
		{
			chartFontInfo = this.getModel().getLabelSettings().getFontInfo();
		}

		// Compared by reference, so an equal but distinct FontInfo still triggers a height update.
		if (_previousFont != chartFontInfo)
		{
			this.updateCurrentFontHeight();
		}

		this.getContext().setFontInfo(chartFontInfo);
	}

	private void updateCurrentFontHeight()
	{
		if (this.getModel().getAxis() != null && this.getModel().getAxis().getSeriesViewer() != null)
		{
			if (this.getModel().getLabelSettings() != null && this.getModel().getLabelSettings().getTextStyle() != null)
			{
				// A zero height is first seeded from the viewer's view, so the comparison below
				// has a baseline.
				if (_fontHeight == 0)
				{
					_fontHeight = this.getModel().getAxis().getSeriesViewer().getView().getFontHeight();
				}

				double fontHeight = _fontHeight;
				FontInfo chartFontInfo = this.getModel().getAxis().getSeriesViewer().getFontInfo();
				_fontHeight = FontUtil.getCurrentFontHeight(this.getModel().getLabelSettings() != null && this.getModel().getLabelSettings().getTextStyle() != null ? this.getModel().getLabelSettings().getFontInfo() : chartFontInfo);
				// Panels are invalidated only when the height actually changed, so repeated calls
				// with the same font cause no extra layout.
				if (fontHeight != _fontHeight)
				{
					this.getModel().getAxis().getSeriesViewer().invalidatePanels();
				}

			}
			else
			{
				_fontHeight = this.getModel().getAxis().getSeriesViewer().getView().getFontHeight();
			}
		}
	}

	/** 
	 Gets the height of the axis title.
	*/
	public double getAxisTitleDesiredHeight()
	{
		// Without a title the height is 0 and the cache is left as it is.
		if (this.getModel().getAxis().getTitle() == null)
		{
			return 0;
		}

		// NaN means not yet measured. Otherwise the cached height is returned without measuring
		// again.
		if (!Double.isNaN(_titleHeight))
		{
			return _titleHeight;
		}

		_titleHeight = FontUtil.getCurrentFontHeight(this.getAxisTitleFont());
		return _titleHeight;
	}

	/** 
	 Gets the width of the axis title.
	*/
	public double getAxisTitleDesiredWidth()
	{
		// Start with no margin.
		double width = 0;
		TextBlock tb = this.getModel().getAxis().getTitleTextBlock();

		if (tb != null && tb.getText() != null)
		{
			// The context font is switched to the title font only for this measurement, then reset
			// so later label measurements use the label font.
			this.getContext().setFontInfo(this.getAxisTitleFont());
			width = this.getContext().measureTextWidth(tb.getText());
			this.ensureContextFont();
		}

		return width;
	}

	/** 
	 Renders the tick marks associated with a AxisLabelsControlPanel. Called by Render().
	*/
	protected void renderTicks()
	{
		// If no 'Stroke' has been defined for the Axis' ticks, get the appropriate default from the chart.
		if (this.getModel().getAxis().getTickStroke() == null)
		{
			// When the axis has no tick stroke, the chart's axis line brush is used.
			this.getTicks().setStroke(this.getModel().getAxis().getChart().getAxisLineBrush());
		}
		else
		{
			this.getTicks().setStroke(this.getModel().getAxis().getTickStroke());
		}

		this.getTicks().setStrokeThickness(this.getModel().getAxis().getTickStrokeThickness());

		this.getContext().renderPath(this.getTicks());
	}

	/** 
	 Helper to get the default margin for the axis title.
	*/
	protected Thickness getTitleMargin()
	{
		return this.getModel().getAxis().getSeriesViewer().getDefaultHorizontalAxisTitleMargin();
	}

	/** 
	 Gets the top margin for the title of the axes.
	*/
	public double getTitleTopMargin()
	{
		// Check for overrides to the top margin.
		if (this.getModel().getAxis().getTitleSettings() != null && !Double.isNaN(this.getModel().getAxis().getTitleSettings().getTopMargin()))
		{
			// A NaN override means unset and falls back to the viewer's default horizontal axis
			// title margin. Negative overrides are clamped, so -4 gives 0. The other three title
			// margins follow the same rule.
			return Math.max(0.0, this.getModel().getAxis().getTitleSettings().getTopMargin());
		}

		return getTitleMargin().getTop();
	}

	/** 
	 Gets the bottom margin for the title of the axes.
	*/
	public double getTitleBottomMargin()
	{
		// Check for overrides to the bottom margin.
		if (this.getModel().getAxis().getTitleSettings() != null && !Double.isNaN(this.getModel().getAxis().getTitleSettings().getBottomMargin()))
		{
			return Math.max(0, this.getModel().getAxis().getTitleSettings().getBottomMargin());
		}

		return getTitleMargin().getBottom();
	}

	/** 
	 Gets the left margin for the title of the axes.
	*/
	public double getTitleLeftMargin()
	{
		// Check for overrides to the left margin.
		if (this.getModel().getAxis().getTitleSettings() != null && !Double.isNaN(this.getModel().getAxis().getTitleSettings().getLeftMargin()))
		{
			return Math.max(0, this.getModel().getAxis().getTitleSettings().getLeftMargin());
		}

		return getTitleMargin().getLeft();
	}

	/** 
	 Gets the right margin for the title of the axes.
	*/
	public double getTitleRightMargin()
	{
		// Check for overrides to the right margin.
		if (this.getModel().getAxis().getTitleSettings() != null && !Double.isNaN(this.getModel().getAxis().getTitleSettings().getRightMargin()))
		{
			return Math.max(0, this.getModel().getAxis().getTitleSettings().getRightMargin());
		}

		return getTitleMargin().getRight();
	}

	/** 
	 Gets the geometry collection of the ticks path.
	*/
	public GeometryCollection getTicksGeometry()
	{
		// Relies on the GeometryGroup created in onInit; before onInit there is no ticks path.
		return ((GeometryGroup)this.getTicks().getData()).getChildren();
	}


	/** 
	 information needed to render the ticks
	*/
	public PathRenderingInfo getThicksRenderingInfo()
	{
		PathRenderingInfo ret = new PathRenderingInfo();

		ret.setStroke(this.getModel().getAxis().getTickStroke());
		ret.setStrokeThickness(this.getModel().getAxis().getTickStrokeThickness());
		if (this.getModel().getAxis() != null)
		{
			if (((this.getModel().getAxis().getChart()) instanceof XamDataChartImplementation))
			{
				XamDataChartImplementation chart = this.getModel().getAxis().getChart();
				// Pixel alignment applies only to XamDataChartImplementation charts and is off
				// while the user drags to pan or zoom.
				if (chart.getAlignsGridLinesToPixels() && chart.getState() != InteractionState.DRAG_PAN && chart.getState() != InteractionState.DRAG_ZOOM)
				{
					ret.setAlignToPixels(true);
				}
			}
		}

		return ret;
	}

	/** 
	 Gets the top margin for labels in the panel.
	*/
	public double getLabelTopMargin()
	{
		// Label margins are 0 without label settings and never negative. The other three sides
		// follow the same rule.
		if (this.getModel().getLabelSettings() == null)
		{
			return 0;
		}

		return Math.max(0, this.getModel().getLabelSettings().getTopMargin());
	}

	/** 
	 Gets the left margin for labels in the panel.
	*/
	public double getLabelLeftMargin()
	{
		if (this.getModel().getLabelSettings() == null)
		{
			return 0;
		}

		return Math.max(0, this.getModel().getLabelSettings().getLeftMargin());
	}

	/** 
	 Gets the right margin for labels in the panel.
	*/
	public double getLabelRightMargin()
	{
		if (this.getModel().getLabelSettings() == null)
		{
			return 0;
		}

		return Math.max(0, this.getModel().getLabelSettings().getRightMargin());
	}

	/** 
	 Gets the bottom margin for labels in the panel.
	*/
	public double getLabelBottomMargin()
	{
		if (this.getModel().getLabelSettings() == null)
		{
			return 0;
		}

		return Math.max(0, this.getModel().getLabelSettings().getBottomMargin());
	}


	/**
	 * Does nothing in this class.
	 */
	public void arrangeTicks(Size size)
	{

	}

	public void handleMeasureLabel(Object label)
	{

	}
	public void handleMeasureLabel(Object label, Size size)
	{


	}

	/**
	 * Called by arrange after the extent changed; does nothing here.
	 */
	protected void onExtentChangedAfterArrange() {}
}
