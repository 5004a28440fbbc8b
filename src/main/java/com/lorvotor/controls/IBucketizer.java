package com.lorvotor.controls;

/**
 * Splits a series' items into buckets of consecutive items, each reduced to
 * [category position, lowest value, highest value].
 */
interface IBucketizer
{
	void getBucketizerBucketInfo(ByRefParam<Integer> firstBucket, ByRefParam<Integer> lastBucket, ByRefParam<Integer> bucketSize, ByRefParam<Double> resolution);

	float[] getBucketizerBucket(int bucket);

	float getBucketizerErrorBucket(int bucket, IFastItemColumn__1<Double> column);

	void cacheValues();

	void unCacheValues();
}
