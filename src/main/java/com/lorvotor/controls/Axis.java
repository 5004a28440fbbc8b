package com.lorvotor.controls;

import android.graphics.Typeface;
import android.util.TypedValue;

/**   
 * <p>Axis is the base class for all Axis implementations</p>
 */
public abstract class Axis
{

    /**
     * Package-private so that only classes in this package can reach the wrapped implementation,
     * for example setCrossingAxis on another axis.
     */
    AxisImplementation getImplementation()
    {
        return axisImplementation;
    }
    
    /**   
	 * <p>axisImplementation is the Lorvotor.Controls.AxisImplementation that this object wraps.</p>
	 */
    private AxisImplementation axisImplementation;
    
    /**   
     * Initializes a new instance of the Axis class.
     */
    Axis(AxisImplementation axisImpl)
    {
        // Not checked for null. Every accessor dereferences axisImplementation, so a null here
        // makes each of them throw a NullPointerException.
        axisImplementation = axisImpl;
    }




    /**   
     * The SeriesViewerBaseView that this axis is associated with.
     */
    
    public SeriesViewerBaseView getSeriesViewer()
    {
        
            // Casts whatever external object the implementation's series viewer carries. A
            // ClassCastException follows if that object is not a SeriesViewerBaseView.
            return (SeriesViewerBaseView)( axisImplementation.getSeriesViewer().getExternalObject());
        
    }

    
	/**   
     * The axis that this axis is to cross with in 2D cartesian charts. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
	private Axis _crossingAxis;
    
    public Axis getCrossingAxis()
    {
        
            return _crossingAxis;
        
    }

    
    /**
     * The wrapper is kept in _crossingAxis because the implementation only receives the other
     * axis's AxisImplementation. getCrossingAxis can therefore return the exact wrapper that was
     * passed in.
     */
    public void setCrossingAxis(Axis value)
    {
        
            _crossingAxis = value;
            // A null axis clears the crossing on the implementation. Calling
            // value.getImplementation() here would throw a NullPointerException.
            if (value == null)
            {
                axisImplementation.setCrossingAxis(null);
            }
            else
            {
                axisImplementation.setCrossingAxis(value.getImplementation());
            }
        
    }

    
    /**   
     * The name of this axis. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
    public String getName()
    {
        
            return axisImplementation.getName();
        
    }

    
    public void setName(String value)
    {
        
            axisImplementation.setName(value);
        
    }

    
    /**   
     * Gets and sets the fontfamily for the AxisLabels. If the value has not been set yet it will return null.
     */
    public String getLabelFontFamily()
    {
        
            // Reading never creates settings. With no settings this returns null, but with
            // settings and no text style it returns the default font's family.
            AxisLabelSettings labelSettings = axisImplementation.getLabelSettings();
            if (labelSettings == null)
            {
                return null;
            }
            FontInfo fontInfo = labelSettings.getTextStyle();
            if (fontInfo == null)
            {
                fontInfo = FontUtil.getDefaultFont();
            }
            return fontInfo.getFontFamily();
        
        
    }

    /**
     * Creates the AxisLabelSettings on first use. After any label setter runs, the label getters
     * stop returning their "not set" defaults and read the settings instead.
     */
    public void setLabelFontFamily(String value)
    {
        
            AxisLabelSettings settings = axisImplementation.getLabelSettings();
            if (settings == null)
            {
                settings = new AxisLabelSettings();
                axisImplementation.setLabelSettings(settings);
            }

            // With settings present but no text style yet, editing starts from
            // FontUtil.getDefaultFont(). The other font properties of the result therefore come
            // from the default font.
            FontInfo fontInfo = settings.getTextStyle();
            if ( fontInfo == null )
            {
                fontInfo = FontUtil.getDefaultFont();
            }

            // The family is changed on the fetched object itself, which may be the settings'
            // current style or whatever getDefaultFont returned.
            fontInfo.setFontFamily(value);
            // setTextStyle is always called, even when fontInfo came from the settings. The change
            // is therefore applied through the setter, not only by editing the object in place.
            settings.setTextStyle(FontUtil.copyFontInfo(fontInfo));
        
        
    }

    
    /**   
     * Gets and sets the textsize for the AxisLabels. If the value has not been set yet it will return 0.
     */
    public double getLabelTextSize()
    {
        
            // Returns 0 only when no label settings exist. Settings without a text style give the
            // default font's size instead.
            AxisLabelSettings labelSettings = axisImplementation.getLabelSettings();
            if (labelSettings == null)
            {
                return 0;
            }
            FontInfo fontInfo = labelSettings.getTextStyle();
            if (fontInfo == null)
            {
                fontInfo = FontUtil.getDefaultFont();
            }
            return fontInfo.getFontSize();
        
    }

    /**
     * A plain number is treated as sp, while margins, extents and stroke sizes use dip. The stored
     * value is what APIHelpers.toPixelUnits produced, so getLabelTextSize need not return the
     * number passed in.
     */
    public void setLabelTextSize(double value)
    {
        setLabelTextSize(TypedValue.COMPLEX_UNIT_SP, value);
    }
    
    /**
     * unit is one of the TypedValue.COMPLEX_UNIT_* constants and goes straight to
     * APIHelpers.toPixelUnits.
     */
    public void setLabelTextSize(int unit, double value)
    {
        AxisLabelSettings settings = axisImplementation.getLabelSettings();
        if (settings == null)
        {
            settings = new AxisLabelSettings();
            axisImplementation.setLabelSettings(settings);
        }

        FontInfo fontInfo = settings.getTextStyle();
        if ( fontInfo == null )
        {
            fontInfo = FontUtil.getDefaultFont();
        }

        // Stores the converted pixel value, not the raw value in the caller's unit.
        fontInfo.setFontSize(APIHelpers.toPixelUnits(unit, value));
        settings.setTextStyle(FontUtil.copyFontInfo(fontInfo));
    }

    /**   
     * Gets and sets the <see cref="P:Android.Graphics.Typeface"/> for the AxisLabels. If the value has not been set yet it will return null.
     */
     public Typeface getLabelTypeface()
     {
        
            AxisLabelSettings labelSettings = axisImplementation.getLabelSettings();
            if (labelSettings == null)
            {
                return null;
            }
            FontInfo fontInfo = labelSettings.getTextStyle();
            if (fontInfo == null)
            {
                fontInfo = FontUtil.getDefaultFont();
            }
            // The font info holds the typeface untyped, so a cast is needed here. A value of
            // another type would throw a ClassCastException.
            return (Typeface)fontInfo.getTypeFace();
        
     }

     public void setLabelTypeface(Typeface value)
     {
        
            AxisLabelSettings settings = axisImplementation.getLabelSettings();
            if (settings == null)
            {
                settings = new AxisLabelSettings();
                axisImplementation.setLabelSettings(settings);
            }

            FontInfo fontInfo = settings.getTextStyle();
            if ( fontInfo == null )
            {
                fontInfo = FontUtil.getDefaultFont();
            }

            // Same order as setLabelFontFamily: edit the fetched or default FontInfo, then store
            // it through copyFontInfo and setTextStyle.
            fontInfo.setTypeFace(value);
            settings.setTextStyle(FontUtil.copyFontInfo(fontInfo));
        
     }

     
     /**   
      * Gets and sets the font style for the AxisLabels. If the value has not been set yet it will return 0.
      */
     public int getLabelFontStyle()
     {
        
            AxisLabelSettings labelSettings = axisImplementation.getLabelSettings();
            if (labelSettings == null)
            {
                return 0;
            }
            FontInfo fontInfo = labelSettings.getTextStyle();
            if (fontInfo == null)
            {
                fontInfo = FontUtil.getDefaultFont();
            }
            // The int style is worked out from the FontInfo by DVAPIConverters. Returns 0 only
            // when no label settings exist.
            return DVAPIConverters.getFontStyle(fontInfo);
        
     }

