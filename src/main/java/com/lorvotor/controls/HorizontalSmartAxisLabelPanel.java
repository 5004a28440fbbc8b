package com.lorvotor.controls;

class HorizontalSmartAxisLabelPanel extends HorizontalAxisLabelPanelBase
{
	private Rect _actualPanelBounds;

	private Rect _gridAreaRect;

	private HorizontalSmartAxisLabelPanelView _horizontalView;

	private double _categoryWidth;

	private boolean _wrapTextFlag;

	private List__1<String> _allLabels;

	private List__1<String> _visibleLabels;

	private List__1<Rect> _labelBounds;

	/**
	 * The outer index is the stagger level; each inner list holds that level's label rectangles
	 * from left to right.
	 */
	private List__1<List__1<Rect>> _labelMap;

	private AxisImplementation _matchingAxis;
	/**
	 * -1 means the labels cannot be shown.
	 */
	private int _minAxisInterval;

	@Override
	public double getExtent()
	{
		return this.getAxis().getSmartAxisExtent();
	}

	public double setActualExtent(double value)
	{
		this.getAxis().setActualSmartAxisExtent(value);
		return value;
	}

	public double getActualExtent()
	{
		return this.getAxis().getActualSmartAxisExtent();
	}

	public double getMinimumExtent()
	{
		return this.getAxis().getSmartAxisMinimumExtent();
	}

	public double getMaximumExtent()
	{
		return this.getAxis().getSmartAxisMaximumExtent();
	}

	public AxisExtentType getExtentType()
	{
		return this.getAxis().getSmartAxisExtentType();
	}

	public double getAngle()
	{
		return this.getAxis().getSmartAxisAngle();
	}

	private double setActualAngle(double value)
	{
		this.getAxis().setActualSmartAxisAngle(value);
		return value;
	}

	public double getActualAngle()
	{
		return this.getAxis().getActualSmartAxisAngle();
	}

	public double getMinimumAngle()
	{
		return this.getAxis().getSmartAxisMinimumAngle();
	}

	public double getMaximumAngle()
	{
		return this.getAxis().getSmartAxisMaximumAngle();
	}

	public FontInfo getFont()
	{
		return this.getAxis().getSmartAxisFont();
	}

	public double getFontSize()
	{
		return this.getAxis().getSmartAxisFontSize();
	}

	private double setActualFontSize(double value)
	{
		this.getAxis().setActualSmartAxisFontSize(value);
		return value;
	}

	public double getActualFontSize()
	{
		return this.getAxis().getActualSmartAxisFontSize();
	}

	public double getMinimumFontSize()
	{
		return this.getAxis().getSmartAxisMinimumFontSize();
	}

	public double getMaximumFontSize()
	{
		return this.getAxis().getSmartAxisMaximumFontSize();
	}

	public int getNumberOfStaggerLevels()
	{
		return this.getAxis().getSmartAxisNumberOfStaggerLevels();
	}

	public int getMinimumStaggerLevels()
	{
		return this.getAxis().getSmartAxisMinimumStaggerLevels();
	}

	public int getMaximumStaggerLevels()
	{
		return this.getAxis().getSmartAxisMaximumStaggerLevels();
	}

	private int setActualNumberOfStaggerLevels(int value)
	{
		this.getAxis().setActualSmartAxisNumberOfStaggerLevels(value);
		return value;
	}

	public int getActualNumberOfStaggerLevels()
	{
		return this.getAxis().getActualSmartAxisNumberOfStaggerLevels();
	}

	public VerticalAlignment getVerticalAlignment()
	{
		return this.getAxis().getSmartAxisVerticalAlignment();
	}

	public double getTopMargin()
	{
		return this.getAxis().getSmartAxisTopMargin();
	}

	public double getProximityMargin()
	{
		return this.getAxis().getSmartAxisProximityMargin();
	}

	public double getCategoryWidth()
	{
		return this._categoryWidth;
	}

	private String _longestLabel;

	public String setLongestLabel(String value)
	{
		this._longestLabel = value;
		return value;
	}

	public String getLongestLabel()
	{
		return this._longestLabel;
	}

	private String _longestNonBreakingLabel;

	public String setLongestNonBreakingLabel(String value)
	{
		this._longestNonBreakingLabel = value;
		return value;
	}

	public String getLongestNonBreakingLabel()
	{
		return this._longestNonBreakingLabel;
	}

	private SmartAxisLabelDisplayType _displayType;

	private SmartAxisLabelDisplayType setDisplayType(SmartAxisLabelDisplayType value)
	{
		this._displayType = value;
		return value;
	}


	public SmartAxisLabelDisplayType getDisplayType()
	{
		return this._displayType;
	}


	private boolean _shouldResize;

	public boolean setShouldResize(boolean value)
	{
		// The flag is only ever raised here; passing false leaves it as it was.
		this._shouldResize = this._shouldResize || value;
		return value;
	}
	public boolean getShouldResize()
	{
		return this._shouldResize;
	}

	public boolean labelsChanged()
	{
		// Compares the label data context with the cached visible labels, first by count, then by
		// text in order.
		int length = this.getLabelDataContext().getCount();
		// The number of visible labels changed
		if (this._visibleLabels.getCount() != length) return true;

		for (int i = 0; i < length; i++)
		{
			if (StringHelper.areNotEqual(this.getHorizontalView().getLabel(this.getLabelDataContext().inner[i]), this._visibleLabels.inner[i]))
				return true;
		}

		return false;
	}

	private boolean _locked;

	public void lock()
	{
		this._locked = true;
	}

	public void unlock()
	{
		// Clearing the lock also allows wrapping again for the next measure.
		this.resetFlags();
		this._locked = false;
	}

	private double _maxPanelHeight;

	public HorizontalSmartAxisLabelPanel()
	{
		this._wrapChars = new char[]{' ', 0};
		this._matchingAxis = null;
		this._allLabels = new List__1<String>(new TypeInfo(String.class));
		this._labelBounds = new List__1<Rect>(new TypeInfo(Rect.class));
		this._visibleLabels = new List__1<String>(new TypeInfo(String.class));
		this._labelMap = new List__1<List__1<Rect>>(new TypeInfo(List__1.class, new TypeInfo[0]));
		// Starts dirty so the first arrange computes the minimum interval.
		this._shouldResize = true;
		this._locked = false;
		this._labelViewportSizeChanged = false;
		this._labelWindowRectChanged = false;
		this._categoryWidth = 0;
		// -1 marks that no maximum panel height is known yet.
		this._maxPanelHeight = -1;
		this._wrapTextFlag = true;
		this._isPanning = false;
		this._fontInfoMap = new Dictionary__2<Integer, FontMappingInfo>(new TypeInfo(Integer.class), new TypeInfo(FontMappingInfo.class));
	}

    @Override
    public AxisLabelPanelBaseView createView()
    {
        return new HorizontalSmartAxisLabelPanelView(this);
    }

    @Override
    public void onViewCreated(AxisLabelPanelBaseView view)
    {
    	super.onViewCreated(view);
    	this.setHorizontalView((HorizontalSmartAxisLabelPanelView)view);
    }


    public HorizontalSmartAxisLabelPanelView setHorizontalView(HorizontalSmartAxisLabelPanelView value)
    {
    	this._horizontalView = value;
    	return value;
    }

    @Override
    public HorizontalSmartAxisLabelPanelView getHorizontalView()
    {
    	return this._horizontalView;
    }

    //Maps the font size to the tallest label for that font size
    private Dictionary__2<Integer, FontMappingInfo> _fontInfoMap;

    public Dictionary__2<Integer, FontMappingInfo> setFontInfoMap(Dictionary__2<Integer, FontMappingInfo> value)
    {
    	this._fontInfoMap = value;
    	return value;
    }

    public Dictionary__2<Integer, FontMappingInfo> getFontInfoMap()
    {
    	return this._fontInfoMap;
    }

    public boolean isPositive(double value)
    {
        // NaN and infinities are neither positive nor non-negative.
        if (!this.isNumber(value))
            return false;

        return !(value <= 0);
    }

    public boolean isNotNegative(double value)
    {
        if (!this.isNumber(value))
            return false;

        return !(value < 0);
    }

    public boolean isNumber(double value)
    {
    	return !(Double.isNaN(value) || Double.isInfinite(value));
    }

    public double resolveTopMargin()
    {
        double margin = 0;
        // Top labels reserve the title and the margin; bottom labels reserve the ticks and the
        // margin. Any other location gives 0.
        if (this.getActualLabelLocation() == AxisLabelsLocation.OUTSIDE_TOP || this.getActualLabelLocation() == AxisLabelsLocation.INSIDE_TOP)
        {
            margin += this.getTitleHeightBounds() + this.getTopMargin();
        }
        if (this.getActualLabelLocation() == AxisLabelsLocation.OUTSIDE_BOTTOM || this.getActualLabelLocation() == AxisLabelsLocation.INSIDE_BOTTOM)
        {
            //Add margin for the ticks and the margin
            margin = margin + this.getAxis().getActualTickLength() + this.getTopMargin();
        }
        return margin;
    }

