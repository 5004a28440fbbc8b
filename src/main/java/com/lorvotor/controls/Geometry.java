package com.lorvotor.controls;

/**
 * Base of the shapes a Path draws.
 */
abstract class Geometry
{
}
