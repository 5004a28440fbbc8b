package com.lorvotor.controls;

/**
 * @hidden 
 */
class CustomPaletteBrushScaleImplementation extends BrushScaleImplementation 
{
    /**
     * Assigned in the static block at the end of the class, with SELECT as the default.
     */
    public static DependencyProperty brushSelectionModeProperty;
    public static final String BrushSelectionModePropertyName = "BrushSelectionMode";
    
    public CustomPaletteBrushScaleImplementation()
    {
    }
    
    /**
     * Gets or sets how the brush selects the color it uses for the series.
     */
    public BrushSelectionMode setBrushSelectionMode(BrushSelectionMode value)
    {
        this.setValue(CustomPaletteBrushScaleImplementation.brushSelectionModeProperty, value);
        return value;
    }
    public BrushSelectionMode getBrushSelectionMode()
    {
        return (BrushSelectionMode)(this.getValue(CustomPaletteBrushScaleImplementation.brushSelectionModeProperty));
    }
    
    /**
     * Retrieves a Brush based on a value.
     * @param value The value, relative to the maximumValue.
     * @param maximumValue The maximum value.
     */
    public Brush getBrush(int value, int maximumValue)
    {
        // A null or empty brush list gives a null brush. getIsReady reports false under the same
        // condition.
        if (this.getBrushes() == null || this.getBrushes().getCount() == 0)
        {
            return null;
        }
        
        if (this.getBrushSelectionMode() == BrushSelectionMode.SELECT)
        {
            // Wraps by remainder: value 7 with 3 brushes selects index 1. In Java a negative value
            // gives a negative remainder.
            return super.getBrush(value % this.getBrushes().getCount());
        }
        else
        {
            // Maps value from the range 0 to maximumValue-1 onto the brush index range 0 to
            // count-1. The subtractions are done in double, so no integer division occurs.
            double brushValue = BubbleSeriesImplementation.getLinearSize(0.0, maximumValue - 1.0, 0.0, this.getBrushes().getCount() - 1.0, value);
            return this.getInterpolatedBrush(brushValue);
        }
    }
    
    /**
     * Gets whether the scale is ready for rendering. A scale could be ready
     * when it has all the data necessary to produce brushes.
     */
    @Override
    public boolean getIsReady()
    {
        return (this.getBrushes() != null) && (this.getBrushes().getCount() > 0);
    }
    
    
    static 
    {
        CustomPaletteBrushScaleImplementation.brushSelectionModeProperty = DependencyProperty.register(CustomPaletteBrushScaleImplementation.BrushSelectionModePropertyName, BrushSelectionMode.class, CustomPaletteBrushScaleImplementation.class, new PropertyMetadata(BrushSelectionMode.SELECT, new PropertyChangedCallback() {
            @Override
            public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e)
            {
                ((CustomPaletteBrushScaleImplementation)d).raisePropertyChanged(CustomPaletteBrushScaleImplementation.BrushSelectionModePropertyName, e.getOldValue(), e.getNewValue());
            }
        }));
    }
}
