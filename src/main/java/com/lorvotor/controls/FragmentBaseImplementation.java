/*
 * Draws one fragment of a stacked chart, linking one logical series to the stacked parent that
 * owns it. Both links are set from outside, and most methods bail out or report invalid while the
 * parent is null. prepareFrame hands work to the frame preparer only when all inputs are present.
 * terminatePolygon closes this fragment's area outline, either against the zero line or along the
 * line of the nearest lower fragment on the same positive or negative side. getLegendItemIndex
 * finds this fragment's legend slot by counting visible legend items from the parent's index.
 */
package com.lorvotor.controls;

// A Fragment is what appears on the chart. Logically, this Series is associated with one logical series
// and belongs to a parent stacked series.


 abstract  class FragmentBaseImplementation extends HorizontalAnchoredCategorySeriesImplementation
{
	/**
	 * Logical series this fragment draws. prepareFrame and terminatePolygon read it, and a change
	 * of ActualBrush is copied onto it.
	 */
	private StackedFragmentSeriesImplementation _logicalSeriesLink;
	public  StackedFragmentSeriesImplementation setLogicalSeriesLink(StackedFragmentSeriesImplementation value)
	{
		this._logicalSeriesLink = value;
		return value;
	}
	public StackedFragmentSeriesImplementation getLogicalSeriesLink()
	{
		return this._logicalSeriesLink;
	}
	/**
	 * Stacked owner of this fragment. It supplies the axes, the stacked series manager, the legend
	 * base index and the bucket calculator.
	 */
	private StackedSeriesBaseImplementation _parentSeries;

	public  StackedSeriesBaseImplementation setParentSeries(StackedSeriesBaseImplementation value)
	{
		this._parentSeries = value;
		return value;
	}
	public StackedSeriesBaseImplementation getParentSeries()
	{
		return this._parentSeries;
	}

	protected CategoryAxisBaseImplementation getCategoryAxis()
	{
		if (this.getParentSeries() == null)
		{
			return null;
		}

		return (CategoryAxisBaseImplementation)this.getParentSeries().fetchXAxis();
	}


	/**
	 * The marker box is 11 by 11 units around the point; for point (100, 40) it is left 95, top
	 * 35, width 11, height 11. The method returns true only for a finite point whose box the
	 * collision watcher accepts. In that case the point is stored in the frame and the marker
	 * template is updated.
	 */
	public boolean prepareMarker(ISupportsMarkers marker, CategoryFrame currentFrame, float[] point, IDetectsCollisions collisionWatcher, double oldValue, int patchIndex, int index, int markerTemplateIndex)
	{

		double x = point[0];
		double y = point[1];
		double left = x - 5;
		double top = y - 5;
		double width = 11;
		double height = 11;

		Rect actualRect = new Rect(left, top, width, height);
		if (Double.isNaN(x) || Double.isNaN(y) || Double.isInfinite(x) || Double.isInfinite(y))

		{
			return false;
		}

		// A rejected box drops this marker, so the frame gets no point for it.
		if (collisionWatcher.tryAdd(actualRect))

		{
			currentFrame.markers.add(new Point(x, y));

			marker.updateMarkerTemplate(index, patchIndex, markerTemplateIndex);
			return true;
		}

		return false;
	}


	public  void prepareFrame(CategoryFrame frame, CategorySeriesView view)
	{
		// The frame is cleared first, so each early return below leaves an empty frame instead of
		// stale data.
		frame.clearFrame();

		// Drawing needs a value column, both links, and non-empty low and high value collections
		// on the logical series.
		if (this.getValueColumn() == null || this.getParentSeries() == null || this.getLogicalSeriesLink() == null || this.getLogicalSeriesLink().getLowValues().getCount() == 0 || this.getLogicalSeriesLink().getHighValues().getCount() == 0)

		{

			return;
		}

		this.getFramePreparer(view).prepareFrame(frame, view);
	}

