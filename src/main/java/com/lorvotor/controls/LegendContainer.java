/*
 * Hosts legend item views in one Android ViewGroup, built lazily by ensureView, and keeps a list
 * of the child content objects in matching order. Each add, insert and remove is first offered to
 * an optional CustomLegendContainer, and the group itself changes only when that hook returns
 * false. Without a custom container the group is a vertical LinearLayout whose orientation follows
 * the legend settings; with one, the container supplies the group. Changing the custom container
 * rebuilds an existing group and re-adds the remembered content.
 */
package com.lorvotor.controls;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

class LegendContainer extends CompositeCustomContent
{
	private Context _context = null;
	private android.graphics.Point _screenSize;
	private ViewGroup _view;
	private FrameLayout.LayoutParams _relativeParams = null;
	private GradientDrawable _shape;
	private LegendSettings _settings;
	
	private CustomLegendContainer _customContainer;
	/**
	 * The group the custom container last returned, handed back to provideContainer so it can be
	 * reused; cleared when the container changes so a new container never receives the old one's
	 * group.
	 */
	private ViewGroup _customView;
	
	List<BaseCustomContent> _content = new ArrayList<BaseCustomContent>();
	
	public LegendContainer (Context context)
	{
		_context = context;
	}
	
	public void setCustomContainer(CustomLegendContainer value)
	{
		_customView = null;
		_customContainer = value;
		regenerateContent();
	}
	
	/**
	 * Does nothing before a group exists; otherwise detaches every child view from last to first,
	 * drops the group, builds a new one and replays each remembered item through addChildContent.
	 */
	private void regenerateContent()
	{
		if (_view != null)
		{
			for (int i = _view.getChildCount() - 1; i >= 0; i--)
			{
				_view.removeViewAt(i);
			}
			
			_view = null;
			
			ensureView();
			
			// The list is emptied first, as adding skips content already in it.
			List<BaseCustomContent> content = new ArrayList<BaseCustomContent>(_content);
			_content.clear();
			for (int i = 0; i < content.size(); i++)
			{
				addChildContent(content.get(i));
			}
		}
	}
	
	/**
	 * The settings are stored before the hook runs, so later add and remove hooks receive them;
	 * the hook may get a null view if no group has been built yet.
	 */
	public void onSettingsUpdated(LegendSettings settings)
	{
		_settings = settings;
		
		boolean handled = false;
		if (_customContainer != null)
		{
			handled = _customContainer.onSettingsChanged(_view, settings);
		}
		
		if (!handled)
		{
			ensureView();
			
			if (_view instanceof LinearLayout)
			{
				if (_settings.getIsHorizontal())
				{
					((LinearLayout)_view).setOrientation(LinearLayout.HORIZONTAL);
				}
				else
				{
					((LinearLayout)_view).setOrientation(LinearLayout.VERTICAL);
				}
			}
		}
	}
	
	/**
	 * With a custom container the view argument is ignored and provideContainer's result is cached
	 * and returned; otherwise a null view is replaced by a new vertical LinearLayout.
	 */
	public View updateContentView(DataContext context, View view, CustomContentUpdateInfo updateInfo)
	{
		if (_customContainer != null)
		{
			_customView = _customContainer.provideContainer(_customView, _settings);
			
			return _customView;
		}
		else if (view == null)
		{
			view = new LinearLayout(_context);
	 		((LinearLayout)view).setOrientation(LinearLayout.VERTICAL);
		}
		
		return view;
	}
	
	private void ensureView()
	{
		if (_view == null)
		{
			_view = (ViewGroup)updateContentView(null, _view, new CustomContentUpdateInfo());
		}
	}
	
	@Override
	public Size getDesiredSize()
	{
		View view = (View)getNativeContent();
		
		return new Size(0, 0);
	}
	
	/**
	 * Content already in the list is ignored, so adding an item twice attaches its view once; the
	 * item's native content must be a View.
	 */
	@Override
	protected void addChildContentCore(BaseCustomContent customContent)
	{
		ensureView();
		
		if (!_content.contains(customContent))
		{
			_content.add(customContent);
			
			boolean handled = false;
			if (_customContainer != null)
				handled = _customContainer.onAddingChild(_view, (View)customContent.getNativeContent(), _settings);
			
			if (!handled)
				_view.addView((View)customContent.getNativeContent());
		}
	}

	@Override
	protected void destroyCore()
	{
		ensureHidden();
	}
	
	@Override
	public Object getNativeContent()
	{
		ensureView();

		return _view;
	}
	
	@Override
	protected void ensureHiddenCore()
	{
		ensureView();
		
		// INVISIBLE keeps the group's layout space, unlike GONE.
		if (_view != null)
			_view.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void ensureShownCore()
	{
		ensureView();
		
		if (_view != null)
			_view.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void removeChildContentCore(BaseCustomContent customContent)
	{
		ensureView();
		
		_content.remove(customContent);
		
		boolean handled = false;
		if (_customContainer != null)
			handled = _customContainer.onRemovingChild(_view, (View)customContent.getNativeContent(), _settings);
		
		if (!handled)
			_view.removeView((View)customContent.getNativeContent());
	}
	
	/**
	 * The item is read before it is removed so the hook can receive its view; an out-of-range
	 * index throws from List.get.
	 */
	@Override
	protected void removeChildContentAtIndexCore(int index)
	{
		ensureView();
		
		BaseCustomContent theContent = _content.get(index);
		
		_content.remove(index);
		
		boolean handled = false;
		if (_customContainer != null)
			handled = _customContainer.onRemovingChildAtIndex(_view, (View)theContent.getNativeContent(), index, _settings);
		
		if (!handled)
			_view.removeViewAt(index);
	}
	
	/**
	 * An unhandled insert first detaches a view held by another parent, since a view can have only
	 * one parent, and moves a view already in this group only when it is not at index. Example:
	 * group A, B, C with C inserted at 0 gives C, A, B.
	 */
	@Override
	protected void insertChildContentAtIndexCore(BaseCustomContent customContent, int index)
	{
		ensureView();
		
		_content.add(index, customContent);
		
		boolean handled = false;
		if (_customContainer != null)
			handled = _customContainer.onInsertingChild(_view, (View)customContent.getNativeContent(), index, _settings);
		
		if (!handled)
		{
			View cc = (View)customContent.getNativeContent();
			if (cc.getParent() != _view)
			{
				if (cc.getParent() != null)
					((ViewGroup)cc.getParent()).removeView(cc);
				
				_view.addView((View)customContent.getNativeContent(), index);
			}
			else if (_view.getChildAt(index) != cc)
			{
				_view.removeView(cc);
				_view.addView(cc, index);
			}
		}
	}
	
	@Override
	protected BaseCustomContent getChildContentAtIndexCore(int index)
	{
		ensureView();
		
		return _content.get(index);
	}
	
	@Override
	protected int getChildContentCountCore()
	{
		return _content.size();
	}
	
	@Override
	protected void updatePositionCore(double x, double y)
	{
		ensureView();
	}
	
	@Override
	protected void updateRelativePositionCore(double x, double y)
	{
		ensureView();
		
		// Only the first call creates the params; every call sets the margins.
		if (_relativeParams == null)
		{
			_relativeParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		}

		// The int casts drop the fraction, so an x of 12.7 gives a left margin of 12.
		_relativeParams.leftMargin = (int)x;
		_relativeParams.topMargin = (int)y;
		
		// Params are applied whether or not the view is attached yet, so they take effect when
		// it is added.
		if (_view != null)
		{
			_view.setLayoutParams(_relativeParams);
		}
	}
}
