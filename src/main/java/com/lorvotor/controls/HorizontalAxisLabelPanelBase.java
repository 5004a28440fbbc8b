package com.lorvotor.controls;

/**
 * Horizontal label panel: labels are laid out along x, and the panel's extent is its height. That
 * height is built from the rotated label height, the label margins, the title height and the tick
 * length.
 */
abstract class HorizontalAxisLabelPanelBase extends AxisLabelPanelBase
{
	/**
	 * Creates a view that will represent this model.
	 */
	@Override
	public AxisLabelPanelBaseView createView()
	{
		return new HorizontalAxisLabelPanelBaseView(this);
	}

	/**
	 * Called after a view has been created in order to complete initialization of the model
	 * with respect to the view. This method is called from the view's constructor.
	 * @param view The view created previously and associated with this model.
	 */
	@Override
	public void onViewCreated(AxisLabelPanelBaseView view)
	{
		super.onViewCreated(view);
		// The cast relies on createView returning a HorizontalAxisLabelPanelBaseView. bindExtent,
		// createBoundsRectangles and doVerticalAlignment all go through getHorizontalView, so the
		// view must be stored here before any of them runs.
		this.setHorizontalView((HorizontalAxisLabelPanelBaseView)view);
	}

	private HorizontalAxisLabelPanelBaseView _horizontalView;
	public HorizontalAxisLabelPanelBaseView setHorizontalView(HorizontalAxisLabelPanelBaseView value)
	{
		return (_horizontalView = value);
	}
	public HorizontalAxisLabelPanelBaseView getHorizontalView()
	{
		return _horizontalView;
	}

	/**
	 * The width of a rectangle that tightly bounds all labels
	 */
	private double _largestWidth;
	public double setLargestWidth(double value)
	{
		return (_largestWidth = value);
	}
	public double getLargestWidth()
	{
		return _largestWidth;
	}

	/**
	 * The height of a rectangle that tightly bounds all labels
	 */
	private double _largestHeight;
	public double setLargestHeight(double value)
	{
		return (_largestHeight = value);
	}
	public double getLargestHeight()
	{
		return _largestHeight;
	}

	/**
	 * The width of the TextBlock with the largest actual (render) width.( the actual measured width of the TextBlock )
	 */
	private double _largestRenderWidth;
	public double setLargestRenderWidth(double value)
	{
		return (_largestRenderWidth = value);
	}
	public double getLargestRenderWidth()
	{
		return _largestRenderWidth;
	}

	/**
	 * The height of the TextBlock with the largest actual (render) height ( the actual measured height of the TextBlock )
	 */
	private double _largestRenderHeight;
	public double setLargestRenderHeight(double value)
	{
		return (_largestRenderHeight = value);
	}
	public double getLargestRenderHeight()
	{
		return _largestRenderHeight;
	}

	/**
	 * For horizontal axes, Extent will be changing as a result of changing orientation
	 * of the labels
	 */
	@Override
	public void bindExtent()
	{
		this.getHorizontalView().bindExtent();
	}

	/**
	 * Evaluates whether rotation of the labels is necessary
	 */
	public boolean shouldRotate()
	{
		// Rotation needs an explicit user angle. Any multiple of 360 (e.g. 720 or -360) leaves
		// remainder 0 and counts as unrotated.
		return this.getLabelSettings() != null && this.getLabelSettings().hasUserAngle() && this.getEffectiveAngle() % 360.0 != 0;
	}

	/**
	 * Evaluates whether staggering of the labels is necessary
	 */
	public boolean shouldTryStagger()
	{
		// Rotated labels are never staggered; staggering is only tried when labels collide without
		// rotation.
		return this.getFoundCollisions() && !this.getUseRotation();
	}

	private class RectanglesState
	{
		public List__1<Rect> rectangles;
	}

