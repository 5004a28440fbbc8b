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
}
