package com.lorvotor.controls;

/**
 * Keeps tile images for a square virtual canvas in step with the viewer's viewport and window. It
 * picks a zoom level and the grid of visible tiles, then decides which tiles are reused, added or
 * dropped. It listens to the viewer's window and grid area events, but draws nothing until start
 * is called.
 */
class TileZoomManager
{
	private SeriesViewerImplementation _viewer;
	
	protected SeriesViewerImplementation setViewer(SeriesViewerImplementation value) {
		_viewer = value;
		return value;
	}
	
	protected SeriesViewerImplementation getViewer() {
		return _viewer;
	}
	
	// actual viewport rect, ( without skew applied)
	private Rect _viewport;
	
	protected Rect setViewport(Rect value) {
		_viewport = value;
		return value;
	}
	
	protected Rect getViewport() {
		return _viewport;
	}
	
	private Rect _window;
	
	private Rect setWindow(Rect value) {
		_window = value;
		return value;
	}
	
	public Rect getWindow() {
		return _window;
	}
	
	private Rect _tileViewport;
	
	private Rect setTileViewport(Rect value) {
		_tileViewport = value;
		return value;
	}
	
	public Rect getTileViewport() {
		return _tileViewport;
	}
	
	// current dimension or viewport, 
	private double _lastDimension = -1;
	/**
	 * Window changes compute and display tiles only while this is true; see start and end.
	 */
	private boolean _running;
	
	protected boolean setRunning(boolean value) {
		_running = value;
		return value;
	}
	
	protected boolean getRunning() {
		return _running;
	}
	
	// zoom level representing a 1x1 size
	private double _minZoomLevel;
	
	protected double setMinZoomLevel(double value) {
		_minZoomLevel = value;
		return value;
	}
	
	protected double getMinZoomLevel() {
		return _minZoomLevel;
	}
	
	// the skew value of the viewport, used to correct individual dimensions
	private double _horizontalCorrectiveSkew = 1;
	/**
	 * Both skews stay 1 unless the window's side ratio exceeds MaxAllowedSkew. Then only one of
	 * them is raised, to a power of three of at least 3.
	 */
	private double _verticalCorrectiveSkew = 1;
	// the max allowed skew before we try to correct
	private static final double MaxAllowedSkew = 3;
	// the actual viewport, with skew correction applied
	private Rect _actualViewport;
	
	protected Rect setActualViewport(Rect value) {
		_actualViewport = value;
		return value;
	}
	
	protected Rect getActualViewport() {
		return _actualViewport;
	}
	
	/**
	 * Scratch map used by readyVisibleTiles. It starts as the tiles shown last pass; whatever is
	 * left after matching is the set dropped from display. Keys and values are the same instance.
	 */
	private Dictionary__2<TileZoomTile, TileZoomTile> _existingTiles;
	
	protected Dictionary__2<TileZoomTile, TileZoomTile> setExistingTiles(Dictionary__2<TileZoomTile, TileZoomTile> value) {
		_existingTiles = value;
		return value;
	}
	
	protected Dictionary__2<TileZoomTile, TileZoomTile> getExistingTiles() {
		return _existingTiles;
	}
	
	private Dictionary__2<TileZoomTile, TileZoomTile> _persistentTiles;
	
	protected Dictionary__2<TileZoomTile, TileZoomTile> setPersistentTiles(Dictionary__2<TileZoomTile, TileZoomTile> value) {
		_persistentTiles = value;
		return value;
	}
	
	protected Dictionary__2<TileZoomTile, TileZoomTile> getPersistentTiles() {
		return _persistentTiles;
	}
	
	private List__1<TileZoomTile> _newTiles;
	
	protected List__1<TileZoomTile> setNewTiles(List__1<TileZoomTile> value) {
		_newTiles = value;
		return value;
	}
	
	protected List__1<TileZoomTile> getNewTiles() {
		return _newTiles;
	}
	