	/**
	 * Builds the label bounds for one layout pass and returns the list it built. Order matters:
	 * flags are reset, rotation is decided, the tallest label is measured, collisions are found
	 * and the extent is set. Staggering, wrapping, clipping and vertical alignment then each read
	 * the flags set before them.
	 */
	@Override
	public List__1<Rect> createBoundsRectangles()
	{
		RectanglesState state = new RectanglesState();
		state.rectangles = new List__1<Rect>(new TypeInfo(Rect.class));

		// default to not rotated or staggered
		this.setUseStaggering(false);
		this.setUseRotation(false);
		this.setUseWrapping(false);

		double definedAngle = this.getLabelSettings() != null ? this.getLabelSettings().getAngle() : 0;
		double angle = definedAngle * Math.PI / 180.0; // Convert it to radians.

		// Determine whether to rotate or stagger.
		if (this.shouldRotate())
		{
			this.setUseRotation(true);
		}

		int count;
		// Fills state.rectangles with one rect per label, using the angle in radians. Collision
		// detection below works on these rects.
		this.getHorizontalView().determineTallestLabel(state.rectangles, angle);

		// determine whether labels collide and what do we do about it
		this.setFoundCollisions(this.getFoundCollisions() || this.detectCollisions(state.rectangles));

		// if collisions are found hide the optional labels, otherwise show them
		if (this.getFoundCollisions())
		{
			this.hideOptionalLabels(state.rectangles);
		}
		else
		{
			this.showOptionalLabels();
		}

		// set the Extent here, since it might get measured on the next run
		if (!this.getAxis().hasUserExtent())
		{
			// rotatedHeight is the vertical size of the largest label's box after rotation: |w*sin
			// a| + |h*cos a|. With w=60 and h=20, a=0 gives 20, a=90 gives 60 and a=45 gives about
			// 56.6.
			double radAngle = Math.PI / 180 * definedAngle;
			double rotatedHeight = (Math.abs(this.getLargestRenderWidth() * Math.sin(radAngle)) + Math.abs(this.getLargestRenderHeight() * Math.cos(radAngle))); // the label height after rotation
			// including the tick lengths into the extent here so that we don't clip part the biggest label.
			this.setExtent(rotatedHeight + (this.getView().getLabelTopMargin() + this.getView().getLabelBottomMargin()) + this.getTitleHeightBounds() + this.getAxis().getActualTickLength());
		}
		else
		{
			// there is a VALUE set for the extent, which is bound to the Height property of the view
			this.getView().bindExtentToSettings();
		}

		// when rotating, position the labels at their label positions
		if (this.getUseRotation())
		{
			// first set the x position, since rotation is about the center 
			count = state.rectangles.getCount();
			// Moves each rect's x onto its label position. Label positions must have at least as
			// many entries as there are rectangles.
			for (int index = 0; index < count; index++)
			{
				Rect rect = state.rectangles.inner[index];
				rect.setX(this.getLabelPositions().inner[index].getValue());
				state.rectangles.inner[index] = rect;
			}
		}

		// try staggering if the labels collide
		if (this.shouldTryStagger())
		{
			// staggerLabels returns zero if the labels can't fit even staggered
			ByRefParam<List__1<Rect>> rectanglesParam = new ByRefParam<List__1<Rect>>(state.rectangles);
			// count is the stagger row count: 0, 2 or 3. It is 0 when staggering is skipped or the
			// extent can't hold even two rows.
			count = this.staggerLabels(this.getLargestHeight(), rectanglesParam);
			state.rectangles = rectanglesParam.value;
		}
		else
		{
			count = 0;
		}

		// Now do text wrapping if we need to         
		if (this.getFoundCollisions() && !this.getUseStaggering() && count > 0)
		{
			// Reached only when staggering had room for its rows (count > 0) but the staggered
			// labels still collided.
			if (this.getHorizontalView().shouldUseWrapping())
			{
				this.setUseWrapping(true);
			}
		}

		//
		// Now we have either rotation, staggering, or absolutely positioned labels. 
		// Last - clip labels as needed.  
		//
		if (this.getFoundCollisions() && this.shouldClip())
		{
			double width = this.getLabelViewport().getWidth();
			double height = this.getLabelSpan();
			double renderSpan = this.getLabelRenderSpan();
			// Spacing is taken from the first two positions. With one label or none, the whole
			// viewport width is used.
			double labelSpacePx = this.getLabelPositions().getCount() > 1 ? this.getLabelPositions().inner[1].getValue() - this.getLabelPositions().inner[0].getValue() : width;
			double maxLabelWidth = 0;

			// Use the label bounds.
			double adjustedSpace = Math.abs(0.8 * labelSpacePx);
			// Each label may use 80% of the spacing. Positions 0 and 100 limit labels to 80.
			maxLabelWidth = adjustedSpace;
			// atan(largest height / spacing) in degrees; height 20 and spacing 100 give about
			// 11.3. Angles from this to 180 minus it, or the mirrored range below 360, count as
			// near-vertical further down.
			double maxLabelAngle = Math.abs(Math.atan(this.getLargestHeight() / labelSpacePx) * 180 / Math.PI);

			TextBlock textBlock;

			for (int index = 0; index < state.rectangles.getCount(); index++)
			{
				double x, hinetSpace = maxLabelWidth;

				// If the labels are unevenly spaced, we need to handle clipping differently for 
				// each label, rather than as a whole.
				if (this.getAreLabelsUnevenlySpaced())
				{
					// We are unevenly spaced, so re-calculate the hinetSpace for each individual label.
					if (index > 0 && index < state.rectangles.getCount() - 1)
					{
						// We represent a point somewhere in the middle of the axis.
						double maxDistBeforeOrAfter = 0;

						if (this.getLabelPositions().getCount() > 1)
						{
							// The previous rect was already moved and clipped on the last
							// iteration, so the gap is measured from its clipped right edge. Both
							// gaps are doubled because the label is centered on its position. The
							// smaller is kept and 80% of it applies: gaps 30 and 50 give min(60,
							// 100) = 60, so 48.
							maxDistBeforeOrAfter = this.getLabelPositions().inner[index].getValue() - (state.rectangles.inner[index - 1].getX() + state.rectangles.inner[index - 1].getWidth());
						}
						else
						{
							maxDistBeforeOrAfter = width;
						}

						double maxDistFromOrAfter = 0;
						if (this.getLabelPositions().getCount() > 1)
						{
							maxDistFromOrAfter = state.rectangles.inner[index + 1].getX() - this.getLabelPositions().inner[index].getValue();
						}
						else
						{
							maxDistFromOrAfter = width;
						}

						// Take the smaller of the two and make that the adjusted space.
						maxDistBeforeOrAfter = Math.min(Math.abs(2.0 * maxDistBeforeOrAfter), Math.abs(2.0 * maxDistFromOrAfter));
						hinetSpace = Math.abs(0.8 * maxDistBeforeOrAfter);
					}
					else
					{
						// The first and last labels have a neighbour on one side only.
						if (index == 0)
						{
							// We represent a point at the beginning of the axis.
							double maxDistFromOrAfter = 0;
							if (this.getLabelPositions().getCount() > 1)
							{
								maxDistFromOrAfter = state.rectangles.inner[index + 1].getX() - this.getLabelPositions().inner[index].getValue();
							}
							else
							{
								maxDistFromOrAfter = width;
							}

							hinetSpace = Math.abs(2.0 * maxDistFromOrAfter * 0.8);
						}
						if (index == state.rectangles.getCount() - 1)
						{
							// We represent the end of the axis.
							double maxDistBeforeOrAfter = 0;
							if (this.getLabelPositions().getCount() > 1)
							{
								maxDistBeforeOrAfter = this.getLabelPositions().inner[index].getValue() - (state.rectangles.inner[index - 1].getX() + state.rectangles.inner[index - 1].getWidth());
							}
							else
							{
								maxDistBeforeOrAfter = width;
							}

							hinetSpace = Math.abs(2.0 * maxDistBeforeOrAfter * 0.8);
						}
					}
					// limit the max width when labels are not evenly spaced
					maxLabelWidth = hinetSpace;
				}

				// Find which of the two values are smaller, label's width or the max label width.
				double maxLabelWidthToApply = Math.min(state.rectangles.inner[index].getWidth(), maxLabelWidth);

				// Rotated labels are anchored at their position, where the rotation pivot sits.
				// Unrotated labels are centered on it: position 200 and width 48 give x = 176.
				if (this.getUseRotation())
				{
					//Its rotated so center @ label position
					x = this.getLabelPositions().inner[index].getValue();
				}
				else
				{
					//Its not rotated so center the clipped width on the label position
					x = this.getLabelPositions().inner[index].getValue() - maxLabelWidthToApply / 2;
				}

				double simplifiedAngle = GeometryUtil.simplifyAngle(definedAngle);
				boolean bFoundAbsolutelyVertical = false;

				// Near-vertical test on the angle simplified by GeometryUtil.simplifyAngle; see
				// maxLabelAngle above.
				if (simplifiedAngle >= maxLabelAngle && simplifiedAngle <= 180 - maxLabelAngle || 
					simplifiedAngle >= (180 + maxLabelAngle) && simplifiedAngle <= 360 - maxLabelAngle)
				{
					bFoundAbsolutelyVertical = true;
				}

				Rect rect = state.rectangles.inner[index];

				// A near-vertical label's length is limited by the panel height instead of the
				// spacing: height / |sin angle|, capped at the label's own width bounds. A height
				// of 60 at 90 degrees allows 60.
				if (this.getUseRotation() && bFoundAbsolutelyVertical)
				{
					FrameworkElement textBlock1 = this.getTextBlocks().inner[index];
					double labelHeight = getWidthBounds(textBlock1);
					double maxLabelHeight = Math.min(height / Math.abs(Math.sin(angle)), labelHeight);
					maxLabelWidth = maxLabelHeight;
				}

				rect.setX(x);
				rect.setWidth(Math.min(maxLabelWidth, rect.getWidth()));

				state.rectangles.inner[index] = rect;

				// An element that is not a TextBlock can't have its text trimmed, so only its
				// width is limited.
				if (Caster.dynamicCast(this.getTextBlocks().inner[index], TextBlock.class) == null)
				{
					this.getTextBlocks().inner[index].setWidth(Math.min(maxLabelWidth, rect.getWidth()));
				}

				textBlock = Caster.dynamicCast(this.getTextBlocks().inner[index], TextBlock.class);
				if (textBlock != null)
				{
					// Set the trimmed text on the TextBlock.
					String newText = this.trimTextBlock(index, textBlock, maxLabelWidth);

					// With wrapping, the text is kept whole and the block gets the full render
					// span to wrap into. Otherwise the trimmed text replaces it, and
					// LargestRenderWidth can only shrink.
					if (this.getUseWrapping())
					{
						//(since UseWrapping is only being set if we determined we can fit)
						textBlock.setHeight(renderSpan);
					}
					else if (!textBlock.getText().equals(newText))
					{
						textBlock.setText(newText);
						this.getTextBlocks().inner[index].setWidth(Math.min(maxLabelWidth, this.getDesiredWidth(this.getTextBlocks().inner[index])));

						//And update the LargestRenderWidth
						this.setLargestRenderWidth(Math.min(this.getLargestRenderWidth(), this.getTextBlocks().inner[index].getWidth()));
					}
				}
			}
		}

		//With Wrapping the VirtualPlacement height is ambiguous, 
		//since we set the VirtualPlacement to be the renderspan on each label.
		//Since the label can wrap into 2 lines if it seems we need, 
		//and affect the VirtualPlacement. 
		if (this.shouldVerticalAlign())
		{
			this.doVerticalAlignment(state.rectangles);
		}

		return state.rectangles;
	}

