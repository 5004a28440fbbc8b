package com.lorvotor.controls;

/**
 * Describes one section (group) of a data source's items.
 */
class SectionInformation
{
}
