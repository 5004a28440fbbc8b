package com.lorvotor.controls;

/**
 * View of the series legend: one shared item per series, placed in the order of the model's
 * children.
 */
class LegendViewImplementation extends LegendBaseView
{
    public LegendViewImplementation(LegendImplementation model)
    {
        super(model);
    }
}
