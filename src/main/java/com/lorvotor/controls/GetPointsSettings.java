package com.lorvotor.controls;

/**
 * Options of a request for the points of a series' exported shapes. The shapes read none yet:
 * every request returns all points.
 */
class GetPointsSettings
{
}
