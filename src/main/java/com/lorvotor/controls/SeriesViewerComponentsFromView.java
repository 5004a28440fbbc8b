package com.lorvotor.controls;

/**
 * What a series viewer's view hands back to its viewer. No component is handed back yet: the view
 * keeps its visuals to itself.
 */
class SeriesViewerComponentsFromView
{
}
