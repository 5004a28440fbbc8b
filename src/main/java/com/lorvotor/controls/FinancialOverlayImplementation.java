/*
 * Abstract base for financial overlay series that tracks whether the overlay computed by a
 * subclass's validateOverlay is current. Changes to the items source, the X axis or IgnoreFirst
 * clear that flag. A data update rebuilds the buckets, calls validateOverlay, then refreshes the Y
 * axis range and re-renders the series. The Y range comes from the low and high columns, and
 * scrollIntoView moves the shared window toward one item.
 */
package com.lorvotor.controls;

abstract class FinancialOverlayImplementation extends FinancialSeriesImplementation
{
    public static final String IgnoreFirstPropertyName = "IgnoreFirst";
    /**
     * IgnoreFirst defaults to 0. Each change is announced through raisePropertyChanged with its
     * old and new value.
     */
    public static DependencyProperty ignoreFirstProperty =
                              DependencyProperty.register(IgnoreFirstPropertyName, Integer.class, FinancialOverlayImplementation.class,
                            new PropertyMetadata(0, new PropertyChangedCallback()
                    {
                        public void invoke(DependencyObject sender, DependencyPropertyChangedEventArgs args)
                        {
                            ((FinancialOverlayImplementation)sender).raisePropertyChanged(IgnoreFirstPropertyName, args.getOldValue(), args.getNewValue());
                        }
                    }));

    private boolean _overlayValid;

    /**
     * Starts invalid so that the first validation computes the overlay.
     */
    protected FinancialOverlayImplementation()
    {
        this.setOverlayValid(false);
    }

    /**
     * The steps run in a fixed order. The sorting X axis is told of the change, buckets are
     * rebuilt at the current resolution, and the overlay is validated before the range and render
     * steps.
     */
    protected void dataUpdatedOverride(FastItemsSourceEventAction action, int newStartingIndex, int count, String propertyName)
    {
        if (this.getXAxis() != null)
        {
            // Only X axes implementing ISortingAxis are notified; any other axis casts to null and
            // is skipped.
            ISortingAxis sx = Caster.dynamicCast(this.getXAxis(), ISortingAxis.class);
            if (sx != null)
                sx.notifyDataChanged();
        }

        this.getFinancialView().getBucketCalculator().calculateBuckets(this.getResolution());

        this.validateOverlay();

        // Recalculate the axis range ***AFTER*** re-validating the overlay
        if (this.getYAxis() != null)
            this.getYAxis().updateRange();

        // Re-render the series
        this.renderSeries(true);
    }

    protected boolean setOverlayValid(boolean value)
    {
        return this._overlayValid = value;
    }
    protected boolean getOverlayValid()
    {
        return this._overlayValid;
    }

    /**
     * Subclasses compute the overlay here. dataUpdatedOverride ignores the boolean result.
     */
    protected abstract boolean validateOverlay();

    public int setIgnoreFirst(int value)
    {
        this.setValue(ignoreFirstProperty, value);
        return value;
    }
    /**
     * Unboxes the stored Integer; an unset property yields the registered default of 0.
     */
    public int getIgnoreFirst()
    {
        return  ((Integer)this.getValue(ignoreFirstProperty)).intValue();
    }

    /**
     * Items source, IgnoreFirst and X axis changes all invalidate the overlay, and IgnoreFirst
     * also re-renders and refreshes the thumbnail. Every change, named here or not, is then passed
     * on to the base class.
     */
    protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
    {
        if (propertyName != null)
        {
            switch (propertyName)
            {
                case "FastItemsSource":
                    this.setOverlayValid(false);
                    break;
                case IgnoreFirstPropertyName:
                    this.setOverlayValid(false);
                    this.renderSeries(false);
                    this.notifyThumbnailAppearanceChanged();
                    break;
                case "XAxis":
                    this.setOverlayValid(false);
                    break;
            }
        }
        super.propertyUpdatedOverride(sender, propertyName, oldValue, newValue);
    }