     public void setLabelFontStyle(int value)
     {
        
            AxisLabelSettings settings = axisImplementation.getLabelSettings();
            if (settings == null)
            {
                settings = new AxisLabelSettings();
                axisImplementation.setLabelSettings(settings);
            }

            FontInfo fontInfo = settings.getTextStyle();
            if ( fontInfo == null )
            {
                fontInfo = FontUtil.getDefaultFont();
            }

            // DVAPIConverters applies the int style onto fontInfo in place. The result is then
            // stored through setTextStyle like the other font setters.
            DVAPIConverters.setFontStyle(value, fontInfo);

            settings.setTextStyle(FontUtil.copyFontInfo(fontInfo));

        
     }

     
     /**   
     * Gets and sets the color of AxisLabels' text. If the value has not been set yet it will return null.
     */
    public com.lorvotor.graphics.Brush getLabelTextColor()
     {
        
            AxisLabelSettings labelSettings = axisImplementation.getLabelSettings();
            if (labelSettings == null)
            {
                return null;
            }
            // The color is held in the implementation's brush type and converted to the public
            // Brush on every read. Returns null when no label settings exist.
            return APIConverters.convertBrush(labelSettings.getTextColor());
        
     }

     public void setLabelTextColor(com.lorvotor.graphics.Brush value)
     {

            AxisLabelSettings settings = axisImplementation.getLabelSettings();
            if (settings == null)
            {
                settings = new AxisLabelSettings();
                axisImplementation.setLabelSettings(settings);
            }

            // Converts to the implementation's brush type before storing. getLabelTextColor
            // converts it back.
            settings.setTextColor(APIConverters.convertBrush(value));
     }

     
     /**   
     * Gets and sets the location of AxisLabels in regard to the Axis. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
     public AxisLabelsLocation getLabelLocation()
     {
        
            AxisLabelSettings labelSettings = axisImplementation.getLabelSettings();
            if (labelSettings == null)
            {
                // With no label settings this reports OUTSIDE_BOTTOM without storing anything.
                return AxisLabelsLocation.OUTSIDE_BOTTOM;
            }
            return labelSettings.getLocation();
        
     }

     
     public void setLabelLocation(AxisLabelsLocation value)
     {
        
            AxisLabelSettings settings = axisImplementation.getLabelSettings();
            if (settings == null)
            {
                settings = new AxisLabelSettings();
                axisImplementation.setLabelSettings(settings);
            }

            settings.setLocation(value);
        
     }

    
     /**   
     * Gets and sets a value indicating whether AxisLabels are visible or not. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
     public boolean getLabelsVisible()
     {
         
             AxisLabelSettings labelSettings = axisImplementation.getLabelSettings();
             if (labelSettings == null)
             {
                 // Labels count as visible until settings exist.
                 return true;
             }
             // Only VISIBLE reads as true. Any other visibility stored on the settings reads as
             // false.
             return labelSettings.getVisibility() == Visibility.VISIBLE;
        
     }

     
     public void setLabelsVisible(boolean value)
     {
        
            AxisLabelSettings settings = axisImplementation.getLabelSettings();
            if (settings == null)
            {
                settings = new AxisLabelSettings();
                axisImplementation.setLabelSettings(settings);
            }

            // false stores COLLAPSED, not a hidden-but-laid-out state.
            settings.setVisibility(value ? Visibility.VISIBLE : Visibility.COLLAPSED) ;

     }

     
     /**   
     * Gets and sets whether the first label is shown. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
     public boolean getShowFirstLabel()
     {
            AxisLabelSettings labelSettings = axisImplementation.getLabelSettings();
            if (labelSettings == null)
            {
                // With no settings the first label counts as shown.
                return true;
            }
            return labelSettings.getShowFirstLabel();
     }

     public void setShowFirstLabel(boolean value)
     {
            AxisLabelSettings settings = axisImplementation.getLabelSettings();
            if (settings == null)
            {
                settings = new AxisLabelSettings();
                axisImplementation.setLabelSettings(settings);
            }

            settings.setShowFirstLabel(value);
         
     }

     
     /**   
     * Gets and sets angle of labels in degrees.
     */
    public double getLabelAngle()
     {
            AxisLabelSettings labelSettings = axisImplementation.getLabelSettings();
            if (labelSettings == null)
            {
                // With no settings the angle reads as 0 degrees.
                return 0;
            }
            return labelSettings.getAngle();
     }

     public void setLabelAngle(double value)
     {
            AxisLabelSettings settings = axisImplementation.getLabelSettings();
            if (settings == null)
            {
                settings = new AxisLabelSettings();
                axisImplementation.setLabelSettings(settings);
            }

            settings.setAngle(value);
         
     }

     
     /**   
     * Gets or sets the space around the main axis. For vertical axis this sets the horizontal space, for horizontal axis this sets the vertical space. Use Margin to set the space all around the axis.
     */
    public double getLabelExtent()
     {
            AxisLabelSettings labelSettings = axisImplementation.getLabelSettings();
            if (labelSettings == null)
            {
                // NaN, not 0, marks an extent that was never set. Callers comparing with == must
                // use Double.isNaN instead.
                return Double.NaN;
            }
            return labelSettings.getExtent();
     }

     public void setLabelExtent(double value)
     {
        // A plain number is taken as dip and converted by toMarginPixelUnits, not by the font-size
        // conversion.
        setLabelExtent(TypedValue.COMPLEX_UNIT_DIP, value);
     }
     
     public void setLabelExtent(int unit, double value)
     {
         AxisLabelSettings settings = axisImplementation.getLabelSettings();
         if (settings == null)
         {
             settings = new AxisLabelSettings();
             axisImplementation.setLabelSettings(settings);
         }

         // Stores pixels, so getLabelExtent returns the converted value rather than the number
         // given.
         settings.setExtent(APIHelpers.toMarginPixelUnits(unit, value));
     }
     
     /**
      * Sets the margin on all sides through setMargin. There is no matching getter; the per-side
      * getters below read the individual sides.
      */
     public void setLabelMargin(double value)
     {
        setLabelMargin(TypedValue.COMPLEX_UNIT_DIP, value);
     }
     
     public void setLabelMargin(int unit, double value)
     {
         AxisLabelSettings settings = axisImplementation.getLabelSettings();
         if (settings == null)
         {
             settings = new AxisLabelSettings();
             axisImplementation.setLabelSettings(settings);
         }

         // Same dip-to-pixel conversion as the per-side margin setters.
         settings.setMargin(APIHelpers.toMarginPixelUnits(unit, value));
     }
     
     
     public double getLabelLeftMargin() 
     {
         AxisLabelSettings labelSettings = axisImplementation.getLabelSettings();
         if (labelSettings == null)
         {
             // NaN, not 0, when no label settings exist, like the other per-side margin getters.
             return Double.NaN;
         }
         return labelSettings.getLeftMargin();
     }

