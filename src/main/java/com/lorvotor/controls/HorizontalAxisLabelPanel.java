package com.lorvotor.controls;

/**
 * Label panel of a horizontal axis: labels are laid out along x under or over the plot area.
 */
class HorizontalAxisLabelPanel extends HorizontalAxisLabelPanelBase
{
}
