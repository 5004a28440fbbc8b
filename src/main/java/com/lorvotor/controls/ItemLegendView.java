package com.lorvotor.controls;

import android.content.Context;

/**
 * Legend that shows one entry per data item, such as each pie or funnel slice.
 */
public class ItemLegendView extends LegendViewBase
{
    public ItemLegendView(Context context)
    {
        super(context, new ItemLegendImplementation());
    }
}