     public void setLabelLeftMargin(double value) 
     {
        setLabelLeftMargin(TypedValue.COMPLEX_UNIT_DIP, value);
     }
     
     public void setLabelLeftMargin(int unit, double value) 
     {
         AxisLabelSettings settings = axisImplementation.getLabelSettings();
         if (settings == null)
         {
             settings = new AxisLabelSettings();
             axisImplementation.setLabelSettings(settings);
         }

         // Stores pixels from toMarginPixelUnits. A later getLabelLeftMargin returns that
         // converted value.
         settings.setLeftMargin(APIHelpers.toMarginPixelUnits(unit, value));
     }
     
     
     public double getLabelTopMargin()
     {
         AxisLabelSettings labelSettings = axisImplementation.getLabelSettings();
         if (labelSettings == null)
         {
             return Double.NaN;
         }
         return labelSettings.getTopMargin();
     }

     public void setLabelTopMargin(double value)
     {
        setLabelTopMargin(TypedValue.COMPLEX_UNIT_DIP, value);
     }
     
     public void setLabelTopMargin(int unit, double value)
     {
         AxisLabelSettings settings = axisImplementation.getLabelSettings();
         if (settings == null)
         {
             settings = new AxisLabelSettings();
             axisImplementation.setLabelSettings(settings);
         }

         settings.setTopMargin(APIHelpers.toMarginPixelUnits(unit, value));
     }
         
     
     public double getLabelRightMargin()
     {
         AxisLabelSettings labelSettings = axisImplementation.getLabelSettings();
         if (labelSettings == null)
         {
             return Double.NaN;
         }
         return labelSettings.getRightMargin();
     }

     public void setLabelRightMargin(double value)
     {
        setLabelRightMargin(TypedValue.COMPLEX_UNIT_DIP, value);
     }
     
     public void setLabelRightMargin(int unit, double value)
     {
         AxisLabelSettings settings = axisImplementation.getLabelSettings();
         if (settings == null)
         {
             settings = new AxisLabelSettings();
             axisImplementation.setLabelSettings(settings);
         }

         settings.setRightMargin(APIHelpers.toMarginPixelUnits(unit, value));
     }
     
     
     public double getLabelBottomMargin()
     {
         AxisLabelSettings labelSettings = axisImplementation.getLabelSettings();
         if (labelSettings == null)
         {
             return Double.NaN;
         }
         return labelSettings.getBottomMargin();
     }

     public void setLabelBottomMargin(double value)
     {
        setLabelBottomMargin(TypedValue.COMPLEX_UNIT_DIP, value);
     }
     
     public void setLabelBottomMargin(int unit, double value)
     {
         AxisLabelSettings settings = axisImplementation.getLabelSettings();
         if (settings == null)
         {
             settings = new AxisLabelSettings();
             axisImplementation.setLabelSettings(settings);
         }

         settings.setBottomMargin(APIHelpers.toMarginPixelUnits(unit, value));
     }
     

     public HorizontalAlignment getLabelHorizontalAlignment()
     {
            AxisLabelSettings labelSettings = axisImplementation.getLabelSettings();
            if (labelSettings == null)
            {
                // CENTER is reported without storing settings. A later setter creates settings
                // whose own alignment defaults then apply.
                return HorizontalAlignment.CENTER;
            }
            return labelSettings.getHorizontalAlignment();
     }

     public void setLabelHorizontalAlignment(HorizontalAlignment value)
     {
            AxisLabelSettings settings = axisImplementation.getLabelSettings();
            if (settings == null)
            {
                settings = new AxisLabelSettings();
                axisImplementation.setLabelSettings(settings);
            }

            settings.setHorizontalAlignment(value);
     }

     public VerticalAlignment getLabelVerticalAlignment()
     {
            AxisLabelSettings labelSettings = axisImplementation.getLabelSettings();
            if (labelSettings == null)
            {
                // Same as the horizontal case: CENTER is reported only while no label settings
                // exist.
                return VerticalAlignment.CENTER;
            }
            return labelSettings.getVerticalAlignment();
     }

     public void setLabelVerticalAlignment(VerticalAlignment value)
     {

            AxisLabelSettings settings = axisImplementation.getLabelSettings();
            if (settings == null)
            {
                settings = new AxisLabelSettings();
                axisImplementation.setLabelSettings(settings);
            }
            settings.setVerticalAlignment(value);
      
     }


     /**   
      * Gets and sets the fontfamily for the AxisTitle. If the title settings have not been set yet it will return null.
      */
     public String getTitleFontFamily()
     {
            // Title settings are separate from label settings. Setting a label property does not
            // create them, and the reverse is also true.
            TitleSettings titleSettings = axisImplementation.getTitleSettings();
            if (titleSettings == null)
            {
                // null only while no title settings exist. With settings but no style, the default
                // font's family is returned.
                return null;
            }
            FontInfo fontInfo = titleSettings.getTextStyle();
            if (fontInfo == null)
            {
                fontInfo = FontUtil.getDefaultFont();
            }
            return fontInfo.getFontFamily();
     }

     public void setTitleFontFamily(String value)
     {

        // Creates the TitleSettings on first use. After any title setter runs, the title getters
        // stop returning their "not set" defaults.
        TitleSettings settings = axisImplementation.getTitleSettings();
        if (settings == null)
        {
            settings = new TitleSettings();
            axisImplementation.setTitleSettings(settings);
        }

        FontInfo fontInfo = settings.getTextStyle();
        if (fontInfo == null)
        {
            fontInfo = FontUtil.getDefaultFont();
        }

        // Same edit-then-store order as setLabelFontFamily: the fetched or default FontInfo is
        // changed, then stored through copyFontInfo and setTextStyle.
        fontInfo.setFontFamily(value);
        settings.setTextStyle(FontUtil.copyFontInfo(fontInfo));

     }

     /**   
      * Gets and sets the textsize for the AxisTitle. If the value has not been set yet it will return the default value.
      */
     public double getTitleTextSize()
     {
         
            TitleSettings titleSettings = axisImplementation.getTitleSettings();
            if (titleSettings == null)
            {
                // Unlike getLabelTextSize, which returns 0, this returns
                // APIHelpers.get12FontSize() when no title settings exist.
                return APIHelpers.get12FontSize();
            }
            FontInfo fontInfo = titleSettings.getTextStyle();
            if (fontInfo == null)
            {
                fontInfo = FontUtil.getDefaultFont();
            }
            return fontInfo.getFontSize();
     }

     public void setTitleTextSize(double value)
     {
        // A plain number is taken as sp, as for label text size.
        setTitleTextSize(TypedValue.COMPLEX_UNIT_SP, value);
     }
     
     public void setTitleTextSize(int unit, double value)
     {
         TitleSettings settings = axisImplementation.getTitleSettings();
         if (settings == null)
         {
             settings = new TitleSettings();
             axisImplementation.setTitleSettings(settings);
         }

         FontInfo fontInfo = settings.getTextStyle();
         if (fontInfo == null)
         {
             fontInfo = FontUtil.getDefaultFont();
         }

         // Stores the pixel value produced by toPixelUnits, not the caller's number.
         fontInfo.setFontSize(APIHelpers.toPixelUnits(unit, value));
         settings.setTextStyle(FontUtil.copyFontInfo(fontInfo));
     }
     

