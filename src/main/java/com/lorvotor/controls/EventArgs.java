package com.lorvotor.controls;

/**
 * Base of event argument types; an instance of its own carries no data.
 */
class EventArgs
{
}