	// instantiate a new manager object to handle the details
	public TileZoomManager(SeriesViewerImplementation viewer, boolean roundDown, int cacheSize)
	{
		// The viewer is set first because everything below reads it. The closing onViewportChanged
		// call must stay after the lists and cache are created, since it clears them. At that
		// point _hasContent is still false, so no tile content is destroyed on the view.
		this.setViewer(viewer);
	
		// bind viewport and window rect change events to our handler
		this.getViewer().setActualWindowRectChanged(FunctionDelegate.combine(this.getViewer().getActualWindowRectChanged(), new RectChangedEventHandler(this, "Lorvotor.Controls.Charts.TileZoomManager.Viewer_ActualWindowRectChanged")
		{
			@Override
			public void invoke(Object sender, RectChangedEventArgs e)
			{
				// respond to the causes for our changes
				TileZoomManager.this.viewer_ActualWindowRectChanged(sender, e);
			}
		}));
		this.getViewer().setGridAreaRectChanged(FunctionDelegate.combine(this.getViewer().getGridAreaRectChanged(), new RectChangedEventHandler(this, "Lorvotor.Controls.Charts.TileZoomManager.Viewer_GridAreaRectChanged")
		{
			@Override
			public void invoke(Object sender, RectChangedEventArgs e)
			{
				TileZoomManager.this.viewer_GridAreaRectChanged(sender, e);
			}
		}));
    
		// initialise the cache of tile images with the given max size
		this.setTileCache(new TileZoomTileCache(cacheSize, this));
	
		// collection of tiles in use.  entries can be returned and reused internally
		this.setVisibleTiles(new List__1<TileZoomTileInfo>(new TypeInfo(TileZoomTileInfo.class)));
		// list of active tiles
		this.setCurrentTiles(new List__1<TileZoomTile>(new TypeInfo(TileZoomTile.class)));    
    
		// collection of tiles in use.  entries can be returned and reused internally
		this.setExistingTiles(new Dictionary__2<TileZoomTile, TileZoomTile>(new TypeInfo(TileZoomTile.class), new TypeInfo(TileZoomTile.class)));    
		// the new collection of tiles in use, to be transferred to the _existingTiles
		// and is used to avoid reallocation overhead
		this.setPersistentTiles(new Dictionary__2<TileZoomTile, TileZoomTile>(new TypeInfo(TileZoomTile.class), new TypeInfo(TileZoomTile.class)));    
		// the new tiles that need to be added to the chart
		this.setNewTiles(new List__1<TileZoomTile>(new TypeInfo(TileZoomTile.class)));
    
		// save the rounding direction
		this.setRoundDown(roundDown);
    
		// call the viewport changed handler
		this.onViewportChanged();
	}
	
	/**
	 * Order matters: the skewed actual viewport must be stored before getDimension, which reads
	 * it. Tile positions depend on the dimension, so the visible lists and cache are flushed on
	 * every call, even when the dimension is unchanged.
	 */
	private void onViewportChanged()
	{
		// store our actual viewport
		this.setViewport(this.getViewer().getViewportRect() );
		this.setActualViewport(this.applySkew(this.getViewport() ) );
    
		// get the new dimension to work within
        double dimension = this.getDimension();
	
		// flush all caches, as data positions will now change
		this.clearVisible();
		this.clearTileCache();
	
		this._lastDimension = dimension;
		this.setMinZoomLevel(this.getMinZoomLevel(dimension) );
	
		this.setTileViewport(new Rect(0, 0, dimension, dimension) );
	}
	
	// inner square for the min zoom level
	public static final double TileSize = 512;
	
	// apply the current skew to the viewport rect and return it
	private Rect applySkew(Rect viewport)
	{
		// Only width and height are scaled; left and top stay. For example, an 1800x200 viewport
		// with a vertical skew of 9 becomes 1800x1800.
		return new Rect(viewport._left, viewport._top, viewport._width * this._horizontalCorrectiveSkew, viewport._height * this._verticalCorrectiveSkew);
	}
	
	// returns the zoom level representing the editor dimension
	private double getMinZoomLevel(double dimension)
	{
		// The result can be fractional: 512 gives 0, 1024 gives 1 and 1536 about 0.585.
		// getZoomLevel adds it before truncating to int.
		return MathHelpers.logBase(dimension / TileSize, 2);
	}
	