     /**   
      * Gets and sets the <see cref="P:Android.Graphics.Typeface"/> for the AxisTitle. If the title settings have not been set yet it will return null.
      */
     public Typeface getTitleTypeface()
     {
         
            TitleSettings titleSettings = axisImplementation.getTitleSettings();
            if (titleSettings == null)
            {
                return null;
            }
            FontInfo fontInfo = titleSettings.getTextStyle();
            if (fontInfo == null)
            {
                fontInfo = FontUtil.getDefaultFont();
            }
            // Same untyped typeface cast as getLabelTypeface.
            return (Typeface)fontInfo.getTypeFace();
     }

     public void setTitleTypeface(Typeface value)
     {

            TitleSettings settings = axisImplementation.getTitleSettings();
            if (settings == null)
            {
                settings = new TitleSettings();
                axisImplementation.setTitleSettings(settings);
            }

            FontInfo fontInfo = settings.getTextStyle();
            if (fontInfo == null)
            {
                fontInfo = FontUtil.getDefaultFont();
            }

            // Same edit-then-store order as the other font setters.
            fontInfo.setTypeFace(value);
            settings.setTextStyle(FontUtil.copyFontInfo(fontInfo));
     }


     /**   
      * Gets and sets the font style for the AxisTitle. If the title settings have not been set yet it will return 0.
      */
     public int getTitleFontStyle()
     {
         
            TitleSettings titleSettings = axisImplementation.getTitleSettings();
            if (titleSettings == null)
            {
                return 0;
            }
            FontInfo fontInfo = titleSettings.getTextStyle();
            if (fontInfo == null)
            {
                fontInfo = FontUtil.getDefaultFont();
            }

            // Returns 0 only when no title settings exist. Otherwise the style comes from the
            // stored or default font.
            return DVAPIConverters.getFontStyle(fontInfo);
      }

      public void setTitleFontStyle(int value)
      {

            TitleSettings settings = axisImplementation.getTitleSettings();
            if (settings == null)
            {
                settings = new TitleSettings();
                axisImplementation.setTitleSettings(settings);
            }

            FontInfo fontInfo = settings.getTextStyle();
            if (fontInfo == null)
            {
                fontInfo = FontUtil.getDefaultFont();
            }

            DVAPIConverters.setFontStyle(value, fontInfo);
            settings.setTextStyle(FontUtil.copyFontInfo(fontInfo));
      }



     /**   
     * Gets and sets the color of the AxisTitle text.
     */
     public com.lorvotor.graphics.Brush getTitleTextColor()
     {
         
            TitleSettings titleSettings = axisImplementation.getTitleSettings();
            if (titleSettings == null)
            {
                return null;
            }
            // Returns null while no title settings exist. Otherwise the color is converted from
            // the implementation's brush type on each read.
            return APIConverters.convertBrush(titleSettings.getTextColor());
     }

     public void setTitleTextColor(com.lorvotor.graphics.Brush value)
     {

            TitleSettings settings = axisImplementation.getTitleSettings();
            if (settings == null)
            {
                settings = new TitleSettings();
                axisImplementation.setTitleSettings(settings);
            }

            settings.setTextColor(APIConverters.convertBrush(value));
     }




    /**   
     * Gets and sets the placement of AxisTitle in regard to the Axis. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
    public AxisTitlePosition getTitlePosition()
     {
        
            TitleSettings titleSettings = axisImplementation.getTitleSettings();
            if (titleSettings == null)
            {
                // AUTO is reported without storing settings.
                return AxisTitlePosition.AUTO;
            }
            return titleSettings.getPosition();
        
     }

     
     public void setTitlePosition(AxisTitlePosition value)
     {
        
            TitleSettings settings = axisImplementation.getTitleSettings();
            if (settings == null)
            {
                settings = new TitleSettings();
                axisImplementation.setTitleSettings(settings);
            }

            settings.setPosition(value);

     }

     
     /**   
     * Gets and sets a value indicating whether the AxisTitle is visible. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
    public boolean getTitleVisible()
     {
        
            TitleSettings titleSettings = axisImplementation.getTitleSettings();
            if (titleSettings == null)
            {
                // The title counts as visible until title settings exist.
                return true;
            }
            return titleSettings.getVisibility() == Visibility.VISIBLE;
        
     }

     
     public void setTitleVisible(boolean value)
     {
        
            TitleSettings settings = axisImplementation.getTitleSettings();
            if (settings == null)
            {
                settings = new TitleSettings();
                axisImplementation.setTitleSettings(settings);
            }

            // false stores COLLAPSED.
            settings.setVisibility(value ? Visibility.VISIBLE : Visibility.COLLAPSED) ;
        
     }

     
     /**   
     * Gets and sets the angle of AxisTitle in degrees.
     */
     public double getTitleAngle()
     {
        
            TitleSettings titleSettings = axisImplementation.getTitleSettings();
            if (titleSettings == null)
            {
                // With no title settings the angle reads as 0 degrees.
                return 0;
            }
            return titleSettings.getAngle();
        
     }

     
     public void setTitleAngle(double value)
     {
        
            TitleSettings settings = axisImplementation.getTitleSettings();
            if (settings == null)
            {
                settings = new TitleSettings();
                axisImplementation.setTitleSettings(settings);
            }

            settings.setAngle(value);
        
     }

     
     public void setTitleMargin(double value)
     {
        setTitleMargin(TypedValue.COMPLEX_UNIT_DIP, value);
     }
     
     /**
      * Sets all title margins at once in pixels. There is no getter for the combined margin.
      */
     public void setTitleMargin(int unit, double value)
     {
         TitleSettings settings = axisImplementation.getTitleSettings();
         if (settings == null)
         {
             settings = new TitleSettings();
             axisImplementation.setTitleSettings(settings);
         }

         settings.setMargin(APIHelpers.toMarginPixelUnits(unit, value));
     }
     

     public double getTitleLeftMargin()
     {
        TitleSettings titleSettings = axisImplementation.getTitleSettings();
        if (titleSettings == null)
        {
            // NaN marks an unset margin, as with the label margins.
            return Double.NaN;
        }
        return titleSettings.getLeftMargin();
     }

     public void setTitleLeftMargin(double value)
     {
        setTitleLeftMargin(TypedValue.COMPLEX_UNIT_DIP, value);
     }
     
     public void setTitleLeftMargin(int unit, double value)
     {
         TitleSettings settings = axisImplementation.getTitleSettings();
         if (settings == null)
         {
             settings = new TitleSettings();
             axisImplementation.setTitleSettings(settings);
         }

         // Stores pixels converted from dip by default, so the getter returns the converted
         // number.
         settings.setLeftMargin(APIHelpers.toMarginPixelUnits(unit, value));
     }
     

     public double getTitleTopMargin()
     {
        TitleSettings titleSettings = axisImplementation.getTitleSettings();
        if (titleSettings == null)
        {
            return Double.NaN;
        }
        return titleSettings.getTopMargin();
     }

     public void setTitleTopMargin(double value)
     {
        setTitleTopMargin(TypedValue.COMPLEX_UNIT_DIP, value);
     }
     