	private void doVerticalAlignment(List__1<Rect> rectangles)
	{
		this.getHorizontalView().handleVerticalAlignment(rectangles);
	}

	/**
	 * Sets the effective transform used to rotate the input TextBlock.
	 * The rotation uses the panel's effective angle.
	 * @param textElement The FrameworkElement text element to be rotated.
	 * @param effectiveAngle Not used by this panel.
	 */
	@Override
	public void setLabelRotationTransform(FrameworkElement textElement, double effectiveAngle)
	{
		// The rotation is combined with a translation in a TransformGroup,
		//   so the RenderTransform only holds the rotation and its correction.
		// rotate around the left middle of the label
		RotationState localState;
		localState = new RotationState();
		localState.centerX = 0;
		// The pivot is the left middle of a label with the largest render height.
		localState.centerY = this.getLargestRenderHeight() / 2;

		TransformGroup transformGroup = new TransformGroup();
		localState.effectiveAngle = GeometryUtil.simplifyAngle(this.getEffectiveAngle());

		RotateTransform rotationTransform = new RotateTransform();
		rotationTransform.setAngle(localState.effectiveAngle);
		rotationTransform.setCenterX(localState.centerX);
		rotationTransform.setCenterY(localState.centerY);

		localState.yShift = 0;
		localState.xShift = 0;

		if (localState.effectiveAngle == 0 || localState.effectiveAngle == 360)
		{
			localState.xShift = 0;
			localState.yShift = 0;
		}
		else if (localState.effectiveAngle > 0 && localState.effectiveAngle < 180)
		{
			// For angles in (0, 180) the label is raised by sin(a)*h/2; a=90 and h=20 give -10.
			localState.yShift = -Math.sin(MathUtil.radians(localState.effectiveAngle)) * (this.getLargestRenderHeight() / 2);
		}
		else
		{
			// For angles from 180 up to 360, the pivot moves to the right middle. The element is
			// then translated left by the full width, because the rotation runs before the
			// translation in the group. This puts the pivot where the left-middle pivot would have
			// been.
			rotationTransform.setCenterX(this.getLargestRenderWidth());
			localState.xShift = -this.getLargestRenderWidth();

			localState.yShift = -Math.sin(MathUtil.radians(localState.effectiveAngle - 180)) * (this.getLargestRenderHeight() / 2);
		}


		TranslateTransform magicTransform = new TranslateTransform();
		magicTransform.setY(localState.yShift);
		magicTransform.setX(localState.xShift);


		transformGroup.getChildren().add(rotationTransform);
		transformGroup.getChildren().add(magicTransform);

		textElement.setRenderTransform(transformGroup);
	}

