package com.lorvotor.controls;

/**
 * A series placed by category, as its frame preparer sees it.
 */
interface IIsCategoryBased
{
	CategoryMode getCurrentCategoryMode();

	int getCurrentMode2Index();

	ICategoryScaler getScaler();

	IScaler getYScaler();

	boolean getUseHighMarkerFidelity();

	IDetectsCollisions provideCollisionDetector();
}