    public void resolveUserAngle()
    {
        //setup gather min, max, and actual values for the angle.
        double minAngle = 0;
        if (this.isNumber(this.getMinimumAngle()))
            minAngle = this.getMinimumAngle();

        double maxAngle = 180;
        if (this.isNumber(this.getMaximumAngle()))
            maxAngle = this.getMaximumAngle();


        if (this.isUserAngle())
        {
            double angle = this.getSmartAxisSimplifiedAngle(this.getAngle());
            // The angle is clamped to the limits (0 and 180 by default) and simplified again,
            // since a limit can lie outside 0 to 180.
            angle = angle < minAngle ? minAngle : angle;
            angle = (angle > maxAngle) ? maxAngle : angle;
            angle = this.getSmartAxisSimplifiedAngle(angle);
            this.setActualAngle(angle);
        }
    }

    private void resetFlags()
    {
        this._wrapTextFlag = true;
    }

    @Override
    public double getDesiredExtent(Rect parentRect)
    {
        //If there are no labels or positions defined, then don't do anything.
        if (!this._locked &&
                this.getAxis() != null &&
                this.getLabelPositions() != null &&
                this.getLabelPositions().getCount() > 0 &&
                this.getLabelDataContext() != null)
        {
            //Find the matching axis
            List__1 matchingAxes = this.getAxis().getChart().findMatchingAxes(this.getAxis());
            if (matchingAxes != null && matchingAxes.getCount() > 0)
            {

                this._matchingAxis = ((AxisImplementation[])matchingAxes.inner)[0];
                // Until the matching axis panel has its size, the previous extent is returned and
                // nothing is measured. A collapsed matching panel does not wait.
                if (!this._matchingAxis.getLabelPanel().getWidthAndHeightAreSet() && this._matchingAxis.getLabelSettings().getVisibility() != Visibility.COLLAPSED)
                {
                    return this.getActualExtent();
                }

                //Adjust width and x position for the label panel of the matching axis
                //Calculate label panel viewport
                double newX = this._matchingAxis.getLabelPanel().getExtent() + parentRect._left;
                double newY = this.getLabelViewport()._top;
                // E.g. parent left 0, matching panel extent 50 and parent width 800 give x 50 and
                // width 750.
                double newWidth = parentRect._width - this._matchingAxis.getLabelPanel().getExtent();

                Rect modifiedPanelSize = new Rect(newX, parentRect._top, newWidth, parentRect._height);

                this._gridAreaRect = modifiedPanelSize;
                // Measuring waits until the label viewport and the axis viewport have caught up
                // with the parent width.
                if (parentRect._width != this.getLabelViewport()._width || parentRect._width != this.getAxis().getViewportRect()._width)
                {
                    return this.getActualExtent();
                }

                this.getAxis().doRenderAxis(false);

                this._actualPanelBounds = new Rect(newX, newY, newWidth, this.getActualExtent());

                //Measure the labels.
                this.calculatePanelSize(new Size(newWidth, Double.MAX_VALUE));

                // Locking stops this method from measuring again and lets arrangeLabels run, until
                // unlock is called.
                this.lock();

                this.getAxis().getView().labelNeedRearrange();

            }
        }
        return this.getActualExtent();
    }



    public double getLabelPosition(int index)
    {
        // An index past the known positions gives 0.
        if (this.getLabelPositions().getCount() > index)
            return this.getLabelPositions().inner[index].getValue();

        return 0;
    }

    public void createFontInfoMap()
    {
        this.getFontInfoMap().clear();

        FontInfo origFont = this.getFont().copyFontInfo();
        double extent = this.getAvailableCategoryWidth();

        // Covers every whole size from 4 up to the maximum font size, measured at the current
        // available category width.
        for (int i = 4; i <= this.getMaximumFontSize(); i++)
        {
            FontInfo newFont = FontUtil.getFontWithNewFontSize(origFont, i);
            this.getTallestLabel(extent , newFont);
        }
    }

    public double fetchFontHeightForFontSize(int size)
    {
        return this.getFontInfoMap().containsKey(size) ? this.getFontInfoMap().getItem(size).getFontHeight() : FontUtil.getCurrentFontHeight(FontUtil.getFontWithNewFontSize(this.getFont(), size));
    }

    /// <summary>
    /// Gets the longest width of a line of text when the original string is broken up at the wrap characters
    /// </summary>
    /// <param name="allLabelText">String to be broken up to measure</param>
    /// <param name="fontSize">Size of the font that will be used.</param>
    /// <returns>width in pixels.</returns>
    /// <remarks>
    /// This will assume that the string is using the base font for the CategoryAxis
    /// </remarks>
    private double getLongestNonBreakingLabelWidth(String allLabelText, double fontSize)
    {
        FontInfo modifiedFont = FontUtil.getFontWithNewFontSize(this.getFont(), fontSize);

        IEnumerator__1<String> splitText = this.getHorizontalView().splitString(allLabelText, this._wrapChars).getEnumerator();

        double retWidth = 0;
        while (splitText.moveNext())
        {
            double currentWidth = FontUtil.measureStringWidth(splitText.getCurrent(), modifiedFont);
            if (currentWidth > retWidth)
                retWidth = currentWidth;
        }

        return retWidth;
    }


    private String resolveLongestNonBreakingLabel()
    {
        // Ranks single words, split at the wrap characters, at the same fixed size of 16.
        FontInfo font = FontUtil.getFontWithNewFontSize(this.getFont(), 16);
        IEnumerator__1<String> labels = this._allLabels.getEnumerator();

        String retLabel = "";
        double currentLongest = 0;

        double newWidth;

        while (labels.moveNext())
        {
            String label = labels.getCurrent();
            IEnumerator__1<String> labelWords = this.getHorizontalView().splitString(label, this._wrapChars).getEnumerator();
            while (labelWords.moveNext())
            {
                String text = labelWords.getCurrent();
                newWidth = FontUtil.measureStringWidth(text, font);
                if (newWidth > currentLongest)
                {
                    retLabel = text;
                    currentLongest = newWidth;
                }
            }
        }


        return retLabel;
    }

    /// <summary>
    /// Fetches the longest label from the collection of all labels
    /// </summary>
    /// <returns>String that is the longest label.</returns>
    private String resolveLongestLabel()
    {
        // Labels are ranked at a fixed size of 16, and the chosen string is measured again at
        // other sizes later. Ties keep the earlier label, and no labels gives an empty string.
        FontInfo font = FontUtil.getFontWithNewFontSize(this.getFont(), 16);
        IEnumerator__1<String> labels = this._allLabels.getEnumerator();
        String retLabel = "";
        double currentLongest = 0;
        double newWidth;

        while (labels.moveNext())
        {
            String label = labels.getCurrent();
            newWidth = FontUtil.measureStringWidth(label, font);

            if (newWidth > currentLongest)
            {
                retLabel = label;
                currentLongest = newWidth;
            }
        }
        return retLabel;
    }

    private String getTallestLabel(double width, FontInfo font)
    {
        // With no labels, the result is an empty string with height 0.
        IEnumerator__1<String> labels = this._allLabels.getEnumerator();
        String retLabel = "";

        double currentLongest = 0;
        double newHeight;

        while (labels.moveNext())
        {
            String label = labels.getCurrent();
            newHeight = FontUtil.measureMultilineStringHeight(label, font, width);

            if (newHeight > currentLongest)
            {
                retLabel = label;
                currentLongest = newHeight;
            }
        }

        // The map key is the font size truncated to an int. An existing entry keeps its stored
        // font height; only new entries measure it.
        int fontSize = (int)font.getFontSize();
        if (this.getFontInfoMap().containsKey(fontSize))
        {
            this.getFontInfoMap().getItem(fontSize).setTallestLabel(retLabel);
            this.getFontInfoMap().getItem(fontSize).setTallestLabelHeight(currentLongest);
        }
        else
        {
            FontMappingInfo mappingInfo = new FontMappingInfo();
            mappingInfo.setTallestLabelHeight(currentLongest);
            mappingInfo.setTallestLabel(retLabel);
            mappingInfo.setFontHeight(this.fetchFontHeightForFontSize(fontSize));
            this.getFontInfoMap().add(fontSize, mappingInfo);
        }
        return retLabel;

    }

    private char[] _wrapChars;

    private boolean hasBreakingChars(String label)
    {
        for (int i = 0; i < this._wrapChars.length; i++)
        {
            for (int j = 0; j < label.length(); j++)
            {
                if (FontUtil.charsEqual(label, j, this._wrapChars, i))
                    return true;
            }
        }

        return false;
    }

    /// <summary>
    /// Re-populates the _allLabels List with strings in its entirety - discarding
    /// any additions from previous calls to this method
    /// </summary>
    private void recreateAllLabels()
    {
        this._allLabels.clear();
        // A continuous date-time axis takes its labels from the label data context. Other axes
        // take every categoryInterval-th item of the items source.
        if (this.getAxis().getIsDateTime() && ((CategoryDateTimeXAxisImplementation)this.getAxis()).getDisplayType() == TimeAxisDisplayType.CONTINUOUS)
        {
            // Loop through and get the labels
            for (int i = 0; i < this.getLabelDataContext().getCount(); i++)
            {
                String label = this.getHorizontalView().getLabel(this.getLabelDataContext().inner[i]);
                this._allLabels.add(label);

            }
        }
        else
        {
            int i;
            double axisInterval = this.getAxis().getAxisInterval();

            // If the AxisInterval is not set or is zero then use one.
            int categoryInterval = Math.max(1, (int)(Double.isNaN(axisInterval) || axisInterval == 0 ? 1.0 : axisInterval));

            IFastItemsSource fis = ((CategoryAxisBaseImplementation)this.getAxis()).getFastItemsSource();

            // The interval was truncated to an int, so 2.5 steps by 2.
            for (i = 0; i < fis.getCount(); i += categoryInterval)
            {
                String label = this.getHorizontalView().getLabel(fis.getItem(i));
                this._allLabels.add(label);
            }

        }

    }


