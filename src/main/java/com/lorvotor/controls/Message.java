package com.lorvotor.controls;

/**
 * Base of the messages that the funnel chart's model, controller and view exchange through
 * MessageChannels. MessageHandler picks the handler by the message's class.
 */
class Message
{
}
