package com.lorvotor.controls;

/**
 * The stops of a legend scale gradient, in the order they were added.
 */
class GradientData
{
    public GradientData()
    {
        this.setGradientStops(new List__1<GradientStopData>(new TypeInfo(GradientStopData.class)));
    }

    private List__1<GradientStopData> _gradientStops;
    public List__1<GradientStopData> setGradientStops(List__1<GradientStopData> value)
    {
        return _gradientStops = value;
    }
    public List__1<GradientStopData> getGradientStops()
    {
        return _gradientStops;
    }

}