	@Override
	protected int staggerLabels(double largestHeight, ByRefParam<List__1<Rect>> rectangles)
	{
		double adjustedTop;
		double adjustedBottom;
		int rowCount;
		List__1<Rect> staggeredRectangles;
		staggeredRectangles = new List__1<Rect>(new TypeInfo(Rect.class));
		adjustedTop = this.getLabelTopOffset() + this.getLabelViewport().getTop();
		double labelSpan = this.getLabelSpan();
		adjustedBottom = adjustedTop + labelSpan;

		// Determine if the axis extent is large enough to handle three rows,
		// or just two rows.
		// If even two rows won't fit, return a rowCount of zero...
		if (3 * largestHeight <= this.actualExtent)
		{
			// Evaluate three rows.
			rowCount = 3;
		}
		else if (2 * largestHeight <= this.actualExtent)
		{
			// Evaluate two rows.
			rowCount = 2;
		}
		else
		{
			// Not enough space for staggering.
			return 0;
		}

		// We should stagger to up to three rows to avoid collisions
		Rect staggered;
		for (int i = 0; i < rectangles.value.getCount(); i++)
		{
			// The originals are copied so they stay untouched if the staggered layout still
			// collides.
			staggered = RectUtil.duplicate(rectangles.value.inner[i]);

			int numRows = i % rowCount;
			if (numRows == 0)
			{
				staggered.setY(adjustedTop);
			}
			else if (numRows == rowCount - 1)
			{
				staggered.setY(adjustedBottom - staggered.getHeight());
			}
			else
			{
				staggered.setY((labelSpan / 2) + adjustedTop - (staggered.getHeight() / 2));
			}
			staggeredRectangles.add(staggered);
		}

		this.setFoundCollisions(this.detectCollisions(staggeredRectangles)); //check if labels overlap when staggered

		if (!this.getFoundCollisions())
		{
			this.setUseStaggering(true);
			rectangles.value = staggeredRectangles; //only change the rectangles if we dont find collisions
		}

		return rowCount;
	}