     public void setTitleTopMargin(int unit, double value)
     {
         TitleSettings settings = axisImplementation.getTitleSettings();
         if (settings == null)
         {
             settings = new TitleSettings();
             axisImplementation.setTitleSettings(settings);
         }

         settings.setTopMargin(APIHelpers.toMarginPixelUnits(unit, value));
     }
     

     public double getTitleRightMargin()
     {
        TitleSettings titleSettings = axisImplementation.getTitleSettings();
        if (titleSettings == null)
        {
            return Double.NaN;
        }
        return titleSettings.getRightMargin();
     }

     public void setTitleRightMargin(double value)
     {
        setTitleRightMargin(TypedValue.COMPLEX_UNIT_DIP, value);
     }
     
     public void setTitleRightMargin(int unit, double value)
     {
         TitleSettings settings = axisImplementation.getTitleSettings();
         if (settings == null)
         {
             settings = new TitleSettings();
             axisImplementation.setTitleSettings(settings);
         }

         settings.setRightMargin(APIHelpers.toMarginPixelUnits(unit, value));
     }
     

     public double getTitleBottomMargin()
     {
        TitleSettings titleSettings = axisImplementation.getTitleSettings();
        if (titleSettings == null)
        {
            return Double.NaN;
        }
        return titleSettings.getBottomMargin();
     }

     public void setTitleBottomMargin(double value)
     {
        setTitleBottomMargin(TypedValue.COMPLEX_UNIT_DIP, value);
     }
     
     public void setTitleBottomMargin(int unit, double value)
     {
         TitleSettings settings = axisImplementation.getTitleSettings();
         if (settings == null)
         {
             settings = new TitleSettings();
             axisImplementation.setTitleSettings(settings);
         }

         settings.setBottomMargin(APIHelpers.toMarginPixelUnits(unit, value));
     }


     public HorizontalAlignment getTitleHorizontalAlignment()
     {
        TitleSettings titleSettings = axisImplementation.getTitleSettings();
        if (titleSettings == null)
        {
            // CENTER is reported only while no title settings exist.
            return HorizontalAlignment.CENTER;
        }
        return titleSettings.getHorizontalAlignment();
     }

     public void setTitleHorizontalAlignment(HorizontalAlignment value)
     {
        TitleSettings settings = axisImplementation.getTitleSettings();
        if (settings == null)
        {
            settings = new TitleSettings();
            axisImplementation.setTitleSettings(settings);
        }

        settings.setHorizontalAlignment(value);
     }

     public VerticalAlignment getTitleVerticalAlignment()
     {
            TitleSettings titleSettings = axisImplementation.getTitleSettings();
            if (titleSettings == null)
            {
                return VerticalAlignment.CENTER;
            }
            return titleSettings.getVerticalAlignment();
     }

     public void setTitleVerticalAlignment(VerticalAlignment value)
     {
            TitleSettings settings = axisImplementation.getTitleSettings();
            if (settings == null)
            {
                settings = new TitleSettings();
                axisImplementation.setTitleSettings(settings);
            }
            settings.setVerticalAlignment(value);
     }


    /**   
     * Gets and sets the fontfamily for the Smart Axis labels
     */
    public String getSmartAxisFontFamily()
     {

            // The smart axis font is held directly on the implementation, with no settings object,
            // so there is nothing to create on first set.
            FontInfo fontInfo = axisImplementation.getSmartAxisFont();
            if (fontInfo == null)
            {
                fontInfo = FontUtil.getDefaultFont();
            }
            // Falls back to the default font when none is stored, so this returns the default
            // family, not null.
            return fontInfo.getFontFamily();
     }

     public void setSmartAxisFontFamily(String value)
     {

            FontInfo labelFont = axisImplementation.getSmartAxisFont();
            if ( labelFont == null )
            {
                labelFont = FontUtil.getDefaultFont();
            }
            // Edits the fetched or default FontInfo in place, then hands the implementation the
            // result of copyFontInfo.
            labelFont.setFontFamily(value);
            axisImplementation.setSmartAxisFont(FontUtil.copyFontInfo(labelFont));
     }

    /**   
     * Gets and sets the textsize for the Smart Axis labels
     */
    public double getSmartAxisFontSize()
    {
        
            FontInfo fontInfo = axisImplementation.getSmartAxisFont();
            if (fontInfo == null)
            {
                fontInfo = FontUtil.getDefaultFont();
            }
            // Never returns 0 because nothing is set. It falls back to the default font's size.
            return fontInfo.getFontSize();
    }

    public void setSmartAxisFontSize(double value)
    {
        setSmartAxisFontSize(TypedValue.COMPLEX_UNIT_SP, value);
    }
    
    public void setSmartAxisFontSize(int unit, double value)
    {
        FontInfo labelFont = axisImplementation.getSmartAxisFont();
        if (labelFont == null)
        {
            labelFont = FontUtil.getDefaultFont();
        }

        // Stores the pixel value from toPixelUnits. A plain number passed to the one-argument
        // overload is taken as sp.
        labelFont.setFontSize(APIHelpers.toPixelUnits(unit, value));
        axisImplementation.setSmartAxisFont(FontUtil.copyFontInfo(labelFont));
    }
    
    /**   
     * Gets and sets the <see cref="P:Android.Graphics.Typeface"/> for the Smart Axis labels
     */
     public Typeface getSmartAxisTypeface()
     {
        
            FontInfo fontInfo = axisImplementation.getSmartAxisFont();
            if (fontInfo == null)
            {
                fontInfo = FontUtil.getDefaultFont();
            }
            return (Typeface)fontInfo.getTypeFace();
        
     }

     public void setSmartAxisTypeface(Typeface value)
     {

            FontInfo labelFont = axisImplementation.getSmartAxisFont();

            if (labelFont == null)
            {
                labelFont = FontUtil.getDefaultFont();
            }

            labelFont.setTypeFace(value);

            axisImplementation.setSmartAxisFont(FontUtil.copyFontInfo(labelFont));
     }


     /**   
     * Gets and sets the font style for the Smart Axis labels
     */
     public int getSmartAxisFontStyle()
     {
        
            FontInfo fontInfo = axisImplementation.getSmartAxisFont();
            if (fontInfo == null)
            {
                fontInfo = FontUtil.getDefaultFont();
            }
            return DVAPIConverters.getFontStyle(fontInfo);
        
     }

     public void setSmartAxisFontStyle(int value)
     {
            FontInfo fontInfo = axisImplementation.getSmartAxisFont();
            if (fontInfo == null)
            {
                fontInfo = FontUtil.getDefaultFont();
            }
            // DVAPIConverters writes the int style onto fontInfo before it is stored.
            DVAPIConverters.setFontStyle(value, fontInfo);

            axisImplementation.setSmartAxisFont(FontUtil.copyFontInfo(fontInfo));
     }



     /**   
     * Gets and sets the minimum textsize for the Smart Axis labels
     */
     public double getSmartAxisMinimumFontSize()
     {
        return axisImplementation.getSmartAxisMinimumFontSize();
     }

     public void setSmartAxisMinimumFontSize(double value)
     {
        // Minimum and maximum smart axis font sizes take sp by default and are stored as pixels,
        // unlike the smart axis extents and margins below.
        setSmartAxisMinimumFontSize(TypedValue.COMPLEX_UNIT_SP, value);
     }

