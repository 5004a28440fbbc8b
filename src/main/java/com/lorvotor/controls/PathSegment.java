package com.lorvotor.controls;

/**
 * Base of the segments of a PathFigure; each segment starts where the previous one ended.
 */
abstract class PathSegment
{
}
