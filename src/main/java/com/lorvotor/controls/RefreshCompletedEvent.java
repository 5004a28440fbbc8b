package com.lorvotor.controls;

/**
 * Passed to an OnRefreshCompletedListener; a refresh carries no data.
 */
public class RefreshCompletedEvent
{
}
