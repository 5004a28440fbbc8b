package com.lorvotor.controls;

/**
 * Passed down through scaleFromDevicePixels. Values are converted with the device's DIP ratio.
 */
class VisualDataPixelScalingOptions
{
}
