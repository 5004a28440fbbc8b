/*
 * Backs an Android View with offscreen drawing layers: getRenderingContext creates one ARGB
 * bitmap, canvas and renderer per rendering context, and doInvalidate raises the invalidated
 * event, runs queued continuations, then copies every displayed layer's bitmap onto the view's
 * canvas. The lists _contexts, _bitmaps, _surfaces and _renderers are kept in step so index i
 * names one layer in each. Size and pixel-ratio changes go through resizeBitmaps, which rebuilds
 * all layers only when the pixel size differs from the last bitmaps created. Timeouts run on
 * Android Handlers, and measurements queued by makePending wait for the next drawing pass.
 */
package com.lorvotor.controls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/// <exclude/>
class ComponentProxy extends ComponentContainer 
{
	/**
	 * Renderer for the view's own canvas; doInvalidate gives it the canvas passed in and hands it
	 * to invalidated listeners, separate from the per-layer renderers.
	 */
	private DroidCanvasRenderer _renderer = new DroidCanvasRenderer();
	// Dimensions of the most recently created bitmaps
	private int _actualBitmapWidth = -1;
	/**
	 * Starting at -1 makes the first size comparison in potentiallyDestroy a mismatch;
	 * doInvalidate also resets the width to -1 to force a rebuild.
	 */
	private int _actualBitmapHeight = -1;
	
	private View _container;
	private boolean _duringInvalidate = false;
	
	/**
	 * Watermark paints and text bounds are created on the first trial watermark and reused for
	 * later frames.
	 */
	Paint watermarkTextPaint = null;
	Paint watermarkRectPaint = null;
	android.graphics.Rect textBounds = new android.graphics.Rect();
	
	/**
	 * Continuations from makePending, run once after the next invalidated event.
	 */
	private List<Action> _toContinue = new ArrayList<Action>();
	private EventProxy _ep = null;
	
	/**
	 * Parallel layer lists: getRenderingContext appends to all four, destroy empties all but
	 * _contexts, and resizeBitmaps refills the other three in context order, so doInvalidate can
	 * use _contexts.get(i) as the visibility flag for _bitmaps.get(i).
	 */
	List<RenderingContext> _contexts = new ArrayList<RenderingContext>();
	List<Bitmap> _bitmaps = new ArrayList<Bitmap>();
	List<android.graphics.Canvas> _surfaces = new ArrayList<android.graphics.Canvas>();
	List<DroidCanvasRenderer> _renderers = new ArrayList<DroidCanvasRenderer>();
	
	private int _nextHandlerID = 0;
	/**
	 * Maps each ID from setTimeout to its own Handler; the entry is removed when the callback runs
	 * or is cancelled.
	 */
	private HashMap<Integer, Handler> _timeouts = new HashMap<Integer, Handler>();
	
	public ComponentProxy(View container)
	{
		// The tick provider is static on DoubleAnimator, so it is installed only by the first
		// proxy that finds none.
		if (DoubleAnimator.getTickProvider() == null)
		{
			// hook up the tick provider
			DoubleAnimator.setTickProvider(new AndroidTickProvider());
		}
		
		_container = container;
	}
	
	@Override
	public Point getOffsets()
	{
		android.graphics.Rect rectangle= new android.graphics.Rect();
		int statusBarHeight= 0;
		// The top of the visible display frame is taken as the status bar height only when the
		// view's context is an Activity; otherwise nothing is subtracted and the result is the
		// view's raw screen position.
		if (_container.getContext() instanceof Activity)
		{
			((Activity)_container.getContext()).
				getWindow().
				getDecorView().
				getWindowVisibleDisplayFrame(rectangle);
			statusBarHeight= rectangle.top;
		}
		
		int[] location = new int[2];
        _container.getLocationOnScreen(location);
        
        return new Point(location[0], location[1] - statusBarHeight);
	}
	
	@Override
	public FontInfo getCurrentFont()
	{
		// Default font in the same family;size form that getCurrentFontHeight splits on ';'.
		return FontUtil.toFontInfo("Verdana;" + Double.toString(APIHelpers.toPixelUnits(2, 12.0)));
	}
	
	public void destroy()
	{
		destroy(true);
	}
	
