package com.lorvotor.controls;

import android.view.Choreographer;

import java.util.HashMap;

/**
 * Ticks animations on the frames of the Android Choreographer of the calling thread. Each
 * requested frame calls the registered action once, unless its ticking was torn down before.
 */
class AndroidTickProvider implements ITickProvider
{
	private final HashMap<Integer, Action> _ticks = new HashMap<Integer, Action>();
	private int _nextTickId = 0;

	@Override
	public int setupTicking(Action tick)
	{
		int id = _nextTickId++;
		_ticks.put(id, tick);
		return id;
	}

	@Override
	public void requestFrame(final int tickId)
	{
		Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback()
		{
			@Override
			public void doFrame(long frameTimeNanos)
			{
				Action tick = _ticks.get(tickId);
				if (tick != null)
				{
					tick.invoke();
				}
			}
		});
	}

	@Override
	public void teardownTicking(int tickId)
	{
		_ticks.remove(tickId);
	}
}
