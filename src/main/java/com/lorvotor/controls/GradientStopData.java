package com.lorvotor.controls;

/**
 * One stop of a legend scale gradient: its brush and its offset from 0 to 1.
 */
class GradientStopData
{
    private Brush _brush;
    public Brush setBrush(Brush value)
    {
        return _brush = value;
    }
    public Brush getBrush()
    {
        return _brush;
    }

    private double _offset;
    public double setOffset(double value)
    {
        return _offset = value;
    }
    public double getOffset()
    {
        return _offset;
    }

}
