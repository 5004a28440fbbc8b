package com.lorvotor.controls;

/**
 * Holds one SyncLink per sync channel name for the whole process, so that every viewer that joins
 * a channel gets the same link. A link is dropped when the last viewer holding it releases it.
 */
class SyncLinkManager
{
	private static SyncLinkManager _instance;

	public static SyncLinkManager instance()
	{
		if (_instance == null)
		{
			_instance = new SyncLinkManager();
		}
		return _instance;
	}

	private Dictionary__2<String, SyncLink> _links = new Dictionary__2<String, SyncLink>(new TypeInfo(String.class), new TypeInfo(SyncLink.class));
	private Dictionary__2<SyncLink, Integer> _references = new Dictionary__2<SyncLink, Integer>(new TypeInfo(SyncLink.class), new TypeInfo(Integer.class));

	/**
	 * The link of the named channel, created on first use; each call counts one more holder.
	 */
	public SyncLink getLink(String syncChannel)
	{
		SyncLink link;
		if (_links.containsKey(syncChannel))
		{
			link = _links.getItem(syncChannel);
			_references.setItem(link, _references.getItem(link) + 1);
		}
		else
		{
			link = new SyncLink();
			link.setSyncChannel(syncChannel);
			_links.add(syncChannel, link);
			_references.add(link, 1);
		}
		return link;
	}

	/**
	 * Counts one holder less; a link that is not held here (a viewer's local link) is ignored.
	 */
	public void releaseLink(SyncLink link)
	{
		if (!_references.containsKey(link))
		{
			return;
		}
		int references = _references.getItem(link) - 1;
		if (references > 0)
		{
			_references.setItem(link, references);
			return;
		}
		_references.removeKey(link);
		_links.removeKey(link.getSyncChannel());
	}
}
