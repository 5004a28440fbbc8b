package com.lorvotor.controls;

/**
 * Joins viewers to the sync links of their channels. A viewer that leaves the screen leaves its
 * channel's link and joins it again when it comes back.
 */
class SyncManager
{
	/**
	 * The viewer's sync settings, or null without a viewer.
	 */
	public static SyncSettings getSyncSettings(SeriesViewerImplementation chart)
	{
		if (chart == null)
		{
			return null;
		}
		return chart.getSyncSettings();
	}

	public static void suspendSyncChannel(SeriesViewerImplementation chart)
	{
		SyncLink link = chart.getActualSyncLink();
		if (link == null || link.getSyncChannel() == null || !link.getChartsInternal().contains(chart))
		{
			return;
		}
		link.getChartsInternal().remove(chart);
		SyncLinkManager.instance().releaseLink(link);
	}

	public static void ensureSyncChannel(SeriesViewerImplementation chart)
	{
		SyncLink link = chart.getActualSyncLink();
		if (link == null || link.getSyncChannel() == null || link.getChartsInternal().contains(chart))
		{
			return;
		}
		SyncLink channelLink = SyncLinkManager.instance().getLink(link.getSyncChannel());
		if (channelLink == link)
		{
			link.getChartsInternal().add(chart);
		}
		else
		{
			chart.setActualSyncLink(channelLink);
		}
	}

	/**
	 * Moves the viewer from its link to the link of the new channel; an empty channel gives it a
	 * local link of its own.
	 */
	public static void changeSyncChannel(SeriesViewerImplementation chart, String oldChannel, String newChannel)
	{
		SyncLink link = chart.getActualSyncLink();
		if (link != null)
		{
			SyncLinkManager.instance().releaseLink(link);
		}
		if (newChannel != null && newChannel.length() > 0)
		{
			chart.setActualSyncLink(SyncLinkManager.instance().getLink(newChannel));
		}
		else
		{
			chart.setActualSyncLink(new SyncLink());
		}
	}
}
