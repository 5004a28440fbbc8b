package com.lorvotor.controls;

/**
 * Receives the pages that the prediction engine wants loaded or no longer wants.
 */
interface IPageCandidatesSink
{
	/**
	 * Returns true when the page was taken as a new candidate.
	 */
	boolean addCandidate(int pageIndex, DataSourcePageRequestPriority priority);

	void removeCandidate(int pageIndex);
}