	// returns a square viewport suitable for the zoom calculations, ie, 1024 or 2048
	private double getDimension()
	{
		// get the largest of the two dimensions
        double maxSize = Math.max(this.getActualViewport()._width, this.getActualViewport()._height);
	
		// get the next largest multiple of TileSize
        double size = TileSize;
		int multiplier = 1;
		// Finds the smallest multiple of 512 not below the larger side, and never less than 512. A
		// 1100-wide viewport gives 1536 and a 400-wide one gives 512, so the result is not always
		// a power of two.
		while (size < maxSize)
		{
		    multiplier++;
			size = multiplier*TileSize;
		}
	
		return size;
	}
	
	/**
	 * The viewport must be rebuilt before the window is reprocessed, because tile placement reads
	 * the new actual viewport.
	 */
	void viewer_GridAreaRectChanged(Object sender, RectChangedEventArgs e)
	{
		// our viewport changes when the grid area changes
		this.onViewportChanged();
	
		// update the current window, on the new viewport
		this.onWindowChanged();
	}
	
	void viewer_ActualWindowRectChanged(Object sender, RectChangedEventArgs e) {
		
		// our actual window changed event changed
		this.onWindowChanged();
	}
	
	/**
	 * _hasContent is set even when not running, so the next viewport change destroys any tile
	 * content on the view. The three steps below must run in order: determineVisibleTiles fills
	 * the visible list that readyVisibleTiles reads, and that fills the current, persistent and
	 * new tiles that displayVisibleTiles reads.
	 */
	private void onWindowChanged()
	{
		// record that a window change has happened
		this._hasContent = true;
	
		// update our _window rect
		this.setWindow(this.getViewer().getActualWindowRect() );
	
		// only worried about any of this if we're running
		if (this.getRunning())
		{
			// update our internal skew values
			// if the skew needed changing ensure everything is refreshed
			if (this.updateCorrectiveSkew(this.getWindow() ) )
			{
				Debug.writeLine(StringHelper.add(StringHelper.add(StringHelper.add("skew change: ", this._horizontalCorrectiveSkew), ", "), this._verticalCorrectiveSkew));
	
				// call viewport changed to refresh the caches
				this.onViewportChanged();
			}
	
			// recalculate the visible set of tiles
			this.determineVisibleTiles();
			// get them ready for display
			this.readyVisibleTiles();
			// display the tiles via the view
			this.displayVisibleTiles();
		}
	}
	
	/**
	 * Returns true only when either skew differs from its previous value, so caches are rebuilt
	 * only then. A window of at most 3:1 resets both skews to 1.
	 */
	private boolean updateCorrectiveSkew(Rect window)
	{
		// by default, no corrective skew should be applied to the viewport
		double horizontalCorrectiveSkew = 1;
		double verticalCorrectiveSkew = 1;
	
		// is the window too skewed, and if so, wider or taller?
		if (this.isTooSkewed(window))
		{
			if (window._width > window._height)
			{
				// calculate the number of related skews
                double correctiveSkew;
				// A zero height falls back to a ratio of 1. The loop then leaves i at 0, 3^-1
				// casts to 0, and the check below turns that into 1.
				if (window._height != 0)
				{
				    correctiveSkew = window._width / window._height;
				}
				else
				{
	                correctiveSkew = 1;
				}
                int i = 0;
                // The loop stops at the first power of three not below the ratio, and the next
                // step goes back one power. A ratio of 10 stops at 27 and yields 9; a ratio of
                // exactly 9 yields 3; any ratio over 3 yields at least 3.
                for (int j = 1; j < correctiveSkew; j = (int)Math.pow(3, i))
				{
					i++;
				}
	
				// round down to the largest power of three below the ratio
				correctiveSkew = (int)Math.pow(3, i - 1);
				verticalCorrectiveSkew = Double.isInfinite(correctiveSkew) || correctiveSkew == 0 || Double.isNaN(correctiveSkew) ? 1 : correctiveSkew;
			}
			else
			{
	
				// calculate the number of related skews
                double correctiveSkew;
				if (window._width != 0)
				{
				    correctiveSkew = window._height / window._width;
				}
				else
				{
	                correctiveSkew = 1;
				}
                int i = 0;
                for (int j = 1; j < correctiveSkew; j = (int)Math.pow(3, i))
				{
					i++;
				}
	
				// round down to the largest power of three below the ratio
				correctiveSkew = (int)Math.pow(3, i - 1);
				horizontalCorrectiveSkew = Double.isInfinite(correctiveSkew) || correctiveSkew == 0 || Double.isNaN(correctiveSkew) ? 1 : correctiveSkew;
			}
		}
	
		// do our skew levels differ from the current
        boolean requiresUpdate = verticalCorrectiveSkew != this._verticalCorrectiveSkew || horizontalCorrectiveSkew != this._horizontalCorrectiveSkew;
	
		// return the skew values, and the update flag
		this._horizontalCorrectiveSkew = horizontalCorrectiveSkew;
		this._verticalCorrectiveSkew = verticalCorrectiveSkew;
	
		return requiresUpdate;
	}
	
