package com.lorvotor.controls;

import android.graphics.Typeface;

/**
 * Look of a legend's items: label typeface, size in pixels and color, and the direction the items
 * run in. Each change marks the settings dirty and tells the legend that owns them.
 */
public class LegendSettings
{
    LegendSettings()
    {
        _typeface = Typeface.DEFAULT;
        _textSize = DeviceUtils.toFontPixelUnits(14);
        _textColor = android.graphics.Color.BLACK;
    }

    private Typeface _typeface;
    private double _textSize;
    private int _textColor;
    private boolean _isHorizontal;
    private boolean _isDirty;
    private NotifyLegendSettingsChanged _changed;

    public Typeface getTypeface()
    {
        return _typeface;
    }

    public void setTypeface(Typeface value)
    {
        _typeface = value;
        onChanged();
    }

    /**
     * Text size in pixels.
     */
    public double getTextSize()
    {
        return _textSize;
    }

    public void setTextSize(double value)
    {
        _textSize = value;
        onChanged();
    }

    /**
     * Text color as an Android color int.
     */
    public int getTextColor()
    {
        return _textColor;
    }

    public void setTextColor(int value)
    {
        _textColor = value;
        onChanged();
    }

    /**
     * Items run left to right when true, top to bottom otherwise.
     */
    public boolean getIsHorizontal()
    {
        return _isHorizontal;
    }

    public void setIsHorizontal(boolean value)
    {
        _isHorizontal = value;
        onChanged();
    }

    /**
     * True from a change until the owning legend has passed it on.
     */
    public boolean getIsDirty()
    {
        return _isDirty;
    }

    void setIsDirty(boolean value)
    {
        _isDirty = value;
    }

    void setChanged(NotifyLegendSettingsChanged value)
    {
        _changed = value;
    }

    private void onChanged()
    {
        _isDirty = true;
        if (_changed != null)
        {
            _changed.invoke(this);
        }
    }
}
