/*
 * Exercises VirtualDataSource against a provider that the test drives by hand, and the request
 * queue of AsyncVirtualDataSourceProviderWorker. The Provider logs every page request and keeps
 * the unanswered pages in pending. It answers them only when the test calls deliver, so the source
 * helper must idle the main looper, deliver and idle again before any page can be read.
 * RecordingWorker replaces task creation with a log entry of the form "index@delay" and shuts the
 * worker down after a set number of starts, which ends doWork. The retry test reads the delays and
 * delayed actions kept by the shared QueueExecutionContext.
 */
package com.lorvotor.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Paging through a virtual provider that the test hands in, and the request queue and retries of
 * the provider worker.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSourceVirtualTest
{
	/**
	 * Serves items "item0".."item{count-1}" a page at a time, when the test calls deliver.
	 */
	static class Provider implements DataSourceVirtualDataProvider
	{
		final int count;
		/**
		 * Zero means answer with the size the source requested; a positive value overrides it, so
		 * Provider(1000, 20) answers page 3 with items 60..79 whatever size was asked for.
		 */
		final int servedPageSize;
		int pageSizeRequested;
		/**
		 * The source sets this through setPageLoaded, and deliver calls it, so it must be set
		 * before the first deliver.
		 */
		DataSourcePageLoadedCallback pageLoaded;
		/**
		 * Set through setUpdateNotifier; the notify methods below forward to it.
		 */
		DataSourceDataProviderUpdateNotifier notifier;
		/**
		 * Every request is logged here as "page PRIORITY", for example "0 HIGH", duplicates
		 * included.
		 */
		final List<String> requests = new ArrayList<String>();
		/**
		 * Pages still to be answered, each held once, in the order first requested;
		 * removePageRequest drops a page before it is delivered.
		 */
		final List<Integer> pending = new ArrayList<Integer>();
		final SortDescriptionCollection sorts = new SortDescriptionCollection();
		final FilterExpressionCollection filters = new FilterExpressionCollection();

		Provider(int count, int servedPageSize)
		{
			this.count = count;
			this.servedPageSize = servedPageSize;
		}

		void deliver()
		{
			// Loops over a copy because each answered page is removed from pending inside the
			// loop.
			for (Integer page : new ArrayList<Integer>(pending))
			{
				pending.remove(page);
				// A positive servedPageSize overrides the requested size; zero falls back to
				// pageSizeRequested.
				final int size = servedPageSize > 0 ? servedPageSize : pageSizeRequested;
				// Absolute index of the page's first item, for example page 2 at size 50 starts at
				// 100.
				final int first = page * size;
				final int pageIndex = page;
				// The size passed here is the one the source adopts as its actual page size when
				// it differs from the requested one, as
				// pageSizeOfTheProviderReplacesTheRequestedOne checks.
				pageLoaded.invoke(new DataSourcePage()
				{
					public int pageIndex() { return pageIndex; }
					public DataSourceSchema schema() { return null; }
					// Clips the last page to the items left: with count 1000 and size 300, page 3
					// holds 100 items.
					public int count() { return Math.min(size, count - first); }
					public Object getItemAtIndex(int index) { return "item" + (first + index); }
					// Returns the absolute index whatever the property name, which is what the
					// "index" property reads back as.
					public Object getItemValueAtIndex(int index, String valueName) { return first + index; }
				}, count, size);
			}
		}

		public int setPageSizeRequested(int value) { return pageSizeRequested = value; }
		public DataSourcePageLoadedCallback setPageLoaded(DataSourcePageLoadedCallback value) { return pageLoaded = value; }
		public void addPageRequest(int pageIndex, DataSourcePageRequestPriority priority)
		{
			requests.add(pageIndex + " " + priority);
			// A repeated request is still logged but queued once, so deliver answers each page
			// once.
			if (!pending.contains(pageIndex))
			{
				pending.add(pageIndex);
			}
		}
		/**
		 * The cast selects List.remove(Object); an int argument would remove by position instead.
		 */
		public void removePageRequest(int pageIndex) { pending.remove((Integer)pageIndex); }
		public Object getItemValue(Object item, String propertyName) { return null; }
		public int getActualCount() { return count; }
		public DataSourceSchema getActualSchema()
		{
			// A single int property named "index", matching the values getItemValueAtIndex
			// returns.
			return new DefaultDataSourceSchema(new String[] { "index" }, new DataSourceSchemaPropertyType[] { DataSourceSchemaPropertyType.INT_VALUE }, null);
		}
		/**
		 * These three setters echo the value back without keeping it.
		 */
		public DataSourceExecutionContext setExecutionContext(DataSourceExecutionContext value) { return value; }
		public String[] setPropertiesRequested(String[] value) { return value; }
		public boolean setDeferAutoRefresh(boolean value) { return value; }
		public DataSourceDataProviderUpdateNotifier setUpdateNotifier(DataSourceDataProviderUpdateNotifier value) { return notifier = value; }
		public void addOnSchemaChangedListener(OnDataSourceDataProviderSchemaChangedListener listener) { }
		public void removeOnSchemaChangedListener(OnDataSourceDataProviderSchemaChangedListener listener) { }
		public SortDescriptionCollection getSortDescriptions() { return sorts; }
		public FilterExpressionCollection getFilterExpressions() { return filters; }
		public void queueAutoRefresh() { }
		public void flushAutoRefresh() { }
		public void refresh() { }
		public boolean getIsItemIndexLookupSupported() { return false; }
		public int indexOfItem(Object item) { return -1; }
		public boolean getIsKeyIndexLookupSupported() { return false; }
		public int indexOfKey(Object[] key) { return -1; }
		public void notifySetItem(int index, Object oldItem, Object newItem) { notifier.notifySetItem(index, oldItem, newItem); }
		public void notifyClearItems() { notifier.notifyClearItems(); }
		public void notifyInsertItem(int index, Object newItem) { notifier.notifyInsertItem(index, newItem); }
		public void notifyRemoveItem(int index, Object oldItem) { notifier.notifyRemoveItem(index, oldItem); }
	}

	/**
	 * Records each delay it is asked to wait and the action scheduled with it; the retry test
	 * reads them as delays and delayed.
	 */
	private final QueueExecutionContext context = new QueueExecutionContext();
	/**
	 * Records the source's change events as strings such as "range 0-49".
	 */
	private final RecordingUpdateNotifier notifier = new RecordingUpdateNotifier();

	/**
	 * A virtual source showing items 0 to lastVisible, with its first requests answered.
	 */
	private VirtualDataSource source(Provider provider, int lastVisible)
	{
		VirtualDataSource source = new VirtualDataSource();
		// Set before the provider so that the first loads are reported to the recording notifier.
		source.setUpdateNotifier(notifier);
		// Set before the provider so that the first requests cover every page up to this index.
		source.setLastVisibleIndexRequested(lastVisible);
		source.setDataProvider(provider);
		// Runs work posted to the main thread, through which the requests reach pending; deliver
		// answers them, and the second idle lets the source take in the pages.
		ShadowLooper.idleMainLooper();
		provider.deliver();
		ShadowLooper.idleMainLooper();
		return source;
	}

	@Test
	public void visiblePagesAreRequestedAndServedByIndex()
	{
		Provider provider = new Provider(1000, 0);
		VirtualDataSource source = source(provider, 120);

		// With 50 items a page, index 120 lies in page 2, so pages 0, 1 and 2 are requested first
		// at high priority; later requests may follow, hence the sub-list.
		assertEquals(Arrays.asList("0 HIGH", "1 HIGH", "2 HIGH"), provider.requests.subList(0, 3));
		assertEquals(1000, source.getActualCount());
		assertEquals("item125", source.getItemAtIndex(125));
		// The provider returns the absolute index for any property, so item 125 reads 125.
		assertEquals(125, source.getImplementation().getItemPropertyAtIndex(125, "index"));
		assertTrue(notifier.events.containsAll(Arrays.asList("range 0-49", "range 50-99", "range 100-149")));
		// Page 3 was never wanted, so its items are placeholders.
		assertTrue(source.getImplementation().isPlaceholderItem(150));
		assertNull(source.getItemAtIndex(150));
	}

	@Test
	public void pageSizeOfTheProviderReplacesTheRequestedOne()
	{
		Provider provider = new Provider(1000, 20);
		VirtualDataSource source = source(provider, 60);
		// The first answers came at size 20, so the pages asked for under the requested size do
		// not reach items 45 and 60; this round answers the requests the source made after
		// adopting size 20.
		provider.deliver();
		ShadowLooper.idleMainLooper();

		assertEquals(20, source.getActualPageSize());
		assertEquals("item45", source.getItemAtIndex(45));
		assertEquals("item60", source.getItemAtIndex(60));
	}

	@Test
	public void changedItemsPageIsLoadedAgain()
	{
		Provider provider = new Provider(1000, 0);
		VirtualDataSource source = source(provider, 120);

		// The old and new items are the same, yet the page holding 125 is dropped at once and
		// requested again; it stays a placeholder until idle, deliver and idle bring it back.
		source.notifySetItem(125, "item125", "item125");
		assertTrue(source.getImplementation().isPlaceholderItem(125));
		ShadowLooper.idleMainLooper();
		provider.deliver();
		ShadowLooper.idleMainLooper();

		assertEquals("item125", source.getItemAtIndex(125));
	}

	/**
	 * Records the requests that the worker starts, and stops it after the given number.
	 */
	static class RecordingWorker extends AsyncVirtualDataSourceProviderWorker
	{
		/**
		 * Each started request is logged as "page@retryDelay", in the order started.
		 */
		final List<String> started = new ArrayList<String>();
		final int stopAfter;

		RecordingWorker(DataSourceExecutionContext context, int stopAfter)
		{
			// The base constructor needs the settings, so they are built by a static helper before
			// the instance exists.
			super(settings(context));
			this.stopAfter = stopAfter;
		}

		private static AsyncVirtualDataSourceDataProviderWorkerSettings settings(DataSourceExecutionContext context)
		{
			AsyncVirtualDataSourceDataProviderWorkerSettings settings = new AsyncVirtualDataSourceDataProviderWorkerSettings();
			// Page size 50, a timeout of 5 ms, and the test's execution context, which receives
			// the scheduled retries.
			settings.setPageSizeRequested(50);
			settings.setTimeoutMilliseconds(5);
			settings.setExecutionContext(context);
			return settings;
		}

		@Override
		protected void makeTaskForRequest(AsyncDataSourcePageRequest request, int retryDelay)
		{
			// No task is made; the request is only recorded.
			started.add(request.getIndex() + "@" + retryDelay);
			if (started.size() == stopAfter)
			{
				// Stopping the worker ends doWork and makes later addPageRequest calls return
				// false.
				shutdown();
			}
		}
	}

	@Test
	public void workerStartsHighPriorityRequestsFirstAndSkipsRemovedOnes()
	{
		RecordingWorker worker = new RecordingWorker(context, 3);
		worker.addPageRequest(1, DataSourcePageRequestPriority.NORMAL);
		worker.addPageRequest(2, DataSourcePageRequestPriority.NORMAL);
		worker.addPageRequest(3, DataSourcePageRequestPriority.HIGH);
		worker.addPageRequest(9, DataSourcePageRequestPriority.LOW);
		// Page 2 is removed before doWork runs, so it is never started.
		worker.removePageRequest(2);
		worker.doWork();

		// High priority starts before normal and normal before low; each start carries the
		// first-attempt delay of 200.
		assertEquals(Arrays.asList("3@200", "1@200", "9@200"), worker.started);
		assertEquals(false, worker.addPageRequest(4, DataSourcePageRequestPriority.HIGH));
	}

	@Test
	public void workerRetriesWithDoubledDelayAndGivesUpPastTheMaximum()
	{
		RecordingWorker worker = new RecordingWorker(context, 1);
		// Page 4 is scheduled once at 400. Page 5 at 25600 is past the maximum and is dropped, so
		// only one delay is recorded.
		worker.retryIndex(4, 400);
		worker.retryIndex(5, 25600);

		assertEquals(Arrays.asList(400), context.delays);
		// Running the scheduled action queues page 4 again, and doWork then starts it with the
		// delay doubled to 800; that single start stops the worker.
		context.delayed.get(0).invoke();
		worker.doWork();
		assertEquals(Arrays.asList("4@800"), worker.started);
	}
}
