package com.lorvotor.controls;

/**
 * A piece of exported visual data that can write itself as text with unquoted keys.
 */
interface IVisualData
{
    String serialize();
}
