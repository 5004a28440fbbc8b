/*
 * Android view that hosts a funnel chart whose data, drawing and settings live in an
 * XamFunnelChartImplementation, and mostly forwards calls to it. The constructor wires a
 * ComponentProxy between the two: the proxy's NeedsInvalidate hook calls invalidate(), Android
 * then calls onDraw, and onDraw hands the Canvas back to the proxy, while onSizeChanged pushes new
 * sizes the same way. Public getters and setters translate between the API types used here
 * (points, styles, brush palettes, fonts, plain listeners) and the implementation's types.
 * Selection helpers rebuild the int array of selected indexes and write the whole array back. The
 * proxy is released through destroy, which callers invoke themselves.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import com.lorvotor.graphics.BrushPalette;

import java.util.ArrayList;
import java.util.List;

public class FunnelChartView extends View {
    /**
     * Link between this view and the implementation; it carries the current size and the redraw
     * callback set in the constructor.
     */
    private ComponentProxy _proxy;
    /**
     * Backing chart set once in the constructor; every property below reads from or writes to it.
     */
    private XamFunnelChartImplementation xamFunnelChartImplementation;

    /**
     * Builds a fresh implementation for each view.
     */
    public FunnelChartView(final Context context) {
        this(context, new XamFunnelChartImplementation());
    }
    
    /**
     * Package-private so code in this package can supply its own implementation; all wiring below
     * happens on that instance.
     */
    FunnelChartView(final Context context, XamFunnelChartImplementation value) {
        super(context);
        
        // Installs a process-wide default conversion implementation only when none is set, so one
        // installed earlier is kept.
        if (ChartExternalConversions.getImplementation() == null) {
            ChartExternalConversions.setImplementation(new DefaultChartExternalConversions());
        }
        
        xamFunnelChartImplementation = value;

        _proxy = new ComponentProxy(this);
        // A View that has not been laid out still reports 0 for width and height, so the proxy
        // starts at 0 by 0 and gets its real size from onSizeChanged.
        _proxy.setWidth(getWidth());
        _proxy.setHeight(getHeight());

        // Lets the implementation request a redraw; invalidate() only schedules it, and the
        // painting happens later in onDraw.
        _proxy.NeedsInvalidate = new NeedsInvalidateEventHandler() {
            @Override
            public void invoke() {
                FunnelChartView.this.invalidate();
            }
        };

        // The funnel view and its legend badges each get a new RenderingContainer, built on the
        // constructor's context, whenever the implementation asks for one.
        value.getConnector().getController().funnelView.setCreateCustomRenderingContainer(new CreateCustomRenderingContainerHandler() {
            @Override
            public CustomRenderingContainer invoke() {
                return new RenderingContainer(context);
            }
        });

        value.getConnector().getController().funnelView.setCreateLegendBadgeContainer(new CreateCustomRenderingContainerHandler() {
            @Override
            public CustomRenderingContainer invoke() {
                return new RenderingContainer(context);
            }
        });

        // Each legend item the implementation creates gets its own DefaultLegendItemContent and
        // LegendItemAdapter on the same context.
        value.setCreateLegendItemContent(new CreateCustomContentHandler() {
            @Override
            public CustomContent invoke() {
                return new DefaultLegendItemContent(new LegendItemAdapter(context), context);
            }
        });

        // Handed over last, after the size, redraw hook and factories are set, so the
        // implementation receives a proxy already tied to this view.
        value.provideContainer(_proxy);
    }
    
    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        
        // Painting is delegated entirely: the proxy draws onto the canvas Android passes in.
        _proxy.doInvalidate(canvas);
    }
    
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        
        // Only the new size is forwarded; the old width and height are not used.
        _proxy.doSizeChanged(width, height);
    }
    
    /**
     * View has no lifecycle callback of this name, so this runs through destroy() or a subclass
     * call; subclasses can override it to release more.
     */
    protected void onDestroy() {
        _proxy.destroy();
    } 
    
    public void destroy() {
        onDestroy();
    }
    
    public Object getDataSource() {
        // Expects the CollectionWrapper that setDataSource stored; the cast throws
        // ClassCastException if the items source is some other type.
        CollectionWrapper collectionWrapper = (CollectionWrapper)xamFunnelChartImplementation.getItemsSource();
        
        if (collectionWrapper == null) {
            return null;
        }

        // Unwraps so callers get back the inner object rather than the wrapper.
        return collectionWrapper.getInner();
    }
    
    public void setDataSource(Object value) {
        // Null clears the items source directly instead of wrapping null.
        if (value == null)
        {
            xamFunnelChartImplementation.setItemsSource(null);
            return;
        }

        CollectionWrapper collectionWrapper = new CollectionWrapper(value);
        xamFunnelChartImplementation.setItemsSource(collectionWrapper);
    }

    public void setOnSliceClickListener(final OnFunnelSliceClickedListener listener) {
        // Stored before the handler is installed, because the handler reads this field at click
        // time rather than the parameter.
        _onFunnelSliceClickListener = listener;

        if (listener != null) {
            final FunnelChartView funnelChart = this;

            // Each click becomes a FunnelSliceClickedEvent carrying the slice index and data item,
            // passed to the listener with this view as the chart argument.
            xamFunnelChartImplementation.setSliceClicked(new FunnelSliceClickedEventHandler() {
                @Override
                public void invoke(Object sender, FunnelSliceClickedEventArgs e) {
                    FunnelSliceClickedEvent event = new FunnelSliceClickedEvent();
                    event.setIndex(e.getIndex());
                    event.setItem(e.getItem());

                    _onFunnelSliceClickListener.onSliceClicked(funnelChart, event);
                }
            });
        }
        else {
            // A null listener detaches the handler from the implementation.
            xamFunnelChartImplementation.setSliceClicked(null);
        }
    }
    
    /**
     * Adds index without duplicating it: with [1, 3] selected, selectSlice(3) writes back [1, 3]
     * and selectSlice(5) writes [1, 3, 5]. The array is written back even when unchanged, and no
     * range check is made here.
     */
    public void selectSlice(int index) {
        int[] selectedIndexes = xamFunnelChartImplementation.getSelectedIndexes();
        
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < selectedIndexes.length; i++) {
            list.add(selectedIndexes[i]);
        }
        
        if (!list.contains(index)) {
            list.add(index);
        }
        
        int[] newSelectedIndexes = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            newSelectedIndexes[i] = list.get(i);
        }
        
        xamFunnelChartImplementation.setSelectedIndexes(newSelectedIndexes);
    }
    
    /**
     * Plain linear search of the current selection.
     */
    public boolean isSliceSelected(int index) {
        int[] selectedIndexes = xamFunnelChartImplementation.getSelectedIndexes();
        
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < selectedIndexes.length; i++) {
            list.add(selectedIndexes[i]);
        }
        
        return list.contains(index);
    }
    
    /**
     * Removes index from the selection: with [4, 7] selected, unselectSlice(7) writes [4]; an
     * index that is not selected leaves the order as it was but still writes the array back.
     */
    public void unselectSlice(int index) {
        int[] selectedIndexes = xamFunnelChartImplementation.getSelectedIndexes();
        
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < selectedIndexes.length; i++) {
            list.add(selectedIndexes[i]);
        }
        
        if (list.contains(index)) {
            // Integer.valueOf makes List.remove drop the first element equal to index; remove(int)
            // would drop the element at that position instead.
            list.remove(Integer.valueOf(index));
        }
        
        int[] newSelectedIndexes = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            newSelectedIndexes[i] = list.get(i);
        }
        
        xamFunnelChartImplementation.setSelectedIndexes(newSelectedIndexes);
    }
    
    /**
     * Returns the array exactly as getSelectedIndexes gives it.
     */
    public int[] getSelectedSlices() {
        int[] selectedIndexes = xamFunnelChartImplementation.getSelectedIndexes();
        
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < selectedIndexes.length; i++) {
            list.add(selectedIndexes[i]);
        }
        
        return selectedIndexes;
    }
    
    /**
     * Null when no legend is set; otherwise the implementation's external object, cast back to the
     * view type.
     */
    public ItemLegendView getLegend() {
        ItemLegendImplementation itemLegendImplementation = xamFunnelChartImplementation.getLegend();
        if (itemLegendImplementation == null) {
            return null;
        }
        
        return (ItemLegendView)itemLegendImplementation.getExternalObject();
    }
    
    /**
     * Unwraps the legend view to its ItemLegendImplementation before storing it.
     */
    public void setLegend(ItemLegendView value) {
        if (value == null) {
            xamFunnelChartImplementation.setLegend(null);
        }
        else {
            ItemLegendImplementation itemLegendImplementation = (ItemLegendImplementation)value.getImplementation();
            xamFunnelChartImplementation.setLegend(itemLegendImplementation);
        }
    }

    /**
     * Control points pass through APIConverters.convertPoint in both directions.
     */
    public com.lorvotor.graphics.Point getUpperBezierControlPoint() {
        return APIConverters.convertPoint(xamFunnelChartImplementation.getUpperBezierControlPoint());
    }
    
    public void setUpperBezierControlPoint(com.lorvotor.graphics.Point value) {
        xamFunnelChartImplementation.setUpperBezierControlPoint(APIConverters.convertPoint(value));
    }

    public com.lorvotor.graphics.Point getLowerBezierControlPoint() {
        return APIConverters.convertPoint(xamFunnelChartImplementation.getLowerBezierControlPoint());
    }
    
    public void setLowerBezierControlPoint(com.lorvotor.graphics.Point value) {
        xamFunnelChartImplementation.setLowerBezierControlPoint(APIConverters.convertPoint(value));
    }
            
    /**
     * Font getters fall back to FontUtil.getDefaultFont when no text style is set instead of
     * reading a null style.
     */
    public String getFontFamily() {
        FontInfo fontInfo = xamFunnelChartImplementation.getTextStyle();
        if (fontInfo == null) {
            fontInfo = FontUtil.getDefaultFont();
        }
        
        return fontInfo.getFontFamily();
    }
    
    public void setFontFamily(String value) {
        FontInfo fontInfo = xamFunnelChartImplementation.getTextStyle();
        if (fontInfo == null) {
            fontInfo = FontUtil.getDefaultFont();
        }
            
        // Font setters change one attribute on the current or default FontInfo, then store the
        // result of FontUtil.copyFontInfo on it, so the other attributes are kept.
        fontInfo.setFontFamily(value);
        xamFunnelChartImplementation.setTextStyle(FontUtil.copyFontInfo(fontInfo));
    }
    
    public double getTextSize() {
        FontInfo fontInfo = xamFunnelChartImplementation.getTextStyle();
        if (fontInfo == null) {
            fontInfo = FontUtil.getDefaultFont();
        }
        
        return fontInfo.getFontSize();
    }
    
    /**
     * A bare size is treated as scale-independent pixels (sp), as with
     * TextView.setTextSize(float).
     */
    public void setTextSize(double value) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
    }
    
	public void setTextSize(int unit, double size) {
        FontInfo fontInfo = xamFunnelChartImplementation.getTextStyle();
        if (fontInfo == null) {
            fontInfo = FontUtil.getDefaultFont();
        }
        
        // APIHelpers.toPixelUnits converts unit and size before storing, so getTextSize returns
        // the converted value, not the size passed in.
        fontInfo.setFontSize(APIHelpers.toPixelUnits(unit, size));
        xamFunnelChartImplementation.setTextStyle(FontUtil.copyFontInfo(fontInfo));
    }
    
    public Typeface getTypeface() {
        FontInfo fontInfo = xamFunnelChartImplementation.getTextStyle();
        if (fontInfo == null) {
            fontInfo = FontUtil.getDefaultFont();
        }
        
        // The stored typeface is cast to Typeface.
        return (Typeface)fontInfo.getTypeFace();
    }
    
    public void setTypeface(Typeface value) {
        FontInfo fontInfo = xamFunnelChartImplementation.getTextStyle();
        if (fontInfo == null) {
            fontInfo = FontUtil.getDefaultFont();
        }
        
        fontInfo.setTypeFace(value);
        xamFunnelChartImplementation.setTextStyle(FontUtil.copyFontInfo(fontInfo));
    }

    public int getFontStyle() {
        FontInfo fontInfo = xamFunnelChartImplementation.getTextStyle();
        if (fontInfo == null) {
            fontInfo = FontUtil.getDefaultFont();
        }
        
        // DVAPIConverters maps between the FontInfo and an int style in both getter and setter.
        return DVAPIConverters.getFontStyle(fontInfo);
    }

    public void setFontStyle(int value) {
        FontInfo fontInfo = xamFunnelChartImplementation.getTextStyle();
        if (fontInfo == null) {
            fontInfo = FontUtil.getDefaultFont();
        }
        
        DVAPIConverters.setFontStyle(value, fontInfo);
        xamFunnelChartImplementation.setTextStyle(FontUtil.copyFontInfo(fontInfo));
    }

    private OnFunnelChartFormatInnerLabelListener _onFunnelChartFormatInnerLabelListener = null;
    public void setOnFormatInnerLabelListener(final OnFunnelChartFormatInnerLabelListener listener) {
        _onFunnelChartFormatInnerLabelListener = listener;

        if (listener != null) {
            final FunnelChartView funnelChart = this;
            
            xamFunnelChartImplementation.setFormatInnerLabel(new Func__4<Object, Integer, Object, String>() {
                @Override
                public String invoke(Object item, Integer index, Object value) {
                    return listener.onFormatLabel(funnelChart, new FunnelChartFormatLabelEvent(item, index, value));
                }
            });
        }
        else {
            xamFunnelChartImplementation.setFormatInnerLabel(null);
        }
    }

    private OnFunnelChartFormatOuterLabelListener _onFunnelChartFormatOuterLabelListener = null;
    public void setOnFormatOuterLabelListener(final OnFunnelChartFormatOuterLabelListener listener) {
        _onFunnelChartFormatOuterLabelListener = listener;

        if (listener != null) {
            final FunnelChartView funnelChart = this;

            // Same wrapping as the inner label listener, applied to outer labels.
            xamFunnelChartImplementation.setFormatOuterLabel(new Func__4<Object, Integer, Object, String>() {
                @Override
                public String invoke(Object item, Integer index, Object value) {
                    return listener.onFormatLabel(funnelChart, new FunnelChartFormatLabelEvent(item, index, value));
                }
            });
        }
        else {
            xamFunnelChartImplementation.setFormatOuterLabel(null);
        }
    }
    
    /**
     * True only for VISIBLE; any other visibility reads as false.
     */
    public boolean getAreInnerLabelsVisible() {
        return xamFunnelChartImplementation.getInnerLabelVisibility() == com.lorvotor.controls.Visibility.VISIBLE;
    }

    public void setAreInnerLabelsVisible(boolean value) {
        // False maps to COLLAPSED.
        xamFunnelChartImplementation.setInnerLabelVisibility(value ? com.lorvotor.controls.Visibility.VISIBLE : com.lorvotor.controls.Visibility.COLLAPSED);
    }

    public boolean getAreOuterLabelsVisible() {
        return xamFunnelChartImplementation.getOuterLabelVisibility() == com.lorvotor.controls.Visibility.VISIBLE;
    }

    public void setAreOuterLabelsVisible(boolean value) {
        xamFunnelChartImplementation.setOuterLabelVisibility(value ? com.lorvotor.controls.Visibility.VISIBLE : com.lorvotor.controls.Visibility.COLLAPSED);
    }
    
    /**
     * Read by the slice click handler each time a slice is clicked.
     */
    private OnFunnelSliceClickedListener _onFunnelSliceClickListener = null;

    /**
     * The remaining properties pass straight to the implementation, except where a converter
     * translates between API and implementation types.
     */
    public String getValueMemberPath() {
        return xamFunnelChartImplementation.getValueMemberPath();
    }
    
    public void setValueMemberPath(String value) {
        xamFunnelChartImplementation.setValueMemberPath(value);
    }
    
    /**
     * Brush palettes pass through DVAPIConverters.convertBrushCollection in both directions.
     */
    public BrushPalette getBrushes() {
        return DVAPIConverters.convertBrushCollection(xamFunnelChartImplementation.getBrushes());
    }
    
    public void setBrushes(BrushPalette value) {
        xamFunnelChartImplementation.setBrushes(DVAPIConverters.convertBrushCollection(value));
    }
    
    public BrushPalette getOutlines() {
        return DVAPIConverters.convertBrushCollection(xamFunnelChartImplementation.getOutlines());
    }
    
    public void setOutlines(BrushPalette value) {
        xamFunnelChartImplementation.setOutlines(DVAPIConverters.convertBrushCollection(value));
    }
    
    public double getBottomEdgeWidth() {
        return xamFunnelChartImplementation.getBottomEdgeWidth();
    }
    
    public void setBottomEdgeWidth(double value) {
        xamFunnelChartImplementation.setBottomEdgeWidth(value);
    }
    
    public String getInnerLabelMemberPath() {
        return xamFunnelChartImplementation.getInnerLabelMemberPath();
    }
    
    public void setInnerLabelMemberPath(String value) {
        xamFunnelChartImplementation.setInnerLabelMemberPath(value);
    }
    
    public String getOuterLabelMemberPath() {
        return xamFunnelChartImplementation.getOuterLabelMemberPath();
    }
    
    public void setOuterLabelMemberPath(String value) {
        xamFunnelChartImplementation.setOuterLabelMemberPath(value);
    }
    
    public OuterLabelAlignment getOuterLabelAlignment() {
        return xamFunnelChartImplementation.getOuterLabelAlignment();
    }
    
    public void setOuterLabelAlignment(OuterLabelAlignment value) {
        xamFunnelChartImplementation.setOuterLabelAlignment(value);
    }
    
    public FunnelSliceDisplay getFunnelSliceDisplay() {
        return xamFunnelChartImplementation.getFunnelSliceDisplay();
    }
    
    public void setFunnelSliceDisplay(FunnelSliceDisplay value) {
        xamFunnelChartImplementation.setFunnelSliceDisplay(value);
    }
    
    public int getTransitionDuration() {
        return xamFunnelChartImplementation.getTransitionDuration();
    }
    
    public void setTransitionDuration(int value) {
        xamFunnelChartImplementation.setTransitionDuration(value);
    }
    
    public boolean getIsInverted() {
        return xamFunnelChartImplementation.getIsInverted();
    }
    
    public void setIsInverted(boolean value) {
        xamFunnelChartImplementation.setIsInverted(value);
    }
    
    public boolean getUseBezierCurve() {
        return xamFunnelChartImplementation.getUseBezierCurve();
    }
    
    public void setUseBezierCurve(boolean value) {
        xamFunnelChartImplementation.setUseBezierCurve(value);
    }
    
    public boolean getAllowSliceSelection() {
        return xamFunnelChartImplementation.getAllowSliceSelection();
    }
    
    public void setAllowSliceSelection(boolean value) {
        xamFunnelChartImplementation.setAllowSliceSelection(value);
    }
    
    public boolean getUseUnselectedStyle() {
        return xamFunnelChartImplementation.getUseUnselectedStyle();
    }
    
    public void setUseUnselectedStyle(boolean value) {
        xamFunnelChartImplementation.setUseUnselectedStyle(value);
    }
    
    /**
     * Slice styles pass through APIConverters.convertStyle in both directions.
     */
    public com.lorvotor.graphics.Style getSelectedSliceStyle() {
        return APIConverters.convertStyle(xamFunnelChartImplementation.getSelectedSliceStyle());
    }
    
    public void setSelectedSliceStyle(com.lorvotor.graphics.Style value) {
        xamFunnelChartImplementation.setSelectedSliceStyle(APIConverters.convertStyle(value));
    }
    
    public com.lorvotor.graphics.Style getUnselectedSliceStyle() {
        return APIConverters.convertStyle(xamFunnelChartImplementation.getUnselectedSliceStyle());
    }
    
    public void setUnselectedSliceStyle(com.lorvotor.graphics.Style value) {
        xamFunnelChartImplementation.setUnselectedSliceStyle(APIConverters.convertStyle(value));
    }
    
    /**
     * Templates pass through DVAPIConverters.convertDataTemplate in both directions.
     */
    public CustomRenderTemplate getLegendItemBadgeTemplate() {
        return DVAPIConverters.convertDataTemplate(xamFunnelChartImplementation.getLegendItemBadgeTemplate());
    }
    
    public void setLegendItemBadgeTemplate(CustomRenderTemplate value) {
        xamFunnelChartImplementation.setLegendItemBadgeTemplate(DVAPIConverters.convertDataTemplate(value));
    }
    
    public boolean getUseOuterLabelsForLegend() {
        return xamFunnelChartImplementation.getUseOuterLabelsForLegend();
    }
    
    public void setUseOuterLabelsForLegend(boolean value) {
        xamFunnelChartImplementation.setUseOuterLabelsForLegend(value);
    }
    
    public double getOutlineThickness() {
        return xamFunnelChartImplementation.getOutlineThickness();
    }
    
    public void setOutlineThickness(double value) {
        xamFunnelChartImplementation.setOutlineThickness(value);
    }
    
    /**
     * These forward single-item changes of the bound collection (set, clear, insert, remove) with
     * the sender and index given.
     */
    public void notifySetItem(Object sender, int index, Object oldItem, Object newItem) {
        xamFunnelChartImplementation.notifySetItem(sender, index, oldItem, newItem);
    } 
    
    public void notifyClearItems(Object sender) {
        xamFunnelChartImplementation.notifyClearItems(sender);
    }   
    
    public void notifyInsertItem(Object sender, int index, Object item) {
        xamFunnelChartImplementation.notifyInsertItem(sender, index, item);
    }   
    
    public void notifyRemoveItem(Object sender, int index, Object oldItem) {
        xamFunnelChartImplementation.notifyRemoveItem(sender, index, oldItem);
    }    
    
    /**
     * Selection change is left to the implementation, unlike selectSlice and unselectSlice, which
     * rebuild the array here.
     */
    public void toggleSelection(int index) {
        xamFunnelChartImplementation.toggleSelection(index);
    }   
    
    public String exportSerializedVisualData() {
        return xamFunnelChartImplementation.exportSerializedVisualData();
    }
}
