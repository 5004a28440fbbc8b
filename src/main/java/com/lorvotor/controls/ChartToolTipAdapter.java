package com.lorvotor.controls;

import android.view.View;

/**
 * Supplies the view of a series tooltip. convertView is the view returned last time, or null on
 * the first call; it may be updated and returned again.
 */
public interface ChartToolTipAdapter
{
	View getView(ChartDataContext dataContext, View convertView, CustomContentUpdateInfo updateInfo);
}
