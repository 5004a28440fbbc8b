package com.lorvotor.controls;

/**
 * What a series view hands back to its series. No component is handed back yet: the views keep
 * their visuals to themselves.
 */
class SeriesComponentsFromView
{
}
