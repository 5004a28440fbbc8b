package com.lorvotor.controls;

import android.view.View;

/**
 * Supplies the container that holds the tooltips of several series. The returned view is used
 * only when it is a ViewGroup; otherwise the chart builds its own container.
 */
public interface ChartToolTipContainerAdapter
{
	View getView(ChartDataContext dataContext, View convertView, CustomContentUpdateInfo updateInfo);
}
