package com.lorvotor.controls;

/**
 * Data of the running tasks that a worker subclass gathers and hands between its hooks.
 */
public class AsyncVirtualDataSourceProviderTaskDataHolder
{
}
