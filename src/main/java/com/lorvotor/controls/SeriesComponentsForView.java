package com.lorvotor.controls;

/**
 * What a series hands to its view. No component is handed over yet: the series views take what
 * they draw from their own models.
 */
class SeriesComponentsForView
{
}