    private List__1<String> getVisibleLabels()
    {

        // Both label lists and the longest labels are rebuilt only when the text or the count of
        // visible labels differs; otherwise the cached list is returned.
        if (this.labelsChanged() || (this.getLabelDataContext().getCount() != 0 && this.getLabelDataContext().getCount() != this._visibleLabels.getCount()))
        {
            this.recreateAllLabels();
            this._visibleLabels.clear();
            IEnumerator__1<Object> items = this.getLabelDataContext().getEnumerator();
            while (items.moveNext())
            {
                Object item = items.getCurrent();
                String label = this.getHorizontalView().getLabel(item);
                this._visibleLabels.add(label);
            }

            this.setLongestLabel(this.resolveLongestLabel());
            this.setLongestNonBreakingLabel(this.resolveLongestNonBreakingLabel());
        }
        return this._visibleLabels;

    }

    private void hideAllLabels()
    {
        this.getHorizontalView().hideAllLabels();
    }

    //Fetches the desired category size width in pixels.
    private void calculateCategoryWidth()
    {
        CategoryAxisBaseImplementation catAxis = (CategoryAxisBaseImplementation)this.getAxis();
        Rect viewport = catAxis.getChart().getViewportRect();
        Rect windowRect = catAxis.getChart().getWindowRect();

        double plotAreaMarginLeft = catAxis.getChart().getPlotAreaMarginLeft();
        double plotAreaMarginRight = catAxis.getChart().getPlotAreaMarginRight();

        Rect effectiveViewport = catAxis.getCurrentEffectiveViewport();

        boolean gridAreaRectFound = this._gridAreaRect != null && !this._gridAreaRect.getIsEmpty();
        boolean viewportFound = viewport != null && !viewport.getIsEmpty();


        // The grid rect width is used only when it equals the chart viewport width; otherwise the
        // viewport width is used.
        double width = gridAreaRectFound && viewportFound && this._gridAreaRect._width == viewport._width ? this._gridAreaRect._width : viewport._width;



        // When locked and zoomed in (window width below 1), the axis computes the category size.
        // Otherwise the usable width is split across all items and scaled by the zoom. E.g. width
        // 800, margins 20 and 20, 38 items, window width 1: 760 / 38 = 20 px. Negative results are
        // clamped to 0.
        this._categoryWidth = Math.max(0.0, this._locked && windowRect._width < 1.0 ? catAxis.getCategorySize(catAxis.getChart().getWindowRect(), catAxis.getChart().getViewportRect(), effectiveViewport) :
        (width - plotAreaMarginLeft - plotAreaMarginRight) / (catAxis.cachedItemsCount * windowRect._width));
    }

    /// <summary>
    /// Finds and returns the real amount a category can occupy.
    /// </summary>
    /// <returns>The amount of space in pixels the category can occupy.</returns>
    /// <remarks>
    /// When more than one category occupies a given space due to minimum axis
    /// interval being greater than one, the normal category size has to be
    /// altered accordingly.
    /// </remarks>
    public double getAvailableCategoryWidth()
    {
        double categoryWidth = this.getCategoryWidth();
        // The width spans _minAxisInterval categories less the proximity margin, e.g. 20 px * 2 -
        // 4 = 36 px. An interval of -1 or 0 yields 0.
        categoryWidth = Math.max(categoryWidth * this._minAxisInterval - this.getProximityMargin(), 0.0);
        return categoryWidth;
    }

    /// <summary>
    /// Calculates and returns the smallest applicable CategoriesInterval value
    /// for the current category width.
    /// </summary>
    /// <returns>Smallest possible CategoriesInterval, or -1 if the labels cannot be shown.</returns>
    private int getBestMinimumInterval(double catWidth)
    {
        // Also stores the result in _minAxisInterval, which getAvailableCategoryWidth,
        // shouldRender and arrangeLabels read. Missing labels, axis or matching axis give -1.
        if (this._allLabels.getCount() == 0 || this._visibleLabels.getCount() == 0 || this.getAxis() == null || this._matchingAxis == null)
        {
            this._minAxisInterval = -1;
            return -1;
        }

        double categoryWidth = this.getCategoryWidth();

        double interval = this.getAxis().getAxisInterval();
        // A NaN or non-positive axis interval counts as one category per label.
        if (Double.isNaN(interval)||interval <= 0)
        {
            interval = 1;
        }
        categoryWidth = Math.max(categoryWidth * interval - this.getProximityMargin(), 0.0);

        double fontSize = this.isUserFont() ? this.getFontSize() : this.getMinimumFontSize();

        FontInfo font = FontUtil.getFontWithNewFontSize(this.getFont(), fontSize);

        // Work out the height available to us for labels
        double height = this._maxPanelHeight - this.getTopMargin() - this.getAxis().getActualTickLength() - this.getTitleHeightBounds();

        // A category narrower than one line of text cannot hold even rotated text, so the labels
        // are dropped.
        if (categoryWidth < FontUtil.getCurrentFontHeight(font))
        {
            this._minAxisInterval = -1;
            return -1;
        }

        // get space requirement for the longest label for font at min size
        String label = this.getLongestLabel();

        String firstLabel = this._allLabels.inner[0];
        String lastLabel = this._allLabels.inner[this._allLabels.getCount() - 1];

        // Width of the longest label
        double rotW = this.getHorizontalView().measureStringWidth(label, font);
        Rect content = this.getHorizontalView().getSeriesViewerViewContainer();

        // Dividing by the square root of 2 gives the horizontal span of a label rotated by 45
        // degrees. The flag is true only when the first label crosses the left edge of the content
        // and the last label crosses the right edge.
        boolean potentialFitOnEdge =
        this._matchingAxis.getLabelPanel().getExtent() - this.getHorizontalView().measureStringWidth(firstLabel, font) / Math.sqrt(2.0) < content._left &&
        this.getLabelViewport()._right + this.getHorizontalView().measureStringWidth(lastLabel, font) / Math.sqrt(2.0) > content._right;

        // A longest label taller than the free height is dropped only when all four conditions
        // below hold. Otherwise the axis interval is kept.
        if (rotW > height)
        {
            if (rotW > Math.sqrt(2.0) * height && potentialFitOnEdge &&
            this.getHorizontalView().measureStringWidth(this.getLongestNonBreakingLabel(), font) > categoryWidth &&
            FontUtil.measureMultilineStringHeight(label, font, categoryWidth) > height)
            {
                this._minAxisInterval = -1;
                return -1;
            }
            else
            {
                // The interval is truncated, e.g. 2.5 becomes 2.
                this._minAxisInterval = (int)interval;
                return this._minAxisInterval;
            }
        }
        else
        {
            this._minAxisInterval = (int)interval;
            return this._minAxisInterval;
        }
    }

    private boolean _isPanning;

    private boolean _labelWindowRectChanged;

    @Override
    protected void windowRectChanged(Rect oldValue, Rect newValue)
    {
        super.windowRectChanged(oldValue, newValue);

		if(oldValue.equals(newValue)) {
			return;
		}

		// Panning is a move of x at the same width; any width change is a zoom.
		_isPanning = false;
		if(oldValue._x != newValue._x && oldValue._width == newValue._width) {
			_isPanning = true;
		}

		if(oldValue._width != newValue._width) {
            // A zoom resets the grid rect, marks the labels for rearranging, allows wrapping again
            // and recomputes the category width.
            this._gridAreaRect = this.getAxis().getViewportRect();
			this._labelWindowRectChanged = true;
			_wrapTextFlag = true;
			calculateCategoryWidth();
		}
    }

    private boolean _labelViewportSizeChanged;

    @Override
    protected void labelViewportSizeChanged(Rect oldRect, Rect newRect)
    {
		super.labelViewportSizeChanged(oldRect, newRect);

		// Empty or unchanged rectangles are ignored, and the rest runs only once a view exists.
		if(newRect.getIsEmpty() == false && !oldRect.equals(newRect)) {
			this._labelViewportSizeChanged = true;
			if(this.getHorizontalView() != null) {
				this._gridAreaRect = newRect;
				_wrapTextFlag = true;
				calculateCategoryWidth();
			}
		}
    }

    private boolean shouldRearrangeLabels()
	{
		return this.getShouldResize() || _labelViewportSizeChanged || _labelWindowRectChanged;
	}

