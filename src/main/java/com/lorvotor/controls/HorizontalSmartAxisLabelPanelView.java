/*
 * Lays out and draws the text blocks of a horizontal smart axis label panel, reading label
 * positions, angles, stagger levels and font heights from its HorizontalSmartAxisLabelPanel model.
 * The arrange helpers place every block for one of three layouts: wrapped blocks centred on their
 * label positions, unrotated blocks offset by stagger level, or rotated blocks. Rendering sets the
 * context font to the model's actual font size around each block and chooses wrapped or plain
 * drawing from the model's display type. Widths come from FontUtil, and heights are looked up by
 * integer font size.
 */
package com.lorvotor.controls;

class HorizontalSmartAxisLabelPanelView  extends  HorizontalAxisLabelPanelBaseView
{
		
	//region Private Members
	private HorizontalSmartAxisLabelPanel _horizontalSmartAxisModel;
	
	protected HorizontalSmartAxisLabelPanel setHorizontalSmartAxisModel(HorizontalSmartAxisLabelPanel value)
	{
		
		_horizontalSmartAxisModel = value;
		return value;
	}
	protected HorizontalSmartAxisLabelPanel getHorizontalSmartAxisModel()
	{
		
		return _horizontalSmartAxisModel;
	}
	
	//endregion
	
	//region Constructor
	public HorizontalSmartAxisLabelPanelView(HorizontalSmartAxisLabelPanel model)
	{
		super(model);
		// This is the same object as the base model, held again under its smart-axis type for the
		// calls that need that type.
		this.setHorizontalSmartAxisModel(model); 
	}
	
	//endregion
	
	public void ensureSmartAxisContextFont () 
	{
				
		FontInfo ff = FontUtil.getFontWithNewFontSize(this.getHorizontalSmartAxisModel().getFont(), 
			this.getHorizontalSmartAxisModel().getActualFontSize());
		
		this.getContext().setFontInfo(ff); 
	}
	//region Measure/Arrange/Render
	public void measure()
	{
		// Labels are measured with unbounded space, so their natural size is not limited by the
		// panel.
		this.getModel().measureLabels(new Size(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY));
	}

	public void arrange()
	{
		// Arranging is skipped while the label viewport is empty, since there is no area to place
		// labels in.
		if (this.getModel().getLabelViewport().getIsEmpty()==false)
		{
			this.getModel().arrangeLabels(new Size(this.getModel().getLabelViewport()._width, this.getModel().getLabelViewport()._height));
		}
	}

	public void render()
	{
		if (this.getHorizontalSmartAxisModel().shouldRender()==false)
		{
			return ;
		}
		
		super.render(); 
	}

	protected void renderTextBlock(TextBlock textBlock)
	{
		// Save and restore enclose the font change so it does not carry over to other drawing on
		// the same context.
		this.getContext().save(); 
		
		this.ensureSmartAxisContextFont();
		
		if (this.getHorizontalSmartAxisModel().getDisplayType() == SmartAxisLabelDisplayType.WRAP)
		{
			// If the user has enabled the wrapping, then we will do the rendering of the text blocks
			// by measuring the string they contain and wrapping till we have rendered all of the text.
			this.getContext().renderTextBlockInRect(textBlock,  
				new Rect (textBlock.getCanvasLeft(), textBlock.getCanvasTop(), textBlock.getWidth(), textBlock.getHeight()));
		}
		
		else
		{
			// We will use the basic rendering of the text blocks.
			this.getContext().renderTextBlock(textBlock);
		}
		
		this.getContext().restore(); 
	}
	//endregion
	
	public double measureStringWidth (String text)
	{
				
				
		return this.getContext().measureTextWidth(text); 
	}
	
	public Rect getSeriesViewerViewContainer()
	{
		SeriesViewerView view = this.getModel().getAxis().getChart().getView (); 
		return new Rect(0,0, view.getSeriesViewerViewContainerWidth(), view.getSeriesViewerViewContainerHeight()); 
	}
	
	public String getLabel(Object labelObjectData)
	{
		// Strings are used as they are. Other data goes through the axis's label lookup, and if
		// that also yields no string, the data's own toString is used.
		if(Caster.dynamicCast(labelObjectData, String.class) != null)
		{
			return (String)labelObjectData; 
		}
		
		Object label = this.getModel().getAxis().getLabel(labelObjectData); 
		
		if(Caster.dynamicCast(label, String.class) != null)
		{
			return (String)label; 
		}
		
				
		return labelObjectData.toString(); 
	}
	//region Arrange TexblockWithoutRotation
	
