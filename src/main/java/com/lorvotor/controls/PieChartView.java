package com.lorvotor.controls;

import android.content.Context;
import android.view.View;

/**
 * Android view wrapping a pie chart implementation. Drawing and sizing reach the implementation
 * through a ComponentProxy; data, member paths and data changes are passed through.
 */
public class PieChartView extends View {
    private ComponentProxy _proxy;
    private PieChartBaseImplementation pieChartImplementation;

    public PieChartView(final Context context) {
        super(context);

        // Shared process-wide, so conversions installed earlier are kept.
        if (ChartExternalConversions.getImplementation() == null) {
            ChartExternalConversions.setImplementation(new DefaultChartExternalConversions());
        }

        // The base implementation holds the whole pie; this view adds nothing to it.
        pieChartImplementation = new PieChartBaseImplementation() {
        };

        _proxy = new ComponentProxy(this);
        // The real size arrives later through onSizeChanged.
        _proxy.setWidth(getWidth());
        _proxy.setHeight(getHeight());

        _proxy.NeedsInvalidate = new NeedsInvalidateEventHandler() {
            @Override
            public void invoke() {
                PieChartView.this.invalidate();
            }
        };

        // Legend items and their badges are built on this view's context, as the funnel does.
        pieChartImplementation.getView().getViewManager().setCreateLegendBadgeContainer(new CreateCustomRenderingContainerHandler() {
            @Override
            public CustomRenderingContainer invoke() {
                return new RenderingContainer(context);
            }
        });
        pieChartImplementation.setCreateLegendItemContent(new CreateCustomContentHandler() {
            @Override
            public CustomContent invoke() {
                return new DefaultLegendItemContent(new LegendItemAdapter(context), context);
            }
        });

        pieChartImplementation.provideContainer(_proxy);
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        _proxy.doInvalidate(canvas);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        _proxy.doSizeChanged(width, height);
    }

    /**
     * Not an Android lifecycle callback: owners call destroy() themselves.
     */
    protected void onDestroy() {
        pieChartImplementation.destroy();
        _proxy.destroy();
    }

    public void destroy() {
        onDestroy();
    }

    PieChartBaseImplementation getImplementation() {
        return pieChartImplementation;
    }

    /**
     * The legend that shows an item for each slice; null removes it.
     */
    public void setLegend(ItemLegendView value) {
        pieChartImplementation.setLegend(value == null ? null : value.getImplementation());
    }

    /**
     * The caller gets back the object it passed to setDataSource, not the wrapper.
     */
    public Object getDataSource() {
        CollectionWrapper collectionWrapper = (CollectionWrapper)pieChartImplementation.getItemsSource();

        if (collectionWrapper == null) {
            return null;
        }

        return collectionWrapper.getInner();
    }

    public void setDataSource(Object value) {
        if (value == null) {
            pieChartImplementation.setItemsSource(null);
            return;
        }

        pieChartImplementation.setItemsSource(new CollectionWrapper(value));
    }

    public String getValueMemberPath() {
        return pieChartImplementation.getValueMemberPath();
    }

    public void setValueMemberPath(String value) {
        pieChartImplementation.setValueMemberPath(value);
    }

    public String getLabelMemberPath() {
        return pieChartImplementation.getLabelMemberPath();
    }

    public void setLabelMemberPath(String value) {
        pieChartImplementation.setLabelMemberPath(value);
    }

    public double getOthersCategoryThreshold() {
        return pieChartImplementation.getOthersCategoryThreshold();
    }

    public void setOthersCategoryThreshold(double value) {
        pieChartImplementation.setOthersCategoryThreshold(value);
    }

    public OthersCategoryType getOthersCategoryType() {
        return pieChartImplementation.getOthersCategoryType();
    }

    public void setOthersCategoryType(OthersCategoryType value) {
        pieChartImplementation.setOthersCategoryType(value);
    }

    public LabelsPosition getLabelsPosition() {
        return pieChartImplementation.getLabelsPosition();
    }

    public void setLabelsPosition(LabelsPosition value) {
        pieChartImplementation.setLabelsPosition(value);
    }

    /**
     * Slices are counted by position, the others slice last, as in the implementation's selected
     * slices.
     */
    public void selectSlice(int index) {
        if (!pieChartImplementation.getSelectedSlices().contains(index)) {
            pieChartImplementation.getSelectedSlices().add(index);
        }
    }

    public void unselectSlice(int index) {
        pieChartImplementation.getSelectedSlices().remove(index);
    }

    public boolean isSliceSelected(int index) {
        return pieChartImplementation.getSelectedSlices().contains(index);
    }

    public int[] getSelectedSlices() {
        IndexCollection selected = pieChartImplementation.getSelectedSlices();
        int[] result = new int[selected.getCount()];
        for (int i = 0; i < result.length; i++) {
            result[i] = selected.getItem(i);
        }
        return result;
    }

    public boolean getAllowSliceSelection() {
        return pieChartImplementation.getAllowSliceSelection();
    }

    public void setAllowSliceSelection(boolean value) {
        pieChartImplementation.setAllowSliceSelection(value);
    }