     public void setSmartAxisMinimumFontSize(int unit, double value)
     {         
         // Stores the converted pixel value. getSmartAxisMinimumFontSize returns that, not the
         // number passed in.
         axisImplementation.setSmartAxisMinimumFontSize(APIHelpers.toPixelUnits(unit, value));
     }

     
    /**
     * Gets and sets the maximum textsize for the Smart Axis labels.
     */
    public double getSmartAxisMaximumFontSize()
    {
        return axisImplementation.getSmartAxisMaximumFontSize();
    }

    public void setSmartAxisMaximumFontSize(double value)
    {
       setSmartAxisMaximumFontSize(TypedValue.COMPLEX_UNIT_SP, value);
    }

    public void setSmartAxisMaximumFontSize(int unit, double value)
    {
        axisImplementation.setSmartAxisMaximumFontSize(APIHelpers.toPixelUnits(unit, value));
    }



    /**   
     * Gets and sets a value indicating whether the axis is going to be rendered using the smart axis algorithm
     */
    public boolean getUseSmartAxis()
     {
        return axisImplementation.getUseSmartAxis();
     }

     public void setUseSmartAxis(boolean value)
     {
        axisImplementation.setUseSmartAxis(value);
     }

     public double getSmartAxisExtent() 
     {
         return axisImplementation.getSmartAxisExtent();
     }
     public void setSmartAxisExtent(double value) 
     {

         // Passed through unchanged with no unit conversion, unlike setLabelExtent, which converts
         // from dip.
         axisImplementation.setSmartAxisExtent(value);
     }

     /**
      * A read-only value from the implementation, separate from the requested smart axis extent.
      * It has no setter.
      */
     public double getActualSmartAxisExtent() 
     {
         return axisImplementation.getActualSmartAxisExtent();
     }

     public double getSmartAxisMinimumExtent() 
     {
         return axisImplementation.getSmartAxisMinimumExtent();
     }
     public void setSmartAxisMinimumExtent(double value) 
     {

         axisImplementation.setSmartAxisMinimumExtent(value);
     }

     public double getSmartAxisMaximumExtent() 
     {
         return axisImplementation.getSmartAxisMaximumExtent();
     }
     public void setSmartAxisMaximumExtent(double value) 
     {

         axisImplementation.setSmartAxisMaximumExtent(value);
     }

     public AxisExtentType getSmartAxisExtentType() 
     {
         return axisImplementation.getSmartAxisExtentType();
     }

     public void setSmartAxisExtentType(AxisExtentType value) 
     {

         axisImplementation.setSmartAxisExtentType(value);
     }

     public double getSmartAxisAngle() 
     {
         return axisImplementation.getSmartAxisAngle();
     }
     public void setSmartAxisAngle(double value) 
     {
         axisImplementation.setSmartAxisAngle(value);
     }


     public double getActualSmartAxisAngle() 
     {
         return axisImplementation.getActualSmartAxisAngle();
     }

     public double getSmartAxisMinimumAngle() 
     {
         return axisImplementation.getSmartAxisMinimumAngle();
     }
     public void setSmartAxisMinimumAngle(double value) 
     {
         axisImplementation.setSmartAxisMinimumAngle(value);
     }

     public double getSmartAxisMaximumAngle() 
     {
         return axisImplementation.getSmartAxisMaximumAngle();
     }
     public void setSmartAxisMaximumAngle(double value) 
     {
         axisImplementation.setSmartAxisMaximumAngle(value);
     }

     public double getActualSmartAxisFontSize() 
     { 
         return axisImplementation.getActualSmartAxisFontSize();
     }

     public int getSmartAxisNumberOfStaggerLevels() 
     {
         return axisImplementation.getSmartAxisNumberOfStaggerLevels();
     }
     public void setSmartAxisNumberOfStaggerLevels(int value) 
     {

         axisImplementation.setSmartAxisNumberOfStaggerLevels(value);
     }

     public int getSmartAxisMinimumStaggerLevels() 
     {
         return axisImplementation.getSmartAxisMinimumStaggerLevels();
     }
     public void setSmartAxisMinimumStaggerLevels(int value) 
     {

         axisImplementation.setSmartAxisMinimumStaggerLevels(value);
     }

     public int getSmartAxisMaximumStaggerLevels() 
     {
         return axisImplementation.getSmartAxisMaximumStaggerLevels();
     }

     public void setSmartAxisMaximumStaggerLevels(int value) 
     {

         axisImplementation.setSmartAxisMaximumStaggerLevels(value);
     }

     public int getActualSmartAxisNumberOfStaggerLevels() 
     { 
         return axisImplementation.getActualSmartAxisNumberOfStaggerLevels();
     }

     public VerticalAlignment getSmartAxisVerticalAlignment() 
     {
         return axisImplementation.getSmartAxisVerticalAlignment();
     }
     public void setSmartAxisVerticalAlignment(VerticalAlignment value) 
     {
         axisImplementation.setSmartAxisVerticalAlignment(value);
     }

     public double getSmartAxisTopMargin() 
     {

         return axisImplementation.getSmartAxisTopMargin();
     }
     public void setSmartAxisTopMargin(double value) 
     { 
         // Passed through with no unit conversion, unlike the label and title margin setters.
         axisImplementation.setSmartAxisTopMargin(value);
     }

     public double getSmartAxisProximityMargin() 
     {         
         return axisImplementation.getSmartAxisProximityMargin();
     }


     public void setSmartAxisProximityMargin(double value) 
     { 
         axisImplementation.setSmartAxisProximityMargin(value);
     }