    public void onApplyTemplate()
    {

        super.onApplyTemplate();
        this.renderSeries(false);
    }
    /// <summary>
    /// Scrolls the series so the passed item is in the middle horizontally and,
    /// when low and high values are available, vertically.
    /// </summary>
    /// <param name="item"></param>
    /// <returns>Return true if the passed item can be scrolled into view.
    ///  Otherwise, returns false.</returns>
    public boolean scrollIntoView(Object item)
    {
        int index = this.getFastItemsSource() != null ? this.getFastItemsSource().indexOf(item) : -1;
        Rect windowRect = this.getView().getWindowRect();
        Rect viewport = this.getView().getViewport();
        // Scaling uses a 0 to 1 window and viewport, so x and y come out in the same unit space as
        // windowRect. For x, an item inside a 10% edge margin is shifted by 40% of the width, then
        // the rectangle is centred on it. Example: left 0.2 and width 0.3 give x = 0.21, which is
        // below 0.23, so x becomes 0.33 and the new left is 0.33 − 0.15 = 0.18.
        Rect bounds = new Rect(0, 0, 1, 1);
        Rect unitViewport = getEffectiveViewportForUnitViewport(this.getView());
        ScalerParamsImplementation paramsX = new ScalerParamsImplementation(
            bounds, // WindowRect
            bounds, // Viewport
            this.getXAxis() != null && this.getXAxis().getIsInverted(), // IsInverted
            unitViewport); // UnitViewport
        ScalerParamsImplementation paramsY = new ScalerParamsImplementation(
            bounds, // WindowRect
            bounds, // Viewport
            this.getYAxis() != null && this.getYAxis().getIsInverted(), // IsInverted
            unitViewport); // UnitViewport

        if (index >= 0 && windowRect != null && viewport != null)
        {
            if (this.getXAxis() != null)
            {
                double x = this.getXAxis().getScaledValue(index, paramsX);
                if (x < windowRect._left + windowRect._width * 0.1)
                {
                    x += windowRect._width * 0.4;
                }
                x = x > windowRect._right - windowRect._width * 0.1 ? x - windowRect._width * 0.4 : x;
                x = x - windowRect._width * 0.5;
                windowRect.setX(x);
            }
            // The Y position changes only when both columns hold the index and both scaled values
            // are numbers. A low-to-high span taller than the window grows the window to that
            // span; otherwise y1 alone is shifted and centred the same way as x.
            if (this.getYAxis() != null &&
                this.getLowColumn() != null && this.getHighColumn() != null &&
                index < this.getLowColumn().getCount() && index < this.getHighColumn().getCount())
            {
                double y1 = this.getYAxis().getScaledValue(this.getLowColumn().getItem(index).doubleValue(), paramsY);
                double y2 = this.getYAxis().getScaledValue(this.getHighColumn().getItem(index).doubleValue(), paramsY);
                if (!(Double.isNaN(y1) || Double.isNaN(y2)))
                {
                    double deltaY = Math.abs(y1 - y2);
                    if (windowRect._height < deltaY)
                    {
                        windowRect.setHeight(deltaY);
                        windowRect.setY(Math.min(y1, y2));
                    } else {
                        if (y1 < windowRect._top + windowRect._height * 0.1)
                        {
                            y1 += windowRect._height * 0.4;
                        }
                        y1 = y1 > windowRect._bottom - windowRect._height * 0.1 ? y1 - windowRect._height * 0.4 : y1;
                        y1 = y1 - windowRect._height * 0.5;
                        windowRect.setY(y1);
                    }
                }
            }
            // The adjusted rectangle is pushed through the sync link. The method returns true for
            // any item found in the source, even when null rectangles meant nothing moved.
            this.getSyncLink().windowNotify(this.getSeriesViewer(), windowRect);
        }
        return index >= 0;
    }


    /**
     * Only the Y axis gets a range, from the low column's minimum to the high column's maximum.
     * Other axes, or missing columns, yield null.
     */
    public AxisRange getRange(AxisImplementation axis)
    {
        if (axis != null && axis == this.getYAxis())
        {
            if (this.getLowColumn() != null && this.getHighColumn() != null)
            {
                return new AxisRange(this.getLowColumn().getMinimum(), this.getHighColumn().getMaximum());
            }
        }
        return null;
    }

    protected boolean getUsesPresortedValueColumn()
    {
        return true;
    }
}
