/*
 * Hosts a CustomRenderingView inside a LinearLayout that is added to the Android WindowManager as
 * its own window, and moves, sizes, shows and hides that window. The constructor builds the window
 * parameters once and keeps them in _params. Showing, positioning and sizing all edit that object
 * and then push it with addView or updateViewLayout. Whether the container currently has a parent
 * is the test for being attached, so showing or hiding does nothing when the container is already
 * in the requested state. Errors from adding or removing the window are swallowed.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

class RenderingContainer extends CustomRenderingContainer {

    private FrameLayout.LayoutParams _relativeParams = null;
    private LinearLayout _container = null;
    private CustomRenderingView _view = null;
    private Context _context;

    private WindowManager _wm;
    private WindowManager.LayoutParams _params;

    public RenderingContainer(Context context) {
        _context = context;
        _container = new LinearLayout(_context);
        _view = new CustomRenderingView(_context);
        setCurrentContent(_container);

        _wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        _params = new WindowManager.LayoutParams();
        _params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        _params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        _params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        _params.format = PixelFormat.RGBA_8888;
        _params.windowAnimations = android.R.style.Animation_Translucent;
        _params.setTitle("PointerToolTip");


        // The window is not focusable and not touchable: it never takes key focus, and touches
        // pass through to whatever lies beneath it.
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        flags = flags | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        flags = flags | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;

        _params.flags = flags;
        // The container starts with the window parameters as its own layout parameters, which
        // setSize later reads back and edits.
        _container.setLayoutParams(_params);
        _container.addView(_view);
    }

    public RenderingContext getRenderingContext() {
        return _view.getRenderingContext();
    }

    @Override
    public void ensureRefreshed() {
        super.ensureRefreshed();
        _view.invalidate();
    }

    @Override
    protected void destroyCore() {
        ensureHidden();
        _view.destroy();
    }


    protected void ensureHiddenCore() {
        // Only an attached container is removed, and the view is destroyed before the container
        // leaves the window manager.
        if (_container != null && _container.getParent() != null) {
            if (_view != null) {
                _view.destroy();
            }
            try {
                _wm.removeView(_container);
            } catch (Exception e) {
            }
        }
    }

    protected void ensureShownCore() {


        if (_container != null && _container.getParent() == null) {
            try {
                _wm.addView(_container, _params);
            } catch (Exception e) {
            }

            // Once the container is attached, the current position is reapplied through whichever
            // path matches getIsPositionRelative.
            if (getIsPositionRelative()) {
                updateRelativePosition(getCurrentPosition().getX(), getCurrentPosition().getY());
            } else {
                updatePosition(getCurrentPosition().getX(), getCurrentPosition().getY());
            }
        }
    }

    protected void updatePositionCore(double x, double y) {
        // TOP|LEFT gravity makes x and y offsets from the top-left corner. The int casts truncate,
        // so 10.7 becomes 10.
        _params.gravity = Gravity.TOP | Gravity.LEFT;

        _params.x = (int)x;
        _params.y = (int)y;

        // While the container is detached the values are only stored; ensureShownCore passes them
        // along with addView.
        if (_container != null && _container.getParent() != null)
        {
            _wm.updateViewLayout(_container, _params);
        }

    }

    public void setSize(int nWidth, int nHeight) {
        ViewGroup.LayoutParams a = _container.getLayoutParams();
        a.width = nWidth;
        a.height = nHeight;
        _container.setLayoutParams(a);

        _params.width = nWidth;
        _params.height = nHeight;
        // The window manager is updated only while the container is attached and open, but the
        // view is told its new size either way.
        if (_container != null && _container.getParent() != null && getIsOpen()) {
            _wm.updateViewLayout(_container, _params);
        }

        if (_container != null && _view != null) {
            _view.forceSizeChanged(nWidth, nHeight);
        }
    }


    public Size getDesiredSize() {
        // Reports the window width and height, which stay WRAP_CONTENT until setSize sets real
        // sizes.
        return new Size(_params.width, _params.height);
    }

    protected Object updateContentCore(Object newContent, Object oldContent, CustomContentUpdateInfo contentInfo) {
        // Whatever content is offered, the container remains the content.
        return _container;
    }

    protected void updateRelativePositionCore(double x, double y) {
        // The frame parameters are created once and reused. The margins are applied only if the
        // content view already has a parent.
        if (_relativeParams == null) _relativeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        _relativeParams.leftMargin = (int)x;
        _relativeParams.topMargin = (int)y;

        View view = (View)getCurrentContent();
        if (view != null && view.getParent() != null) {
            view.setLayoutParams(_relativeParams);
        }
    }
}
