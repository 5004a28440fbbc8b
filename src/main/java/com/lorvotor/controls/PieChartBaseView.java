/*
 * Draws a pie chart's slices, labels and leader lines onto layered rendering contexts supplied by
 * a view manager, and turns canvas mouse input into slice hover, leave and click calls on the
 * model. The model creates, shows, hides and destroys slices and labels through this view, which
 * keeps them in two lists that the render pass and hit testing walk. Changes call makeDirty, which
 * queues one deferred undirty with the view manager, and flush runs that pending render at once.
 * onInit creates the lists and tooltip context, and onContainerProvided supplies the contexts, so
 * both must run before rendering or mouse handling.
 */
package com.lorvotor.controls;

/**The base rendering view for the pie chart. This class handles rendering 
 * to the visual surface and sending user input to the model. */
class PieChartBaseView
{
	/** Initializes the PieChartBaseView class and sets the Model and ViewManager properties. */
	public PieChartBaseView(PieChartBaseImplementation model)
	{
		// The view manager is built with a reference back to this view; the viewport, lists and
		// contexts stay unset until onInit and onContainerProvided run.
		this.setModel(model);
		this.setViewManager(new PieChartViewManager(this));
	}

	/** Model Property. */
	private PieChartBaseImplementation _model;
	
	public PieChartBaseImplementation setModel(PieChartBaseImplementation value)
	{
		this._model = value;
			return value;
	}

	public PieChartBaseImplementation getModel()
	{
		return this._model;
	}

	/**
	 * The dirty flag keeps at most one deferred render queued at a time, and the rendered rect
	 * records the viewport of the last render so the next render can clear exactly that area.
	 */
	private boolean _dirty = false;
	private Rect _renderedRect = Rect.getEmpty();

