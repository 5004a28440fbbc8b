package com.lorvotor.controls;

/**
 * Public form of a template that draws an item, such as a marker or a legend badge; the chart
 * views convert it to and from their internal DataTemplate.
 */
public class CustomRenderTemplate
{
	/**
	 * The internal template this one stands for.
	 */
	DataTemplate dataTemplate;
}