	/**
	 * Gets the Rect bounds of the title, with respect to the viewport.
	 */
	@Override
	public Rect getTitleBounds()
	{
		double x;
		double y;

		// The title sits at the top or bottom edge of the label viewport. It is pushed past the
		// tick length when the ticks lie on that side.
		AxisTitlePosition pos = this.getTitlePosition(this.getAxis().getTitleSettings());
		double heightBounds = this.getTitleHeightBounds();

		AxisLabelsLocation alocation = this.getActualLabelLocation();

		// Calculate the y-position.
		if (pos == AxisTitlePosition.TOP)
		{
			// TOP
			// The y-position of the label-bounds is zero, 
			//   but possibly offset by the tick length.
			y = this.getLabelViewport().getTop() + 0;
			if (alocation == AxisLabelsLocation.OUTSIDE_BOTTOM || alocation == AxisLabelsLocation.INSIDE_BOTTOM)
			{
				y += this.getAxis().getActualTickLength();
			}
		}
		else
		{
			// BOTTOM
			// The y-position of the label-bounds is the total extent,
			//   minus the height of the label text.
			y = this.getLabelViewport().getBottom() - heightBounds;
			if (alocation == AxisLabelsLocation.INSIDE_TOP || alocation == AxisLabelsLocation.OUTSIDE_TOP)
			{
				y -= this.getAxis().getActualTickLength();
			}
		}

		double widthBounds = this.getTitleWidthBounds();

		// Use the title text's horizontal alignment to determine the x-pos.
		// If the TitleSettings is not set, then default to Center.
		HorizontalAlignment halign = this.getAxis().getTitleSettings() == null ? HorizontalAlignment.CENTER : this.getAxis().getTitleSettings().getHorizontalAlignment();
		if (halign == HorizontalAlignment.LEFT)
		{
			// LEFT
			// The x-position of the label-bounds is zero.
			x = this.getLabelViewport().getLeft();
		}
		else if (halign == HorizontalAlignment.RIGHT)
		{
			// RIGHT
			// The x-position of the label-bounds is the total extent,
			//   minus the width of the label text.
			x = this.getLabelViewport().getRight() - widthBounds;
		}
		else
		{
			// CENTER
			// Offset by half the total extent,
			//   and again by half the width of the label text.
			x = this.getLabelViewport().getLeft() + this.getLabelViewport().getWidth() / 2 - widthBounds / 2;
		}

		return new Rect(x, y, widthBounds, heightBounds);
	}

