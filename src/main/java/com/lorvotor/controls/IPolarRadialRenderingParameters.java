package com.lorvotor.controls;

/**
 * Rendering parameters of a polar or radial axis: the center, the lengths of the shortest and
 * longest visible radius, and the smallest and largest visible angle.
 */
interface IPolarRadialRenderingParameters
{
	Point getCenter();

	double getMinLength();

	double getMaxLength();

	double getMinAngle();

	double getMaxAngle();
}
