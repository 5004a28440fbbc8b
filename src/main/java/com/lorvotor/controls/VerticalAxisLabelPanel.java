package com.lorvotor.controls;

/**
 * Label panel for a vertical axis. Labels are stacked along y at their label positions, and the
 * panel's extent is its width.
 */
class VerticalAxisLabelPanel extends AxisLabelPanelBase
{
	@Override
	public AxisLabelPanelBaseView createView()
	{
		return new VerticalAxisLabelPanelView(this);
	}

	@Override
	public void onViewCreated(AxisLabelPanelBaseView view)
	{
		super.onViewCreated(view);
		// The cast relies on the view having come from createView above, which always builds a
		// VerticalAxisLabelPanelView.
		this.setVerticalView((VerticalAxisLabelPanelView)view);
	}

	private VerticalAxisLabelPanelView _verticalView;
	public VerticalAxisLabelPanelView setVerticalView(VerticalAxisLabelPanelView value)
	{
		return (_verticalView = value);
	}

	public VerticalAxisLabelPanelView getVerticalView()
	{
		return this._verticalView;
	}
	private double _largestWidth;
	public double setLargestWidth(double value)
	{
		return (_largestWidth = value);
	}

	public double getLargestWidth()
	{
		return this._largestWidth;
	}
	private double _largestHeight;
	public double setLargestHeight(double value)
	{
		return (_largestHeight = value);
	}

	public double getLargestHeight()
	{
		return this._largestHeight;
	}
	private double _largestRenderWidth;
	public double setLargestRenderWidth(double value)
	{
		return (_largestRenderWidth = value);
	}

	public double getLargestRenderWidth()
	{
		return this._largestRenderWidth;
	}
	private double _largestRenderHeight;
	public double setLargestRenderHeight(double value)
	{
		return (_largestRenderHeight = value);
	}

	public double getLargestRenderHeight()
	{
		return this._largestRenderHeight;
	}

	@Override
	public void bindExtent()
	{
		this.getVerticalView().bindExtent();
	}

	@Override
	public double getTitleEffectiveAngle()
	{
		// With no title settings the title is turned -90 degrees so it reads along the axis.
		return (getAxis().getTitleSettings() != null ? getAxis().getTitleSettings().getAngle() : -90);
	}

	/**
	 * Left inset before labels start: the title width when the title is on the left, plus the tick
	 * length when labels sit on the right, because the ticks are drawn at the left edge then.
	 * Example: title 20 and tick 5 with OUTSIDE_RIGHT give 25.
	 */
	public double getLabelLeftOffset()
	{
		double x = 0.0;

		if (getTitlePosition(getAxis().getTitleSettings()) == AxisTitlePosition.LEFT)
		{
			x += this.getTitleWidthBounds();
		}

		AxisLabelsLocation actualLabelsLocation = this.getActualLabelLocation();
		if (actualLabelsLocation == AxisLabelsLocation.OUTSIDE_RIGHT || actualLabelsLocation == AxisLabelsLocation.INSIDE_RIGHT)
		{
			x += this.getAxis().getActualTickLength();
		}

		return x;
	}

	/**
	 * Mirror of getLabelLeftOffset: a right title and ticks drawn at the right edge when labels
	 * sit on the left.
	 */
	public double getLabelRightOffset()
	{
		double x = 0.0;

		if (this.getTitlePosition(getAxis().getTitleSettings()) == AxisTitlePosition.RIGHT)
		{
			x += this.getTitleWidthBounds();
		}

		AxisLabelsLocation actualLabelsLocation = this.getActualLabelLocation();
		if (actualLabelsLocation == AxisLabelsLocation.OUTSIDE_LEFT || actualLabelsLocation == AxisLabelsLocation.INSIDE_LEFT)
		{
			x += this.getAxis().getActualTickLength();
		}

		return x;
	}

	public double getLabelSpan()
	{
		// Clamped to 0 so a narrow extent never yields a negative span.
		double labelSpan = this.actualExtent - this.getLabelLeftOffset() - this.getLabelRightOffset();
		return labelSpan < 0 ? 0 : labelSpan;
	}

	public double getLabelRenderSpan()
	{
		double labelRenderSpan = this.getLabelSpan() - this.getView().getLabelLeftMargin() - this.getView().getLabelRightMargin();
		return labelRenderSpan < 0 ? 0 : labelRenderSpan;
	}