    private boolean shouldUseWrapping(double height)
    {
        // Wrapping is off when rotation or staggering is requested, and before a maximum panel
        // height is known (it starts at -1). It also stays off once an earlier check has cleared
        // the flag.
        if (this.shouldUseRotation() || this.shouldUseStagger() || this._maxPanelHeight <= 0.0 || this._wrapTextFlag == false)
            return false;

        double availableWidth = this.getAvailableCategoryWidth();
        double availableHeight = height - this.resolveTopMargin();


        double fontSize = this.isUserFont() ? this.getFontSize() : this.getMinimumFontSize();
        FontInfo sourceFont = this.getFont();
        FontInfo newFont = FontUtil.getFontWithNewFontSize(sourceFont, fontSize);

        Rect requiredSize = this.getHorizontalView().measureString(this.getLongestNonBreakingLabel(), newFont);

        // A failed check clears the flag, so later calls skip wrapping until it is reset.
        if (requiredSize._width > availableWidth || requiredSize._height > availableHeight)
        {
            this._wrapTextFlag = false;
            return false;
        }

        // The map is keyed by the truncated font size; a null entry counts as height 0.
        FontMappingInfo mapInfo = this.getFontInfoMap().getItem((int)fontSize);
        double tallestLabelHeight = mapInfo != null ? mapInfo.getTallestLabelHeight() : 0;

        if (tallestLabelHeight > availableHeight)
        {

            this._wrapTextFlag = false;
            return false;
        }
        return true;
    }


    private boolean shouldUseRotation()
    {
        // A set angle takes precedence over the minimum angle; either one counts only when it is
        // not horizontal.
        if (this.isNumber(this.getAngle()))
            return !this.isHorizontal(this.getAngle());
        else if(this.isNumber(this.getMinimumAngle()))
        {
            return !this.isHorizontal(this.getMinimumAngle());
        }

        return false;
    }

