package com.lorvotor.controls;

/**
 * Keeps up to cacheSize rendered tiles for reuse, least recently used first. When a new tile
 * pushes the count over the limit, the least recently used one is dropped and the manager
 * destroys its content.
 */
class TileZoomTileCache
{
	private int _cacheSize;
	private TileZoomManager _manager;
	private List__1<TileZoomTile> _tiles = new List__1<TileZoomTile>(new TypeInfo(TileZoomTile.class));

	public TileZoomTileCache(int cacheSize, TileZoomManager manager)
	{
		_cacheSize = cacheSize;
		_manager = manager;
	}

	/**
	 * The cached tile at the same grid position and zoom level, which becomes the most recently
	 * used; null when there is none.
	 */
	public TileZoomTile getTile(TileZoomTileInfo info)
	{
		for (int i = 0; i < _tiles.getCount(); i++)
		{
			TileZoomTile tile = _tiles.inner[i];
			if (tile.getInfo().getXPosition() == info.getXPosition() && tile.getInfo().getYPosition() == info.getYPosition() && tile.getInfo().getZoomLevel() == info.getZoomLevel())
			{
				_tiles.removeAt(i);
				_tiles.add(tile);
				return tile;
			}
		}
		return null;
	}

	public void addTile(TileZoomTile tile)
	{
		_tiles.add(tile);
		while (_tiles.getCount() > _cacheSize)
		{
			TileZoomTile oldest = _tiles.inner[0];
			_tiles.removeAt(0);
			_manager.destroyTile(oldest);
		}
	}

	/**
	 * Forgets every tile; the caller has already destroyed their content.
	 */
	public void clear()
	{
		_tiles.clear();
	}
}