	@Override
	public List__1<Rect> createBoundsRectangles()
	{
		List__1<Rect> rects = new List__1<Rect>(new TypeInfo(Rect.class));
		// Both flags are reset on every pass. Rotation is used only for a user-set angle that is
		// not a multiple of 360.
		this.setUseStaggering(false);
		this.setUseRotation(false);

		if (this.getLabelSettings() != null && this.getLabelSettings().hasUserAngle() && this.getEffectiveAngle() % 360 != 0)
		{
			this.setUseRotation(true);
		}
		// Seeded with -MAX_VALUE so the first label always wins the max. With no text blocks they
		// stay at -MAX_VALUE.
		this.setLargestWidth(-java.lang.Double.MAX_VALUE);
		this.setLargestHeight(-java.lang.Double.MAX_VALUE);
		this.setLargestRenderWidth(-java.lang.Double.MAX_VALUE);
		this.setLargestRenderHeight(-java.lang.Double.MAX_VALUE);
		double leftMargin = this.getView().getLabelLeftMargin();
		double topMargin = this.getView().getLabelTopMargin();
		double rightMargin = this.getView().getLabelRightMargin();
		double bottomMargin = this.getView().getLabelBottomMargin();
		double leftOffset = this.getLabelLeftOffset();



		for (int i = 0; i < this.getTextBlocks().getCount(); i++)
		{
			FrameworkElement textBlock = this.getTextBlocks().inner[i];
			double cachedRenderHeight = this.getDesiredHeight(textBlock);
			double cachedRenderWidth = this.getDesiredWidth(textBlock);

			double height = cachedRenderHeight + topMargin + bottomMargin;
			double width = cachedRenderWidth + leftMargin + rightMargin;
			double x = this.getLabelViewport()._left + leftOffset;
			// Centers the rectangle vertically on the label's position.
			double y = this.getLabelPositions().inner[i].getValue() - (height / 2.0);

			// we need to keep track of the largest dimensions for all the labels,
			// because we may need them later for laying the labels out more rationally:
			this.setLargestWidth(Math.max(width, this.getLargestWidth()));
			this.setLargestHeight(Math.max(height, this.getLargestHeight()));
			this.setLargestRenderWidth(Math.max(cachedRenderWidth, this.getLargestRenderWidth()));
			this.setLargestRenderHeight(Math.max(cachedRenderHeight, this.getLargestRenderHeight()));

			// now we are ready to create a rectangle from these values:
			Rect rect = new Rect(x, y, width, height);
			rects.add(rect);
		}

		double theta = 0.0;
		if (this.getUseRotation())
		{
			// Java's % keeps the sign of the dividend, so -45 % 360 is -45; adding 360 turns that
			// into 315.
			theta = this.getEffectiveAngle() % 360;
			if (theta < 0) // keep in range [0,360)
			{
				theta += 360;
			}
		}

		if (!this.getAxis().hasUserExtent())
		{
			// to display the labels at a rotated angle, the extent will need to be bigger than the largest label width to fit the text:
			double radians = theta * 0.017453292519943295;

			// Width of the largest label's rotated bounding box plus margins, title and tick.
			// Example: a 60x20 label at 0 degrees needs 60; at 90 degrees it needs 20.
			double newExtent = Math.abs(this.getLargestRenderWidth() * Math.cos(radians)) + Math.abs(this.getLargestRenderHeight() * Math.sin(radians)) + leftMargin + rightMargin + this.getTitleWidthBounds() + this.getAxis().getActualTickLength();
			this.setExtent(newExtent);
		}
		else
		{
			this.getView().bindExtentToSettings();
		}

		if (this.getUseRotation())
		{
			// if we are using rotation, then we need to recompute the y values so that the text blocks line up with the ticks:
			for (int i = 0; i < rects.getCount(); i++)
			{
				Rect rect  = rects.inner[i];
				// Rotated rows all use the largest height so every label is centered on its tick
				// the same way.
				rect.setY(this.getLabelPositions().inner[i].getValue() - (this.getLargestHeight() / 2.0));
				// Type Mutation: Value type List<Rect>[...].
				rects.inner[i] = rect;
			}
		}

		// Unrotated labels that already fit the extent need no width limiting or trimming.
		boolean verySmallText = (!this.getUseRotation() && this.getLargestWidth() <= this.actualExtent);

		if (!verySmallText)
		{
			double pixelsPerLabel = (this.getLabelViewport()._height);
			double labelSpan = this.getLabelSpan();
			if (this.getLabelPositions().getCount() > 1)
			{
				// Spacing is read from the first two positions only. With a single label the whole
				// viewport height is used.
				pixelsPerLabel = Math.abs(this.getLabelPositions().inner[1].getValue() - this.getLabelPositions().inner[0].getValue());
			}

			boolean special = false;

			// Angle in degrees (180 / pi) at which a label of the largest width spans exactly
			// pixelsPerLabel vertically. If pixelsPerLabel exceeds the largest width, asin gives
			// NaN, every comparison below is false, and special stays false.
			double score = Math.abs((Math.asin(pixelsPerLabel / this.getLargestWidth()) * 57.29577951308232));
			// if we are angled to the screen, text might still overlap due to very long labels:
			if ((theta >= score && theta <= 180.0 - score) || ((theta - 180.0) >= score && (theta - 180.0) <= 180.0 - score))
			{
				special = true;
			}

			double extra = labelSpan;

			for (int i = 0; i < rects.getCount(); i++)
			{
				if (this.getUseRotation())
				{
					double absBoundsWidth = this.getWidthBounds(this.getTextBlocks().inner[i]);
					// Width available along the rotated direction, capped by the label's own
					// bounds. Near 90 degrees the cosine is almost 0, so the cap decides.
					extra = Math.min(labelSpan / Math.abs(Math.cos(theta * 0.017453292519943295)), absBoundsWidth);
					if (special)
					{
						double mod = 0.0;
						if (theta > 0.0 && theta < 90.0)
						{
							mod = (90.0 - theta);
						}
						else if (theta > 270 && theta < 360)
						{
							mod = (theta - 270.0);
						}

						// mod is the angle away from vertical. Example: theta 60 gives mod 30, and
						// 20 pixels per label allow 20 / cos 30 ≈ 23.1. Outside (0,90) and
						// (270,360) mod stays 0 and the limit is pixelsPerLabel.
						extra = pixelsPerLabel / Math.cos(mod * 0.017453292519943295);
					}
				}

				Rect boundsRect = rects.inner[i];
				// A bounds rectangle can shrink here but never grow.
				boundsRect.setWidth(Math.min(boundsRect._width, extra));
				// Type Mutation: Value type List<Rect>[...].
				rects.inner[i] = boundsRect;
				TextBlock textBlock = Caster.dynamicCast(this.getTextBlocks().inner[i], TextBlock.class);
				// Elements other than TextBlock cannot be trimmed, so they are only narrowed.
				if (textBlock == null)
				{
					this.getTextBlocks().inner[i].setWidth(extra);
				}

				// update the textblock text to be trimmed as needed (based on the width)
				textBlock = Caster.dynamicCast(this.getTextBlocks().inner[i], TextBlock.class);
				if (textBlock != null)
				{
					String text = this.trimTextBlock(i, textBlock, extra);
					// Text and width are reassigned only when trimming actually changed the text.
					if (!textBlock.getText().equals(text))
					{
						textBlock.setText(text);
						this.getTextBlocks().inner[i].setWidth(extra);
					}
				}
			}
		}

		// Horizontal alignment applies only to unstaggered, unrotated labels.
		if (this.shouldHorizontalAlign())
		{
			this.doHorizontalAlignment(rects);
		}

		return rects;
	}

