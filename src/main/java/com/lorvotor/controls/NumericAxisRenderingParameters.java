package com.lorvotor.controls;

/**
 * Rendering parameters of a numeric axis.
 */
class NumericAxisRenderingParameters extends AxisRenderingParametersBase
{
}