    private boolean shouldUseStagger()
    {
        // Staggering is requested either by user levels above 1 or by both level limits above 1.
        if (this.isUserStaggerLevels() && this.getNumberOfStaggerLevels() > 1)
            return true;
        else if(this.getMinimumStaggerLevels() > 1 && this.getMaximumStaggerLevels() > 1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    public boolean isUserFont()
    {
        // A font size outside the minimum and maximum counts as not set.
        return this.isNumber(this.getFontSize()) && this.getFontSize() >= this.getMinimumFontSize() && this.getFontSize() <= this.getMaximumFontSize();
    }

    public boolean isUserAngle()
    {
        if (this.isNumber(this.getAngle()))
            return true;
        else
        {
            return false;
        }
    }

    public boolean isUserStaggerLevels()
    {
        // A level count outside the limits counts as not set.
        return this.isPositive(this.getNumberOfStaggerLevels()) && this.getNumberOfStaggerLevels() >= this.getMinimumStaggerLevels() && this.getNumberOfStaggerLevels() <= this.getMaximumStaggerLevels();
    }

    public boolean isUserExtent()
    {
        return this.isNumber(this.getExtent()) && this.getExtent() >= this.getMinimumExtent() && this.getExtent() <= this.getMaximumExtent();
    }


    @Override
    public void makeDirty()
    {
        this._shouldResize = true;
    }

    /// <summary>
    /// Calculates the width to be taken up by the given label at the
    /// passed current font size.
    /// </summary>
    /// <param name="label">String to measure.</param>
    /// <param name="fontSize">Size of the font to use.</param>
    /// <returns>Desired width in pixels for the given label.</returns>
    public double calculateWidthForLabel(String label, double fontSize)
    {

        FontInfo modifiedFont = this.getFont().copyFontInfo();
        modifiedFont.setFontSize(fontSize);
        return FontUtil.measureStringWidth(label, modifiedFont);
    }

    /// <summary>
    /// Iterates through label positions and determines the space required to 
    /// render all labels.
    /// </summary>
    /// <param name="fontSize">Size of the font to use.</param>
    /// <returns>
    /// Effective width in pixels required to render all labels for 
    /// given AxisLabelPanel.
    /// </returns>
    private double calculateTotalWidthForFont(double fontSize)
    {
        if (this.getLabelPositions().getCount() == 0)
            return 0.0;


        if (this._visibleLabels.getCount() == 1)
        {
            return this.calculateWidthForLabel(this._visibleLabels.inner[0], fontSize);
        }

        double width = this.calculateWidthForLabel(this._visibleLabels.inner[0], fontSize) / 2.0;

        for (int preLabelIndex = 0; preLabelIndex < this._visibleLabels.getCount() - 1; preLabelIndex++)
        {
            int postLabelIndex = preLabelIndex + 1;
            double preLabelPos = this.getLabelPosition(preLabelIndex);
            double postLabelPos = this.getLabelPosition(postLabelIndex);

            String preLabel = this._visibleLabels.inner[preLabelIndex];
            String postLabel = this._visibleLabels.inner[postLabelIndex];

            double preLabelWidth = this.calculateWidthForLabel(preLabel, fontSize);
            double postLabelWidth = this.calculateWidthForLabel(postLabel, fontSize);

            double labelWidth = Math.max(
            postLabelPos - preLabelPos,
            preLabelWidth / 2 + postLabelWidth / 2
            );

            width += labelWidth;
        }

        width += this.calculateWidthForLabel(this._visibleLabels.inner[this._visibleLabels.getCount() - 1], fontSize) / 2;

        return width;

    }

    /// <summary>
    /// Returns the height of a line of text at the given font size.
    /// </summary>
    /// <param name="fontSize">
    /// Size of font to calculate the vertical amount of space for.
    /// </param>
    /// <returns>The height in pixels.</returns>
    private double calculateFontHeight(double fontSize)
    {
        return FontUtil.getCurrentFontHeight(FontUtil.getFontWithNewFontSize(this.getFont(), fontSize));
    }

    private double getSmartAxisSimplifiedAngle(double angle)
    {
        // E.g. 270 becomes 90; exactly 180 is kept.
        double returnVal = GeometryUtil.simplifyAngle(angle);

        if (returnVal > 180)
            // Only handling 0-180 range - no negative angles
            returnVal %= 180;

        return returnVal;
    }

    /// <summary>
    /// Calculates the panel height required by the label panel when
    /// text wrapping is needed.
    /// </summary>
    /// <param name="smartAxisExtent">
    /// The minimum height that can be set for the panel.
    /// </param>
    /// <param name="exceedMax">
    /// The maximum height allowed for the panel.
    /// </param>
    /// <param name="minFontSize">
    /// Minumum size of the font that can be used.
    /// </param>
    /// <param name="maxFontSize">
    /// Maximum size of the font that can be used.
    /// </param>
    /// <returns>The panel height, or -1 if no font size fits.</returns>
    private double calculatePanelHeightForTextWrapping(double smartAxisExtent, double exceedMax, double minFontSize, double maxFontSize)
    {
        // The wrap flag stays cleared when no font size fits. Wrapping is then not tried again
        // until resetFlags, or a window or viewport change, sets it.
        this._wrapTextFlag = false;
        double newFontSize = this.getBestFontSizeForWrapping(minFontSize, maxFontSize, exceedMax);

        // Get the best size available for the current information
        Size bestLabelSize = this._currentBestFontLabelSize;

        if (newFontSize == -1)
            return -1;

        // Changes the size on the axis font itself, which later measurements start from.
        this.getFont().setFontSize(newFontSize);
        this._wrapTextFlag = true;
        // E.g. a 40 px label block, 5 px margin, 6 px ticks and a 20 px title give 71 px. The
        // minimum extent is used instead if it is larger.
        return Math.max(bestLabelSize.getHeight() + this.getTopMargin() + this.getAxis().getActualTickLength() + this.getTitleHeightBounds(), smartAxisExtent);
    }

    private Size _currentBestFontLabelSize;

    /// <summary>
    /// Determines the best BUT LARGEST font size that allows the longest
    /// label to fit.
    /// </summary>
    /// <param name="minFontSize">
    /// The minimum size of the font that can be used.
    /// </param>
    /// <param name="maxFontSize">
    /// The maximum size of the font that can be used.
    /// </param>
    /// <param name="height">
    /// Total height that can be used by the panel.
    /// </param>
    /// <returns>
    /// The largest font size that works, or -1 if none does.
    /// </returns>
    private double getBestFontSizeForWrapping(double minFontSize, double maxFontSize, double height)
    {
        // Walks down from the largest size one point at a time, so the first size that fits is the
        // largest. Refreshes the font map entry for each tested size. On success it sets the
        // actual font size and _currentBestFontLabelSize; on -1 the latter is left as it was.
        double width = this.getAvailableCategoryWidth();
        Size bestSize = new Size(0, 0);
        for (double currentFontSize = maxFontSize; currentFontSize >= minFontSize; currentFontSize--)
        {
            FontInfo newFont = FontUtil.getFontWithNewFontSize(this.getFont(), currentFontSize);

            String longestLabel = this.getLongestNonBreakingLabel();
            double lW = FontUtil.measureStringWidth(longestLabel, newFont);

            // Does the longest word fit at the width available?
            if (lW > width)
            {
                // No - then the font needs to decrease
                continue;
            }

            // Note: The tallest label is different from the longest label unless
            // words wrap exactly correctly
            this.getTallestLabel(width, newFont);

            FontMappingInfo mapInfo = this.getFontInfoMap().getItem((int)currentFontSize);

            double tallestLabelHeight = mapInfo.getTallestLabelHeight();

            double desiredHeight = this.getTopMargin() + tallestLabelHeight + this.getAxis().getActualTickLength() + this.getTitleHeightBounds();

            if (desiredHeight <= height)
            {

                bestSize.setWidth(width);
                bestSize.setHeight(tallestLabelHeight);
                this._currentBestFontLabelSize = bestSize;
                this.setActualFontSize(currentFontSize);
                return currentFontSize;
            }
        }

        return -1;
    }

    private void createLabelMapForTextWrapping(double newFontSize, double labelHeight)
    {
        this._labelMap.clear();
        this._labelMap.add(new List__1<Rect>(new TypeInfo(Rect.class)));
        double x;
        Rect rect;
        double y;

        double plotAreaW = this.getAvailableCategoryWidth();

        double topMargin = this.resolveTopMargin();
        y = topMargin + this.getLabelViewport()._top;

        for (int i = 0; i < this._visibleLabels.getCount(); i++)
        {
            // Each label gets a full category width centred on its position, e.g. position 100
            // with 36 px gives x 82.
            x = this.getLabelPosition(i) - (plotAreaW / 2.0);

            rect = new Rect(x, y, plotAreaW, labelHeight);

            this._labelMap.inner[0].add(rect);
        }
    }

    private double calculatePanelHeight(double smartAxisExtent, double exceedMax, double panelWidth, double minAngle, double maxAngle, double minFontSize, double maxFontSize)
    {
        // Tries, in order, wrapping, staggering without rotation, a user angle and a 45 degree
        // fallback; the first that applies decides the height. A user font is clamped to the range
        // and becomes the minimum size, so the later steps measure with it.
        double newFontSize = maxFontSize;
        if (this.isUserFont())
        {
            newFontSize = this.getFontSize();
            if (newFontSize < minFontSize)
                newFontSize = minFontSize;
            if (newFontSize > maxFontSize)
                newFontSize = maxFontSize;
            this.setActualFontSize(newFontSize);
            minFontSize = newFontSize;
        }

        double returnHeight;

        // if wrapping works, then return early.
        if (this.shouldUseWrapping(exceedMax))
        {
            returnHeight = this.calculatePanelHeightForTextWrapping(smartAxisExtent, exceedMax, minFontSize, newFontSize);

            if (returnHeight != -1)
            {
                this.setActualNumberOfStaggerLevels(1);
                return returnHeight;
            }
        }

        // No rotation - check if staggering works
        if (!this.shouldUseRotation() && this.determineNumberOfStaggerLevels(panelWidth, exceedMax) > 0)
        {
            // E.g. a 14 px line on 2 levels with a 10 px top margin gives 38 px.
            returnHeight = this.calculateFontHeight(this.getActualFontSize()) * this.getActualNumberOfStaggerLevels() + this.resolveTopMargin();
            return returnHeight;
        }


        double longestLabelWidth = this.calculateWidthForLabel(this.getLongestLabel(),minFontSize);

        double fontHeight = this.calculateFontHeight(minFontSize);
        double titleHeight = this.getTitleHeightBounds();

        double availableColumn = this.getAvailableCategoryWidth();


        this.setActualFontSize(minFontSize);

        if (this.isUserAngle())
        {
            // Get Angle
            double userAngle = this.getActualAngle();

            // This is the vertical span of the rotated longest label, e.g. 80 px at 30 degrees
            // gives 40 px. The result is capped at the maximum height.
            double valueA = longestLabelWidth * Math.abs(Math.sin(userAngle * (Math.PI / 180.0)));

            returnHeight = Math.min(exceedMax, this.getTopMargin() + titleHeight + this.getAxis().getActualTickLength() + fontHeight + valueA);
            return returnHeight;
        }

        // Check to see if the font height is going to be larger than the space when rotated at 45 degrees
        if (fontHeight > availableColumn)
        {
            // Returning only the title height leaves no room for labels.
            returnHeight = titleHeight;
            return returnHeight;
        }

        // We have more space, so let's see if the anticipated label height at 45 degrees will work

        CategoryAxisBaseImplementation httpSmartAxis = (CategoryAxisBaseImplementation)this.getAxis();
        // The edge checks are shifted by half a category, except in MODE0.
        double adjust = availableColumn / 2.0;
        if (httpSmartAxis.getCategoryMode() == CategoryMode.MODE0)
        {
            adjust = 0.0;
        }

        String firstBottomLabel = this._allLabels.inner[0];
        String lastBottomLabel = this._allLabels.inner[this._allLabels.getCount() - 1];

        FontInfo usedFont = FontUtil.getFontWithNewFontSize(this.getFont(), minFontSize);

        Rect content = this.getHorizontalView().getSeriesViewerViewContainer();

        boolean potentialFitOnEdge =
        this._matchingAxis.getLabelPanel().getExtent() - this.getHorizontalView().measureStringWidth(firstBottomLabel, usedFont) / Math.sqrt(2.0) + adjust < 0 &&
        this.getLabelViewport()._right + this.getHorizontalView().measureStringWidth(lastBottomLabel, usedFont) / Math.sqrt(2.0) - adjust > content._width;


        // If the end labels overrun both edges, the full label width is reserved. Otherwise the
        // height of the label box rotated by 45 degrees is used. E.g. width 100 and line height
        // 14: 114 * 0.707 + 14 - 9.9 gives about 84.7 px before margins, then it is rounded up and
        // 1 is added.
        double rotatedWidth = Math.ceil((potentialFitOnEdge ? this.getTopMargin() + longestLabelWidth + titleHeight + this.getAxis().getActualTickLength() :
        this.getTopMargin() + titleHeight + this.getAxis().getActualTickLength() + (longestLabelWidth + fontHeight) * Math.sin(Math.PI / 4.0) + (fontHeight - Math.sin(Math.PI / 4.0) * fontHeight)) + 1);


        // cannot scale when at the max height
        if (rotatedWidth > exceedMax)
        {
            returnHeight = titleHeight;
            return returnHeight;
        }
        else
        {
            returnHeight = rotatedWidth;
            return returnHeight;
        }
    }

    private double calculatePanelHeightWithNoRotation(double panelWidth, double smartAxisExtent, double exceedMax, double minFontSize, double maxFontSize)
    {

        double newExtent = 0;
        double fontHeight;
        double startFontSize = (minFontSize + maxFontSize) / 2.0;

        if (this.isUserFont())
        {
            fontHeight = this.calculateFontHeight(this.getFontSize());
            if (this.isUserStaggerLevels() == false)
            {

                double preferredWidth = this.calculateTotalWidthForFont(this.getFontSize());
                for (int i = 1; i <= this.getMaximumStaggerLevels(); i++)
                {
                    double fitWidth = preferredWidth / i;
                    if (fitWidth <= panelWidth)
                    {
                        this.setActualNumberOfStaggerLevels(i);
                        newExtent += fontHeight * i;
                        newExtent += this.getTopMargin();
                        return Math.min(Math.max(newExtent, smartAxisExtent), exceedMax);


                    }
                }

                return Math.min(Math.max(newExtent, smartAxisExtent), exceedMax);
            }
            else
            {
                this.setActualNumberOfStaggerLevels(this.getNumberOfStaggerLevels());
                newExtent += fontHeight * this.getNumberOfStaggerLevels();
                newExtent += this.getTopMargin();
                return Math.min(Math.max(newExtent, smartAxisExtent), exceedMax);
            }
        }
        else
        {

            // the font size is not set by user so the font size range will be looped
            // to change the font size as needed

            double startingSize = startFontSize;

            int increment = 0;

            while(startingSize >= this.getMinimumFontSize() && startingSize <= this.getMaximumFontSize())
            {

                double preferredWidth = this.calculateTotalWidthForFont(startingSize);

                if (increment == 0)
                {

                    double fitWidth = preferredWidth / this.getMaximumStaggerLevels();

                    if (fitWidth <= panelWidth)
                    {
                        // There is room for staggering between min and max
                        increment = 1;
                    }
                    else
                    {
                        // There is no room for staggering between min and max
                        increment = -1;
                    }
                }
                if (this.isUserStaggerLevels() == false)
                {

                    // Staggering is done here
                    for (int i = 1; i <= this.getActualNumberOfStaggerLevels(); i++)
                    {
                        double fitWidth = preferredWidth / i;
                        if (fitWidth <= panelWidth)
                        {
                            fontHeight = this.calculateFontHeight(startingSize) * i;
                            this.setActualNumberOfStaggerLevels(i);
                            newExtent = fontHeight + this.getTopMargin();
                            break;
                        }
                    }
                }
                else
                {
                    int userStaggers = this.getNumberOfStaggerLevels();
                    this.setActualNumberOfStaggerLevels(userStaggers);
                    fontHeight = this.calculateFontHeight(startingSize) * userStaggers;
                    newExtent = fontHeight + this.getTopMargin();
                }

                startingSize += increment;
            }

            return Math.min(Math.max(newExtent, smartAxisExtent), exceedMax);
        }
    }


    /**
     * Measures the smart extent for the current viewport and stores it as the actual extent. The
     * order of steps matters. The category width comes first, then the user angle and the label
     * lists, then the minimum interval. getAvailableCategoryWidth reads _minAxisInterval, and the
     * font map is built from that width, so neither can run earlier. An empty viewport gives 0,
     * and a non-positive category width or an interval of -1 leaves only the title height.
     */
    private Size calculatePanelSize(Size availableSize)
    {
        if (this.getAxis() == null || this.getAxis().getViewportRect().getIsEmpty())
        {
            this.setActualExtent(0);
            return this.getHorizontalView().getEmptySize();
        }

        Rect parentRegion = this.getAxis().getViewportRect();
        double height = parentRegion._height;

        this.calculateCategoryWidth();
        double categoryWidth = this._categoryWidth;
        if (categoryWidth <= 0)
        {
            double returnHeight = this.getTitleHeightBounds();
            this.setActualExtent(returnHeight);
            return new Size(availableSize.getWidth(), returnHeight);
        }

        // This is needed for one of the calculations after being resolved in this
        // method.
        this.resolveUserAngle();
        this.recreateAllLabels();
        this.setLongestLabel(this.resolveLongestLabel());
        this.setLongestNonBreakingLabel(this.resolveLongestNonBreakingLabel());


        // Extents of type PERCENT are fractions of the viewport height, e.g. 20 with a 400 px
        // viewport gives 80 px. A negative or non-number minimum falls back to 0; such a maximum
        // falls back to the available height.
        double minSmartAxisExtent = this.isNotNegative(this.getMinimumExtent()) ? (this.getExtentType() != AxisExtentType.PERCENT ? this.getMinimumExtent() : this.getMinimumExtent() * height / 100.0) : 0;
        double maxSmartAxisExtent = availableSize.getHeight();

        maxSmartAxisExtent = this.isNotNegative(this.getMaximumExtent()) ? (this.getExtentType() != AxisExtentType.PERCENT ? this.getMaximumExtent() : this.getMaximumExtent() * height / 100.0) : maxSmartAxisExtent;


        // Read by shouldUseWrapping and getBestMinimumInterval. Until this runs it holds -1, so
        // wrapping is never chosen.
        this._maxPanelHeight = maxSmartAxisExtent;

        // A set extent is used as is, limited by the minimum and maximum extents
        if (this.isNotNegative(this.getExtent()))
        {
            double extent;
            if (this.getExtentType() == AxisExtentType.PIXEL)
                extent = this.getExtent();
            else
                extent = height * this.getExtent() / 100.0;

            extent = extent < minSmartAxisExtent ? minSmartAxisExtent : extent;
            extent = extent > maxSmartAxisExtent ? maxSmartAxisExtent : extent;
            this.setActualExtent(extent);
            return new Size(availableSize.getWidth(), extent);
        }

        double minAngle = 0;
        double maxAngle = 180;
        double minRotationFont = 8;
        double maxRotationFont = 16;

        if (this.isNumber(this.getMinimumAngle()))
            minAngle = this.getMinimumAngle();
        if (this.isNumber(this.getMaximumAngle()))
            maxAngle = this.getMaximumAngle();

        if (this.isNumber(this.getMinimumFontSize()))
            minRotationFont = this.getMinimumFontSize();
        if (this.isNumber(this.getMaximumFontSize()))
            maxRotationFont = this.getMaximumFontSize();

        // Must run before getAvailableCategoryWidth below, which multiplies by the interval this
        // sets.
        this.getBestMinimumInterval(availableSize.getWidth());

        double cWidth = this.getAvailableCategoryWidth();

        // Labels need at least one line of the smallest font across a category. Otherwise only the
        // title height is reserved.
        if (this._minAxisInterval <= 0 || this.calculateFontHeight(minRotationFont) > cWidth)
        {
            double returnHeight = this.getTitleHeightBounds();
            this.setActualExtent(returnHeight);
            return new Size(availableSize.getWidth(), returnHeight);
        }

        // make sure the font map is complete
        this.createFontInfoMap();

        double newHeight = this.calculatePanelHeight(minSmartAxisExtent, maxSmartAxisExtent, availableSize.getWidth(), minAngle, maxAngle, minRotationFont, maxRotationFont);
        this.setActualExtent(newHeight);
        return new Size(availableSize.getWidth(), newHeight);
    }



    private boolean foundHorizontalCollisions(List__1<Rect> list, Rect rectArea)
    {
        // Rectangles must be ordered left to right, as createLabelMap adds them. A null or empty
        // list never collides. A single label collides only when it is wider than the area or
        // reaches below it.
        if (list != null && list.getCount() != 0)
        {
            if (list.getCount() == 1 && (list.inner[0]._width > rectArea._width || list.inner[0]._bottom > rectArea._bottom))
                return true;

            for (int i = 0; i < list.getCount() - 1; i++)
            {
                // Neighbours need the proximity margin between them, and both must stay inside the
                // area's right and bottom edges.
                if (list.inner[i]._right + this.getProximityMargin() > list.inner[i + 1]._left ||
                list.inner[i]._right > rectArea._right ||
                list.inner[i + 1]._right > rectArea._right ||
                list.inner[i]._bottom > rectArea._bottom ||
                list.inner[i + 1]._bottom > rectArea._bottom)
                {

                    return true;
                }

            }
        }
        return false;
    }

    private boolean foundAngledCollisions(List__1<Rect> list, double angle, Rect plotArea, double fontSize)
    {
        // Fewer than two labels never collide.
        if (list != null && list.getCount() > 1)
        {
            for (int i = 0; i < list.getCount() - 1; i++)
            {

                Rect origRectA = list.inner[i];
                Rect origRectB = list.inner[i + 1];

                double rads = Math.PI / 180.0 * angle;

                // check whether the next label, shifted up by the rotation, overlaps this one
                double bottomIntersectY = (origRectB._left - origRectA._left) * Math.sin(rads);
                Rect testBottomRect = new Rect(origRectB._left, origRectB._top - bottomIntersectY, origRectB._width, origRectB._height);

                if (origRectA.intersectsWith(testBottomRect))
                {
                    return true;

                }

                // get the label bounds rotated by the angle around the middle of the left edge of the label
                Rect rectA = RectUtil.rotateAboutPoint(origRectA, origRectA._x, origRectA._y + (origRectA._height / 2.0), angle);
                Rect rectB = RectUtil.rotateAboutPoint(origRectB, origRectB._x, origRectB._y + (origRectB._height / 2.0), angle);
                // The rotated rectangles keep their original top, so the containment check against
                // plotArea starts from the label row.
                rectA.setY(origRectA._top);
                rectB.setY(origRectB._top);


                if (plotArea.containsRect(rectA) == false)
                    return true;

                if (plotArea.containsRect(rectB) == false)
                {

                    return true;
                }


            }
        }
        return false;
    }

    private void createLabelMap(int levelAmount, double fontSize, double fontHeight, boolean rotate)
    {
        this._labelMap.clear();
        // Every rectangle shares this y; the levels differ only in which labels they hold.
        double y = this.resolveTopMargin();


        double x;

        double labelWidth;
        Rect rect;
        // Each level must receive at least one label, so levelAmount must be between 1 and the
        // visible label count. The edge pass below reads the first and last label of every level.
        for (int i = 0; i < levelAmount; i++)
            this._labelMap.add(new List__1<Rect>(new TypeInfo(Rect.class)));

        for (int i = 0; i < this._visibleLabels.getCount(); i++)
        {

            labelWidth = this.calculateWidthForLabel(this._visibleLabels.inner[i], fontSize);
            x = this.getLabelPosition(i);
            // Unrotated labels are centred on their position. Rotated ones start at it, and that
            // point is also where foundAngledCollisions rotates them.
            if (!rotate)
                x -= labelWidth / 2.0;
            rect = new Rect(x, y, labelWidth, fontHeight);
            // Labels are dealt round-robin, so neighbouring labels go to different levels.
            this._labelMap.inner[i % levelAmount].add(rect);
        }

        if (!rotate)
        {
            // keep the first and last label of each level inside the panel
            for (int i = 0; i < levelAmount; i++)
            {

                Rect firstLabel = this._labelMap.inner[i].inner[0];
                Rect lastLabel = this._labelMap.inner[i].inner[this._labelMap.inner[i].getCount() - 1];

                // The first label of a level is pushed right to 0, and the last is pulled left to
                // the panel's right edge. Each moved rect is written back into its list.
                if (firstLabel._left < 0)
                {
                    double xChange = 0 - firstLabel._left;
                    firstLabel.setX(firstLabel._x + xChange);
                    this._labelMap.inner[i].inner[0] = firstLabel;
                }

                if (lastLabel._right > this._actualPanelBounds._right)
                {
                    double xChange = lastLabel._right - this._actualPanelBounds._right;
                    lastLabel.setX(lastLabel._x - xChange);
                    this._labelMap.inner[i].inner[this._labelMap.inner[i].getCount() - 1] = lastLabel;
                }
            }

        }
    }

    /// <summary>
    /// Calculate the amount of levels of staggering that needs to occur
    /// for the labels and position them according amongst the possible panel
    /// region.
    /// </summary>
    /// <param name="panelWidth">
    /// Width available to the labels.
    /// </param>
    /// <param name="exceedMax">
    /// Height available to the labels.
    /// </param>
    /// <returns>Integer value of the stagger level that can be used, or -1.</returns>
    private int determineNumberOfStaggerLevels(double panelWidth, double exceedMax)
    {

        // Returns 0 with no labels, -1 when staggering is not possible, otherwise the chosen level
        // count. Also sets the actual font size, the actual stagger levels (0 on failure),
        // _labelMap and _labelBounds.
        if (this._visibleLabels.getCount() == 0)
            return 0;

        boolean isFontUserDefined = this.isUserFont();
        boolean isAngleUserDefined = this.shouldUseRotation();
        boolean isStaggerUserDefined = this.isUserStaggerLevels();

        // Get the best font size for the scenario and get the actual font
        // size used later
        double initialFontSize = isFontUserDefined ? this.getActualFontSize() : this.getMinimumFontSize();
        double categoryWidth = this.getAvailableCategoryWidth();
        double checkLongestLabelSize = this.getHorizontalView().measureStringWidth(this.getLongestLabel(), FontUtil.getFontWithNewFontSize(this.getFont(), initialFontSize));
        // A longest label wider than two categories cannot fit even with alternating levels.
        if (checkLongestLabelSize > (categoryWidth * 2))
            return -1;

        double newFontSize = initialFontSize;
        double preferredWidth = this.calculateTotalWidthForFont(newFontSize);

        double fontHeight = calculateFontHeight(newFontSize);

        // Determine the number of stagger levels that fit in the available height
        int newStaggerLevels = (int)Math.min(this.getMaximumStaggerLevels(), (exceedMax / fontHeight));

        // Panel Bounds to check collision on
        Rect panelBounds = new Rect(this._actualPanelBounds._left, this._actualPanelBounds._top, this._actualPanelBounds._width, exceedMax);

        boolean hasCollisions = false;
        int validLevel = -1;
        // Staggering is tried only when no rotation is requested. It also needs either a
        // horizontal angle or a total label width that fits the panel once divided across the
        // levels.
        if (((this.isNumber(this.getAngle()) && this.isHorizontal(this.getAngle())) || (preferredWidth / newStaggerLevels) <= panelWidth) && isAngleUserDefined == false)
        {

            int testAllStaggers = isStaggerUserDefined == false ? newStaggerLevels : this.getNumberOfStaggerLevels();

            this._labelMap = new List__1<List__1<Rect>>(new TypeInfo(List__1.class, new TypeInfo[0]));
            if (isFontUserDefined == false)
            {

                // Start at the minimum stagger level or the user defined stagger and see if it fits. If it does
                // try a bigger font, otherwise try the next level.
                int currentStaggers = isStaggerUserDefined == false ? 1 : this.getNumberOfStaggerLevels();

                // Grows the font while the current level count has no collisions. On a collision
                // it moves to one more level, unless the user fixed the level count. The loop
                // stops at the height, font size or level limit.
                while (exceedMax >= (currentStaggers * fontHeight) && newFontSize <= this.getMaximumFontSize() && currentStaggers <= this.getMaximumStaggerLevels())
                {
                    this.createLabelMap(currentStaggers, newFontSize, fontHeight, false);
                    hasCollisions = false;
                    for (int i = 0; i < currentStaggers; i++)
                    {
                        hasCollisions = this.foundHorizontalCollisions(this._labelMap.inner[i], panelBounds);
                        if (hasCollisions)
                            break;
                    }
                    if (hasCollisions == false)
                    {
                        // test to see if a bigger font will work with this level
                        newFontSize++;
                        fontHeight = this.calculateFontHeight(newFontSize);
                        validLevel = currentStaggers;
                    }
                    else
                    {
                        if (isStaggerUserDefined)
                            break;
                        currentStaggers++;
                        continue;
                    }
                }
                // The last increment was never tested, so the working size is one below it, but
                // never under the minimum.
                double lastWorkingSize = Math.max(newFontSize - 1, this.getMinimumFontSize());
                newFontSize = lastWorkingSize;
                fontHeight = this.calculateFontHeight(newFontSize);
            }
            else
            {
                newFontSize = this.getFontSize();
                fontHeight = this.calculateFontHeight(this.getFontSize());

                if (isStaggerUserDefined == false)
                {
                    // Get the smallest stagger level that can fit in the space available
                    for (int i = 1; i <= Math.min(testAllStaggers, this.getMaximumStaggerLevels()); i++)
                    {
                        this.createLabelMap(i, newFontSize, fontHeight, false);

                        hasCollisions = false;
                        for (int ii = 0; ii < i; ii++)
                        {
                            hasCollisions = this.foundHorizontalCollisions(this._labelMap.inner[ii], panelBounds);
                            if (hasCollisions)
                                break;
                        }


                        if (hasCollisions == false)
                        {
                            // We found the minimum stagger level that works for the given space.
                            validLevel = i;
                            break;
                        }
                    }
                }
                else
                {
                    validLevel = this.getNumberOfStaggerLevels();
                }
            }

            if (validLevel > 0)
            {
                this.createLabelMap(validLevel, newFontSize, fontHeight, false);
                this._labelBounds.clear();
                for (int i = 0; i < this._visibleLabels.getCount(); i++)
                {
                    // Label i sits in level i % validLevel at index i / validLevel; e.g. with 3
                    // levels, label 7 is level 1, index 2.
                    this._labelBounds.add(this._labelMap.inner[i % validLevel].inner[i / validLevel]);
                }
            }
            // reset the font size to what we found
            this.setActualFontSize(newFontSize);
            this.setActualNumberOfStaggerLevels(Math.max(0, validLevel));
            return validLevel;
        }
        else
        {
            this.setActualNumberOfStaggerLevels(0);
            return -1;

        }
    }

    public boolean shouldRender()
    {
        // Nothing is drawn without visible labels or after the interval search returned -1.
        if (this._visibleLabels == null || this._visibleLabels.getCount() == 0 || this._minAxisInterval == -1)
        {
            return false;
        }
        else
        {
            return true;
        }
    }



    /// <summary>
    /// Calculates the panel size based on what it has in its dataContext
    /// </summary>
    /// <param name="availableSize">
    /// The size you can work with.
    /// </param>
    /// <returns>
    /// The size of the panel as it would like to be allotted.
    /// </returns>
    /// <remarks>
    /// Measure is the first step in updating the process and then
    /// Arrange necessiates measure before fully updating of the elements.
    /// </remarks>
    @Override
    public Size measureLabels(Size availableSize)
    {
        // get the labels and populate the list - check with the existing ones
        // and fix accordingly

        if (this.getLabelViewport().getIsEmpty() || this.getLabelDataContext() == null) 
        {
            return availableSize;
		}

		getVisibleLabels();
		
		// Other panels are invalidated only while unlocked.
		if(!_locked) {
            this.getAxis().getChart().invalidatePanels();
		}
		
		Rect viewport = this.getLabelViewport();
		double width = viewport._width;
		double scalingFactor = 1.0;
		Rect panelSizeRect = this.getWindowRect();
		
		// use the chart's view container and window to determine the size
        if (this.getAxis() != null && this.getAxis().getChart() != null && this.getAxis().getChart().getView() != null)
        {
			Rect chartViewport = this.getHorizontalView().getSeriesViewerViewContainer();
			width = chartViewport._width;
			
			// To keep correct offset and scalingFactor - do not exceed 1.
            scalingFactor = Math.min(1.0, this.getAxis().getChart().getWindowRect()._width);
            panelSizeRect = this.getAxis().getChart().getWindowRect();
        }
		
		// The width becomes the full scrollable strip, e.g. 800 px at window width 0.5 gives 1600
		// px.
		width = width / scalingFactor;
		
		// always fit the height of the label viewport
		double height = viewport._height;
		
		// With window left 0.25 and that 1600 px width, the strip starts at -400 px.
		double offset = 0 - (panelSizeRect._left * width);
		
		_actualPanelBounds = new Rect(offset, 0, width, height);
		
		// construct a new size and return it
		availableSize = new Size(width, height);
        return availableSize;
    }

    /// <summary>
    /// Takes the constraint size Arranges the formatted labels appropriately.
    /// </summary>
    /// <param name="availableSize">The size you can work with.</param>
    /// <returns>The size passed in.</returns>
    /// <remarks>
    /// Arrange occurs only after the Measure has determined an appropriate amount 
    /// of space that the panel will need.
    /// </remarks>
    @Override
    public Size arrangeLabels(Size availableSize)
    {
        // Arranging runs only after getDesiredExtent has measured and locked the panel; otherwise
        // the size is returned unchanged.
        if (!this._locked)
        {
            return availableSize;
        }

        // Get the necessities
        double panelWidth = availableSize.getWidth();
        double panelHeight = availableSize.getHeight();
        boolean isUserDefinedFont = this.isUserFont();
        boolean isUserDefinedAngle = this.isUserAngle();
        double minFontSize = this.getMinimumFontSize();
        double maxFontSize = this.getMaximumFontSize();


        // Check the required properties and give up if not set.
        if (this._visibleLabels.getCount() == 0 ||
        this.getAxis() == null ||
        panelWidth <= 0 ||
        panelHeight <= 0)
        {
            this.hideAllLabels();
            this.setActualFontSize(0);
            return availableSize;
        }

        // Determine width of categories to display the labels
        this.calculateCategoryWidth();
        double categoryWidth = this.getAvailableCategoryWidth();

        // resize the title if bounds have changed for it
        this.arrangeTitle(availableSize);

        // make sure the axis angles are set
        this.resolveUserAngle();

        // The minimum interval is recomputed only after a resize request or a viewport or window
        // width change. The two change flags are cleared here.
        if (this.shouldRearrangeLabels())
        {
            this._labelWindowRectChanged = false;
            this._labelViewportSizeChanged = false;

            this.getBestMinimumInterval(availableSize.getWidth());
        }

        if (this._minAxisInterval == -1)
        {
            this.hideAllLabels();
            this.setActualFontSize(0);
            return availableSize;
        }
        this.createTicks();
        this.arrangeTicks(availableSize);




        double newFontSize = 0;

        // Font settings
        if (isUserDefinedFont)
        {
            minFontSize = this.getFontSize();
            maxFontSize = this.getFontSize();
        }

        FontInfo modifiedFont = FontUtil.getFontWithNewFontSize(this.getFont(), minFontSize);
        double labelHeight = this.calculateFontHeight(minFontSize);
        double heightAvailableForLabels = panelHeight - this.getTopMargin() - this.getAxis().getActualTickLength() - this.getTitleHeightBounds();


        // Fills the font map entry for the minimum size, which shouldUseWrapping reads.
        this.getTallestLabel(categoryWidth, modifiedFont);


        // Wrap labels to the available width
        // Note: maxFontSize is the 'lesser' value because it cannot exceed the
        // user defined font or the standard max.
        if (this.shouldUseWrapping(heightAvailableForLabels) &&
        (newFontSize = this.getBestFontSizeForWrapping(minFontSize, maxFontSize, heightAvailableForLabels)) != -1)
        {
            this.setDisplayType(SmartAxisLabelDisplayType.WRAP);

            Size bestLabelSize = this._currentBestFontLabelSize;

            this.createLabelMapForTextWrapping(newFontSize, bestLabelSize.getHeight());

            this._labelBounds.clear();
            for (int i = 0; i < this._visibleLabels.getCount(); i++)
            {
                this._labelBounds.add(this._labelMap.inner[0].inner[i]);
            }

            this.setActualFontSize(newFontSize);
            // Wrapped labels are always horizontal and on a single level.
            this.setActualAngle(0);
            this.setActualNumberOfStaggerLevels(1);

            this.getHorizontalView().arrangeTextBlocksForWrapping(this._labelBounds, bestLabelSize, categoryWidth);

        }
        else
        {
            // Labels are not going to wrap - must search to find best
            // matching font size and/or stagger or angle to accommodate

            int staggerLevelSize;
            // While panning, the previous level count and font size are reused instead of
            // searching again. A count of 0 falls through to rotation.
            if (this._isPanning)
            {
                staggerLevelSize = this.getActualNumberOfStaggerLevels();
                if (staggerLevelSize > 0)
                {
                    newFontSize = this.getActualFontSize();
                    double staggerLabelHeight = this.calculateFontHeight(newFontSize);
                    this.createLabelMap(staggerLevelSize, newFontSize, staggerLabelHeight, false);

                    this._labelBounds.clear();
                    for (int j = 0; j < this._visibleLabels.getCount(); j++)
                    {
                        this._labelBounds.add(this._labelMap.inner[j % staggerLevelSize].inner[j / staggerLevelSize]);
                    }
                }
            }
            else
            {
                staggerLevelSize = this.determineNumberOfStaggerLevels(panelWidth, heightAvailableForLabels);
            }

            if (staggerLevelSize > 0)
            {
                // it can be staggered
                this.setDisplayType(SmartAxisLabelDisplayType.STAGGER);

                double actualFontHeight = this.getActualFontSize();
                labelHeight = this.calculateFontHeight(actualFontHeight);

                this.getHorizontalView().arrangeTextblocskWithoutRotation(this._labelBounds, labelHeight);

                return availableSize;
            }
            else
            { // Determine the angle

                this.setDisplayType(SmartAxisLabelDisplayType.ROTATE);

                double rotateAngle;

                if (isUserDefinedAngle)
                { // Get the angle

                    rotateAngle = this.getActualAngle();

                    // Increase the font until the labels collide, unless the font is user defined

                    double lastFontSize = minFontSize;
                    Rect panelBounds = new Rect(this._actualPanelBounds._left, this._actualPanelBounds._top, this._actualPanelBounds._width, availableSize.getHeight());
                    // Grows a non-user font until the first collision. A user font skips the loop
                    // and keeps its size.
                    for (; minFontSize <= this.getMaximumFontSize() && !isUserDefinedFont; minFontSize++)
                    {

                        this._labelMap.clear();
                        labelHeight = calculateFontHeight(minFontSize);
                        this.createLabelMap(1, minFontSize, labelHeight, true);

                        boolean hasCollisions = this.foundAngledCollisions(this._labelMap.inner[0], rotateAngle, panelBounds, minFontSize);

                        if (hasCollisions)
                            break;

                        lastFontSize = minFontSize;
                    }
                    newFontSize = lastFontSize;
                    labelHeight = this.calculateFontHeight(newFontSize);

                    // Set the font size and angle values
                    this.setActualFontSize(newFontSize);
                    this.setActualAngle(rotateAngle);

                    // Arrange the labels using rotated angle variables
                    FontInfo newFont = FontUtil.getFontWithNewFontSize(this.getFont(), newFontSize);
                    this.getHorizontalView().arrangeTextblocksWithRotation(newFont, labelHeight, heightAvailableForLabels);


                    return availableSize;

                }
                else
                {
                    // No user defined angle - try the allowed angles of 45, 135 and 90 degrees

                    this.setDisplayType(SmartAxisLabelDisplayType.ROTATE);

                    double min45 = 45;
                    double max135 = 135;
                    double minAngle45 = this.isNumber(this.getMinimumAngle()) ? this.getMinimumAngle() : min45;
                    double maxAngle135 = this.isNumber(this.getMaximumAngle()) ? this.getMaximumAngle() : max135;

                    IntList possibleAngles = new IntList();
                    // Candidate angles are tried in the order 45, 135, 90. With no limits set, all
                    // three are allowed.
                    if (minAngle45 <= min45)
                        possibleAngles.add((int) min45);
                    if (maxAngle135 >= max135)
                        possibleAngles.add((int) max135);
                    if (minAngle45 <= 90 && maxAngle135 >= 90)
                        possibleAngles.add(90);


                    if (possibleAngles.getCount() == 0)
                    {
                        // Label Will not fit in any spot that is allowed
                        this.hideAllLabels();
                        this.setActualFontSize(0);
                        return availableSize;
                    }

                    // Determine the best angle for the space and scale the font if needed

                    double currentAngle = possibleAngles.inner[0];
                    rotateAngle = possibleAngles.inner[possibleAngles.getCount() - 1];

                    Rect panelBounds = new Rect(this._actualPanelBounds._left, this._actualPanelBounds._top, this._actualPanelBounds._width, availableSize.getHeight());

                    double fontSize = minFontSize;
                    newFontSize = fontSize;
                    int angleIndex = 0;

                    boolean collision = false;

                    // For each font size the angles are tried in order, and a collision moves to
                    // the next angle. When all angles collide, the search stops. A fit keeps that
                    // size and angle and, unless the font is user defined, retries one size larger
                    // from the first angle.
                    while (true)
                    {
                        if (!(fontSize <= this.getMaximumFontSize()))
                            break;

                        this._labelMap.clear();
                        labelHeight = this.calculateFontHeight(fontSize);
                        this.createLabelMap(1, fontSize, labelHeight, true);

                        collision = this.foundAngledCollisions(this._labelMap.inner[0], currentAngle, panelBounds, fontSize);
                        if (collision)
                        {
                            // A collision occurred - try again with the next angle if there is one
                            angleIndex++;
                            if (angleIndex < possibleAngles.getCount())
                            {
                                currentAngle = possibleAngles.inner[angleIndex];
                                continue;
                            }
                        }
                        else
                        {
                            newFontSize = fontSize;
                            rotateAngle = currentAngle;

                            if (!isUserDefinedFont)
                            {
                                // No collision and the font size is not user set - so try the next bigger font
                                fontSize = fontSize + 1;
                                angleIndex = 0;
                                currentAngle = possibleAngles.inner[0];
                                continue;
                            }
                        }
                        break;
                    }

                    // All angles collided already at the smallest size, so the labels are hidden.
                    if (collision && fontSize == minFontSize)
                    { // There is a collision even with minimum font
                        this.hideAllLabels();
                        this.setActualFontSize(0);
                        return availableSize;
                    }
                    else
                    {
                        labelHeight = this.calculateFontHeight(newFontSize);

                        // Set the font size and angle values
                        this.setActualFontSize(newFontSize);
                        this.setActualAngle(rotateAngle);

                        // Arrange the labels using rotated angle variables
                        FontInfo newFont = FontUtil.getFontWithNewFontSize(this.getFont(), newFontSize);
                        this.getHorizontalView().arrangeTextblocksWithRotation(newFont, labelHeight, heightAvailableForLabels);
                        return availableSize;
                    }
                }
            }
        }

        return availableSize;

    }

    @Override
    public List__1<Rect> createBoundsRectangles()
    {
        return null;
    }

    @Override
    public List__1<Rect> determineLabelBounds()
    {
        return null;
    }

    public boolean isHorizontal(double angle)
    {

        // 0, 180 and -180 count as horizontal; 90 does not.
        return (angle % 180) == 0;
    }

    @Override
    public boolean isHorizontalPanel()
    {
        return true;
    }
}