	private void doHorizontalAlignment(List__1<Rect> rects)
	{
		this.getVerticalView().handleHorizontalAlignment(rects, this.getLargestWidth());
	}

	@Override
	public void setLabelRotationTransform(FrameworkElement textblock, double effectiveAngle)
	{
		// Mutable holder shared with the local builder classes below.
		class RotationTransformState
		{
			public double centerX;
			public double centerY;
			public double effectiveAngle;
			public double xShift;
			public double yShift;
		}
		RotationTransformState closure = new RotationTransformState();
		closure.centerX = 0;
		// By default the rotation pivots on the left edge at half the largest render height.
		closure.centerY = (this.getLargestRenderHeight() / 2.0);

		TransformGroup tg = new TransformGroup();

		closure.effectiveAngle = GeometryUtil.simplifyAngle(this.getEffectiveAngle());
		class RotateTransformBuilder
		{

			public final RotateTransform invoke()
			{
				RotateTransform rt = new RotateTransform();
				rt.setAngle(closure.effectiveAngle);
				rt.setCenterX(closure.centerX);
				rt.setCenterY(closure.centerY);
				return rt;
			}
		}
	RotateTransformBuilder rotateBuilder =
			new RotateTransformBuilder();


		RotateTransform rotateTransform = rotateBuilder.invoke();
		closure.xShift = 0;
		closure.yShift = 0;

		// 0 and 360 mean no rotation, so the label gets no shift.
		if (closure.effectiveAngle != 0 && closure.effectiveAngle != 360)
		{
			// for better or worse, the definition of "horizontal" for the VerticalAxisLabelPanel in this case is the vector pointing out from the axis line:
			closure.effectiveAngle -= 90;

			if (closure.effectiveAngle > 0 && closure.effectiveAngle < 180) // a quadrant I or II vector: rotate about the right edge and move to the left by the largest render width - largest render height / 2
			{
				rotateTransform.setCenterX(this.getLargestRenderWidth());
				closure.xShift = -this.getLargestRenderWidth() + (this.getLargestRenderHeight() / 2.0);

				// then we need to shift the label to the left or right as a function of the angle:
				closure.xShift += Math.sin(MathUtil.radians(closure.effectiveAngle - 180.0)) * (this.getLargestRenderHeight() / 2.0);

			}
			else if (closure.effectiveAngle >= 180) // a quadrant III vector, we need to shift left
			{
				// shift the label to the left:
				closure.xShift -= Math.cos(MathUtil.radians(closure.effectiveAngle)) * (this.getLargestRenderHeight() / 2.0);

			}
			else // a quadrant IV vector, we need to shift right
			{
				// shift the label to the right:
				closure.xShift += Math.cos(MathUtil.radians(closure.effectiveAngle)) * (this.getLargestRenderHeight() / 2.0);
			}
		}
		class TranslateTransformBuilder
		{

			public final TranslateTransform invoke()
			{
				TranslateTransform tt = new TranslateTransform();
				tt.setX(closure.xShift);
				tt.setY(closure.yShift);
				return tt;
			}
		}
	TranslateTransformBuilder translateBuilder =
				new TranslateTransformBuilder();


		TranslateTransform translateTransform = translateBuilder.invoke();
		// Order matters: the rotation is applied first, then the translation shifts the
		// already-rotated label.
		tg.getChildren().add(rotateTransform);
		tg.getChildren().add(translateTransform);

		textblock.setRenderTransform(tg);
	}

