/*
 * Shows one legend item through a view supplied by a LegendItemAdapter, as a CustomContent
 * implementation. updateContentCore hands the current view to the adapter so it can reuse it;
 * showing and hiding toggle visibility, and positioning writes FrameLayout margins into one
 * LayoutParams object that is reused. Position changes take effect only while the view is attached
 * to a parent.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

class DefaultLegendItemContent extends CustomContent
{
	private static int title;

	private android.widget.FrameLayout.LayoutParams _relativeParams = null;
	private Context _context = null;

	private LegendItemAdapter _adapter = null;
    public LegendItemAdapter getAdapter() {
		return _adapter;
	}
	
	public DefaultLegendItemContent(LegendItemAdapter adapter, Context context)
    {
        _adapter = adapter;
    }
    
    protected void updatePositionCore(double pixelsX, double pixelsY)
    {
        // this assumes that the content is actually shown
        View contentView = (View)getCurrentContent();
        if (contentView != null && contentView.getParent() != null)
        {
            updateRelativePosition(
                getCurrentPosition().getX(), 
                getCurrentPosition().getY());
        }
    }
    
    /**
     * Casts the untyped arguments, so the data context must be a ChartDataContext and the content
     * a View, or a ClassCastException is thrown.
     */
    protected Object updateContentCore(Object dataContext, Object content, CustomContentUpdateInfo update)
    {
        return updateContentView((ChartDataContext)dataContext, (View)content, update);
    }
    
    /**
     * The adapter receives the existing view so it can update or replace it; with no adapter the
     * given view is returned unchanged.
     */
    public View updateContentView(ChartDataContext dataContext, View content, CustomContentUpdateInfo update)
    {
        if (_adapter != null)
        {
            content = _adapter.getView(dataContext, content, update);
        }
        
        return content;
    }
    
    /**
     * INVISIBLE keeps the view's layout space, unlike GONE.
     */
    protected void ensureHiddenCore()
    {
        View contentView = (View)getCurrentContent();
        if (contentView != null)
        {
            contentView.setVisibility(View.INVISIBLE);
        }
    }
    
    protected void ensureShownCore()
    {
        View contentView = (View)getCurrentContent();
        if (contentView != null)
        {
            contentView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Destroying only hides the view; it is not removed from its parent here.
     */
    protected void destroyCore()
    {
        ensureHidden();
    }
    
    public Size getDesiredSize()
    {
        View contentView = (View)getCurrentContent();

        return new Size(0, 0);
    }
    
    /**
     * The same LayoutParams instance is updated on every call; coordinates are truncated to whole
     * pixels, so x = 12.7 becomes a left margin of 12.
     */
    protected void updateRelativePositionCore(double x, double y)
    {
        if (_relativeParams == null)
        {
            _relativeParams = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        
        _relativeParams.leftMargin = (int)x;
        _relativeParams.topMargin = (int)y;

        // this assumes that the content is actually shown
        View contentView = (View)getCurrentContent();
        if (contentView != null && contentView.getParent() != null)
        {
            contentView.setLayoutParams(_relativeParams);
        }
    }
}
