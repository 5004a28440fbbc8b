package com.lorvotor.controls;

/**
 * Told when a legend's settings change, with the changed settings.
 */
interface NotifyLegendSettingsChanged
{
    void invoke(LegendSettings settings);
}
