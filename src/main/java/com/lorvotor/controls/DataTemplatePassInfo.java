package com.lorvotor.controls;

/**
 * Data shared by every item rendered in one pass of a template: the pass ID, the native
 * context, the viewport and whether the pass renders for hit testing.
 */
class DataTemplatePassInfo
{
	public String passID;
	public Object context;
	public boolean isHitTestRender;
	public double viewportLeft;
	public double viewportTop;
	public double viewportWidth;
	public double viewportHeight;
}