     /**   
     * Gets and sets the title of this Axis. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
    public String getTitle()
     {
        
            return axisImplementation.getTitle();
        
     }

     
     public void setTitle(String value)
     {
        
            axisImplementation.setTitle(value);
        
     }

    
     /**   
     * Gets and sets the stroke to use when rendering the axis. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
    public  com.lorvotor.graphics.Brush getStroke()
     {
        
            // Converted to the public Brush on every call, so each read goes through
            // APIConverters.
            return APIConverters.convertBrush(axisImplementation.getStroke());
        
     }

     
     public void setStroke(com.lorvotor.graphics.Brush value)
     {
        
            axisImplementation.setStroke(APIConverters.convertBrush(value));
        
     }

     
    public  com.lorvotor.graphics.Brush getActualStroke()
     {
        
            return APIConverters.convertBrush(axisImplementation.getActualStroke());
        
     }

     
     public  com.lorvotor.graphics.Brush getStrip()
     {
        
            return APIConverters.convertBrush(axisImplementation.getStrip());
        
     }

     
     public void setStrip(com.lorvotor.graphics.Brush value)
     {
        
            axisImplementation.setStrip(APIConverters.convertBrush(value));
        
     }

    
     /**   
     * Gets and sets the stroke to use when rendering the major axis. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
    public  com.lorvotor.graphics.Brush getMajorStroke()
     {
        
            return APIConverters.convertBrush(axisImplementation.getMajorStroke());
        
     }

     
     public void setMajorStroke(com.lorvotor.graphics.Brush value)
     {
        
            axisImplementation.setMajorStroke(APIConverters.convertBrush(value));
        
     }

     
     public  com.lorvotor.graphics.Brush getActualMajorStroke()
     {
        
            return APIConverters.convertBrush(axisImplementation.getActualMajorStroke());
        
     }

     
     /**
      * Unlike getActualStroke, the actual major stroke can also be set. The value is converted to
      * the implementation's brush type before storing.
      */
     public void setActualMajorStroke(com.lorvotor.graphics.Brush value)
     {
        
            axisImplementation.setActualMajorStroke(APIConverters.convertBrush(value));
        
     }

    
     /**   
     * Gets and sets the stroke to use when rendering the minor axis. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
    public  com.lorvotor.graphics.Brush getMinorStroke()
     {
        
            return APIConverters.convertBrush(axisImplementation.getMinorStroke());
        
     }

     
     public void setMinorStroke(com.lorvotor.graphics.Brush value)
     {
        
            axisImplementation.setMinorStroke(APIConverters.convertBrush(value));
        
     }

     
     public  com.lorvotor.graphics.Brush getActualMinorStroke()
     {
        
            return APIConverters.convertBrush(axisImplementation.getActualMinorStroke());
        
     }

     
     public void setActualMinorStroke(com.lorvotor.graphics.Brush value)
     {
        
            axisImplementation.setActualMinorStroke(APIConverters.convertBrush(value));
        
     }

    
     /**   
     * Gets and sets the stroke to use when rendering the tick. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
    public com.lorvotor.graphics.Brush getTickStroke()
     {
        
            return APIConverters.convertBrush(axisImplementation.getTickStroke());
        
     }

     public void setTickStroke(com.lorvotor.graphics.Brush value)
     {
        
            axisImplementation.setTickStroke(APIConverters.convertBrush(value));
        
     }

    
     /**   
     * Gets and sets a value indicating whether the axis is disabled. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
    public boolean getIsDisabled()
     {
        
            return axisImplementation.getIsDisabled();
        
     }

     public void setIsDisabled(boolean value)
     {
        
            axisImplementation.setIsDisabled(value);
        
     }

    
     /**   
     * Gets and sets a value indicating whether the axis is considered inverted from mathematical norm. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
    public boolean getIsInverted()
     {
        
            return axisImplementation.getIsInverted();
        
     }

     public void setIsInverted(boolean value)
     {
        
            axisImplementation.setIsInverted(value);
        
     }

    
     /**   
     * Gets and sets the crossing value on this axis that is to be crossed by another axis.
     */
     public Object getCrossingValue()
     {
        
            return axisImplementation.getCrossingValue();
        
     }

     public void setCrossingValue(Object value)
     {
        
            axisImplementation.setCrossingValue(value);
        
     }

    
     /**   
     * Gets and sets the viewable label on the Axis. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
    public Object getLabel()
     {     
            return axisImplementation.getLabel();
     }

     public void setLabel(Object value)
     {        
            axisImplementation.setLabel(value);
     }



    /**
     * Unlocks the smart axis label panel of this axis.
     */
    public void unlockSmartAxisLabelPanel()
    {
        axisImplementation.unlockSmartAxisLabelPanel();
    }

    /**   
     * Causes the Axis to be rendered again.
     */
    public void renderAxis()
     {
        axisImplementation.renderAxis();
     }

     
     /**   
     * Updates the range of the axis.
     */
      public boolean updateRange()
     {
            return axisImplementation.updateRange();
     }

     /**
      * Passes preventAutoRange to the implementation. The result is whatever the implementation
      * reports for the range update.
      */
     public boolean updateRange(boolean preventAutoRange)
     {
            return axisImplementation.updateRange(preventAutoRange);
     }


     
     /**   
     * Gets a value that can be used to position an item at a scaled value relative to the viewable area and this axis. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
    public double getScaledValue(double value, com.lorvotor.graphics.Rect viewRect, com.lorvotor.graphics.Rect dataRect)
     {
        
            // Both rectangles are converted to the implementation's type before scaling.
            return axisImplementation.getScaledValue(value, APIConverters.convertRect(viewRect), APIConverters.convertRect(dataRect));
        
     }

    
    /**   
     * Gets a value from a scaled value relative to the viewable area and this axis.  In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
    public double getUnscaledValue(double value, com.lorvotor.graphics.Rect viewRect, com.lorvotor.graphics.Rect dataRect)
     {
        
            return axisImplementation.getUnscaledValue(value, APIConverters.convertRect(viewRect), APIConverters.convertRect(dataRect));
        
     }

    
     /**   
     * Returns the value which will be used in conjunction with a Scaler in order to scale an item
     */
     public  double scaleValue(double item)
     {
        
            return axisImplementation.scaleValue(item);
        
     }

    

     /**   
      * Calculates the scaled values for the items in the passed in array.
      */
    public void getScaledValueList(double[] unscaledValues, int offset, int length, ScalerParams p)
    {
        // offset and length are passed on without checks, so they must fit the array. p must not
        // be null, because p.getImplementation() is called on it.
        axisImplementation.getScaledValueList(new IListDoubleArrayProxy(unscaledValues), offset, length, p.getImplementation());
    }


    /**   
      * Calculates the un-scaled values for the items in the passed in array.
      */
    public void getUnscaledValueList(double[] scaledValues, int offset, int length, ScalerParams p)
    {
        // The same rules as getScaledValueList apply: offset and length go through unchecked, and
        // a null p throws.
        axisImplementation.getUnscaledValueList(new IListDoubleArrayProxy(scaledValues), offset, length, p.getImplementation());
    }

    /**   
      * Calculates the scaledValue for a single item.
      */
    public double getScaledValue(double unscaledValue, ScalerParams p)
    {
        // Throws a NullPointerException when p is null, because its implementation is read first.
        return axisImplementation.getScaledValue(unscaledValue, p.getImplementation());
    }

    /**   
      * Calculates the un-scaledValue for a single item.
      */
    public double getUnscaledValue(double scaledValue, ScalerParams p)
    {
        return axisImplementation.getUnscaledValue(scaledValue, p.getImplementation());
    }


     /**   
     * Gets a value indicating whether the Axis is a category axis. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
    public boolean getIsCategory()
     {
        
            return axisImplementation.getIsCategory();
        
     }

     
     /**   
     * Gets a value indicating whether the Axis is a numeric axis. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
    public boolean getIsNumeric()
     {
        
            return axisImplementation.getIsNumeric();
        
     }

     
     /**   
     * Gets a value indicating whether the Axis is an angular axis. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
    public boolean getIsAngular()
     {
        
            return axisImplementation.getIsAngular();
        
     }

     /**   
     * Gets a value indicating whether the Axis is a radial axis. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
    public boolean getIsRadial()
     {
        
            return axisImplementation.getIsRadial();
        
     }

     
     /**   
     * Indicates whether the axis is vertical or horizontal. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
    public boolean getIsVertical()
     {
        
            return axisImplementation.getIsVertical();
        
     }

     
     /**   
     * Indicates whether the axis is a sorting axis. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
    public boolean getIsSorting()
      {
        
            return axisImplementation.getIsSorting();
        
      }

     
     /**   
     * Indicates whether the axis is a date time axis. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
    public boolean getIsDateTime()
      {    
            return axisImplementation.getIsDateTime();
      }

    
    	
    /**   
     * Occurs after the Axis range has been updated. In reality, this listener gets passed through to the actual parent implementation of the concrete Axis type.
     */
    
	private OnAxisRangeChangedListener _onRangeChangedListener = null;
    