	private boolean isTooSkewed(Rect window)
	{
		// True when either side exceeds three times the other; exactly 3:1 is not too skewed. A
		// zero side with a positive other side gives an infinite ratio, which counts as too
		// skewed. Both sides zero gives NaN, which does not.
		return(window._width / window._height > TileZoomManager.MaxAllowedSkew) || (window._height / window._width > TileZoomManager.MaxAllowedSkew);
	}
	
	/**
	 * Positions every current tile, then passes the view the reused tiles keyed by their content,
	 * plus the list of new tiles.
	 */
	private void displayVisibleTiles()
	{
		// assign tile positions
        TileZoomInfo info = this.getZoomInfo();
	
		int i;
		for (i = 0; i < this.getCurrentTiles().getCount(); i++)
			this.assignTileLocation(info, this.getCurrentTiles().inner[i] );
	
		// create a new list to hold the tile contents
        Dictionary__2 persistentContent = new Dictionary__2(new TypeInfo(Object.class), new TypeInfo(TileZoomTile.class));
        IEnumerator__1<TileZoomTile> en = this.getPersistentTiles().getKeys().getEnumerator();
		while (en.moveNext())
		{
		    TileZoomTile tile = en.getCurrent();
	
			persistentContent.add(this.getPersistentTiles().getItem(tile).getContent(), this.getPersistentTiles().getItem(tile) );
		}
	
		// refresh the visible tiles on the view
		this.getViewer().getView().displayZoomTiles(persistentContent, this.getNewTiles(), TileSize);
	}
	
	/**
	 * Tile window fractions times the actual width and height give pixels at the scale where the
	 * window fills the viewport. Subtracting the actual rect's top-left makes them
	 * window-relative, and dividing by the skew undoes the stretch applied to the viewport.
	 * Example: factor 1600 and fraction 0.5 give 800; minus an actual left of 400 gives 400; a
	 * horizontal skew of 3 gives an x of about 133.3.
	 */
	private void assignTileLocation(TileZoomInfo info, TileZoomTile tile)
	{
		// determine where the image would be positioned without skewing...
        Rect viewPort = this.getTileWindow(tile, info);
	
        double left = viewPort._left * info.getActualWidth();
        double top = viewPort._top * info.getActualHeight();
        double right = viewPort._right * info.getActualWidth();
        double bottom = viewPort._bottom * info.getActualHeight();
	
		// convert these to widths / heights...
        double width = right - left;
        double height = bottom - top;
	
		// ...but we need these relative to the top left of the current zoomed view...
		left -= info.getActualRect()._left;
		top -= info.getActualRect()._top;
	
		Debug.doAssert(width > 0);
		Debug.doAssert(height > 0);
	
		// and assign it
		tile.setXPosition(left / this._horizontalCorrectiveSkew);
		tile.setYPosition(top / this._verticalCorrectiveSkew);
		tile.setWidth(width / this._horizontalCorrectiveSkew);
		tile.setHeight(height / this._verticalCorrectiveSkew);
	}
	
