/*
 * Shows a bordered panel of child content views as a floating tooltip window that passes touches
 * through and takes no focus. The root view is built once by ensureView through updateContentView,
 * from the adapter's view when it is a ViewGroup, else from a vertical LinearLayout. _content
 * keeps the child content objects in the same order as the root view's children, so the
 * index-based add, remove and insert calls change both together. Showing and hiding add the root
 * view to and remove it from the WindowManager, and placement uses either absolute window
 * coordinates or FrameLayout margins.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

class ChartCompositeToolTipContent extends CompositeCustomContent
{
	public ChartCompositeToolTipContent(Context context)
	{
		_context = context;
		
		// One drawable, a white fill with a 1-pixel black stroke, is kept and set as the
		// background of each view that updateContentView returns.
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(Color.WHITE);
		shape.setStroke(1, Color.BLACK);
		
		_shape = shape;
		
		_wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		
		_params = new LayoutParams();
		_params.width = LayoutParams.WRAP_CONTENT;
		_params.height = LayoutParams.WRAP_CONTENT;
		_params.type = LayoutParams.TYPE_APPLICATION;
		_params.windowAnimations = android.R.style.Animation_Translucent;
		_params.format = PixelFormat.RGBA_8888;
		_params.setTitle("ToolTip");
		// FLAG_NOT_TOUCHABLE keeps touches going to the window behind, and FLAG_NOT_FOCUSABLE
		// keeps keyboard focus off the tooltip.
		_params.flags =  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
			   | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
			   | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
		_screenSize = new Point();
		// Display.getSize needs API 13; older devices read the width and height separately.
		if (Build.VERSION.SDK_INT >= 13)
		{
			_wm.getDefaultDisplay().getSize(_screenSize);
		}
		else
		{
			_screenSize.x =_wm.getDefaultDisplay().getWidth();
			_screenSize.y =_wm.getDefaultDisplay().getHeight();
		}
	}
	
	public ChartCompositeToolTipContent(ChartToolTipContainerAdapter adapter, Context context)
	{
		this(context);
		_adapter = adapter;
	}
	
	private WindowManager _wm;
	private LayoutParams _params;
	private Point _screenSize;
	private ViewGroup _view;
	private Context _context = null;
	private FrameLayout.LayoutParams _relativeParams = null;
	
	private ChartToolTipContainerAdapter _adapter;
	public ChartToolTipContainerAdapter getAdapter()
	{
		return _adapter;
	}
	
	/**
	 * Holds the child content objects in the same order as the root view's children.
	 */
	List<BaseCustomContent> _content = new ArrayList<BaseCustomContent>();
	private GradientDrawable _shape;
	
	
	/**
	 * ensureView calls this with a null data context; the adapter receives it wrapped in a
	 * ChartDataContext.
	 */
	public View updateContentView(DataContext dc, View view, CustomContentUpdateInfo updateInfo)
	{
		View src = view;
		
		if (_adapter != null)
		{
			src = _adapter.getView(new ChartDataContext(dc), view, updateInfo);
			// The adapter's view is only used when it can hold child content.
			if (!(src instanceof ViewGroup))
			{
				src = null;
			}
		}
		if (src == null)
		{
			LinearLayout layout = new LinearLayout(_context);
			layout.setBackgroundColor(Color.WHITE);
			layout.setOrientation(LinearLayout.VERTICAL);
		
			src =  layout;
		}
	

		if (src != null)
		{
			// setBackground needs API 16; setBackgroundDrawable is used below that.
			if (Build.VERSION.SDK_INT >= 16)
				src.setBackground(_shape);
			else
				src.setBackgroundDrawable(_shape);
		}
		
		return src;
	}
	
	private void ensureView()
	{	
		if (_view == null)
		{
			// The cast holds because updateContentView returns either the adapter's ViewGroup or a
			// new LinearLayout.
			_view = (ViewGroup)this.updateContentView(null, _view, new CustomContentUpdateInfo());	
		}
	}
	
	@Override
	public Size getDesiredSize()
	{
		View view = (View)getNativeContent();
		if (view != null)
		{
			// Window layout params are given to a view that has none, so that it can be measured.
			if (view.getLayoutParams() == null)
			{
				view.setLayoutParams(_params);
			}
			
			
			if (Build.VERSION.SDK_INT >= 13)
			{
				// The screen size is read again on each call, so a rotation since construction is
				// taken into account.
				_wm.getDefaultDisplay().getSize(_screenSize);
			}
			else
			{
				_screenSize.x =_wm.getDefaultDisplay().getWidth();
				_screenSize.y =_wm.getDefaultDisplay().getHeight();
			}
			
			int maxWidth = _screenSize.x;
			int maxHeight = _screenSize.y;
			// AT_MOST lets the content wrap below the screen bounds: on a 1080×1920 screen, a
			// 300-pixel-wide label measures 300, and a wider one is capped at 1080.
			view.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
			
			int measuredWidth = view.getMeasuredWidth();
			int measuredHeight = view.getMeasuredHeight();
			
			
			return new Size(measuredWidth, measuredHeight);
		}
		return new Size(0,0);
	}
	
	
	@Override
	protected void addChildContentCore(BaseCustomContent content)
	{
		ensureView();
		// Duplicate adds are ignored. The index-based methods below assume _content and the view's
		// children stay in the same order. A child with no view yet (a tooltip before its first
		// update) adds none; it is replaced at its index once it has one.
		if (!_content.contains(content))
		{
			this._content.add(content);
			if (content.getNativeContent() != null)
			{
				this._view.addView((View)content.getNativeContent());
			}
		}
	}

	@Override
	protected void destroyCore()
	{
		this.ensureHidden();
	}

	@Override
	public Object getNativeContent()
	{
		this.ensureView();
		return this._view;
	}

	@Override
	protected void ensureHiddenCore()
	{
		ensureView();
		// The view is removed only while it has a parent, so hiding twice has no effect.
		if (this._view != null && this._view.getParent() != null)
		{			
			this._wm.removeView(this._view);		
		}
	}

	@Override
	protected void ensureShownCore()
	{
		this.ensureView();
		// The view is added only when it has no parent. The stored position is then reapplied so
		// that the window appears at the most recent coordinates.
		if (this._view != null && this._view.getParent() == null) 
		{
			try
			{
				this._wm.addView(this._view, this._params);
			}
			catch(Exception e)
			{
				// If the window cannot be added, the tooltip is simply not shown.
			}
			if (getIsPositionRelative())
			{
				this.updateRelativePosition(this.getCurrentPosition().getX(), 
						this.getCurrentPosition().getY());
			}
			else
			{
				this.updatePosition(this.getCurrentPosition().getX(), this.getCurrentPosition().getY());
			}
		}		
	}

	@Override
	protected void removeChildContentCore(BaseCustomContent content)
	{
		this.ensureView();
		this._content.remove(content);		
		this._view.removeView((View)content.getNativeContent());	
	}

	@Override
	protected void removeChildContentAtIndexCore(int index)
	{	
		this.ensureView();
		// The content is dropped from _content first. Its view is then removed either directly or
		// by index.
		View child = (View)this._content.remove(index).getNativeContent();	
		if (child != null && child.getParent() == this._view)
		{
			this._view.removeView(child);
		}
		else if (child != null && index < this._view.getChildCount())
		{
			// a new view not yet attached replaces the old one at this index
			this._view.removeViewAt(index);
		}

	}

	@Override
	protected void insertChildContentAtIndexCore(BaseCustomContent content, int index)
	{
		this.ensureView();
		this._content.add(index, content);	
		// The view is inserted at the same index as the content, which keeps the two orders
		// aligned.
		this._view.addView((View)content.getNativeContent(), index);		
	}

	@Override
	protected BaseCustomContent getChildContentAtIndexCore(int index)
	{
		this.ensureView();
		return this._content.get(index);
	}

	@Override
	protected int getChildContentCountCore()
	{
		return this._content.size();
	}

	@Override
	protected void updatePositionCore(double x, double y)
	{
		ensureView();
		// TOP|LEFT gravity makes x and y offsets from the top-left corner. The values are
		// truncated, so 10.7 becomes 10. They are stored even while hidden, and ensureShownCore's
		// addView then uses them.
		_params.gravity = Gravity.TOP | Gravity.LEFT;
		_params.x =(int)x;
		_params.y =(int)y;
		if (this._view != null && this._view.getParent() != null)
		{	
			this._wm.updateViewLayout(_view, _params);
		}
	}

	@Override
	protected  void updateRelativePositionCore(double x, double y)
	{
		ensureView();
		// These params are created once; their margins follow every call and are applied while
		// attached.
		if (_relativeParams == null)
		{
			_relativeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The margins are truncated to whole pixels, the same way as the absolute coordinates.
		_relativeParams.leftMargin = (int)x;
		_relativeParams.topMargin = (int)y;
		if (this._view != null && this._view.getParent() != null)
		{	
			_view.setLayoutParams(_relativeParams);
		}
	}
}
