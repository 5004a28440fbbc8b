package com.lorvotor.controls;

/**
 * Accepts every marker. It keeps no state, so one instance serves all series.
 */
class NonCollisionAvoider implements IDetectsCollisions
{
	private static final NonCollisionAvoider _instance = new NonCollisionAvoider();

	public static NonCollisionAvoider getInstance()
	{
		return _instance;
	}

	public boolean tryAdd(Rect rect)
	{
		return true;
	}
}