    public void setOnRangeChangedListener(OnAxisRangeChangedListener listener)
     {
        
            _onRangeChangedListener = listener;
            final Axis axis = this;
            // A new handler object is built on every call and stored in
            // _innerOnRangeChangedHandler. It names this axis and its event, so it equals the
            // handler of an earlier call and can remove it. The handler reads
            // _onRangeChangedListener when it fires, not when it is built, so it always calls
            // whichever listener was stored most recently.
            _innerOnRangeChangedHandler = new AxisRangeChangedEventHandler(axis, "Lorvotor.Controls.Axis.RangeChanged"){            
               @Override
               public  void invoke(Object sender, AxisRangeChangedEventArgs args)
               {
                    // Turns the implementation's event args into the public AxisRangeChangedEvent
                    // by copying the old and new minimum and maximum one at a time. Any new field
                    // on the args has to be copied here as well, or listeners never see it.
                    final AxisRangeChangedEvent e = new AxisRangeChangedEvent();
                    e.setOldMinimumValue(args.getOldMinimumValue());
                    e.setOldMaximumValue(args.getOldMaximumValue());
                    e.setMinimumValue(args.getMinimumValue());
                    e.setMaximumValue(args.getMaximumValue());
                    // The sender argument is dropped. Listeners always receive this wrapper Axis,
                    // not the implementation object that raised the event.
                    _onRangeChangedListener.onRangeChanged(axis, e);
               }};
            if (listener != null)
            {
                // Adds this call's handler, in place of an earlier call's, to whatever range-changed
                // chain the implementation already holds, so handlers registered elsewhere keep firing.
                axisImplementation.setRangeChanged(  ( FunctionDelegate.combine(FunctionDelegate.remove(axisImplementation.getRangeChanged(), _innerOnRangeChangedHandler ), _innerOnRangeChangedHandler ) ) );
            }
            else
            {
                axisImplementation.setRangeChanged( ( FunctionDelegate.remove(axisImplementation.getRangeChanged(), _innerOnRangeChangedHandler )) );
            }
        
     }

	/**   
	 * <p>_innerOnRangeChangedHandler is the handler registered with the implementation for the range changed listener.</p>
	 */
	private AxisRangeChangedEventHandler _innerOnRangeChangedHandler = null;
     
    
    /**   
     * Occurs when AxisLabel are formatted. In reality, this listener gets passed through to the actual parent implementation of the concrete Axis type.
     */
    
	private OnAxisFormatLabelListener _onFormatLabelListener = null;
    
    public void setOnFormatLabelListener(OnAxisFormatLabelListener listener)
     {
        
            _onFormatLabelListener = listener;
            final Axis axis = this;
            // A new handler is built and stored on every call, as in setOnRangeChangedListener.
            // It names this axis and its event, so it equals the handler of an earlier call and
            // can remove it. The handler reads _onFormatLabelListener when it fires.
            _innerFormatLabelHandler = new AxisFormatLabelEventHandler(axis, "Lorvotor.Controls.Axis.FormatLabel")
               {
               @Override
               public  String invoke(Object sender, Object args)
               {
                    final AxisFormatLabelEvent e = new AxisFormatLabelEvent();
                    // The raw item being labelled is passed to the listener unchanged, typed only
                    // as Object.
                    e.setItem(args);
                    _onFormatLabelListener.onFormatLabel(axis, e);
                    // Whatever label the listener leaves on the event becomes this handler's
                    // return value, which is the formatted text handed back to the implementation.
                    return e.getLabel();
               }};
            if (listener != null)
            {
                // Adds this call's format handler to the implementation's existing chain in place
                // of an earlier call's, keeping handlers registered elsewhere.
                axisImplementation.setFormatLabel(  FunctionDelegate.combine(FunctionDelegate.remove(axisImplementation.getFormatLabel() , _innerFormatLabelHandler ), _innerFormatLabelHandler ));
            }
            else
            {
                axisImplementation.setFormatLabel(  FunctionDelegate.remove(axisImplementation.getFormatLabel() , _innerFormatLabelHandler )); 
            }
            // Forces a redraw so labels already on screen are formatted again with the listener
            // just added or removed. setOnRangeChangedListener does not redraw.
            axisImplementation.renderAxis();
        
     }

	/**   
	 * <p>_innerFormatLabelHandler is the handler registered with the implementation for the format label listener.</p>
	 */
	private AxisFormatLabelEventHandler _innerFormatLabelHandler = null;
     
    
    /**   
     * Gets and sets the thickness of the Axis stroke. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
    public double getStrokeThickness()
     {
        
            return axisImplementation.getStrokeThickness();
        
     }

     
     public void setStrokeThickness(double value)
     {
         setStrokeThickness(TypedValue.COMPLEX_UNIT_DIP, value);         
     }
     
     public void setStrokeThickness(int unit, double value)
     {
         // A plain number is taken as dip, and the implementation stores the pixel value.
         double thickness = APIHelpers.toMarginPixelUnits(unit, value);
         axisImplementation.setStrokeThickness(thickness);
     }
    
     /**   
     * Gets and sets the thickness of the major Axis stroke. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
     public double getMajorStrokeThickness()
     {
        
            return axisImplementation.getMajorStrokeThickness();
        
     }

     
     public void setMajorStrokeThickness(double value)
     {
         setMajorStrokeThickness(TypedValue.COMPLEX_UNIT_DIP, value);         
     }
     
     public void setMajorStrokeThickness(int unit, double value)
     {
         double thickness = APIHelpers.toMarginPixelUnits(unit, value);
         axisImplementation.setMajorStrokeThickness(thickness);
     }
     
     /**   
     * Gets and sets the thickness of the minor Axis stroke. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type.
     */
     public double getMinorStrokeThickness()
     {
        
            return axisImplementation.getMinorStrokeThickness();
        
     }

     
     public void setMinorStrokeThickness(double value)
     {
         setMinorStrokeThickness(TypedValue.COMPLEX_UNIT_DIP, value);         
     }
     
     public void setMinorStrokeThickness(int unit, double value)
     {
         double thickness = APIHelpers.toMarginPixelUnits(unit, value);
         axisImplementation.setMinorStrokeThickness(thickness);
     }
     
     /**   
     * Gets and sets the thickness of the Tick stroke. In reality, this value gets passed through to the actual parent implementation of the concrete Axis type. 
     */
    public double getTickStrokeThickness()
     {
         return axisImplementation.getTickStrokeThickness();
     }

     
     public void setTickStrokeThickness(double value)
     {
         setTickStrokeThickness(TypedValue.COMPLEX_UNIT_DIP, value);         
     }
     
     public void setTickStrokeThickness(int unit, double value)
     {
         double thickness = APIHelpers.toMarginPixelUnits(unit, value);
         axisImplementation.setTickStrokeThickness(thickness);
     }
     
     public double getTickLength()
     {
        return axisImplementation.getTickLength();
     }
     
     public void setTickLength(double value) 
     {
        setTickLength(TypedValue.COMPLEX_UNIT_DIP, value);
     }
     
     public void setTickLength(int unit, double value)
     {
         // Tick length uses the same dip-to-pixel conversion as the stroke thicknesses.
         // getTickLength returns the stored pixel value.
         double length = APIHelpers.toMarginPixelUnits(unit, value);
         axisImplementation.setTickLength(length);
     }

    
}
