package com.lorvotor.controls;

/**
 * What a series viewer hands to its view. No component is handed over yet: the viewer's view
 * takes what it draws from its model.
 */
class SeriesViewerComponentsForView
{
}
