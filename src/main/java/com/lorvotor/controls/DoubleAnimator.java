/*
 * Animates a double from a start value to an end value over a fixed number of milliseconds, driven
 * by frames from a static ITickProvider. start resets timing, registers a tick callback once and
 * asks for a frame; each tick computes elapsed time, optionally eases it, interpolates the value
 * and sets TransitionProgress, which raises PropertyChanged. Each update asks for another frame
 * until the interval has passed, when it stops and unregisters the tick. A provider must be set
 * before start, or start does nothing.
 */
package com.lorvotor.controls;

import java.util.Calendar;

class DoubleAnimator implements INotifyPropertyChanged
{
    /**
     * Shared by all animators, so setting it changes the frame source for every instance.
     */
    private static ITickProvider _tickProvider;
    public static ITickProvider setTickProvider(ITickProvider value)
	{
		_tickProvider = value;
		return value;
	}
	public static ITickProvider getTickProvider()
	{
		return _tickProvider;
	}


    private double _transitionProgress;
    private Calendar _startTime;
    
    /**
     * True until the first rendered value that is not exactly zero, including after stop resets
     * the progress.
     */
    public boolean getNeedsFlush()
    {
        return getTransitionProgress() == 0;
    }
    
    /**
     * Renders the value for the current time right away, ignoring the 16 ms throttle and
     * requesting no further frame.
     */
    public void flush()
    {
        update(true);
    }

    public double setTransitionProgress(double value)
	{
		_transitionProgress = value; 
		if (getPropertyChanged() != null)
            getPropertyChanged().invoke(this, new PropertyChangedEventArgs("TransitionProgress"));
		return value;
	}
   
	public double getTransitionProgress()
	{
		return _transitionProgress;
	}
	
    private int _intervalMilliseconds;
    public int setIntervalMilliseconds(int value)
	{
		_intervalMilliseconds = value;
		return value;
	}
	public int getIntervalMilliseconds()
	{
		return _intervalMilliseconds;
	}
	
	public DoubleAnimator(double from, double to, int intervalInMilliseconds)
    {
        _from = from;
        _to = to;
        _intervalMilliseconds = intervalInMilliseconds;
    }
    
    private EasingFunctionHandler _easingFunction = null;
    public EasingFunctionHandler setEasingFunction(EasingFunctionHandler value)
	{
		_easingFunction = value;
		return value;
	}
   
    public EasingFunctionHandler getEasingFunction()
	{
		return _easingFunction;
	}

    private double _from = 0;
    protected double setFrom(double value)
	{
		_from = value;
		return value;
	}
   
	protected double getFrom()
	{
		return _from;
	}

    private double _to = 0;
    protected double setTo(double value)
	{
		_to = value;
		return value;
	}
   
	protected double getTo()
	{
		return _to;
	}

    private boolean _active = false;
    protected boolean setActive(boolean value)
	{
		_active = value;
		return value;
	}
   
	protected boolean getActive()
	{
		return _active;
	}
    
    private int _tickId = -1;
    /**
     * A call while already active only restarts the clock and progress; the frame chain already
     * running continues it.
     */
    public void start()
    {
        if (getTickProvider() == null)
            return;
        
        _transitionProgress = 0;
        _lastRender = 0;
        _startTime = Calendar.getInstance();
        if (!_active)
        {
            _active = true;
            if (_tickId == -1)
            {
                _tickId = getTickProvider().setupTicking(new Action(this, "Lorvotor.DoubleAnimator.Tick") {
					
					@Override
					public void invoke() {
		                tick();
					}
				});
            }

            getTickProvider().requestFrame(_tickId);
        }
    }

    /**
     * Resets progress and removes the tick registration, so the next start registers a new
     * callback.
     */
    public void stop()
    {
        _active = false;
        _transitionProgress = 0;
        _lastRender = 0;
        if (_tickId != -1)
        {
            getTickProvider().teardownTicking(_tickId);
            _tickId = -1;
        }
    }

    public void tick()
    {
        update(false);
    }
    	
    /**
     * Elapsed time is clamped to the interval; with from 0, to 100, 1000 ms and 250 ms elapsed,
     * normalized progress is 0.25 and the value is 25, before easing.
     */
    private void update(boolean flush)
    {
        if (!_active)
        {
            stop();
            return;
        }

        long startMS = _startTime.getTime().getTime();
        long nowMS = Calendar.getInstance().getTime().getTime();
        int actualTickTime = (int)(nowMS - startMS);

        if (actualTickTime > _intervalMilliseconds)
        {
            // clamp it to one
            actualTickTime = _intervalMilliseconds;
        }

        // render at most once every 16 ms unless finishing or flushing
        if ((actualTickTime - _lastRender) < 16 && actualTickTime != _intervalMilliseconds && !flush)
        {
            getTickProvider().requestFrame(_tickId);
            return;
        }

        _lastRender = actualTickTime;

        double normalizedProgress = ((double)actualTickTime / (double)_intervalMilliseconds);

        if (_easingFunction != null)
        	normalizedProgress = _easingFunction.invoke(normalizedProgress);

        double transitionProgress = _from + (_to - _from) * normalizedProgress;

        // On the final frame stop() runs before the value is set, so its reset of progress to 0 is
        // overwritten by the end value here.
        if (!flush)
        {
            if (actualTickTime == _intervalMilliseconds)
                stop();
            else
                getTickProvider().requestFrame(_tickId);
        }

        setTransitionProgress(transitionProgress);
       
    }
    /**
     * Elapsed milliseconds at the last rendered update; the 16 ms throttle compares against it.
     */
    private int _lastRender = 0;
    
    public boolean animationActive()
    {
    	return _active;
    }
    public PropertyChangedEventHandler propertyChanged = null;

    public void setPropertyChanged(PropertyChangedEventHandler value)
    {
        propertyChanged = value;
    }

    public PropertyChangedEventHandler getPropertyChanged()
    {
        return propertyChanged;
    }

}
