package com.lorvotor.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

/**
 * A view that shows a bitmap drawn through its rendering context. The context stays the same
 * object for the life of the view; a new size gives it a new bitmap and renderer.
 */
class CustomRenderingView extends View
{
	private RenderingContext _renderingContext;
	private Bitmap _bitmap;
	private int _width;
	private int _height;

	public CustomRenderingView(Context context)
	{
		super(context);
	}

	public RenderingContext getRenderingContext()
	{
		if (_bitmap == null)
		{
			createBitmap();
		}
		return _renderingContext;
	}

	/**
	 * A bitmap of the current size, at least 1 by 1 since Bitmap.createBitmap refuses 0. Its
	 * content starts out transparent.
	 */
	private void createBitmap()
	{
		_bitmap = Bitmap.createBitmap(Math.max(_width, 1), Math.max(_height, 1), Bitmap.Config.ARGB_8888);
		android.graphics.Canvas canvas = new android.graphics.Canvas(_bitmap);
		DroidCanvasRenderer renderer = new DroidCanvasRenderer();
		renderer.setBitmap(_bitmap);
		if (_renderingContext == null)
		{
			_renderingContext = new RenderingContext(renderer, canvas);
			_renderingContext.setDisplayed(true);
		}
		else
		{
			renderer.setData(canvas);
			_renderingContext.updateRenderer(renderer);
		}
		_renderingContext.setBitmap(_bitmap);
	}

	/**
	 * Sizes the view and starts a new, empty bitmap of that size.
	 */
	public void forceSizeChanged(int width, int height)
	{
		_width = width;
		_height = height;
		destroy();
		createBitmap();
		requestLayout();
		invalidate();
	}

	/**
	 * Releases the bitmap. The next getRenderingContext or forceSizeChanged makes a new one.
	 */
	public void destroy()
	{
		if (_bitmap != null)
		{
			_bitmap.recycle();
			_bitmap = null;
			_renderingContext.setBitmap(null);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		setMeasuredDimension(_width, _height);
	}

	@Override
	protected void onDraw(android.graphics.Canvas canvas)
	{
		super.onDraw(canvas);
		if (_bitmap != null)
		{
			canvas.drawBitmap(_bitmap, 0, 0, null);
		}
	}
}