	public  void terminatePolygon(PointCollection polygon, List__1<float[]> scaledValues, CategorySeriesView view)
	{
		// Scaled Y of value zero. It is used only when the walk below reaches index 0.
		double zeroValue = this.getWorldZeroValue(view);

		ObservableCollection__1 actual;
		// Positive and negative fragments are stacked separately, so the lower neighbour is
		// searched only in the list for this fragment's sign.
		if (this.getLogicalSeriesLink().getPositive())

			actual = this.getParentSeries().getStackedSeriesManager().getPositiveSeries();
		else
			actual = this.getParentSeries().getStackedSeriesManager().getNegativeSeries();


		boolean foundBelowSeries = false;
		// -1 means this fragment is not in that list, and the polygon is left unchanged.
		int currentFragIndex = actual.indexOf(this);

		if (polygon.getCount() == 0)

		{
			return;
		}

		if (currentFragIndex == -1)

		{
			return;
		}


		// Walks down from the slot just below this fragment. Example: starting at index 2, if
		// fragment 1 has no flattened points it tries fragment 0. If that also fails, the index
		// reaches 0 and the outline is closed on the zero line.
		while (currentFragIndex >= 0 && !foundBelowSeries)
		{

			if (currentFragIndex == 0)
			{

				// The lowest fragment closes the polygon along the zero line.
				double lastValue = Enumerable.last(new TypeInfo(Point.class), polygon).getX();
				// Dropping from the last x to zero and then returning to the first x at zero
				// closes the outline along the baseline.
				polygon.add(new Point(lastValue, zeroValue));

				double firstValue = Enumerable.first(new TypeInfo(Point.class), polygon).getX();
				polygon.add(new Point(firstValue, zeroValue));

				break;


			}
			else
			{
				// The use of underlying arrays here could be a bad idea, but it really simplifies things in the way that the series is bundled.
				FragmentBaseImplementation possibleSeriesBelow = Caster.dynamicCast(((AnchoredCategorySeriesImplementation[])actual.inner)[currentFragIndex - 1], FragmentBaseImplementation.class);
				// A lower fragment counts only if it has rasterized points and validates against
				// this fragment's view.
				if (possibleSeriesBelow != null && possibleSeriesBelow.getLineRasterizer() != null && possibleSeriesBelow.getLineRasterizer().getFlattenedLinePoints().getCount() > 0 && this.getView() != null && possibleSeriesBelow.validateSeries(this.getView().getViewport(), this.getView().getWindowRect(), this.getView()))

				{
					// Close the polygon hole.


					for (int ii = possibleSeriesBelow.getLineRasterizer().getFlattenedLinePoints().getCount() - 1; ii >= 0; ii--)


					{

						// Adding the lower line in reverse makes the outline go back from this
						// line's last point toward its first along the lower edge.
						polygon.add(possibleSeriesBelow.getLineRasterizer().getFlattenedLinePoints().inner[ii]);

					}

					foundBelowSeries = true;
				}

				currentFragIndex--;


			}

		}

	}

	public  boolean validateSeries(Rect viewport, Rect windowRect, SeriesView view)
	{
		// The base result can only be turned to false by the checks below. The one early exit is a
		// missing value column.
		boolean valid = super.validateSeries(viewport, windowRect, view);


		CategoryAxisBaseImplementation x = this.getParentSeries() == null ? null : Caster.dynamicCast(this.getParentSeries().fetchXAxis(), CategoryAxisBaseImplementation.class);
		AxisImplementation y = this.getParentSeries() == null ? null : this.getParentSeries().fetchYAxis();

		if (this.getParentSeries() == null || x == null || x.getItemsSource() == null || y == null || this.getParentSeries().getFastItemsSource() == null || x.getSeriesViewer() == null || y.getSeriesViewer() == null)

		{
			valid = false;
		}

		if (this.getValueColumn() == null)

		{
			return false;
		}

		// The range is invalid only when both bounds are infinite, or both are NaN. One usable
		// bound keeps it valid.
		if (Double.isInfinite((double)this.getValueColumn().getMinimum()) && Double.isInfinite((double)this.getValueColumn().getMaximum()))

		{
			valid = false;
		}


		if (Double.isNaN((double)this.getValueColumn().getMinimum()) && Double.isNaN((double)this.getValueColumn().getMaximum()))

		{
			valid = false;
		}


		return valid;
	}