	@Override
	public Size measureLabels(Size availableSize)
	{
		// The title block is added to the children only once. It is excluded from label measuring
		// below, and so are the ticks.
		if (!this.getChildren().contains(this.getAxis().getTitleTextBlock()) && this.getAxis().getTitleTextBlock() != null)
		{
			this.getChildren().add(this.getAxis().getTitleTextBlock());
		}

		UIElement element;
		IEnumerator__1<UIElement> oEnum;
		oEnum = this.getChildren().getEnumerator();
		while (oEnum.moveNext())
		{
			element = oEnum.getCurrent();
			if (element != this.getAxis().getTitleTextBlock() && element != this.getView().getTicks())
			{
				this.getView().handleMeasureLabel(element);
			}
		}

		// If there is no other size fall back to 50
		double height = 50;

		// Height precedence: 50 by default, then the actual extent if it is positive and not NaN,
		// then the user extent if the axis has no series. The result is capped at the available
		// height. The width is always 50.
		if (this.getAxis() != null && this.actualExtent > 0 && !Double.isNaN(this.actualExtent))
		{
			height = this.actualExtent;
		}

		if (this.getAxis() != null && (this.getAxis().getSeries() == null || this.getAxis().getSeries().getCount() == 0) && this.getAxis().hasUserExtent())
		{
			height = this.getAxis().getUserExtent();
		}

		if (height > availableSize.getHeight())
		{
			height = availableSize.getHeight();
		}

		Size size = new Size(50, height);

		if (Double.isInfinite(size.getWidth()))
		{
			size.setWidth(50);
		}
		if (Double.isInfinite(size.getHeight()))
		{
			size.setHeight(50);
		}

		return size;
	}

	/**
	 * Represents an offset between the top of the label panel 
	 * and the top of the viewport of the labels.
	 */
	public double getLabelTopOffset()
	{
		// Title at the top (height 15) with labels at the bottom (tick 5) gives 20.
		double offset = 0;

		AxisTitlePosition pos = this.getTitlePosition(this.getAxis().getTitleSettings());
		if (pos == AxisTitlePosition.TOP)
		{
			// If the Title is at the top, then include its height.
			offset += this.getTitleHeightBounds();
		}

		AxisLabelsLocation alocation = this.getActualLabelLocation();
		if (alocation == AxisLabelsLocation.OUTSIDE_BOTTOM || alocation == AxisLabelsLocation.INSIDE_BOTTOM)
		{
			// If the labels are at the bottom, then include tick length.
			offset += this.getAxis().getActualTickLength();
		}

		return offset;
	}