	/**
	 * Recycles every bitmap and detaches the layer renderers, then empties the bitmap, renderer
	 * and surface lists; contexts stay registered but lose their bitmaps, which lets resizeBitmaps
	 * rebuild exactly one layer per context.
	 */
	public void destroy(boolean setContextsToNull)
	{
		Log.i("ComponentProxy", "destroying");

		for (Bitmap b : _bitmaps)
		    b.recycle(); 
		
		_bitmaps.clear();
		
		for (DroidCanvasRenderer r : _renderers)
			r.setBitmap(null);
			
		_renderers.clear();

		for (android.graphics.Canvas c : _surfaces)
		{
		}
			
		_surfaces.clear();

		for (RenderingContext r : _contexts)
			r.setBitmap(null);
	}
	
	/**
	 * Compares the pixel size needed now with the size of the last bitmaps created and destroys
	 * all layers on any difference; newWidth and newHeight are only logged. Example: a 100-unit
	 * width at ratio 2 needs 200 pixels, so bitmaps made at 150 are destroyed. Because created
	 * bitmaps are clamped to at least 1, a computed size of 0 mismatches on every call.
	 */
	public boolean potentiallyDestroy(boolean setContextsToNull, double newWidth, double newHeight) 
	{
		int width = getBitmapWidth();
		int height = getBitmapHeight();
		
		if (width != _actualBitmapWidth || height != _actualBitmapHeight)
		{
			Log.i("ComponentProxy", "going to destroy. needed: " + newWidth + ", " + newHeight + " actual: " + _actualBitmapWidth + ", " + _actualBitmapHeight);
			destroy(setContextsToNull);
			return true;
		}
		
		return false;
		
	}
	
	public void doSizeChanged(double newWidth, double newHeight)
	{
		// Exact equality: an unchanged size returns without resizing or raising events.
		if (newWidth == getWidth() && newHeight == getHeight())
		{
			return;
		}
		
		setWidth(newWidth);
		setHeight(newHeight);
		
		// viewport
		if(_ep != null && _ep.getViewport() == null)
			_ep.setViewport(new Rect(0, 0, newWidth, newHeight));
		
		// Bitmaps are rebuilt before the event so listeners draw into layers of the new size.
		resizeBitmaps();
		
		// When resizeBitmaps found no pixel change it has already raised this event with pixel
		// sizes, so listeners then get two calls, first in pixels and then in view units.
		raiseSizeChanged(newWidth, newHeight);
	}
	
	private void resizeBitmaps() {
		double width = getBitmapWidth(); 
		double height = getBitmapHeight();

		if (!potentiallyDestroy(false, width, height))
		{
			raiseSizeChanged(width, height);

			return;
		}
		
		// reset bitmaps
		for (RenderingContext r : _contexts)
		{
			// Every layer gets the same clamped size, and the last-created size is updated so the
			// next potentiallyDestroy compares against it.
			android.graphics.Canvas newCanvas2;
			
			int bitmapWidth = getActualBitmapWidth();
			int bitmapHeight = getActualBitmapHeight();
			
			_actualBitmapWidth = bitmapWidth;
			_actualBitmapHeight = bitmapHeight;
			
			Bitmap newBitmap2 = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
			newCanvas2 = new android.graphics.Canvas(newBitmap2);
			DroidCanvasRenderer newRenderer2 = new DroidCanvasRenderer();
			newRenderer2.setBitmap(newBitmap2);
			newRenderer2.setData(newCanvas2);
			_renderers.add(newRenderer2);
			_surfaces.add(newCanvas2);
			_bitmaps.add(newBitmap2);

			// Hands the new bitmap and renderer to the existing context so callers keep the same
			// RenderingContext across resizes.
			r.setBitmap(newBitmap2); 
			r.updateRenderer(newRenderer2);
		}
	}

	/**
	 * Gets the full width of the bitmap of this component's RenderingContext.
	 * 
	 * Returns the amount of pixels that is used for the bitmap.
	 */
	private int getBitmapWidth()
	{
		// Rounds to the nearest pixel: a width of 100.4 at ratio 1.5 gives 150.6, stored as 151.
		return (int)Math.round(getWidth() * getPixelScalingRatio());
	}

	/**
	 * Gets the full height of the bitmap of this component's RenderingContext.
	 * 
	 * Returns the amount of pixels that is used for the bitmap.
	 */
	private int getBitmapHeight()
	{
		return (int)Math.round(getHeight() * getPixelScalingRatio());
	}

	/**
	 * Calculates the effective width of the bitmap.
	 */
	private int getActualBitmapWidth()
	{
		// Clamped to 1 because Bitmap.createBitmap rejects a zero width or height.
		return Math.max(getBitmapWidth(), 1);
	}

