/*
 * Shows a group of child content views as one floating tooltip window. The children sit in a
 * FrameLayout inside a transparent LinearLayout, and that wrapper is added to the WindowManager as
 * its own application window. The _content list and the frame's child views are changed together
 * by the add, insert and remove methods, so an index into one matches the other. Showing adds the
 * window and then reapplies the stored position, either as window coordinates or as margins.
 * Hiding posts the window removal, and _hideRequested lets a show that arrives before that removal
 * runs cancel it.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

class ChartRelativeToolTipContainer extends CompositeCustomContent
{
    // Fields
    private FrameLayout.LayoutParams _relativeParams = null;
    private Context _context = null;
    private LinearLayout _view;
    private FrameLayout _frame;
    private WindowManager _wm;
    /**
     * Shared window parameters: used by addView, by updateViewLayout for absolute moves, and as
     * the wrapper's layout params before measuring.
     */
    private WindowManager.LayoutParams _params;
    /**
     * Set by a hide and cleared by a show; the posted removal checks it, so show-then-hide
     * ordering is decided when the runnable runs.
     */
    private boolean _hideRequested = false;
    /**
     * Reused Point that is refreshed with the display size before every measure, so measuring
     * reflects the current display.
     */
    android.graphics.Point _screenSize;

    /**
     * Kept in step with _frame's children, which only the *Core child methods below change, so
     * index i here is child view i of the frame.
     */
    List<BaseCustomContent> _content = new ArrayList<BaseCustomContent>();

    // Constructors
    public ChartRelativeToolTipContainer(Context context)
    {
        this._context = context;
        _view = new LinearLayout(_context);
        _frame = new FrameLayout(_context);
        _view.addView(_frame);
        _view.setBackgroundColor(Color.TRANSPARENT);
        _wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        _params = new WindowManager.LayoutParams();
        _params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        _params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        _params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        _params.windowAnimations = android.R.style.Animation_Translucent;
        _params.format = android.graphics.PixelFormat.RGBA_8888;
        _params.setTitle("ToolTip");
        // Not touchable and not focusable, so the tooltip window takes neither touches nor input
        // focus from the window beneath it.
        _params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        _screenSize = new android.graphics.Point();
        // Display.getSize needs API 13; older devices fall back to getWidth and getHeight.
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

    // Methods
    protected void addChildContentCore(BaseCustomContent content)
    {
        // Adding the same content twice is ignored, which keeps _content and the frame's children
        // the same length.
        if (!_content.contains(content))
        {
            _content.add(content);
            _frame.addView((View)content.getNativeContent());
        }
    }

    protected void destroyCore()
    {
        // Destroying only hides the window; the children stay in _content and in the frame.
        this.ensureHidden();
    }

    public Object getNativeContent()
    {
        return _view;
    }

    public Size getDesiredSize()
    {
        View nativeContent = (View)this.getNativeContent();
        if (nativeContent != null)
        {
            // The window parameters (WRAP_CONTENT on both axes) become the wrapper's layout params
            // when it has none yet.
            if (nativeContent.getLayoutParams() == null)
            {
                nativeContent.setLayoutParams(_params);
            }
            // The display size is read again here because it may have changed since construction,
            // for example after a rotation.
            if (android.os.Build.VERSION.SDK_INT >= 13)
            {
                _wm.getDefaultDisplay().getSize(_screenSize);
            }
            else
            {
                _screenSize.x = _wm.getDefaultDisplay().getWidth();
                _screenSize.y = _wm.getDefaultDisplay().getHeight();
            }
            // AT_MOST with the display size lets the wrapper take its natural size but no more. On
            // a 1080x1920 display a 300x120 tooltip measures 300x120, and a wider one is limited
            // to 1080 wide.
            nativeContent.measure(View.MeasureSpec.makeMeasureSpec(_screenSize.x, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(_screenSize.y, View.MeasureSpec.AT_MOST));
            int width = nativeContent.getMeasuredWidth();
            int height = nativeContent.getMeasuredHeight();
            return new Size(width, height);
        }
        else
        {
            return new Size(0.0, 0.0);
        }
    }

    protected void ensureHiddenCore()
    {
        View toolTip = _view;
        // Only an attached wrapper has anything to remove, so hiding a tooltip that is not shown
        // does nothing.
        if (toolTip != null && toolTip.getParent() != null)
        {
            // Removal is posted, and the parent check is repeated inside because the view may
            // already be detached when the runnable runs. A later show cancels the pending removal.
            _hideRequested = true;
            _view.post(new Runnable()
            {
                public void run()
                {
                    if (_hideRequested && toolTip != null && toolTip.getParent() != null)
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
            });
        }
    }

    protected void ensureShownCore()
    {
        // Clearing the flag first cancels a removal that is still pending, even when the wrapper
        // is still attached and is not added again.
        _hideRequested = false;
        // Only a detached wrapper is added. When the window is still attached, the position is not
        // reapplied here.
        if (_view != null && _view.getParent() == null)
        {
            try
            {
                _wm.addView(_view, _params);
            }
            catch (Exception e)
            {

            }
            // After adding, the stored current position is applied again, as margins when
            // getIsPositionRelative is true and as window x/y otherwise.
            if (this.getIsPositionRelative())
            {
                this.updateRelativePosition(this.getCurrentPosition().getX(), this.getCurrentPosition().getY());
            }
            else
            {
                this.updatePosition(this.getCurrentPosition().getX(), this.getCurrentPosition().getY());
            }
        }
    }

    protected void removeChildContentCore(BaseCustomContent content)
    {
        _content.remove(content);
        _frame.removeView((View)content.getNativeContent());
    }

    /**
     * Removing by the same index from both lists relies on them staying in step.
     */
    protected void removeChildContentAtIndexCore(int index)
    {
        _content.remove(index);
        _frame.removeViewAt(index);
    }

    protected void insertChildContentAtIndexCore(BaseCustomContent content, int index)
    {
        _content.add(index, content);
        _frame.addView((View)content.getNativeContent(), index);
    }

    protected BaseCustomContent getChildContentAtIndexCore(int index)
    {
        return _content.get(index);
    }

    protected int getChildContentCountCore()
    {
        return _content.size();
    }

    @Override
    protected void updatePositionCore(double x, double y)
    {
        // TOP|LEFT gravity makes x and y offsets from the top-left corner. The cast truncates, so
        // x = 40.7 becomes 40.
        _params.gravity = Gravity.TOP | Gravity.LEFT;
        _params.x = (int)x;
        _params.y = (int)y;
        // While detached, the values only wait in _params and are used by the next addView in
        // ensureShownCore.
        if (_view != null && _view.getParent() != null)
        {
            _wm.updateViewLayout(_view, _params);
        }
    }

    @Override
    protected void updateRelativePositionCore(double x, double y)
    {
        if (_relativeParams == null)
        {
            _relativeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // The offset is stored as margins and applied to the wrapper only while it is attached.
        // Otherwise it is kept for a later call.
        _relativeParams.leftMargin = (int)x;
        _relativeParams.topMargin = (int)y;
        if (_view != null && _view.getParent() != null)
        {
            _view.setLayoutParams(_relativeParams);
        }
    }
}
