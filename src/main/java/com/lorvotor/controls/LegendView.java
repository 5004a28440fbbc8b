package com.lorvotor.controls;

import android.content.Context;

/**
 * Legend that shows one entry per series of a data chart.
 */
public class LegendView extends LegendViewBase
{
    public LegendView(Context context)
    {
        super(context, new LegendImplementation());
    }
}