	/**
	 * Represents an offset between the bottom of the label panel 
	 * and the bottom of the viewport of the labels.
	 */
	public double getLabelBottomOffset()
	{
		double offset = 0;

		AxisTitlePosition pos = this.getTitlePosition(this.getAxis().getTitleSettings());
		if (pos == AxisTitlePosition.BOTTOM)
		{
			// If the Title is at the bottom, then include its height.
			offset += this.getTitleHeightBounds();
		}

		AxisLabelsLocation alocation = this.getActualLabelLocation();
		if (alocation == AxisLabelsLocation.OUTSIDE_TOP || alocation == AxisLabelsLocation.INSIDE_TOP)
		{
			// If the labels are at the top, then include tick length.
			offset += this.getAxis().getActualTickLength();
		}

		return offset;
	}

	/**
	 * Represents the vertical scope of the panel that is available 
	 * for labels, stagger labels, or otherwise.
	 * This is the extent minus the top and bottom offsets.
	 */
	public double getLabelSpan()
	{
		// Clamped at 0 so a small extent never yields a negative span. Extent 60 with offsets 20
		// and 0 gives 40.
		double span = this.actualExtent - this.getLabelTopOffset() - this.getLabelBottomOffset();
		if (span < 0)
		{
			span = 0;
		}
		return span;
	}

	/**
	 * Represents the vertical scope of the viewport that is available 
	 * for rotating labels, wrapping labels, or for trimming text.
	 * This is the label span minus the top and bottom margins.
	 */
	public double getLabelRenderSpan()
	{
		double span = this.getLabelSpan() - this.getView().getLabelTopMargin() - this.getView().getLabelBottomMargin();
		if (span < 0)
		{
			span = 0;
		}
		return span;
	}

	@Override
	protected void createTicks()
	{
		GeometryCollection geom;
		// Marks are cleared before the early returns, so hidden or zero-length ticks leave nothing
		// drawn.
		geom = this.getView().getTicksGeometry();

		// clear the ticks
		this.getAxis().clearMarks(geom);

		// return if visibility is not set to visible
		if (this.getLabelSettings() != null && this.getLabelSettings().getVisibility() != Visibility.VISIBLE)
		{
			return;
		}

		// if ticklength is zero then don't draw the line
		if (this.getAxis().getActualTickLength() == 0)
		{
			return;
		}

		IEnumerable__1<Double> positions;
		positions = this.getTickValues();

		if (positions == null)
		{
			return;
		}

		double startValue, endValue;

		startValue = this.getLabelViewport().getTop();
		AxisLabelsLocation ll = this.getActualLabelLocation();
		// Ticks point toward the labels: upward from the bottom edge for top labels, downward from
		// the top edge otherwise.
		if (ll == AxisLabelsLocation.OUTSIDE_TOP || ll == AxisLabelsLocation.INSIDE_TOP)
		{
			// Ticks go up from the bottom of the label viewport.
			startValue = this.getLabelViewport().getBottom();
			endValue = startValue - this.getAxis().getActualTickLength();
		}
		else
		{
			// Ticks go down from the top of the label viewport.
			endValue = startValue + this.getAxis().getActualTickLength();
		}

		PathRenderingInfo pathRendering;
		pathRendering = this.getView().getThicksRenderingInfo();

		IEnumerator__1<Double> enm = positions.getEnumerator();
		while (enm.moveNext())
		{
			double position;
			position = (double)enm.getCurrent();

			this.verticalTick(geom, position, startValue, endValue, this.getViewportRect(), pathRendering);
		}

		if (!this.getChildren().contains(this.getView().getTicks()))
		{
			this.getChildren().add(this.getView().getTicks());
		}
	}

	/**
	 * Default hooks do nothing and clipping is always on; subclasses override them.
	 */
	protected void hideOptionalLabels(List__1<Rect> rectangles)
	{
	}

	protected boolean shouldClip()
	{
		return true;
	}

	protected void showOptionalLabels()
	{
	}

	/** 
	Indicates whether this axis panel is horizontal
	*/
	@Override
	public boolean isHorizontalPanel()
	{
		return true;
	}

	protected boolean shouldVerticalAlign()
	{
		// We need to check if we should vertically align the labels.
		// The scenarios where vertical alignment is not desired are when the 
		//   labels are staggered or when the labels are rotated.
		return !this.getUseStaggering() && !this.getUseRotation();
	}

	private class RotationState
	{
		public double centerX;
		public double centerY;
		public double effectiveAngle;
		public double xShift;
		public double yShift;
	}
}