	/**
	 * Calculates the effective height of the bitmap.
	 */
	private int getActualBitmapHeight()
	{
		return Math.max(getBitmapHeight(), 1);
	}

	/**
	 * The scaling ratio has changed, we need to resize the bitmaps
	 */
	@Override
	protected void onPixelScalingRatioChanged()
	{
		resizeBitmaps();
	}
	
	public void doInvalidate(android.graphics.Canvas canvas) 
	{
		// No layers exist after destroy or before any were built; resetting the width to -1 forces
		// resizeBitmaps to rebuild one bitmap per registered context.
		if (_bitmaps.size() < 1)
		{
			_actualBitmapWidth = -1;
			resizeBitmaps();
		}
		
		// this is from proxy
		_renderer.setData(canvas); 
		
		_duringInvalidate = true;
		
        raiseInvalidated(_renderer);
        
        _duringInvalidate = false;
        
        // continue pending measurements
        List<Action> toContinue = new ArrayList<Action>(_toContinue);
        // Copying before clearing lets a continuation call makePending again without changing the
        // list being iterated; that new item waits for the following pass.
        _toContinue.clear();
        
        for (Action a : toContinue)
        	a.invoke();

		int bitmapWidth = getBitmapWidth(); 
		int bitmapHeight = getBitmapHeight();

		// TODO: keep source and destination rects - avoid creation
		android.graphics.Rect source = new android.graphics.Rect();
		source.left = 0;
		source.top = 0;
		source.right = bitmapWidth;
		source.bottom = bitmapHeight;
		
		// Scaling is needed when the bitmaps no longer match the current pixel size, for example a
		// 0-pixel view whose bitmaps were clamped to 1.
		boolean scalingRequired = bitmapWidth != _actualBitmapWidth || bitmapHeight != _actualBitmapHeight;			
		
		android.graphics.Rect destination = new android.graphics.Rect();
		destination.left = 0;
		destination.top = 0;
		// Destination is in view units, truncated toward zero.
		destination.right = (int)getWidth();
		destination.bottom = (int)getHeight();
		
        for (int i = 0; i < _bitmaps.size(); i++)
		{
			// Relies on the layer lists sharing indexes with _contexts.
			boolean shouldDraw = _contexts.get(i).getDisplayed();
			
			if (!shouldDraw)
				continue;
			
			Bitmap bitmap = _bitmaps.get(i);

			if (scalingRequired)
			{
				canvas.drawBitmap(bitmap, source, destination, null);
			}
			else
			{
			    // Same size: copied unscaled at the origin.
			    canvas.drawBitmap(bitmap, 0, 0, null);
			}
		}

        // The watermark is drawn over every layer and before the after-invalidated event.
        if(BuildConfigurationManager.IsTrial())
        {
        	this.drawTrialWatermark(canvas);
        }
        
        raiseAfterInvalidated(_renderer);
	}
	
    private void drawTrialWatermark(android.graphics.Canvas canvas)
	{
       double y = this.getHeight();
       double x = this.getWidth();
       
		if(watermarkTextPaint == null)
		{
		    watermarkTextPaint = new Paint();
		    
		    Typeface typeface = Typeface.create(
		    		BuildConfigurationManager.fontFamily, 
		    		BuildConfigurationManager.fontStyle);
		    watermarkTextPaint.setAntiAlias(true);
		    watermarkTextPaint.setColor(BuildConfigurationManager.watermarkColor);
		    watermarkTextPaint.setTypeface(typeface);
		    watermarkTextPaint.setTextSize((float) BuildConfigurationManager.fontSize);
		    
		    // Text is measured once, when the paint is first built.
		    watermarkTextPaint.getTextBounds(BuildConfigurationManager.watermarkText, 
		    		0, 
		    		BuildConfigurationManager.watermarkText.length(), 
		    		textBounds);
		}
		
		// Places the label in the bottom-right corner. Example: a 300x200 view with 80x20 text
		// bounds gives startX 210 and baseline 170, and a backing rectangle from (210, 145) to
		// (295, 175).
		float startX = (float)x - (textBounds.width() + 10);
		float startY = (float)y - (textBounds.height() + 10);
		
		if(watermarkRectPaint == null)
		{
		    int color = android.graphics.Color.argb(100, 0, 0, 0);
		    watermarkRectPaint = new Paint();
		    watermarkRectPaint.setColor(color);
		}
		float top = startY - (textBounds.height() + 5);
		float right = startX + textBounds.width() + 5;
		float bottom = startY + 5; 
		// draw rect
		canvas.drawRect(startX, top, right, bottom, watermarkRectPaint);
		// draw text
		canvas.drawText(BuildConfigurationManager.watermarkText, startX, startY, watermarkTextPaint);
	}

