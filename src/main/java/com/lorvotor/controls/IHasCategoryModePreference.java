package com.lorvotor.controls;

/**
 * A series that prefers a category mode for the category axis it is drawn on.
 */
interface IHasCategoryModePreference
{
	CategoryMode modePreference(CategoryAxisBaseImplementation axis);
}
