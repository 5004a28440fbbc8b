package com.lorvotor.controls;

/**
 * Implemented by generic classes that report their element types at run time.
 */
interface IHasTypeParameters
{
	TypeInfo getTypeInfo();
}
