package com.lorvotor.controls;

/**
 * Phase of a highlight: IN while it fades in, STATIC when fully shown, OUT while it fades out.
 */
enum HighlightingState
{
	IN,
	OUT,
	STATIC
}