	protected boolean shouldHorizontalAlign()
	{
		return !this.getUseStaggering() && !this.getUseRotation();
	}

	@Override
	public Rect getTitleBounds()
	{
		AxisTitlePosition titlePosition = this.getTitlePosition(getAxis().getTitleSettings());
		double width = this.getTitleWidthBounds();
		double height = this.getTitleHeightBounds();

		double x;
		double y;

		AxisLabelsLocation actualLabelsLocation = getActualLabelLocation();

		if (titlePosition == AxisTitlePosition.LEFT)
		{
			// A left title sits at the viewport's left edge. It moves right past ticks drawn on
			// that edge when labels are on the right.
			x = this.getLabelViewport()._left + 0;

			if ((actualLabelsLocation == AxisLabelsLocation.OUTSIDE_RIGHT) || (actualLabelsLocation == AxisLabelsLocation.INSIDE_RIGHT))
			{
				x += this.getAxis().getActualTickLength();
			}
		}
		else
		{
			// A right title sits at the viewport's right edge. It moves left past ticks drawn on
			// that edge when labels are on the left.
			x = this.getLabelViewport()._right - width;

			if ((actualLabelsLocation == AxisLabelsLocation.INSIDE_LEFT) || (actualLabelsLocation == AxisLabelsLocation.OUTSIDE_LEFT))
			{
				x -= this.getAxis().getActualTickLength();
			}
		}

		VerticalAlignment va;
		if (this.getAxis().getTitleSettings() == null)
		{
			va = VerticalAlignment.CENTER;
		}
		else
		{
			va = this.getAxis().getTitleSettings().getVerticalAlignment();
		}

		// the text will be rotated, so the y will center it along the axis:
		if (va == VerticalAlignment.TOP)
		{
			y = this.getLabelViewport()._top;
		}
		else if (va == VerticalAlignment.BOTTOM)
		{
			y = (this.getLabelViewport()._bottom) - height;
		}
		else
		{
			// Centered: top + half the viewport height - half the title height.
			y = (this.getLabelViewport()._top) + (this.getLabelViewport()._height / 2.0) - (height / 2.0);
		}

		return new Rect(x, y, width, height);
	}

