package com.lorvotor.controls;

/**
 * In and out data of a template's measure: the measure handler may change width and height, and
 * sets isConstant when every item of the pass has that size.
 */
class DataTemplateMeasureInfo
{
	public DataTemplatePassInfo passInfo;
	public Object context;
	public Object renderContext;
	public Object data;
	public double width;
	public double height;
	public boolean isConstant;
}
