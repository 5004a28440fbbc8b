package com.lorvotor.controls;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the view group that holds a legend's item views, and may take over how items are
 * added, inserted and removed and how settings apply. A hook that returns true has done the work
 * itself, so the legend's default handling is skipped.
 */
public interface CustomLegendContainer
{
    /**
     * Returns the group to hold the items. existing is the group returned last time, or null.
     */
    ViewGroup provideContainer(ViewGroup existing, LegendSettings settings);

    boolean onSettingsChanged(ViewGroup container, LegendSettings settings);

    boolean onAddingChild(ViewGroup container, View child, LegendSettings settings);

    boolean onInsertingChild(ViewGroup container, View child, int index, LegendSettings settings);

    boolean onRemovingChild(ViewGroup container, View child, LegendSettings settings);

    boolean onRemovingChildAtIndex(ViewGroup container, View child, int index, LegendSettings settings);
}
