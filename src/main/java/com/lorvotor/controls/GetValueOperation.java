package com.lorvotor.controls;

/**
 * How FastReflectionHelper reads its path segment: a property, a list position or a map key.
 */
enum GetValueOperation
{
	GET_PROPERTY,
	INT_INDEXER,
	STRING_INDEXER
}