	@Override
	public void invalidate() 
	{
		super.invalidate();
		
		// Read into a local so the null check and the call see the same handler.
		NeedsInvalidateEventHandler handler = this.NeedsInvalidate;
		if(handler != null)
			handler.invoke();
	}
	
	@Override
	public double getCurrentFontHeight()
	{
		double fontSize = APIHelpers.toPixelUnits(2, 12.0);

		// Without contexts the default size is returned; a context with no font gives NaN;
		// otherwise the text after the first ';' is parsed, so Arial;14 gives 14 and a non-numeric
		// size throws NumberFormatException.
		if (_contexts.size() < 1)
			return fontSize;
		
		Paint fontpaint = new Paint();
		
		String font = _contexts.get(0).getFont();
		
		if (font == null)
			return Double.NaN;
		
		String[] splitted = font.split(";");
		
		fontSize = APIHelpers.toPixelUnits(2, 12.0);
		
	
		String fontFamily = "verdana";
		
		if (splitted.length > 0)
			fontFamily = splitted[0];

		if (splitted.length > 1)
			fontSize = Double.parseDouble(splitted[1]);
		
		return fontSize;
	}
	
	@Override
	public void makePending(Action continuation)
	{
		super.makePending(continuation);
		
		// Queued, then invalidated, so the next doInvalidate runs it after drawing.
		_toContinue.add(continuation);
		
		invalidate();
	}
	
	@Override
	public EventProxy getEventProxy()
	{
		// Created once on first request; doSizeChanged only sets a default viewport after this
		// exists.
		if(this._ep == null)
		{
			this._ep = new DroidEventProxy(_container);
			this._ep.setCurrentModifiers(ModifierKeys.NONE);
		}
		return this._ep;
	}

	@Override
	public RenderingContext getRenderingContext(boolean setId)
	{
		android.graphics.Canvas newCanvas;

		// Each new layer uses the current clamped pixel size and updates the last-created size
		// shared by all layers.
		int bitmapWidth = getActualBitmapWidth();
		int bitmapHeight = getActualBitmapHeight();
		
		_actualBitmapWidth = bitmapWidth;
		_actualBitmapHeight = bitmapHeight;
		
		Bitmap newBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		newCanvas = new android.graphics.Canvas(newBitmap);
		DroidCanvasRenderer newRenderer = new DroidCanvasRenderer();
		newRenderer.setBitmap(newBitmap);
		_renderers.add(newRenderer);
		RenderingContext ctx = new RenderingContext(newRenderer, newCanvas);
		ctx.setContainer(this);
		ctx.setDisplayed(true);
		ctx.setBitmap(newBitmap); 
		_contexts.add(ctx); 
		_surfaces.add(newCanvas);
		_bitmaps.add(newBitmap);

		return ctx;
	}

	public NeedsInvalidateEventHandler NeedsInvalidate;
	
	@Override
	public int setTimeout(final Action handler, int timeoutMilliseconds)
	{
        // A no-argument Handler posts to the calling thread's Looper; one Handler per timeout lets
        // clearTimeout cancel just that callback.
        Handler h = new Handler();

        final int next = _nextHandlerID++;

        // remember the handler so clearTimeout can cancel it
        _timeouts.put(next, h);

        h.postDelayed(new Runnable() {
			@Override
			public void run()
			{
				// Removing the entry first makes a later clearTimeout with this ID a no-op.
				_timeouts.remove(next);
				handler.invoke();
			}} , timeoutMilliseconds);

        return next;
	}
	
	@Override
	public void clearTimeout(int handle)
	{
		// Unknown or already-fired handles are ignored.
		if (_timeouts.containsKey((Integer)handle))
		{
			Handler h = _timeouts.get((Integer)handle);
			h.removeCallbacksAndMessages(null);

			_timeouts.remove((Integer)handle);
		}
	}

	private WindowManager _manager = null;
	
	@Override
	public Size getValidAreaSize()
	{			
		// Returns the default display's full pixel size, not the view's; the WindowManager is
		// looked up once and cached.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		
		if (_manager == null)
			_manager = (WindowManager)_container.getContext().getSystemService(Context.WINDOW_SERVICE);
		
		_manager.getDefaultDisplay().getMetrics(displaymetrics);
		
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
		
		return new Size(width, height);
	}
}
