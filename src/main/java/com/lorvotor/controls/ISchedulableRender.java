package com.lorvotor.controls;

/**
 * A view that a CanvasRenderScheduler draws. The scheduler draws its views in index order, and
 * undirty renders a view, clearing the canvas first when asked to.
 */
interface ISchedulableRender
{
	int getIndex();

	boolean setIsDirty(boolean value);

	boolean getIsDirty();

	void undirty(boolean clear);

	/**
	 * Runs for every view before any of them renders; a view with nothing to prepare keeps this.
	 */
	default void preRender()
	{
	}

	void postRender();

	boolean isValid();
}