	public  double getWorldZeroValue(CategorySeriesView view)
	{
		// The zero value is returned in scaled Y coordinates.
		Rect windowRect = view.getWindowRect();
		Rect viewportRect = view.getViewport();
		// Falls back to 0.0, unscaled, when the window or viewport is empty or there is no Y axis.
		Rect zoomViewport = this.getEffectiveViewport(view);

		double zeroValue = 0.0;
		if (!windowRect.getIsEmpty() && !viewportRect.getIsEmpty() && this.getYAxis() != null)

		{
			ScalerParamsImplementation xScaleParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getYAxis().getIsInverted(), zoomViewport);
			zeroValue = this.getYAxis().getScaledValue(0.0, xScaleParams);
		}


		return zeroValue;
	}


	public  int getLegendItemIndex()
	{
		if (this.getParentSeries() == null)

		{
			return -1;
		}

		// Slots start at the parent's index and advance once for each earlier fragment that shows
		// a legend item. Example: parent index 3 with two visible items before this fragment gives
		// 5.
		int legendItemIndex = this.getParentSeries().getIndex();
		PointCollection orderedPoints = new PointCollection();


		Enumerable.reverse(new TypeInfo(Point.class), orderedPoints);

		IEnumerable__1 orderedActualSeries = this.getParentSeries().getActualSeries();

		IEnumerable__1 en;
		// With reversed legend order the fragments are counted from the end, so earlier slots go
		// to later fragments.
		if (this.getParentSeries().getReverseLegendOrder())

		{
			en = Enumerable.reverse(new TypeInfo(StackedFragmentSeriesImplementation.class), this.getParentSeries().getActualSeries());
		}
		else
			en = orderedActualSeries;


		IEnumerator__1 enumerator = en.getEnumerator();
		while (enumerator.moveNext())
		{
			// A fragment matches when its visual link is this instance.
			StackedFragmentSeriesImplementation seg = (StackedFragmentSeriesImplementation)enumerator.getCurrent();
			if (seg.getVisualSeriesLink() == this)

			{
				return legendItemIndex;
			}

			if (this.getParentSeries().getActualLegend() != null && seg.getActualVisibility() == Visibility.VISIBLE && seg.getActualLegendItemVisibility() == Visibility.VISIBLE)

			{
				// Only fragments with a visible legend item take up a legend slot.
				legendItemIndex++;
			}

		}


		// No fragment of the parent points back to this one.
		return -1;
	}

	protected  void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);

		if (this.getParentSeries() == null)

		{
			return;
		}

		// Everything after the base call needs a numeric Y axis on the parent.
		NumericAxisBaseImplementation yAxis = Caster.dynamicCast(this.getParentSeries().fetchYAxis(), NumericAxisBaseImplementation.class);

		if (yAxis == null)
		{
			return;
		}

		if (propertyName == null)
		{
			return;
		}

		switch (propertyName)
		{
			case "ValueColumn":

				// A new value column invalidates trend line data from the old values.
				this.getAnchoredView().getTrendLineManager().reset();

				if (yAxis != null)

				{
					// When the axis range is unchanged, recalculate the buckets and render directly.
					if (!yAxis.updateRange())

					{
						// When updateRange returns false, the buckets are recalculated here at
						// this series' resolution and the series is redrawn directly.
						this.getParentSeries().getSeriesView().getBucketCalculator().calculateBuckets(this.getResolution());
						this.renderSeries(false);
					}

				}

				break;

			case "ActualBrush":

				if (this.getLogicalSeriesLink() != null)

				{
					// Keeps the logical series brush in step with the brush this fragment actually
					// draws with.
					this.getLogicalSeriesLink().setActualBrush(this.getActualBrush());
				}

				break;

			default:

				break;
		}

	}


	public  void updateLegend(LegendBaseImplementation legend)
	{

	}

	public  void renderThumbnail(Rect rect, RenderSurface surface)
	{
		super.renderThumbnail(rect, surface);
	}

	/**
	 * Fragments turn off drop shadow and highlighting, and getRange returns null instead of a
	 * range.
	 */
	public  boolean getIsDropShadowSupported()
	{
		return false;
	}

	protected  boolean getIsHighlightingSupported()
	{
		return false;
	}

	public AxisRange getRange(AxisImplementation axis)
	{
		return null;
	}


}
