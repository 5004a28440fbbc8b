package com.lorvotor.controls;

/**
 * Runs one render pass of a series over its three frames: it prepares the current frame and
 * either starts an animation from the previous frame or draws the current frame at once. The
 * series supplies how a frame is prepared and drawn and how its animation is queried, started
 * and flushed.
 */
class SeriesRenderer__2<TFrame, TView>
{
	private TypeInfo _frameType;
	private TypeInfo _viewType;
	private Action__2<TFrame, TView> _prepareFrame;
	private Action__2<TFrame, TView> _renderFrame;
	private Func__1<Boolean> _animationActive;
	private Action _startAnimation;
	private Action _checkFlush;

	public SeriesRenderer__2(TypeInfo frameType, TypeInfo viewType, Action__2<TFrame, TView> prepareFrame, Action__2<TFrame, TView> renderFrame, Func__1<Boolean> animationActive, Action startAnimation, Action checkFlush)
	{
		_frameType = frameType;
		_viewType = viewType;
		_prepareFrame = prepareFrame;
		_renderFrame = renderFrame;
		_animationActive = animationActive;
		_startAnimation = startAnimation;
		_checkFlush = checkFlush;
	}

	/**
	 * The frames are passed by reference because an animated pass rotates them without
	 * allocating: while an animation runs, the transition frame (what is on screen now) becomes
	 * the new start and the old previous frame the next transition target; otherwise the current
	 * frame becomes the start and the old previous frame the new current one. prepareFrame then
	 * refills the current frame, so stale contents of a reused frame never show.
	 */
	public void render(SeriesRenderingArguments args, ByRefParam<TFrame> previousFrame, ByRefParam<TFrame> currentFrame, ByRefParam<TFrame> transitionFrame, TView view)
	{
		if (args.getSeries().shouldAnimate(args.getAnimate()) && !args.getSkipPrepare())
		{
			TFrame f = previousFrame.value;
			if (_animationActive.invoke())
			{
				_checkFlush.invoke();
				previousFrame.value = transitionFrame.value;
				transitionFrame.value = f;
			}
			else
			{
				previousFrame.value = currentFrame.value;
				currentFrame.value = f;
			}
			_prepareFrame.invoke(currentFrame.value, view);
			_startAnimation.invoke();
		}
		else
		{
			if (!args.getSkipPrepare())
			{
				_prepareFrame.invoke(currentFrame.value, view);
			}
			_renderFrame.invoke(currentFrame.value, view);
		}
	}
}
