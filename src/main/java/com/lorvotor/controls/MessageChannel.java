package com.lorvotor.controls;

/**
 * Carries messages to the targets attached to it, then on to the channel it is connected to.
 */
class MessageChannel
{
	private MessageEventHandler _messageReceived;
	private MessageChannel _next;

	public void sendMessage(Message message)
	{
		// The handler is copied to a local so a target that detaches itself cannot null it midway.
		MessageEventHandler handler = this._messageReceived;
		if (handler != null)
		{
			handler.invoke(message);
		}

		if (this._next != null)
		{
			this._next.sendMessage(message);
		}
	}

	public void attachTarget(MessageEventHandler target)
	{
		this._messageReceived = FunctionDelegate.combine(this._messageReceived, target);
	}

	/**
	 * A target is found by its object and method name, so a new handler made like the attached
	 * one detaches it.
	 */
	public void detachTarget(MessageEventHandler target)
	{
		this._messageReceived = FunctionDelegate.remove(this._messageReceived, target);
	}

	/**
	 * Replaces the channel that receives every message after the own targets; null ends the chain.
	 */
	public void connectTo(MessageChannel next)
	{
		this._next = next;
	}

	public void detachFromNext()
	{
		this._next = null;
	}
}