	public void arrangeTextblockWithoutRotation(TextBlock tb, int index, Rect availableRect, boolean adjustToAvailableRect)
	{
				
		// Without adjustment, width and height are cleared to NaN rather than fixed; with
		// adjustment, the block takes the size of the available rectangle.
		if (adjustToAvailableRect==false)
		{
			tb.setWidth(Double.NaN); 
			tb.setHeight(Double.NaN); 
		}
		else
		{
			tb.setWidth(availableRect._width); 
						tb.setHeight(availableRect._height); 
		}
		
		// Clearing the transform removes any rotation left over from an earlier rotated layout.
		tb.setRenderTransform(null);
		tb.setCanvasLeft(availableRect._x); 
		tb.setCanvasTop(availableRect._y); 
		tb.setVisibility(Visibility.VISIBLE); 
	}
	public void arrangeTextblockWithRotation (TextBlock tb, int index, double angle, double position, FontInfo ff, double fontMeasuredHeight)
	{
		
				
		   
		tb.setWidth(Double.NaN);
		tb.setHeight(Double.NaN);
		this.setRotationTransform(tb, angle, index, position, ff, fontMeasuredHeight); 
	}
	//endregion
	
	private void setRotationTransform (TextBlock tb, double angle, int labelIndex, double position, FontInfo ff, double fontMeasuredHeight)
	{
		// Only the rotation goes into the group. The translate transform just holds the computed
		// offsets, which then become the block's canvas position.
		TransformGroup t = new TransformGroup (); 
		TranslateTransform translateTransform = new TranslateTransform (); 
		RotateTransform rotateTransform = new RotateTransform (); 
		
		HorizontalSmartAxisLabelPanel axisModel = this.getHorizontalSmartAxisModel(); 
		Point pos = new Point (position, axisModel.resolveTopMargin()); 
		
		double fixedTopLeftY = axisModel.getLabelViewport()._top + pos.getY(); 
		
		// This stays zero unless the model treats the angle as horizontal, in which case the block
		// is shifted by half its label width.
		double xOffsetFactor = 0; 
		
		double maxLabelDomainWidth = axisModel.calculateWidthForLabel(tb.getText(), ff.getFontSize()); 
		
		if (axisModel.isHorizontal(angle))
		{
			xOffsetFactor = 0.5; 
		}
		
		// Labels pointing leftwards are flipped by 180 degrees so that their text stays readable.
		if (angle > 90 && angle < 270)
		{
			// For angle 135, position 100, label width 60, factor 0 and font height 20: x = 100 -
			// 60 + 10·sin(135°) ≈ 47.07, and the rotation becomes 315 degrees.
			translateTransform.setX(pos.getX() + xOffsetFactor * maxLabelDomainWidth - maxLabelDomainWidth + fontMeasuredHeight / 2 * Math.sin(angle * (Math.PI / 180))); 
			rotateTransform.setAngle(angle+180); 
		}
		else
		{
			// For angle 45, position 100, factor 0 and font height 20: x = 100 - 10·sin(45°) ≈
			// 92.93, and the rotation stays at 45 degrees.
			translateTransform.setX(pos.getX()-xOffsetFactor * maxLabelDomainWidth- fontMeasuredHeight / 2 * Math.sin((Math.PI / 180) * angle)); 
			rotateTransform.setAngle(angle); 
		}
		
		translateTransform.setY(fixedTopLeftY); 
		// The rotation turns about the label position, half the font height below the fixed top.
		rotateTransform.setCenterX(pos.getX()); 
		rotateTransform.setCenterY(fixedTopLeftY + (fontMeasuredHeight/2)); 
		t.getChildren().add(rotateTransform); 
		
		tb.setRenderTransform(t);
		
		tb.setCanvasLeft(translateTransform.getX()); 
		tb.setCanvasTop(translateTransform.getY()); 
	}
	
	public void arrangeTextBlocksForWrapping(List__1<Rect> textBlockRects, Size availableSize, double fixedLabelVarianceVal)
	{	
		  HorizontalSmartAxisLabelPanel horizontalSmartAxisModel = this.getHorizontalSmartAxisModel();	  
		  int labelIndex = 0;		  
		  IEnumerator__1<Object> en = this.getModel().getAllTextBlocks().getEnumerator();
		  while (en.moveNext ())
		  {
			TextBlock tb = (TextBlock)en.getCurrent();  
			
			// Each block is centred on its label position with width fixedLabelVarianceVal, so
			// position 200 and width 80 give x = 160. textBlockRects is read by the same index, so
			// it must hold an entry for every block.
			double x = horizontalSmartAxisModel.getLabelPosition(labelIndex) - fixedLabelVarianceVal / 2; 
			double y = textBlockRects.inner[labelIndex]._y; 
			double width = fixedLabelVarianceVal; 
			double height = availableSize.getHeight(); 
			this.arrangeTextblockWithoutRotation(tb, labelIndex, new Rect(x,y,width,height),true); 
			++labelIndex ;			
		  }		  
	}
	
