package com.lorvotor.controls;

/**
 * Arguments of the AssigningCategoryMarkerStyle event: like those of AssigningCategoryStyle, for
 * the markers of the items in the range. Fill and stroke are the marker brush and outline.
 */
class AssigningCategoryMarkerStyleEventArgs extends AssigningCategoryStyleEventArgs
{
}