	/**
	 * Tiles come from the cache where possible; on a cache miss new content is created and added
	 * to the cache. Each visible tile ends up either persistent (already shown last pass) or new.
	 */
	private void readyVisibleTiles()
	{
		// get the current zoom info
        TileZoomInfo info = this.getZoomInfo();
	
		// first, record the tiles currently on display
		this.getExistingTiles().clear();
		int i;
		for (i = 0; i < this.getCurrentTiles().getCount(); i++)
		{
            TileZoomTile tile = this.getCurrentTiles().inner[i];
	
			this.getExistingTiles().add(tile, tile);
		}
	
		// everything else is now transient
		this.getCurrentTiles().clear();
		this.getPersistentTiles().clear();
		this.getNewTiles().clear();
	
		for (i = 0; i < this.getVisibleTiles().getCount(); i++)
		{
			// determine if the visible image already exists in the cache
	        TileZoomTileInfo requiredTile = this.getVisibleTiles().inner[i];
            TileZoomTile displayTile = this.getTileCache().getTile(requiredTile);
	
			// create the new tile if required
			if (displayTile == null)
			{
				displayTile = this.acquireTile(requiredTile, info);
				// add the new object to the cache
				this.getTileCache().addTile(displayTile);
			}
	
			// does it also exist in the list of existing tiles?
			if (this.getExistingTiles().containsKey(displayTile))
			{
				// Removing it leaves only dropped tiles in the map for the deactivate loop below.
				this.getExistingTiles().removeKey(displayTile);
	
				// this one is already up on display
				this.getPersistentTiles().add(displayTile, displayTile);
			}
			else
			{
				// this tile is new, not present in our current tiles
	
				// activate it to ensure up to date content (although redundant atm)
				this.activateTile(displayTile);
	
				// add to the collection of new tiles
				this.getNewTiles().add(displayTile);
			}
	
			// make this an active tile
			this.getCurrentTiles().add(displayTile);
		}
	
		// deactivate any tiles that were previously on display
        IEnumerator__1<TileZoomTile> en = this.getExistingTiles().getKeys().getEnumerator();
		while (en.moveNext())
		{
			this.deactivateTile(en.getCurrent() );
		}
	}
	
	// produces a new tile without a time stamp.  takes a visible tile info and
	// derives a position and a content for the tile
	private TileZoomTile acquireTile(TileZoomTileInfo info, TileZoomInfo zoomInfo)
	{
		// build a basic tile
		TileZoomTile tile = this.createTile(info);
	
		// how does this fit into the zoomed window?
        Rect tileWindow = this.getTileWindow(tile, zoomInfo);
	
		// how does this fit into the current view, ie, 0,0 - 1,1 range
        Rect effectiveWindow = this.getEffectiveWindow();
	
		// what's our actual tile position... make relative against the window
		double widthFactor = 1;
		double heightFactor = 1;
	
		// if this is the case, the width is limiting
		if (effectiveWindow._width > effectiveWindow._height)
		{
			widthFactor = effectiveWindow._width;
	
			// the height component of our window rect will be reported as a multiple of this
			heightFactor = 1 / effectiveWindow._height;
		}
		else
		{
			// this is the case whereby the height is limiting
			heightFactor = effectiveWindow._height;
	
			// the width component will be reported as a multple of this
			widthFactor = 1 / effectiveWindow._width;
		}
	
		// now position our tile as a part of this window
        double left1 = (tileWindow._left - effectiveWindow._left) * widthFactor;
        double top1 = (tileWindow._top - effectiveWindow._top) * heightFactor;
        double right1 = (tileWindow._right - effectiveWindow._left) * widthFactor;
        double bottom1 = (tileWindow._bottom - effectiveWindow._top) * heightFactor;
	
        // The view renders this rect into the new content, at 512 pixels per tile side.
        Rect viewPort = new Rect(left1, top1, right1 - left1, bottom1 - top1);
	
		// get the view to tender a new image rendering for us
		tile.setContent(this.getViewer().getView().acquireTileContent(viewPort, tile, ( int)TileZoomManager.TileSize) );
	
		return tile;
	}
	