	public void arrangeTextblocskWithoutRotation(List__1<Rect> textBlockRects, double staggeredOffset)
	{
		HorizontalSmartAxisLabelPanel horizontalSmartAxisModel = this.getHorizontalSmartAxisModel(); 
		int labelIndex = 0; 
		
		IEnumerator__1<Object> en = horizontalSmartAxisModel.getAllTextBlocks().getEnumerator();
		while(en.moveNext()){
			TextBlock tb = (TextBlock)en.getCurrent(); 
			double x = textBlockRects.inner[labelIndex]._x; 
			// Stagger cycles through the levels by index: with 3 levels and an offset of 15, label
			// 4 falls on level 1 and moves down 15.
			double y = textBlockRects.inner[labelIndex]._y + horizontalSmartAxisModel.getLabelViewport()._top + (labelIndex % horizontalSmartAxisModel.getActualNumberOfStaggerLevels()) * staggeredOffset; 
			this.arrangeTextblockWithoutRotation(tb, labelIndex, new Rect(x,y, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY), false); 
			++labelIndex; 
		}
	}
	
	public void arrangeTextblocksWithRotation(FontInfo ff, double fixedLabelVarianceVal, double labelsAreTooCloseFactor)
	{	
		// A factor of zero hides every label and skips layout.
		if(labelsAreTooCloseFactor == 0.0)
		{
			this.hideAllLabels();
			return;
		}


		  int labelIndex = 0; 		  
		  IEnumerator__1<Object> en = this.getHorizontalSmartAxisModel().getAllTextBlocks().getEnumerator();
		  while(en.moveNext())
		  {
			TextBlock tb = (TextBlock)en.getCurrent();  
			// Visibility is set again for each block, so labels collapsed by an earlier
			// hideAllLabels show again.
			if(labelsAreTooCloseFactor == 0.0)
			{
				tb.setVisibility(Visibility.COLLAPSED);
			}
			else
			{
				tb.setVisibility(Visibility.VISIBLE);
			}
			
			// fixedLabelVarianceVal is passed on as the measured font height, which sets the
			// offsets and the rotation centre.
			this.arrangeTextblockWithRotation(tb, labelIndex, this.getHorizontalSmartAxisModel().getActualAngle(), this.getHorizontalSmartAxisModel().getLabelPosition(labelIndex), ff, fixedLabelVarianceVal); 
			++labelIndex;
		  }                          
	}
	
	public void hideAllLabels()
	{
				
		// This collapses each element of the base panel's label collection, not the model's text
		// block list.
		IEnumerator__1<Object> en = this.getLabels().getEnumerator(); 
		
		while(en.moveNext()){
			FrameworkElement fe = (FrameworkElement)en.getCurrent(); 
			fe.setVisibility(Visibility.COLLAPSED); 
		}
	}
	
	public List__1<String> splitString (String text, char[] separator)
	{
				
				
				return new List__1<String>(new TypeInfo (String.class) , FontUtil.splitString(text, separator)); 
	}
	
	public Size getEmptySize()
	{
				
		return new Size(0, 0);
	}
	
	public double measureStringWidth(String s, FontInfo ff)
	{
		return FontUtil.measureStringWidth(s, ff); 
	}
	
	public double measureStringHeight(String s, FontInfo ff)
	{
		// The height depends only on the font size truncated to an int (12.7 becomes 12); the
		// string itself is not measured.
		return this.getHorizontalSmartAxisModel().fetchFontHeightForFontSize((int)(ff.getFontSize())); 
	}
	
	public double measureStringHeight(String s, double  ff)
	{
				
				
				return this.getHorizontalSmartAxisModel().fetchFontHeightForFontSize((int)ff); 
	}
	
	public Rect measureString(String s, FontInfo ff)
	{
		double width = FontUtil.measureStringWidth(s, ff); 
		// Width and height follow the same rules as the single measurements and are returned as a
		// rectangle at the origin.
		double height = this.getHorizontalSmartAxisModel().fetchFontHeightForFontSize((int)(ff.getFontSize()));  
		return new Rect (0, 0, width, height); 
	}
}