	public void onInit()
	{
		this.setFontBrush(null);

		// The tooltip context is created once and bound to the model as its series; updateToolTip
		// later fills in its item and slice.
		this.setToolTipContext(new PieSliceDataContext());
		this.getToolTipContext().setSeries(this.getModel());

		this.setViewport(Rect.getEmpty());

		// These lists belong to the view and change only through the create and destroy methods
		// below.
		this.setSlices(new List__1<Slice>(new TypeInfo(Slice.class)));
		this.setLabels(new List__1<PieLabel>(new TypeInfo(PieLabel.class)));

		//set up legend item template
		DataTemplate itemTemplate = new DataTemplate();
		// Legend entries are rendered and measured by static LegendTemplates methods, one pair for
		// the item and one for its badge.
		itemTemplate.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.PieLegendItemRender") { public void invoke(DataTemplateRenderInfo dtri) { LegendTemplates.pieLegendItemRender(dtri); }	});
		itemTemplate.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.DefaultLegendItemMeasure") { public void invoke(DataTemplateMeasureInfo dtri) { LegendTemplates.defaultLegendItemMeasure(dtri); }	});
		this.getModel().setLegendItemTemplate(itemTemplate);
		
		//set up legend item badge template
		DataTemplate badgeTemplate = new DataTemplate();
		badgeTemplate.setRender(new DataTemplateRenderHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.PieBadgeTemplate") { public void invoke(DataTemplateRenderInfo dtri) { LegendTemplates.pieBadgeTemplate(dtri); }	});
		badgeTemplate.setMeasure(new DataTemplateMeasureHandler(null, "Lorvotor.Controls.Charts.LegendTemplates.LegendItemBadgeMeasure") { public void invoke(DataTemplateMeasureInfo dtri) { LegendTemplates.legendItemBadgeMeasure(dtri); }	});
		this.getModel().setLegendItemBadgeTemplate(badgeTemplate);
	}
	
	/**
	 * Fills the model's brushes and outlines from the view manager's default style only when the
	 * model has none, so collections the user set survive; the font brush is always replaced.
	 */
	public void setDefaultBrushes()
	{
		BrushCollection brushes = new BrushCollection();
		BrushCollection outlines = new BrushCollection();
		Brush fontBrush = null;
		FontInfo defaultFont = null;

		// the view manager hands the default style back through the by-ref parameters
		ByRefParam<BrushCollection> brushesParam = new ByRefParam<BrushCollection>(brushes);
		ByRefParam<BrushCollection> outlinesParam = new ByRefParam<BrushCollection>(outlines);
		ByRefParam<Brush> fontBrushParam = new ByRefParam<Brush>(fontBrush);
		ByRefParam<FontInfo> defaultFontParam = new ByRefParam<FontInfo>(defaultFont);
		this.getViewManager().getDefaultStyle(brushesParam, outlinesParam, fontBrushParam, defaultFontParam);
		brushes = brushesParam.value;
		outlines = outlinesParam.value;
		fontBrush = fontBrushParam.value;
		defaultFont = defaultFontParam.value;

		// Only null counts as unset; an empty collection is kept, and setSliceAppearance then
		// gives slices null brushes because it requires a count above zero.
		if (this.getModel().getBrushes() == null)
		{
			this.getModel().setBrushes(brushes);
		}

		if (this.getModel().getOutlines() == null)
		{
			this.getModel().setOutlines(outlines);
		}
		this.setFontBrush(fontBrush);

		// A non-null text style selects the model's font info; the same rule appears in
		// renderOverride and ensureContextFont.
		if (this.getModel().getTextStyle() != null)
		{
			this.setFont(this.getModel().getFontInfo());
		}
		else
		{
			this.setFont(defaultFont);
		}
	}

	/** FontBrush Property. */
	private Brush _fontBrush;
	
	public Brush setFontBrush(Brush value)
	{
		this._fontBrush = value;
		return value;
	}

	public Brush getFontBrush()
	{
		return this._fontBrush;
	}

	/** Font Property. */
	private FontInfo _font;
	
	public FontInfo setFont(FontInfo value)
	{
		this._font = value;
		return value;
	}

	public FontInfo getFont()
	{
		return this._font;
	}

	/**
	 * The four contexts are drawing layers copied from the view manager in onContainerProvided and
	 * set to null when the container goes away.
	 */
	private RenderingContext _backgroundContext;
	
	protected RenderingContext setBackgroundContext(RenderingContext value)
	{
		this._backgroundContext = value;
		return value;
	}

	protected RenderingContext getBackgroundContext()
	{
		return this._backgroundContext;
	}

	private RenderingContext _mainContext;
	
	protected RenderingContext setMainContext(RenderingContext value)
	{
		this._mainContext = value;
		return value;
	}

	protected RenderingContext getMainContext()
	{
		return this._mainContext;
	}

	private RenderingContext _labelContext;
	
	protected RenderingContext setLabelContext(RenderingContext value)
	{
		this._labelContext = value;
		return value;
	}

	protected RenderingContext getLabelContext()
	{
		return this._labelContext;
	}

	private RenderingContext _overlayContext;
	
	protected RenderingContext setOverlayContext(RenderingContext value)
	{
		this._overlayContext = value;
		return value;
	}

	protected RenderingContext getOverlayContext()
	{
		return this._overlayContext;
	}
	

	/** ViewManager Property. */
	private PieChartViewManager _viewManager;
	
	public PieChartViewManager setViewManager(PieChartViewManager value)
	{
		this._viewManager = value;
		return value;
	}

	public PieChartViewManager getViewManager()
	{
		return this._viewManager;
	}

	public void onContainerProvided(Object canvas)
	{
		// A null canvas detaches the view: clearing the dirty flag makes any queued undirty do
		// nothing, and the contexts are dropped.
		if (canvas == null)
		{
			this._dirty = false;
			this.getViewManager().onContainerProvided(null);

			this.setBackgroundContext(null);
			this.setMainContext(null);
			this.setLabelContext(null);
			this.setOverlayContext(null);
		}
		else
		{
			this.getViewManager().onContainerProvided(canvas);

			this.setBackgroundContext(this.getViewManager().getBackgroundContext());
			this.setMainContext(this.getViewManager().getMainContext());
			this.setLabelContext(this.getViewManager().getLabelContext());
			this.setOverlayContext(this.getViewManager().getLabelContext());
		}
	}

	public Rect getContainerRect()
	{
		return this.getViewport();
	}

	public Point getContainerOffsets()
	{
		return this.getViewManager().getContainerOffsets();
	}

	public void resize()
	{
		// The viewport is stored before the model is told of the size change, so the model sees
		// the new size through getViewport or updatePieViewport.
		this.setViewport(this.getViewManager().resize());
		this.sizeUpdated();
	}

	/** Viewport Property. */
	private Rect _viewport;
	
	public Rect setViewport(Rect value)
	{
		this._viewport = value;
		return value;
	}

	public Rect getViewport()
	{
		return this._viewport;
	}

	/**
	 * Coalesces repaint requests: for example, three updateLabelPosition calls before the queued
	 * work runs produce one render, because the second and third calls find the flag already set.
	 */
	protected void makeDirty()
	{
		if (!this._dirty)
		{
			this._dirty = true;
			this.getViewManager().queueWork(new Action(this, "Lorvotor.Controls.Charts.PieChartBaseView.Undirty") { public void invoke() { PieChartBaseView.this.undirty(); }});
		}
	}

	private void undirty()
	{
		// The flag is checked again because a null container or flush may have cleared it before
		// the queued action runs.
		if (this._dirty)
		{
			this._dirty = false;
			this.render();
		}
	}

	protected void render()
	{
		// The label font is set first, then the area of the previous render is cleared on each
		// layer whose getShouldRender is true; clearing the old rect rather than the new viewport
		// removes leftovers after a shrink, and the initial empty rect skips clearing.
		this.ensureContextFont();

		if (!this._renderedRect.getIsEmpty())
		{
			if (this.getOverlayContext().getShouldRender())
			{
				this.getOverlayContext().clearRectangle(this._renderedRect._left, this._renderedRect._top, this._renderedRect._width, this._renderedRect._height);
			}

			if (this.getLabelContext().getShouldRender())
			{
				this.getLabelContext().clearRectangle(this._renderedRect._left, this._renderedRect._top, this._renderedRect._width, this._renderedRect._height);
			}

			if (this.getMainContext().getShouldRender())
			{
				this.getMainContext().clearRectangle(this._renderedRect._left, this._renderedRect._top, this._renderedRect._width, this._renderedRect._height);
			}

			if (this.getBackgroundContext().getShouldRender())
			{
				this.getBackgroundContext().clearRectangle(this._renderedRect._left, this._renderedRect._top, this._renderedRect._width, this._renderedRect._height);
			}
		}

		this.renderOverride();
	}

	public static final double TEXT_MARGIN = 0.0;

	protected void renderOverride()
	{
		Slice tempSlice;
		Path tempPath;
		Brush tempBrush;
		Brush tempStroke;
		boolean applied;
		TextBlock tempText;
		Line tempLeaderLine;
		Path ds;
		Brush leaderLineBrush;
		FontInfo defaultFont;
		FontInfo fontToUse;

		// Recorded here so the next render clears this area.
		this._renderedRect = this.getViewport();

		if (this.getMainContext() != null)
		{
			if (this.getMainContext().getShouldRender())
			{
				for (IEnumerator__1<Slice> sliceEnumerator = getSlices().getEnumerator(); sliceEnumerator.moveNext();)
				{
					tempSlice = sliceEnumerator.getCurrent();
					// For each visible slice the path is reset to the manager's default brushes,
					// given thickness 1 and the slice opacity, then overridden by a non-null slice
					// background or border, then by the slice style; later steps win.
					if (tempSlice.getVisibility() == Visibility.VISIBLE)
					{
						tempPath = tempSlice.getView().fetchSlicePath();
						this.getViewManager().setDefaultSliceBrushes(tempPath);
						tempPath.setStrokeThickness(1);
						tempPath.setOpacity(tempSlice.getOpacity());

						if (tempSlice.getBackground() != null)
						{
							tempPath.setFill(tempSlice.getBackground());
						}

						if (tempSlice.getBorderBrush() != null)
						{
							tempPath.setStroke(tempSlice.getBorderBrush());
						}

						if (tempSlice.getStyle() != null)
						{
							this.getMainContext().applyStyle(tempPath, tempSlice.getStyle());
						}

						// Context state is saved before the transform and restored after drawing
						// so the transform affects only this slice; save and restore must stay
						// under the same condition.
						if (tempPath.getRenderTransform() != null)
						{
							this.getMainContext().save();
							this.getMainContext().applyTransform(tempPath.getRenderTransform());
						}
						// Fill and stroke are kept because centerRadialBrushes may swap them for
						// copies centered on the slice; they are put back after drawing so the
						// path keeps the brushes it had before this draw.
						tempBrush = tempPath.getFill();
						tempStroke = tempPath.getStroke();
						applied = this.centerRadialBrushes(tempSlice, tempPath, this.getMainContext());
						this.getMainContext().renderPath(tempPath);
						if (applied)
						{
							tempPath.setFill(tempBrush);
							tempPath.setStroke(tempStroke);
						}
						if (tempPath.getRenderTransform() != null)
						{
							this.getMainContext().restore();
						}
					}
				}
			}
		}
		if (this.getLabelContext() != null)
		{
			if (this.getLabelContext().getShouldRender())
			{
				// Same font rule as ensureContextFont: the model's font info when a text style is
				// set, otherwise the view font.
				defaultFont = this.getFont();

				fontToUse = defaultFont;
				if (this.getModel().getTextStyle() != null)
				{
					fontToUse = this.getModel().getFontInfo();
				}

				this.getLabelContext().setFontInfo(fontToUse);

				for (IEnumerator__1<PieLabel> labelEnumerator = getLabels().getEnumerator(); labelEnumerator.moveNext();)
				{
					PieLabel label = labelEnumerator.getCurrent();
					if (label.getVisibility() == Visibility.VISIBLE)
					{
						// A label whose content is null draws no text, but its leader line is
						// still drawn below.
						tempText = (TextBlock)label.getLabel();
						if (tempText != null)
						{
							tempText.setFill(this.getFontBrush());
							this.getLabelContext().renderTextBlock(tempText);
						}

						// The leader line takes the slice background, or, when the slice has a
						// style, the fill that style gives a throwaway path, so the line matches
						// the styled slice color.
						leaderLineBrush = label.getSlice().getBackground();
						if (label.getSlice().getStyle() != null)
						{
							ds = new Path();
							this.getMainContext().applyStyle(ds, label.getSlice().getStyle());
							leaderLineBrush = ds.getFill();
						}

						// Only one form is drawn: the path, built with a Bezier segment in
						// labelCreate, for non-straight types, or the line for STRAIGHT; the
						// pixel-converted thickness of 1 is set before the leader line style so
						// the style can override it.
						if (this.getModel().getLeaderLineType() != LeaderLineType.STRAIGHT)
						{
							if (label.getLeaderLinePath() != null)
							{
								label.getLeaderLinePath().setStroke(leaderLineBrush);
								label.getLeaderLinePath().setStrokeThickness(DeviceUtils.toPixelUnits(1));

								if (this.getModel().getLeaderLineStyle() != null)
								{
									this.getLabelContext().applyStyle(label.getLeaderLinePath(), this.getModel().getLeaderLineStyle());
								}
								this.getLabelContext().renderPath(label.getLeaderLinePath());
							}
						}
						if (this.getModel().getLeaderLineType() == LeaderLineType.STRAIGHT)
						{
							if (label.getLeaderLine() != null)
							{
								tempLeaderLine = label.getLeaderLine();
								tempLeaderLine.setStroke(leaderLineBrush);
								tempLeaderLine.setStrokeThickness(DeviceUtils.toPixelUnits(1));

								if (this.getModel().getLeaderLineStyle() != null)
								{
									this.getLabelContext().applyStyle(label.getLeaderLine(), this.getModel().getLeaderLineStyle());
								}
								this.getLabelContext().renderLine(label.getLeaderLine());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns true when the fill or the stroke was replaced, which tells renderOverride to restore
	 * both afterwards.
	 */
	private boolean centerRadialBrushes(Slice slice, Path path, RenderingContext context)
	{
		Brush b1;
		Brush b2;
		boolean isRadial;

		isRadial = false;
		b1 = path.getFill();
		b2 = path.getStroke();

		if (b1 != null && b1.isRadialGradient)
		{
			b1 = adjustRadialBrush(slice, (RadialGradientBrush)b1);
			if (b1 != null)
			{
				path.setFill(b1);
				isRadial = true;
			}
		}

		if (b2 != null && b2.isRadialGradient)
		{
			b2 = adjustRadialBrush(slice, (RadialGradientBrush)b2);
			if (b2 != null)
			{
				path.setStroke(b2);
				isRadial = true;
			}
		}

		return isRadial;
	}

	private Brush adjustRadialBrush(Slice slice, RadialGradientBrush brush)
	{
		// A brush that already uses a custom direction is left alone, which also covers copies
		// this method made before.
		if (brush.useCustomDirection)
		{
			return null;
		}

		Point origin = null;
		if (slice.getIsExploded())
		{
			origin = slice.getExplodedOrigin();
		}
		else
		{
			origin = slice.getOrigin();
		}

		// The gradient is centered on the slice, on the exploded origin when exploded, with both
		// radii equal to the actual radius; for example origin (100, 80) and radius 50 give an
		// ellipse centered at (100, 80) with radii 50 and 50.
		double r = slice.getActualRadius();

		// Working on a copy leaves the shared brush in the model's collection unchanged.
		RadialGradientBrush b = brush.clone();
		b.isAbsolute = true;
		b.useCustomDirection = true;
		b.centerX = origin.getX();
		b.centerY = origin.getY();
		b.radiusX = r;
		b.radiusY = r;

		return b;
	}

	public void canvasMouseMove(Point p, boolean isLeft, boolean isRight)
	{
		// The active slice is compared before and after the hit test: leaving every slice sends
		// itemMouseLeft for the previous one, and any position over a slice sends itemMouseMoved
		// on every move; moving straight from one slice to another sends no leave for the first.
		Slice lastSlice = this.getActiveSlice();

		this.updateActiveSlice(p);

		if (this.getActiveSlice() == null && lastSlice != null)
		{
			MouseEventArgs e = new MouseEventArgs();
			e.setPosition(p);
			this.getModel().itemMouseLeft(lastSlice, e);
		}
		else if (this.getActiveSlice() != null)
		{
			MouseEventArgs me = new MouseEventArgs();
			me.setPosition(p);
			this.getModel().itemMouseMoved(this.getActiveSlice(), me);
		}
	}

	public void canvasMouseLeave(Point p)
	{
		// The leave is reported for the slice that was active before the update, which is null if
		// the pointer was over no slice.
		Slice activeSlice = this.getActiveSlice();

		this.updateActiveSlice(p);

		MouseEventArgs e = new MouseEventArgs();
		e.setPosition(p);
		this.getModel().itemMouseLeft(activeSlice, e);
	}

	public void canvasMouseDown(Point p)
	{
		this.updateActiveSlice(p);
	}

	public void canvasMouseUp(Point p)
	{
		// A click is reported on release, for the slice under the pointer at that moment; mouse
		// down only refreshes the hit test.
		this.updateActiveSlice(p);

		if (this.getActiveSlice() != null)
		{
			MouseButtonEventArgs e = new MouseButtonEventArgs();
			e.setPosition(p);

			this.getModel().sliceClicked(this.getActiveSlice(), e);
		}
	}

	/** ActiveSlice Property. */
	private Slice _activeSlice;
	
	protected Slice setActiveSlice(Slice value)
	{
		this._activeSlice = value;
		return value;
	}

	protected Slice getActiveSlice()
	{
		return this._activeSlice;
	}

	private void updateActiveSlice(Point p)
	{
		Slice activeSlice = null;

		// The first visible slice in list order that contains the point wins; with no match the
		// active slice becomes null.
		for (int i = 0; i < this.getSlices().getCount(); i++)
		{
			if (this.getSlices().inner[i].getVisibility() == Visibility.VISIBLE)
			{
				if (this.getSlices().inner[i].containsPoint(p))
				{
					activeSlice = this.getSlices().inner[i];
					break;
				}
			}
		}

		this.setActiveSlice(activeSlice);
	}

	private void sizeUpdated()
	{
		this.getModel().onSizeUpdated();
	}

	public void closeToolTip()
	{
		this.hideTooltip();
	}

	public void updateToolTip(Object slice, Object e)
	{
		this.updateToolTip(((MouseEventArgs)e).getPosition(), slice, e);
	}

	/** Slices Property. */
	private List__1<Slice> _slices;
	
	protected List__1<Slice> setSlices(List__1<Slice> value)
	{
		this._slices = value;
		return value;
	}

	protected List__1<Slice> getSlices()
	{
		return this._slices;
	}

	public Slice sliceCreate()
	{
		// The owner is set before onApplyTemplate, and the slice keeps its default visibility
		// until sliceActivate.
		Slice s = new Slice();
		s.setOwner(this.getModel());
		s.onApplyTemplate();
		this.getSlices().add(s);
		return s;
	}

	public void sliceActivate(Slice slice)
	{
		// Activate and deactivate only change visibility, so collapsed slices stay in the list for
		// reuse while rendering and hit testing skip them.
		slice.setVisibility(Visibility.VISIBLE);
	}

	public void sliceDisactivate(Slice slice)
	{
		slice.setVisibility(Visibility.COLLAPSED);
	}

	public void sliceDestroy(Slice slice)
	{
		slice.setOwner(null);
		this.getSlices().remove(slice);
	}

	/** Labels Property. */
	private List__1<PieLabel> _labels;
	
	protected List__1<PieLabel> setLabels(List__1<PieLabel> value)
	{
		this._labels = value;
		return value;
	}

	protected List__1<PieLabel> getLabels()
	{
		return this._labels;
	}

	public PieLabel labelCreate()
	{
		// The leader line shape follows the current type: a Line for STRAIGHT, otherwise a Path
		// whose geometry holds one figure with one Bezier segment.
		PieLabel pieLabel = new PieLabel();

		if (this.getModel().getLeaderLineType() == LeaderLineType.STRAIGHT)
		{
			pieLabel.setLeaderLine(new Line());
		}
		else
		{
			pieLabel.setLeaderLinePath(new Path());
			PathGeometry pg = new PathGeometry();
			pg.getFigures().add(new PathFigure());
			pg.getFigures().inner[0].getSegments().add(new BezierSegment());
			pieLabel.getLeaderLinePath().setData(pg);
		}

		this.getLabels().add(pieLabel);
		return pieLabel;
	}

	public void labelActivate(PieLabel label)
	{
		label.setVisibility(Visibility.VISIBLE);
	}

	public void labelDisactivate(PieLabel label)
	{
		label.setVisibility(Visibility.COLLAPSED);
	}

	public void labelDestroy(PieLabel label)
	{
		this.getLabels().remove(label);
	}

	public void updateLabelLeaderLine(PieLabel pieLabel)
	{
		// Returns early when the label already has the shape that matches the current type;
		// otherwise the other shape is dropped and the matching one is built as in labelCreate.
		if ((this.getModel().getLeaderLineType() != LeaderLineType.STRAIGHT && pieLabel.getLeaderLinePath() != null) ||
			(this.getModel().getLeaderLineType() == LeaderLineType.STRAIGHT && pieLabel.getLeaderLine() != null))
		{
			return;
		}

		if (this.getModel().getLeaderLineType() == LeaderLineType.STRAIGHT)
		{
			pieLabel.setLeaderLinePath(null);
			pieLabel.setLeaderLine(new Line());
		}
		else
		{
			pieLabel.setLeaderLine(null);
			pieLabel.setLeaderLinePath(new Path());
			PathGeometry pg = new PathGeometry();
			pg.getFigures().add(new PathFigure());
			pg.getFigures().inner[0].getSegments().add(new BezierSegment());
			pieLabel.getLeaderLinePath().setData(pg);
		}
	}

	public void setSliceAppearance(Slice slice)
	{
		// Priority: the others style for the others slice, then the selected style when selection
		// is allowed and the slice is selected; otherwise the style is cleared and brushes are
		// picked by index.
		if (this.getModel().getOthersCategoryStyle() != null)
		{
			if (slice.getIsOthersSlice())
			{
				slice.setStyle(this.getModel().getOthersCategoryStyle());
				return;
			}
		}

		if (slice.getIsSelected() &&
			this.getModel().getAllowSliceSelection())
		{
			if (this.getModel().getSelectedStyle() != null)
			{
				slice.setStyle(this.getModel().getSelectedStyle());
				return;
			}
		}

		slice.setStyle(null);

		Brush baseBrush = null;
		if (this.getModel().getBrushes() != null &&
			slice.getIndex() >= 0 &&
			this.getModel().getBrushes().getCount() > 0)
		{
			// The index wraps around the collection, for example index 7 with 5 brushes picks
			// brush 2; a negative index or an empty or null collection leaves the brush null.
			baseBrush = this.getModel().getBrushes().getItem(slice.getIndex() % this.getModel().getBrushes().getCount());
		}

		Brush outline = null;
		if (this.getModel().getOutlines() != null &&
			slice.getIndex() >= 0 &&
			this.getModel().getOutlines().getCount() > 0)
		{
			outline = this.getModel().getOutlines().getItem(slice.getIndex() % this.getModel().getOutlines().getCount());
		}

		slice.setBackground(baseBrush);
		slice.setBorderBrush(outline);
	}

	public Object getLabel(Slice slice)
	{
		// Without a slice or label the model's label member path is returned; a text block yields
		// its text, and any other content is returned as is.
		if (slice == null || slice.getLabel() == null)
		{
			return this.getModel().getLabelMemberPath();
		}

		Object tempLabel = slice.getLabel().getLabel();
		TextBlock tb = Caster.dynamicCast(tempLabel, TextBlock.class);
		if (tb != null)
		{
			return tb.getText();
		}

		return tempLabel;
	}

	public double getDesiredWidth(Object content)
	{
		TextBlock tb = Caster.dynamicCast(content, TextBlock.class);
		if (tb != null && tb.getText() != null)
		{
			// Measured by the label context with its current font, which labelPreMeasure sets;
			// content that is not a text block, or has null text, measures 0.
			return this.getLabelContext().measureTextWidth(tb.getText()) + .0;
		}

		return 0;
	}

	public void updateCurrentFontHeight()
	{
		this.setFontHeight(FontUtil.getCurrentFontHeight(this.getViewManager().getOwnerFont()));
	}

	/** FontHeight Property. */
	private double _fontHeight;
	
	public double setFontHeight(double value)
	{
		this._fontHeight = value;
		return value;
	}

	public double getFontHeight()
	{
		return this._fontHeight;
	}

	public double getDesiredHeight(Object input)
	{
		// The height ignores its input and uses the font height stored by updateCurrentFontHeight.
		return this.getFontHeight() + .0;
	}

	public Rect getLabelBounds(PieLabel pieLabel)
	{
		Object label = pieLabel.getLabel();

		TextBlock tb = Caster.dynamicCast(label, TextBlock.class);
		if (tb != null)
		{
			double width = this.getDesiredWidth(label);
			double height = this.getDesiredHeight(label);
			// Only the size matters, so the bounds sit at the origin; content that is not a text
			// block gets an empty rect.
			return new Rect(0, 0, width, height);
		}

		return Rect.getEmpty();
	}

	public Size updatePieViewport()
	{
		return new Size(this.getViewport()._width, this.getViewport()._height);
	}

	public void updateLabelPosition(PieLabel pieLabel, double x, double y)
	{
		TextBlock tb = Caster.dynamicCast(pieLabel.getLabel(), TextBlock.class);
		if (tb != null)
		{
			// The label is positioned through its canvas left and top, and a render is queued
			// afterwards.
			tb.setCanvasLeft(x);
			tb.setCanvasTop(y);
		}

		this.makeDirty();
	}

	public void updateToolTipContent(Object content)
	{
		this.updateToolTipValue(content);
	}

	public void updateView()
	{
		this.makeDirty();
	}

	public void labelPreMeasure()
	{
		this.ensureContextFont();
	}

	private void ensureContextFont()
	{
		FontInfo defaultFont = this.getFont();

		FontInfo fontInfoToUse = defaultFont;
		if (this.getModel().getTextStyle() != null)
		{
			fontInfoToUse = this.getModel().getFontInfo();
		}

		// Skipped while no container has been provided, because the label context is null until
		// then.
		if (this.getLabelContext() != null)
		{
			this.getLabelContext().setFontInfo(fontInfoToUse);
		}
	}

	public void onContainerResized(double width, double height)
	{
		this.getViewManager().onContainerResized(width, height);
	}

	public void notifyContainerResized()
	{
		this.getViewManager().notifyContainerResized();
	}

	/** ToolTipPosition Property. */
	private Point _toolTipPosition;
	
	protected Point setToolTipPosition(Point value)
	{
		this._toolTipPosition = value;
		return value;
	}

	protected Point getToolTipPosition()
	{
		return this._toolTipPosition;
	}

	/** ToolTipItem Property. */
	private Object _toolTipItem;
	
	protected Object setToolTipItem(Object value)
	{
		this._toolTipItem = value;
		return value;
	}

	protected Object getToolTipItem()
	{
		return this._toolTipItem;
	}

	/** ToolTipVisible Property. */
	private boolean _toolTipVisible;
	
	protected boolean setToolTipVisible(boolean value)
	{
		this._toolTipVisible = value;
		return value;
	}

	protected boolean getToolTipVisible()
	{
		return this._toolTipVisible;
	}

	/** ToolTipContext Property. */
	private PieSliceDataContext _toolTipContext;
	
	protected PieSliceDataContext setToolTipContext(PieSliceDataContext value)
	{
		this._toolTipContext = value;
		return value;
	}

	protected PieSliceDataContext getToolTipContext()
	{
		return this._toolTipContext;
	}

	public void hideTooltip()
	{
		// The visible flag makes repeated closes do nothing after the first.
		if (this.getToolTipVisible())
		{
			this.setToolTipVisible(false);
			this.getViewManager().hideTooltip(this.getToolTipContext());
		}
	}

	public void updateToolTipValue(Object tip)
	{
		this.getViewManager().updateTooltipValue(tip);
	}

	public void updateToolTip(Point position, Object slice, Object e)
	{
		// Marking the tooltip visible lets hideTooltip act later; a null slice clears the item but
		// leaves the context's previous slice.
		this.setToolTipVisible(true);

		this.setToolTipPosition(position);

		if (slice == null)
		{
			this.setToolTipItem(null);
			this.getToolTipContext().setItem(null);
		}
		else
		{
			Slice sliceCasted = (Slice)slice;
			this.setToolTipItem(sliceCasted.getDataContext());
			this.getToolTipContext().setItem(sliceCasted.getDataContext());
			this.getToolTipContext().setSlice(sliceCasted);
		}

		Point containerOffsets = this.getModel().getContainerOffsets();

		// The tip sits 15 units right of and below the pointer, plus the container offsets; a
		// pointer at (200, 120) with offsets (10, 5) gives (225, 140).
		Point tipPosition = new Point(position.getX() + 15.0 + containerOffsets.getX(), position.getY() + 15.0 + containerOffsets.getY());
		PieSliceDataContext ctx = this.getToolTipContext();
		this.getViewManager().updateTooltipPosition(tipPosition, ctx);
	}

	public void styleUpdated()
	{
		// Brushes and font are refreshed before the font height and before the model re-renders,
		// so the new chart uses them.
		this.setDefaultBrushes();
		this.updateCurrentFontHeight();
		this.getModel().renderChart();
	}

	public void onIsSurfaceInteractionDisabledChanged()
	{
		this.getViewManager().onIsSurfaceInteractionDisabledChanged(this.getModel().getIsSurfaceInteractionDisabled());
	}

	public Object getContainer()
	{
    	return this.getViewManager().fetchContainer();
	}


	public void flush()
	{
		// Runs the pending render now; the queued action later finds the flag cleared and does
		// nothing.
		if (this._dirty)
		{
			this.undirty();
		}
	}

	public boolean ready()
	{
		// The view is ready once the view manager can supply a container.
		return this.getContainer() != null;
	}

	public void preRender()
	{
	}

	public void exportViewData(PieChartVisualData visualData)
	{
		this.getViewManager().exportViewData(visualData);
	}

	public Brush getActualBackground(Slice slice)
	{
		// A background from the slice style takes precedence over the slice's own brush.
		Brush b = this.getViewManager().getStyleBackground(slice.getStyle());
		if (b != null)
		{
			return b;
		}

		return slice.getBackground();
	}

	public Brush getActualOutline(Slice slice)
	{
		// An outline from the slice style takes precedence over the slice's own border brush.
		Brush b = this.getViewManager().getStyleOutline(slice.getStyle());
		if (b != null)
		{
			return b;
		}

		return slice.getBorderBrush();
	}

	public boolean isValid()
	{
		// This view reports itself valid in every state.
		return true;
	}
}
