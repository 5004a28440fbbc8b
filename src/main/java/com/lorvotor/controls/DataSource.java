package com.lorvotor.controls;

/**
 * A source of items for the controls, local or virtual.
 */
public interface DataSource
{
}
