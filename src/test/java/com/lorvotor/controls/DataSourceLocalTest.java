/*
 * Each test drives a LocalDataSource over an in-memory list and reads back the view it produces.
 * After each change to the items source, the sort descriptions or the filter expressions, the
 * tests idle the Robolectric main looper before reading, so the source can finish rebuilding its
 * view. The items helper joins the view in order using each item's toString, a Stock's name or a
 * Dated's millisecond value, so a whole view compares as one string. In the change test, list
 * edits are made first and then reported with source indices, while the recording notifier
 * captures the positions the consumer sees in the view.
 */
package com.lorvotor.controls;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A local data source over a plain list, through the default provider and on the main thread:
 * sorting and filtering into a view, changes reported at view positions, and key lookup in the view.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSourceLocalTest
{
	/**
	 * The getters expose the properties "name", "price" and "active" for sorting, filtering and
	 * keys. The price field is not final so a test can change it in place.
	 */
	public static class Stock
	{
		private final String name;
		private double price;
		private final boolean active;

		Stock(String name, double price, boolean active)
		{
			this.name = name;
			this.price = price;
			this.active = active;
		}

		public String getName()
		{
			return name;
		}

		public double getPrice()
		{
			return price;
		}

		public boolean isActive()
		{
			return active;
		}

		@Override
		public String toString()
		{
			return name;
		}
	}

	public static class Dated
	{
		private final java.util.Date when;
		Dated(long ms) { when = new java.util.Date(ms); }
		public java.util.Date getWhen() { return when; }
		@Override public String toString() { return String.valueOf(when.getTime()); }
	}

	/**
	 * The prices are a 7, b 3, c 9, d 7, e 1. Only e falls below 2, and a and d tie.
	 */
	private final List<Stock> list = new ArrayList<Stock>(Arrays.asList(new Stock("a", 7, true),
		new Stock("b", 3, false), new Stock("c", 9, false), new Stock("d", 7, false), new Stock("e", 1, true)));

	private LocalDataSource source()
	{
		LocalDataSource source = new LocalDataSource();
		source.setItemsSource(list);
		// Idling runs the work that setItemsSource queued on the main looper, so the view is ready
		// before the first read.
		ShadowLooper.idleMainLooper();
		return source;
	}

	private static String items(LocalDataSource source)
	{
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < source.getActualCount(); i++)
		{
			text.append(i == 0 ? "" : " ").append(source.getItemAtIndex(i));
		}
		return text.toString();
	}

	private static void sortBy(LocalDataSource source, String property, SortDirection direction)
	{
		// Descriptions apply in the order added, so each later one only breaks ties left by the
		// earlier ones.
		source.getSortDescriptions().add(new SortDescription(property, direction));
	}

	private static void keepPricesAbove(LocalDataSource source, double price)
	{
		source.getFilterExpressions().add(new OperationFilterExpression("price", FilterExpressionOperatorType.GREATER_THAN, price));
	}

	@Test
	public void filterAndSortShapeTheItemsUntilCleared()
	{
		LocalDataSource source = source();
		assertEquals("a b c d e", items(source));

		keepPricesAbove(source, 2.0);
		sortBy(source, "price", SortDirection.DESCENDING);
		sortBy(source, "name", SortDirection.ASCENDING);
		ShadowLooper.idleMainLooper();
		// e (1) is filtered out; a and d tie on price and fall back to the name.
		assertEquals("c a d b", items(source));
		// Item a sits at view position 1 in c a d b, and its price there comes back as a boxed
		// 7.0.
		assertEquals(1, source.getImplementation().indexOfItem(list.get(0)));
		assertEquals(7.0, source.getImplementation().getItemPropertyAtIndex(1, "price"));

		source.getFilterExpressions().clear();
		source.getSortDescriptions().clear();
		ShadowLooper.idleMainLooper();
		assertEquals("a b c d e", items(source));
	}

	@Test
	public void itemsSortByADateProperty()
	{
		LocalDataSource source = new LocalDataSource();
		source.setItemsSource(new ArrayList<Dated>(Arrays.asList(new Dated(3), new Dated(1), new Dated(2))));
		ShadowLooper.idleMainLooper();
		sortBy(source, "when", SortDirection.ASCENDING);
		ShadowLooper.idleMainLooper();
		assertEquals("1 2 3", items(source));
	}

	@Test
	public void aDateFunctionFiltersADateProperty()
	{
		LocalDataSource source = new LocalDataSource();
		source.setItemsSource(new ArrayList<Dated>(Arrays.asList(new Dated(0), new Dated(40000000000L))));
		FilterExpression year = new FunctionFilterExpression(FilterExpressionFunctionType.YEAR, new PropertyReferenceFilterExpression("when"));
		source.getFilterExpressions().add(new OperationFilterExpression(year, FilterExpressionOperatorType.GREATER_THAN, new LiteralFilterExpression(1970)));
		ShadowLooper.idleMainLooper();
		// Date(0) falls in 1970, or late 1969 in zones west of UTC, so it fails the test.
		// 40000000000 ms is about 463 days, in 1971, so that item alone remains.
		assertEquals("40000000000", items(source));
	}

	@Test
	public void sourceChangesReachTheConsumerAtViewPositions()
	{
		LocalDataSource source = source();
		keepPricesAbove(source, 2.0);
		sortBy(source, "price", SortDirection.ASCENDING);
		ShadowLooper.idleMainLooper();
		// Filtered above 2 and ascending by price: b 3, a 7, d 7, c 9.
		assertEquals("b a d c", items(source));
		RecordingUpdateNotifier notifier = new RecordingUpdateNotifier();
		source.setUpdateNotifier(notifier);

		// After inserting f (price 8) at source index 0, the view reads b a d f c, so f is
		// reported at view position 3.
		Stock f = new Stock("f", 8, false);
		list.add(0, f);
		source.notifyInsertItem(0, f);
		Stock g = new Stock("g", 0.5, false);
		list.add(g);
		source.notifyInsertItem(6, g);
		// Source index 3 is now c, which sat at view position 4. Item g (price 0.5) was filtered
		// out before this.
		source.notifyRemoveItem(3, list.remove(3));
		Stock b = list.get(2);
		// Raising b to 10 moves it from the front of the view to the end: a d f b, reported as a
		// remove followed by an insert.
		b.price = 10;
		source.notifySetItem(2, b, b);

		// g never passes the filter, so the consumer hears nothing of it.
		assertEquals(Arrays.asList("insert 3 f", "remove 4 c", "remove 0 b", "insert 3 b"), notifier.events);
		assertEquals("a d f b", items(source));
		assertEquals(4, source.getActualCount());
	}

	@Test
	public void keyLookupFindsOnlyItemsInTheView()
	{
		LocalDataSource source = source();
		source.getImplementation().setPrimaryKey(new String[] { "name" });
		keepPricesAbove(source, 2.0);
		ShadowLooper.idleMainLooper();

		// With the filter alone the view is a b c d, so key c is found at position 2.
		assertEquals(2, source.getImplementation().indexOfKey(new Object[] { "c" }));
		// e is filtered out, so no view position holds it.
		assertEquals(-1, source.getImplementation().indexOfKey(new Object[] { "e" }));
	}

	@Test
	public void mapRowsWithAMissingValueStillHaveTheirColumns()
	{
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("price", 7.0);
		row.put("note", null);
		LocalDataSource source = new LocalDataSource();
		source.setItemsSource(new ArrayList<Object>(Arrays.asList(row)));
		ShadowLooper.idleMainLooper();
		// The null note value does not stop the price column from being read; a map key is
		// addressed with the name in brackets.
		assertEquals(7.0, source.getImplementation().getItemPropertyAtIndex(0, "[price]"));
	}

	@Test
	public void aWholeNumberFilterComparesWithDecimalPrices()
	{
		LocalDataSource source = source();
		// The whole number 5 is compared with the double prices: a 7, c 9 and d 7 pass, while b 3
		// and e 1 do not.
		source.getFilterExpressions().add(new OperationFilterExpression("price", FilterExpressionOperatorType.GREATER_THAN, 5));
		ShadowLooper.idleMainLooper();

		assertEquals("a c d", items(source));
	}
}