	// return the effective / partial viewport visible by the user, as a percent of the
	// full viewport extent
	private Rect getEffectiveWindow()
	{
		// get the actual current window
        Rect actualWindow = this.getViewer().getViewportRect();
	
		// an empty effective viewport yields the full unit range
        Rect effectiveRect = this.getViewer().getEffectiveViewport();
		if (effectiveRect.getIsEmpty() )
		{
			return new Rect(0, 0, 1, 1);
		}
	
		// express the effective viewport as offsets relative to the viewport
        double left = (effectiveRect._left - actualWindow._left) / actualWindow._width;
        double top = (effectiveRect._top - actualWindow._top) / actualWindow._height;
        double right = (effectiveRect._right - actualWindow._left) / actualWindow._width;
        double bottom = (effectiveRect._bottom - actualWindow._top) / actualWindow._height;
	
	
        // Example: a viewport at left 0, width 800, with an effective left of 40 and right of 760,
        // gives 0.05 to 0.95 horizontally.
        return new Rect(left, top, right - left, bottom - top);
	}
	
	// returns the tile's position within the current zoom window
	private Rect getTileWindow(TileZoomTile tile, TileZoomInfo info)
	{
		// we now need to know the top, left relative to the current viewport...
        double left = tile.getInfo().getXPosition() * TileZoomManager.TileSize;
        double top = tile.getInfo().getYPosition() * TileZoomManager.TileSize;
	
		// get the tile's offset as a percent of the current window size
        double left1 = left / info.getZoomWidth();
        double top1 = top / info.getZoomHeight();
        double width = TileZoomManager.TileSize / info.getZoomWidth();
        double height = TileZoomManager.TileSize / info.getZoomHeight();
		return new Rect(left1, top1, width, height);
	}
	
	/**
	 * Counts up for each created tile and is never reset, so IDs stay unique until the int wraps
	 * to negative after 2^31 - 1 tiles.
	 */
	private int tileID = 0;
	
	private TileZoomTile createTile(TileZoomTileInfo info)
	{
		// unique id per tile
        int id = this.tileID++;
	
		// build a basic tile
        TileZoomTile tile = new TileZoomTile();
		tile.setInfo(info);
	
		tile.setID(id);
	
		return tile;
	}
	
	private List__1<TileZoomTileInfo> _visibleTiles;
	
	protected List__1<TileZoomTileInfo> setVisibleTiles(List__1<TileZoomTileInfo> value) {
		_visibleTiles = value;
		return value;
	}
	
	protected List__1<TileZoomTileInfo> getVisibleTiles() {
		return _visibleTiles;
	}
	
	private List__1<TileZoomTile> _currentTiles;
	
	protected List__1<TileZoomTile> setCurrentTiles(List__1<TileZoomTile> value) {
		_currentTiles = value;
		return value;
	}
	
	protected List__1<TileZoomTile> getCurrentTiles() {
		return _currentTiles;
	}
	