	@Override
	public AxisTitlePosition getTitlePosition(TitleSettings titleSettings)
	{
		if (titleSettings == null)
		{
			return getAxis().getSeriesViewer().getDefaultVerticalAxisTitlePosition(this.getAxis());
		}
		else if (titleSettings.getPosition() == AxisTitlePosition.AUTO)
		{
			// AUTO falls back to LEFT when there is no axis or series viewer to supply a default.
			if (this.getAxis() != null && this.getAxis().getSeriesViewer() != null)
			{
				return getAxis().getSeriesViewer().getDefaultVerticalAxisTitlePosition(this.getAxis());
			}
			else
			{
				return AxisTitlePosition.LEFT;
			}
		}
		else
		{
			return titleSettings.getPosition();
		}
	}

	@Override
	public AxisLabelsLocation getDefaultLabelsLocation()
	{
		return AxisLabelsLocation.OUTSIDE_LEFT;
	}

	@Override
	public boolean validLocation(AxisLabelsLocation location)
	{
		// Only left and right locations fit a vertical axis.
		return (location == AxisLabelsLocation.OUTSIDE_LEFT || location == AxisLabelsLocation.OUTSIDE_RIGHT || location == AxisLabelsLocation.INSIDE_LEFT || location == AxisLabelsLocation.INSIDE_RIGHT);
	}

	@Override
	public Size measureLabels(Size availableSize)
	{
		// if the title textbox is still not child of the panel, add it here to the children,
		// so that it could be measured too.
		// the textbox might be created or updated in the AxisBase.doLabels method and not
		// added to the children
		if (!this.getChildren().contains(getAxis().getTitleTextBlock()) && (getAxis().getTitleTextBlock() != null))
		{
			this.getChildren().add(getAxis().getTitleTextBlock());
		}

		IEnumerator__1<UIElement> enumerator1 = this.getChildren().getEnumerator();

		while (enumerator1.moveNext())
		{
			UIElement child = enumerator1.getCurrent();
			// The title and the tick path are not measured as labels.
			if (child != getAxis().getTitleTextBlock() && child != this.getView().getTicks())
			{
				this.getView().handleMeasureLabel(child);
			}
		}

		// the desired height will be the value of the axis extent, but the desired width must be specified by the axis,
		// it will usually be something large, like Infinity:
		double height = ((getAxis() != null && actualExtent > 0 && !java.lang.Double.isNaN(actualExtent)) ? actualExtent : 50);

		// The returned width is the extent capped by the available width. The returned height is
		// always 50.
		double width = (height > availableSize.getWidth() ? availableSize.getWidth() : height);

		Size size = new Size(width, 50);
		if (java.lang.Double.isInfinite(size.getWidth()))
		{
			size.setWidth(50);
		}
		if (java.lang.Double.isInfinite(size.getHeight()))
		{
			size.setHeight(50);
		}

		return size;
	}

	@Override
	protected void createTicks()
	{
		GeometryCollection ticks = this.getView().getTicksGeometry();
		// Marks are cleared before the early returns so that hidden labels or a zero tick length
		// leave no stale ticks.
		this.getAxis().clearMarks(ticks);
		if (this.getLabelSettings() != null && this.getLabelSettings().getVisibility() != Visibility.VISIBLE)
		{
			return;
		}

		double tickLength = this.getAxis().getActualTickLength();
		if (tickLength == 0.0)
		{
			return;
		}

		IEnumerable__1<Double> tickValues = this.getTickValues();
		// check if we are ready to plot yet...
		if (tickValues == null)
		{
			return;
		}

		double startX = this.getLabelViewport()._left;
		double endX = startX;
		AxisLabelsLocation actualLabelsLocation = this.getActualLabelLocation();
		// Ticks are drawn on the edge away from the labels. With labels on the left they run
		// leftward from the right edge; with labels on the right they run rightward from the left
		// edge.
		if (actualLabelsLocation == AxisLabelsLocation.OUTSIDE_LEFT || actualLabelsLocation == AxisLabelsLocation.INSIDE_LEFT)
		{
			startX = this.getLabelViewport()._right;
			endX = startX - tickLength;

		}
		else
		{
			endX = startX + tickLength;

		}

		PathRenderingInfo thickInfo = this.getView().getThicksRenderingInfo();
		IEnumerator__1<Double> tickEnumerator = tickValues.getEnumerator();
		while (tickEnumerator.moveNext())
		{
			this.horizontalTick(ticks, tickEnumerator.getCurrent().doubleValue(), startX, endX, this.getViewportRect(), thickInfo);
		}
		// The tick path is added to the children only once.
		if (!this.getChildren().contains(this.getView().getTicks()))
		{
			this.getChildren().add(this.getView().getTicks());
		}
	}
}
