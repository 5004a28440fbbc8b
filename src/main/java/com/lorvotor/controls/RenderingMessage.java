package com.lorvotor.controls;

/**
 * Base of the messages that go to the funnel view over the rendering channel. A controller that
 * receives one takes its refresh flag over.
 */
class RenderingMessage extends Message
{
	private boolean _refreshRequired;
	public boolean getRefreshRequired()
	{
		return this._refreshRequired;
	}
}