	/**
	 * The zoom width is 2^level x 512, scaled by the share of the square tile viewport that the
	 * actual viewport covers. Level 2 gives 2048, and an 800-wide actual viewport in a 1024 tile
	 * viewport makes that 1600. The actual width and height factors are viewport size over window
	 * size.
	 */
	private TileZoomInfo getZoomInfo()
	{
		// calculate the current tile drawing level and related dimension values
        Rect actualWindow = this.getActualWindow(this.getWindow() );
		int zoomLevel = this.getZoomLevel(actualWindow);
	
		// at zooom level zero this would be 512.  1 = 1024 etc
        double zoomWidth = Math.pow(2, zoomLevel) * TileZoomManager.TileSize;
        double zoomHeight = zoomWidth;
	
		// and reflect any skew
        double propX = 1;
        double propY = 1;
	
		// first, what is the ratio this window bears to our viewport?  This allows
		// us to signify the component of the view window that should be destined
		// for the current tile set: if it's a small window, we'll only display the
		// central tiles;  if a large window, we'll include the outer tiles and
		// slightly smaller contents of the centre tiles
		propX = this.getActualViewport()._width / this.getTileViewport()._width;
		propY = this.getActualViewport()._height / this.getTileViewport()._height;
	
		// what's the width / height of the full viewport as it would be at this zoom level?
		zoomWidth *= propX;
		zoomHeight *= propY;
	
		// what is the ratio the actual viewport bears to the current window size?
		actualWindow = this.getWindow();
	
		// our viewport measured against the window size
        double xDelta = this.getActualViewport()._width / actualWindow._width;
        double yDelta = this.getActualViewport()._height / actualWindow._height;
	
        // Example: an 800-wide viewport and a window 0.5 wide give 1600, so a window left of 0.25
        // lands at 400.
        double left = actualWindow._left * xDelta;
        double top = actualWindow._top * yDelta;
        double right = actualWindow._right * xDelta;
        double bottom = actualWindow._bottom * yDelta;
	
        TileZoomInfo info = new TileZoomInfo();
        info.setActualRect(new Rect(left, top, right - left, bottom - top));
	
        // The zoom rect is centred on the window's centre and sized as the window's share of the
        // zoom width and height.
        Rect zoomRect = this.getWindowAtZoom(this.getWindow(), info.getActualRect(), zoomLevel, xDelta, yDelta, zoomWidth, zoomHeight);
        left = zoomRect._left * zoomWidth;
        top = zoomRect._top * zoomHeight;
        right = zoomRect._right * zoomWidth;
        bottom = zoomRect._bottom * zoomHeight;
	
        info.setZoomRect(new Rect(left, top, right - left, bottom - top));
		info.setCurrentZoomLevel(zoomLevel);
		info.setZoomWidth(zoomWidth);
		info.setZoomHeight(zoomHeight);
		info.setActualWidth(xDelta);
		info.setActualHeight(yDelta);
		return info;
	}
	
	// return the current viewport (window to be zoomed) as a percent of the viewport
	// at zoom level zero
	private Rect getActualWindow(Rect viewport)
	{
		return viewport;
	}
	
	private Rect getWindowAtZoom(Rect viewport, Rect actualWindow, int zoomLevel, double xDelta, double yDelta, double zoomWidth, double zoomHeight)
	{
		// centre of the current window
        double centreX = (viewport._left + viewport._right) / 2;
        double centreY = (viewport._top + viewport._bottom) / 2;
	
        double dwidth = viewport._width;
        double dheight = viewport._height;
	
		// return this width/height as percents of the zoom level dimensions
		dwidth = (dwidth * xDelta) / zoomWidth;
		dheight = (dheight * yDelta) / zoomHeight;
	
		return new Rect(centreX - dwidth / 2, centreY - dheight / 2, dwidth, dheight);
	}
	
	private void determineVisibleTiles()
	{
        // The closure holds the loop counters as mutable fields so the anonymous builder below can
        // read them. Each builder runs at once, so it sees the current x and y.
        __closure_TileZoomManager_DetermineVisibleTiles closure = new __closure_TileZoomManager_DetermineVisibleTiles();

        closure.info = this.getZoomInfo();
	
		// determine the width / height of the tiles we've created
        double tileWidth = (TileZoomManager.TileSize * closure.info.getActualWidth()) / closure.info.getZoomWidth();
        double tileHeight = (TileZoomManager.TileSize * closure.info.getActualHeight()) / closure.info.getZoomHeight();
	
		// work out the top/left, bottom/right tiles it appears within
		int startTileX = ( int)Math.floor(closure.info.getActualRect()._left / tileWidth);
		int startTileY = ( int)Math.floor(closure.info.getActualRect()._top / tileHeight);
		int finishTileX = ( int)Math.floor(closure.info.getActualRect()._right / tileWidth);
		int finishTileY = ( int)Math.floor(closure.info.getActualRect()._bottom / tileHeight);
	
		// flush the last positions
		this.getVisibleTiles().clear();
	
		// starting from top / left, build up the full list
		for (closure.y = startTileY; closure.y <= finishTileY; closure.y++)
		{
			for (closure.x = startTileX; closure.x <= finishTileX; closure.x++)
			{
				this.getVisibleTiles().add(new Object() 
				{
					public TileZoomTileInfo invoke()
					{
						TileZoomTileInfo info = new TileZoomTileInfo();
						info.setXPosition(closure.x);
						info.setYPosition(closure.y);
						info.setZoomLevel(closure.info.getCurrentZoomLevel());
	
						return info;
					}
				}.invoke());
			}
		}
	}
	
