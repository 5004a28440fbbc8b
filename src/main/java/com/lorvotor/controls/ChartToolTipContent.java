/*
 * Shows a single tooltip view, produced by an optional ChartToolTipAdapter, as its own application
 * window. updateContentView passes a ChartDataContext and the current view to the adapter, which
 * returns the view to use. The show, hide, position and size methods all act on the view returned
 * by getCurrentContent. Showing adds that view to the WindowManager with _params and then
 * repositions it, and hiding removes it at once. Positions are applied either as window x/y with
 * top-left gravity or as FrameLayout margins, and exceptions from the window manager calls are
 * caught and ignored.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

class ChartToolTipContent extends CustomContent
{
   
    private FrameLayout.LayoutParams _relativeParams = null;
    private Context _context = null;
    private static int title = 0 ;
    /**
     * Reused for the display size on each getDesiredSize call.
     */
    private android.graphics.Point _screenSize = new android.graphics.Point();
    /**
     * Optional. When null, updateContentView returns the view it was given unchanged.
     */
    private ChartToolTipAdapter _adapter =null;
    private WindowManager _wm;
    /**
     * Window parameters shared by addView, by updateViewLayout and, when the view has none, as its
     * layout params for measuring.
     */
    private WindowManager.LayoutParams _params;
    
    public ChartToolTipAdapter getAdapter()
    {
        return _adapter;
    }

    public ChartToolTipContent(Context context)
    {
        this._context = context;
        _wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        _params = new WindowManager.LayoutParams();
        _params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        _params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        _params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        _params.setTitle("ToolTip");
        _params.format = android.graphics.PixelFormat.RGBA_8888;
        _params.windowAnimations = android.R.style.Animation_Translucent;
        // Not focusable and not touchable, so the tooltip window lets input pass to the window
        // below it.
        _params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
        		 WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | 
        		 WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        // Display.getSize needs API 13; older devices use getWidth and getHeight.
        if (android.os.Build.VERSION.SDK_INT >= 13)
        {
            _wm.getDefaultDisplay().getSize(_screenSize);
        }
        else
        {
            _screenSize.x = _wm.getDefaultDisplay().getWidth();
            _screenSize.y = _wm.getDefaultDisplay().getHeight();
        }
    
    }
    
    public ChartToolTipContent(ChartToolTipAdapter adapter, Context context)
    {
    	this(context);
    	// The adapter is assigned after this(context), so it is still null while the other
    	// constructor runs.
    	_adapter = adapter;
    }

    @Override
    protected void updatePositionCore(double x, double y)
    {

        View toolTip = (View)this.getCurrentContent();
        // Only an attached view is moved. A detached view is positioned when ensureShownCore shows
        // it.
        if (toolTip != null && toolTip.getParent() != null)
        {
            if (this.getIsPositionRelative())
            {
                // In relative mode the x and y arguments are ignored and the stored current
                // position is applied as margins instead.
                this.updateRelativePosition(this.getCurrentPosition().getX(), this.getCurrentPosition().getY());
            }
            else
            {
                    // TOP|LEFT gravity makes x and y offsets from the top-left corner. The cast
                    // truncates, so x = 12.9 gives 12.
                    _params.gravity = Gravity.TOP | Gravity.LEFT;
                    _params.x = (int)x;
                    _params.y = (int)y;
                    try 
                    {
    					_wm.updateViewLayout(toolTip, _params);
    				
                    } 
                    catch (Exception e)
                    {

                    }
                    
            }
        }
    }

    @Override
    protected Object updateContentCore(Object dataContext, Object contentView, CustomContentUpdateInfo updateInfo)    
    {
        // The casts need a ChartDataContext and a View; any other types throw ClassCastException.
        return updateContentView((ChartDataContext)dataContext, (View)contentView, updateInfo);
    }

    
    public View updateContentView(ChartDataContext context, View toolTip, CustomContentUpdateInfo updateInfo)
    {
        ChartToolTipAdapter adapter = _adapter;
        if (adapter != null)
        {
            // The adapter may reuse toolTip or return a different view, and the caller receives
            // whichever it returns.
            return adapter.getView(context, toolTip, updateInfo);
        }
        return toolTip;
    }

    @Override
    protected void ensureHiddenCore()
    {
    	// Unlike the container class, the view is removed at once rather than through a posted
    	// runnable.
    	View toolTip = (View)this.getCurrentContent();
        if (toolTip != null && toolTip.getParent() != null)
        {
                try
				{
                    _wm.removeView(toolTip);
				} 
                	catch (Exception e)
                {

                }
                
        }
    }

    @Override
    protected void ensureShownCore()
    {
    
    	View toolTip = (View)this.getCurrentContent();
        // An already attached view is not added again or repositioned.
        if (toolTip != null && toolTip.getParent() == null)
        {
            try
			{
                _wm.addView(toolTip,_params);
			} 
            catch (Exception e)
            {

            }
                // This runs even when addView threw, because the exception is swallowed above.
                this.updatePosition(this.getCurrentPosition().getX(), this.getCurrentPosition().getY());
          
        }
    
    }

    @Override
    protected void destroyCore()
    {
        this.ensureHidden();
    }
    
    
    @Override
    public Size getDesiredSize()
    {
        View source =  (View)this.getCurrentContent();
        if (source != null)
        {
            // The window parameters (WRAP_CONTENT on both axes) become the view's layout params
            // when it has none yet.
            if (source.getLayoutParams() == null)
            {
                source.setLayoutParams(_params);
            }
            if (android.os.Build.VERSION.SDK_INT >= 13)
            {
                _wm.getDefaultDisplay().getSize(_screenSize);
            }
            else
            {
                _screenSize.x = _wm.getDefaultDisplay().getWidth();
                _screenSize.y = _wm.getDefaultDisplay().getHeight();
            }
            // The view is measured with the display size as an upper bound. On a 720x1280 display,
            // a view wanting 900 wide measures at most 720.
            source.measure(View.MeasureSpec.makeMeasureSpec(_screenSize.x, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(_screenSize.y, View.MeasureSpec.AT_MOST));
            int width = source.getMeasuredWidth();
            int height = source.getMeasuredHeight();
            return new Size(width, height);
        }
        else
        {
            // With no current content, the desired size is 0x0.
            return new Size(0.0, 0.0);
        }
    }

    
    @Override
    protected void updateRelativePositionCore(double x, double y)
    {
        if (_relativeParams == null)
        {
            _relativeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        _relativeParams.leftMargin = (int)x;
        _relativeParams.topMargin = (int)y;
        View toolTip = (View)this.getCurrentContent();
        if (toolTip != null && toolTip.getParent() != null)
        {
            // While detached, the margins are stored only and are not applied to the view.
            toolTip.setLayoutParams(_relativeParams);
        }
    }
}
