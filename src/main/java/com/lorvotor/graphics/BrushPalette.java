package com.lorvotor.graphics;

/**
 * Public list of brushes, used in order (e.g. one per funnel slice).
 */
public class BrushPalette extends java.util.ArrayList<Brush>
{
}