    public boolean getAllowSliceExplosion() {
        return pieChartImplementation.getAllowSliceExplosion();
    }

    public void setAllowSliceExplosion(boolean value) {
        pieChartImplementation.setAllowSliceExplosion(value);
    }

    /**
     * Slices are counted as in selectSlice.
     */
    public void explodeSlice(int index) {
        if (!pieChartImplementation.getExplodedSlices().contains(index)) {
            pieChartImplementation.getExplodedSlices().add(index);
        }
    }

    public void unexplodeSlice(int index) {
        pieChartImplementation.getExplodedSlices().remove(index);
    }

    public boolean isSliceExploded(int index) {
        return pieChartImplementation.getExplodedSlices().contains(index);
    }

    /**
     * The hole in the middle, in percent of the radius; 0 draws a full pie.
     */
    public double getInnerExtent() {
        return pieChartImplementation.getInnerExtent();
    }

    public void setInnerExtent(double value) {
        pieChartImplementation.setInnerExtent(value);
    }

    public double getStartAngle() {
        return pieChartImplementation.getStartAngle();
    }

    public void setStartAngle(double value) {
        pieChartImplementation.setStartAngle(value);
    }

    public SweepDirection getSweepDirection() {
        return pieChartImplementation.getSweepDirection();
    }

    public void setSweepDirection(SweepDirection value) {
        pieChartImplementation.setSweepDirection(value);
    }

    public double getRadiusFactor() {
        return pieChartImplementation.getRadiusFactor();
    }

    public void setRadiusFactor(double value) {
        pieChartImplementation.setRadiusFactor(value);
    }

    public String getOthersCategoryText() {
        return pieChartImplementation.getOthersCategoryText();
    }

    public void setOthersCategoryText(String value) {
        pieChartImplementation.setOthersCategoryText(value);
    }

    public com.lorvotor.graphics.Style getSelectedStyle() {
        return APIConverters.convertStyle(pieChartImplementation.getSelectedStyle());
    }

    public void setSelectedStyle(com.lorvotor.graphics.Style value) {
        pieChartImplementation.setSelectedStyle(APIConverters.convertStyle(value));
    }

    /**
     * The event carries the slice position and its data item (the list of grouped items for the
     * others slice). A null listener removes the handler from the implementation.
     */
    public void setOnSliceClickListener(final OnPieSliceClickedListener listener) {
        if (listener == null) {
            pieChartImplementation.setSliceClick(null);
            return;
        }

        pieChartImplementation.setSliceClick(new SliceClickEventHandler() {
            @Override
            public void invoke(Object sender, SliceClickEventArgs e) {
                PieSliceClickedEvent event = new PieSliceClickedEvent();
                event.setIndex(e.getSlice().getIndex());
                event.setItem(ChartDataContext.toPublicItem(e.getSlice().getDataContext()));
                listener.onSliceClicked(PieChartView.this, event);
            }
        });
    }

    /**
     * The listener returns the text of each slice's label; a null result keeps the label as it
     * was. A null listener removes the formatter.
     */
    public void setOnFormatLabelListener(final OnPieChartFormatLabelListener listener) {
        if (listener == null) {
            pieChartImplementation.setFormatLabel(null);
            return;
        }

        pieChartImplementation.setFormatLabel(new PieChartFormatLabelHandler() {
            @Override
            public String invoke(Object args) {
                PieSliceDataContext context = (PieSliceDataContext)args;
                return listener.onFormatLabel(PieChartView.this, new PieChartFormatLabelEvent(ChartDataContext.toPublicItem(context.getItem()), context.getItemLabel(), context.getPercentValue()));
            }
        });
    }

    /**
     * Shows the view that the adapter builds for the slice under the pointer as the pie's
     * tooltip; null removes it. The context is the one the tooltip views are made in.
     */
    public void setToolTipAdapter(Context context, ChartToolTipAdapter adapter) {
        CompositeCustomContent toolTip = null;
        if (adapter != null) {
            toolTip = new ChartCompositeToolTipContent(context);
            toolTip.addChildContent(new ChartToolTipContent(adapter, context));
        }
        pieChartImplementation.setToolTip(toolTip);
    }

    public String exportSerializedVisualData() {
        return pieChartImplementation.exportSerializedVisualData();
    }

    /**
     * These pass changes of the data source to the implementation. The sender is wrapped as
     * setDataSource wraps the data, so it matches the implementation's items source when it is
     * the current data source; other senders are ignored there.
     */
    public void notifySetItem(Object sender, int index, Object oldItem, Object newItem) {
        pieChartImplementation.notifySetItem(new CollectionWrapper(sender), index, oldItem, newItem);
    }

    public void notifyInsertItem(Object sender, int index, Object item) {
        pieChartImplementation.notifyInsertItem(new CollectionWrapper(sender), index, item);
    }

    public void notifyRemoveItem(Object sender, int index, Object oldItem) {
        pieChartImplementation.notifyRemoveItem(new CollectionWrapper(sender), index, oldItem);
    }

    public void notifyClearItems(Object sender) {
        pieChartImplementation.notifyClearItems(new CollectionWrapper(sender));
    }
}
