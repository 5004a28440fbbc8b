package com.lorvotor.controls;

import java.util.HashMap;

/**
 * Passes each received message to the handlers added for its exact class. Messages of a class
 * with no handler are ignored.
 */
class MessageHandler
{
	private HashMap<Class<?>, MessageHandlerEventHandler> _handlers = new HashMap<Class<?>, MessageHandlerEventHandler>();

	public void addHandler(Class<?> messageType, MessageHandlerEventHandler handler)
	{
		this._handlers.put(messageType, FunctionDelegate.combine(this._handlers.get(messageType), handler));
	}

	public void messageReceived(Message message)
	{
		MessageHandlerEventHandler handler = this._handlers.get(message.getClass());
		if (handler != null)
		{
			handler.invoke(message);
		}
	}
}