	// determine the zoom level that should be used to handle the dimension of the specified window
	// returns the zoom express as a factor of viewport width and height
	private int getZoomLevel(Rect window)
	{
        // The window is in viewport fractions, so 1/width is the magnification. Taking the smaller
        // axis level favours the less zoomed axis. A width of 0.3 gives log2(3.33) ≈ 1.74, which
        // floors to 1 or ceils to 2; with a min zoom level of 1 the result is 2 or 3. The int cast
        // truncates any fraction from the min zoom level toward zero.
        double width = 1 / window._width;
        double height = 1 / window._height;
	
        double level;
        double level2;

		if (this.getRoundDown() )
		{
			level = Math.floor(MathHelpers.logBase(width, 2));
			level2 = Math.floor(MathHelpers.logBase(height, 2));
		}
		else
		{
			level = Math.ceil(MathHelpers.logBase(width, 2));
			level2 = Math.ceil(MathHelpers.logBase(height, 2));
		}
		level = Math.min(level, level2) + this.getMinZoomLevel();
	
		return ( int)level;
	}
	
	// tile graphic manager
	private TileZoomTileCache _tileCache;
	
	protected TileZoomTileCache setTileCache(TileZoomTileCache value) {
		_tileCache = value;
		return value;
	}
	
	protected TileZoomTileCache getTileCache() {
		return _tileCache;
	}
	
	/**
	 * Returns early until a window change has happened since the last clear, so the view is asked
	 * to destroy content only once per round.
	 */
	public void clearTileCache()
	{
		// doesn't need handling?
		if (!this._hasContent)
			return;
	
		// forget that we have any
		this._hasContent = false;
	
		// remove all of our tile images from the view
		this.getViewer().getView().destroyAllTileContent();
	
		// flush all retained caches of tiles
		this.getTileCache().clear();
	}
	
	/**
	 * Only sets the flag; nothing is drawn until the next window change.
	 */
	public void start()
	{
		this.setRunning(true);
	}
	
	/**
	 * Hides the view's tiles without clearing the caches or lists here.
	 */
	public void end()
	{
		this.setRunning(false);
	
		this.getViewer().getView().hideZoomTiles();
	}
	
	// set this flag to indicate if we can display an image for this one or,
	// if this not a perfect match, if the next zoom level down should be used
	private boolean _roundDown;
	
	public boolean setRoundDown(boolean value) {
		_roundDown = value;
		return value;
	}
	
	public boolean getRoundDown() {
		return _roundDown;
	}
	
	private boolean _hasContent;
	
	// before this tile gets deleted
	public void destroyTile(TileZoomTile tile)
	{
		this.getViewer().getView().destroyTileContent(tile);
	}
	
	public void clearVisible()
	{
		// clear everything related to the active list of tiles
		this.getCurrentTiles().clear();
		this.getVisibleTiles().clear();
		this.getExistingTiles().clear();
	}
	
	// ready the tile for display on the view
	private void activateTile(TileZoomTile tile)
	{
	}
	
	// stop displaying this tile on the view
	private void deactivateTile(TileZoomTile tile)
	{
	}

	/**
	 * Mutable capture for determineVisibleTiles; see there.
	 */
	class __closure_TileZoomManager_DetermineVisibleTiles
	{
	    public TileZoomInfo info;
	    public int x;
	    public int y;
	}
}
