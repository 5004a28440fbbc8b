package com.lorvotor.controls;

/**
 * Exported form of a brush: a solid color or a linear gradient.
 */
abstract class BrushAppearanceData implements IVisualData
{
    /**
     * "solid" or "linear".
     */
    public abstract String getType();
}
