package com.lorvotor.controls;

/**
 * Lays out the label panels of a chart around and inside its plot area. Panels with labels
 * outside the plot take their extent from the space around it; panels with labels inside are
 * placed along the plot's edges, or along the crossing line when their axis crosses another
 * (a radius axis' panel always, on the line through the centre that its axis sets).
 * Angle axis panels cover the whole plot area.
 */
class LabelPanelArranger
{
	/**
	 * The location of the panel's labels: the actual location, or the panel's default when the
	 * panel cannot show labels there.
	 */
	public static AxisLabelsLocation resolveLabelLocation(AxisLabelPanelBase panel)
	{
		AxisLabelsLocation location = panel.getActualLabelLocation();
		if (location == null || !panel.validLocation(location))
		{
			location = panel.getDefaultLabelsLocation();
		}
		return location;
	}

	/**
	 * Returns the plot area: the available rectangle less the extents of the panels whose labels
	 * are outside it (never less than empty).
	 */
	public static Rect preparePanels(List__1<AxisLabelPanelBase> panels, Rect available)
	{
		double left = available._left;
		double top = available._top;
		double right = available._left + Math.max(0, available._width);
		double bottom = available._top + Math.max(0, available._height);
		for (int i = 0; i < panels.getCount(); i++)
		{
			AxisLabelPanelBase panel = panels.inner[i];
			if (panel instanceof AngleAxisLabelPanel)
			{
				continue;
			}
			double extent = extentOf(panel, available);
			switch (side(panel))
			{
				case OUTSIDE_LEFT:
					left += extent;
					break;
				case OUTSIDE_RIGHT:
					right -= extent;
					break;
				case OUTSIDE_TOP:
					top += extent;
					break;
				case OUTSIDE_BOTTOM:
					bottom -= extent;
					break;
				default:
					break;
			}
		}
		return new Rect(left, top, Math.max(0, right - left), Math.max(0, bottom - top));
	}

	/**
	 * Works out the label viewport of each panel and hands it to arrangePanel. Outside panels are
	 * stacked from the outer edges in, so the first panel ends up next to the plot area.
	 */
	public static void arrangePanels(List__1<AxisLabelPanelBase> panels, LabelPanelsArrangeState state, Rect plotArea, Action__2<AxisLabelPanelBase, Rect> arrangePanel)
	{
		state.setInsideLeft(Math.max(state.getInsideLeft(), plotArea._left));
		state.setInsideTop(Math.max(state.getInsideTop(), plotArea._top));
		state.setInsideRight(Math.min(state.getInsideRight(), plotArea._left + plotArea._width));
		state.setInsideBottom(Math.min(state.getInsideBottom(), plotArea._top + plotArea._height));
		for (int i = panels.getCount() - 1; i >= 0; i--)
		{
			AxisLabelPanelBase panel = panels.inner[i];
			if (panel instanceof AngleAxisLabelPanel)
			{
				arrangePanel.invoke(panel, plotArea);
				continue;
			}
			double extent = extentOf(panel, plotArea);
			boolean crossing = panel instanceof RadialAxisLabelPanel || panel.getAxis() != null && panel.getAxis().getCrossingAxis() != null;
			Rect labelViewport;
			switch (side(panel))
			{
				case OUTSIDE_LEFT:
					labelViewport = new Rect(state.getLeft(), plotArea._top, extent, plotArea._height);
					state.setLeft(state.getLeft() + extent);
					break;
				case OUTSIDE_RIGHT:
					labelViewport = new Rect(state.getRight() - extent, plotArea._top, extent, plotArea._height);
					state.setRight(state.getRight() - extent);
					break;
				case OUTSIDE_TOP:
					labelViewport = new Rect(plotArea._left, state.getTop(), plotArea._width, extent);
					state.setTop(state.getTop() + extent);
					break;
				case OUTSIDE_BOTTOM:
					labelViewport = new Rect(plotArea._left, state.getBottom() - extent, plotArea._width, extent);
					state.setBottom(state.getBottom() - extent);
					break;
				case INSIDE_LEFT:
					if (crossing)
					{
						labelViewport = new Rect(plotArea._left + panel.getCrossingValue() - extent, plotArea._top, extent, plotArea._height);
					}
					else
					{
						labelViewport = new Rect(state.getInsideLeft(), plotArea._top, extent, plotArea._height);
						state.setInsideLeft(state.getInsideLeft() + extent);
					}
					break;
				case INSIDE_RIGHT:
					if (crossing)
					{
						labelViewport = new Rect(plotArea._left + panel.getCrossingValue(), plotArea._top, extent, plotArea._height);
					}
					else
					{
						labelViewport = new Rect(state.getInsideRight() - extent, plotArea._top, extent, plotArea._height);
						state.setInsideRight(state.getInsideRight() - extent);
					}
					break;
				case INSIDE_TOP:
					if (crossing)
					{
						labelViewport = new Rect(plotArea._left, plotArea._top + panel.getCrossingValue() - extent, plotArea._width, extent);
					}
					else
					{
						labelViewport = new Rect(plotArea._left, state.getInsideTop(), plotArea._width, extent);
						state.setInsideTop(state.getInsideTop() + extent);
					}
					break;
				default:
					if (crossing)
					{
						labelViewport = new Rect(plotArea._left, plotArea._top + panel.getCrossingValue(), plotArea._width, extent);
					}
					else
					{
						labelViewport = new Rect(plotArea._left, state.getInsideBottom() - extent, plotArea._width, extent);
						state.setInsideBottom(state.getInsideBottom() - extent);
					}
					break;
			}
			arrangePanel.invoke(panel, labelViewport);
		}
	}

	/**
	 * The resolved location, brought to the sides a panel can use: a vertical panel stands left
	 * or right of the plot area, any other panel above or below it.
	 */
	private static AxisLabelsLocation side(AxisLabelPanelBase panel)
	{
		AxisLabelsLocation location = resolveLabelLocation(panel);
		boolean vertical = panel instanceof VerticalAxisLabelPanel;
		switch (location)
		{
			case OUTSIDE_LEFT:
			case OUTSIDE_RIGHT:
			case INSIDE_LEFT:
			case INSIDE_RIGHT:
				return vertical ? location : panel.getDefaultLabelsLocation();
			default:
				return vertical ? panel.getDefaultLabelsLocation() : location;
		}
	}

	/**
	 * The panel's extent; a panel whose labels are not visible takes no space.
	 */
	private static double extentOf(AxisLabelPanelBase panel, Rect viewport)
	{
		if (panel.getAxis() != null && panel.getAxis().getLabelSettings() != null && panel.getAxis().getLabelSettings().getVisibility() != Visibility.VISIBLE)
		{
			return 0;
		}
		double extent = panel.getDesiredExtent(viewport);
		return Double.isNaN(extent) || extent < 0 ? 0 : extent;
	}
}
