package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Coalesces render requests for the views that share one canvas and draws them in one pass, in
 * the container's next draw. The first view drawn clears the canvas, so every registered view is
 * drawn in each pass, in index order.
 */
class CanvasRenderScheduler
{
	private List<ISchedulableRender> _renders = new ArrayList<ISchedulableRender>();
	private List<Action> _linkedSchedules = new ArrayList<Action>();
	private List<CanvasRenderScheduler> _dependsOn = new ArrayList<CanvasRenderScheduler>();
	private ComponentContainer _container;
	private boolean _isDisabled;
	private boolean _isPending;
	private boolean _sortDirty;

	/**
	 * A pass requested before the container arrives is queued on it once it is set.
	 */
	public ComponentContainer setContainer(ComponentContainer value)
	{
		_container = value;
		if (_isPending)
		{
			queue();
		}
		return value;
	}

	public boolean setIsDisabled(boolean value)
	{
		return _isDisabled = value;
	}

	/**
	 * Each of these is invoked whenever this scheduler schedules a pass.
	 */
	public List<Action> getLinkedSchedules()
	{
		return _linkedSchedules;
	}

	/**
	 * Pending passes of these schedulers are drawn before this scheduler's pass.
	 */
	public List<CanvasRenderScheduler> getDependsOn()
	{
		return _dependsOn;
	}

	public void register(ISchedulableRender render)
	{
		_renders.add(render);
		_sortDirty = true;
	}

	public void unRegister(ISchedulableRender render)
	{
		_renders.remove(render);
	}

	/**
	 * The view indices changed; the views are sorted again before the next pass.
	 */
	public void sortDirty()
	{
		_sortDirty = true;
	}

	/**
	 * Only the first request after a pass schedules; later requests join it. The linked schedules
	 * run only then, so two schedulers linked to each other do not recurse.
	 */
	public void schedule()
	{
		if (_isPending)
		{
			return;
		}
		_isPending = true;
		for (int i = 0; i < _linkedSchedules.size(); i++)
		{
			_linkedSchedules.get(i).invoke();
		}
		queue();
	}

	/**
	 * Every view of the pass is redrawn, the given contexts included.
	 */
	public void schedule(RenderingContext context, RenderingContext hitContext)
	{
		schedule();
	}

	private void queue()
	{
		if (_container != null)
		{
			_container.makePending(new Action(this, "Lorvotor.Controls.CanvasRenderScheduler.Flush")
			{
				@Override
				public void invoke()
				{
					CanvasRenderScheduler.this.flush();
				}
			});
		}
	}

	/**
	 * Draws a pending pass now. While disabled, the pass is dropped.
	 */
	public void flush()
	{
		if (!_isPending)
		{
			return;
		}
		_isPending = false;
		if (_isDisabled)
		{
			return;
		}
		for (int i = 0; i < _dependsOn.size(); i++)
		{
			_dependsOn.get(i).flush();
		}
		if (_sortDirty)
		{
			_sortDirty = false;
			Collections.sort(_renders, new Comparator<ISchedulableRender>()
			{
				@Override
				public int compare(ISchedulableRender a, ISchedulableRender b)
				{
					return Integer.compare(a.getIndex(), b.getIndex());
				}
			});
		}
		List<ISchedulableRender> renders = new ArrayList<ISchedulableRender>(_renders);
		for (ISchedulableRender r : renders)
		{
			r.preRender();
		}
		boolean clear = true;
		for (ISchedulableRender r : renders)
		{
			if (r.isValid())
			{
				r.undirty(clear);
				clear = false;
			}
			else
			{
				// A skipped view is no longer waiting, so its next request schedules again.
				r.setIsDirty(false);
			}
		}
		for (ISchedulableRender r : renders)
		{
			r.postRender();
		}
	}
}
