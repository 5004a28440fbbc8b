package com.lorvotor.controls;

/**
 * Calls an action once per animation frame when asked: setupTicking registers the action and
 * returns its id, requestFrame asks for one call on the next frame, teardownTicking ends it.
 */
interface ITickProvider
{
	int setupTicking(Action tick);

	void requestFrame(int tickId);

	void teardownTicking(int tickId);
}
