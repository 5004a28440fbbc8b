/*
 * Holds a stacked series' visual data together with one visual data entry per fragment, and hands
 * each scaling step to every fragment after the series itself.
 */
package com.lorvotor.controls;

/**
 * A stacked series with the data of each of its fragments.
 */
class StackedSeriesVisualData extends SeriesVisualData
{
    public StackedSeriesVisualData()
    {
        super();
        // Starting with an empty list keeps the loops and serialization below off a null list
        // unless a caller sets one.
        this.setFragmentSeries(new SeriesVisualDataList());
    }

    private SeriesVisualDataList _fragmentSeries;
    public SeriesVisualDataList setFragmentSeries(SeriesVisualDataList value)
    {
        return _fragmentSeries = value;
    }
    public SeriesVisualDataList getFragmentSeries()
    {
        return _fragmentSeries;
    }

    public void scaleByViewport()
    {
        super.scaleByViewport();
        for (int i = 0; i < this.getFragmentSeries().getCount(); i++)
        {
            this.getFragmentSeries().inner[i].scaleByViewport();
        }
    }

    public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
    {
        super.scaleFromDevicePixels(options);
        // Every fragment is scaled with the same options object as the series.
        for (int i = 0; i < this.getFragmentSeries().getCount(); i++)
        {
            this.getFragmentSeries().inner[i].scaleFromDevicePixels(options);
        }
    }

    protected void serializeOverride(IGStringBuilder sb)
    {
        // This override writes only the fragment list, under the fragmentSeries key.
        AppearanceHelper.serializeItems(sb, "fragmentSeries", (IEnumerable__1)this.getFragmentSeries(), false);
    }
}
