package com.lorvotor.controls;

/**
 * View of the item legend: one discrete item per data context.
 */
class ItemLegendViewImplementation extends LegendBaseView
{
    public ItemLegendViewImplementation(ItemLegendImplementation model)
    {
        super(model);
    }

    @Override
    public boolean getIsDiscrete()
    {
        return true;
    }

    /**
     * Whether an item with the same label, series and brush is already shown.
     */
    public boolean containsContext(DataContext context)
    {
        return getViewManager().containsContext(context);
    }
}
