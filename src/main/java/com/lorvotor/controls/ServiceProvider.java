package com.lorvotor.controls;

/**
 * Gives the services (message channels, the model) that a chart's parts share, by name.
 */
interface ServiceProvider
{
	Object getService(String name);
}
