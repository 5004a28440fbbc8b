/*
 * Unit tests for the List__1, DoubleList, ObservableCollection__1 and
 * SyncableObservableCollection__1 collection types and for the Convert and Caster value
 * conversions. Three helpers build lists from varargs and copy a list out as a java.util.List, so
 * each test can compare with plain Arrays.asList values. Each test builds its own collections and
 * shares no state with the others.
 */
package com.lorvotor.controls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CollectionsTest {

    /**
     * Reads the list through getCount and getItem rather than any Java iterator.
     */
    private static <T> List<T> items(IList__1<T> list) {
        List<T> out = new ArrayList<T>();
        for (int i = 0; i < list.getCount(); i++) {
            out.add(list.getItem(i));
        }
        return out;
    }

    private static List__1<String> strings(String... values) {
        return new List__1<String>(new TypeInfo(String.class), values);
    }

    private static DoubleList doubles(double... values) {
        DoubleList list = new DoubleList();
        list.addRange(values);
        return list;
    }

    @Test
    public void listRemoveAtOutOfRangeThrowsAndInRangeShifts() {
        List__1<String> list = strings("a", "b", "c");
        // Index 3, equal to the count, and index -1 both throw, and the list is left unchanged.
        assertThrows(ExtendedIllegalArgumentException.class, () -> list.removeAt(3));
        assertThrows(ExtendedIllegalArgumentException.class, () -> list.removeAt(-1));
        assertEquals(Arrays.asList("a", "b", "c"), items(list));

        list.removeAt(0);
        assertEquals(Arrays.asList("b", "c"), items(list));
        // The slot freed at the end no longer holds the moved item.
        assertNull(list.getItem(2));
    }

    @Test
    public void listInsertRangeKeepsEveryItem() {
        TypeInfo d = new TypeInfo(Double.class);
        // A non-array sequence is read through its enumerator, grows the list past its capacity and
        // moves the tail to make room.
        List__1<Double> list = new List__1<Double>(d, new Double[] { 1.0, 2.0 });
        list.insertRange(1, doubles(3, 4, 5));
        assertEquals(Arrays.asList(1.0, 3.0, 4.0, 5.0, 2.0), items(list));

        // So does a typed list of the same element type.
        list.insertRange(1, new List__1<Double>(d, new Double[] { 7.0, 8.0 }));
        assertEquals(Arrays.asList(1.0, 7.0, 8.0, 3.0, 4.0, 5.0, 2.0), items(list));
    }

    @Test
    public void observableCollectionReportsEachChange() {
        ObservableCollection__1<String> c = new ObservableCollection__1<String>(new TypeInfo(String.class));
        List<String> log = new ArrayList<String>();
        c.setCollectionChanged(new NotifyCollectionChangedEventHandler() {
            public void invoke(Object sender, NotifyCollectionChangedEventArgs e) {
                // Remove events carry only old items, so the item and its index come from the new
                // side when present and from the old side otherwise.
                Object item = e.getNewItems() != null ? e.getNewItems().getItemObject(0) : e.getOldItems().getItemObject(0);
                int index = e.getNewItems() != null ? e.getNewStartingIndex() : e.getOldStartingIndex();
                log.add(e.getAction() + " " + item + "@" + index);
            }
        });
        c.add("a");
        c.insert(0, "b");
        c.setItem(1, "c");
        c.removeAt(0);
        // setItem(1, "c") on the list b, a reports the new item c; removeAt(0) then drops b,
        // leaving only c.
        assertEquals(Arrays.asList("ADD a@0", "ADD b@0", "REPLACE c@1", "REMOVE b@0"), log);
        assertEquals(Arrays.asList("c"), items(c));
    }

    @Test
    public void syncableCollectionsMergeThenMirrorEditsBothWays() {
        TypeInfo s = new TypeInfo(String.class);
        SyncableObservableCollection__1<String> a = new SyncableObservableCollection__1<String>(s);
        SyncableObservableCollection__1<String> b = new SyncableObservableCollection__1<String>(s);
        a.add("a"); a.add("b");
        b.add("b"); b.add("c");
        int[] notified = new int[1];
        b.addChangedListener(collection -> notified[0]++);

        // Setting the sync target merges [a, b] with [b, c] into [a, b, c] on both sides, keeping
        // the shared b once.
        a.setSyncTarget(b);
        assertEquals(Arrays.asList("a", "b", "c"), items(a.getAll()));
        assertEquals(Arrays.asList("a", "b", "c"), items(b.getAll()));

        // Later edits on either side are mirrored: d lands at index 1 in b, and b's remove(0) and
        // clear reach a.
        a.add(1, "d");
        assertEquals(Arrays.asList("a", "d", "b", "c"), items(b.getAll()));
        b.remove(0);
        assertEquals(Arrays.asList("d", "b", "c"), items(a.getAll()));
        b.clear();
        assertEquals(0, a.size());
        // Only checks that b's listener fired at least once, not how many times.
        assertTrue(notified[0] > 0);
    }

    @Test
    public void doubleListSplicesArrayInAndRangeOut() {
        // The indicator column is kept aligned with its items this way.
        DoubleList list = doubles(1, 2, 3);
        // Inserting [7, 8] at index 1 into [1, 2, 3] gives 1, 7, 8, 2, 3; removing the first two
        // items then leaves 8, 2, 3.
        list.insertRange(1, new double[] { 7, 8 });
        assertArrayEquals(new double[] { 1, 7, 8, 2, 3 }, list.asArray(), 0);
        list.removeRange(0, 2);
        assertArrayEquals(new double[] { 8, 2, 3 }, list.asArray(), 0);
        // Another column's values go in without its spare capacity.
        list.insertRange(1, doubles(5, 6, 7));
        assertArrayEquals(new double[] { 8, 5, 6, 7, 2, 3 }, list.asArray(), 0);
        // With six items, index 6 is out of range. DoubleList throws IndexOutOfBoundsException
        // here, whereas List__1 throws ExtendedIllegalArgumentException.
        assertThrows(IndexOutOfBoundsException.class, () -> list.removeAt(6));
    }

    @Test
    public void convertTurnsOnlyBooleansIntoOneOrZero() {
        assertEquals(1.0, Convert.toDouble(Boolean.TRUE), 0);
        assertEquals(3.0, Convert.toDouble(3), 0);
        assertEquals(0.0, Convert.toDouble(null), 0);
        // 2.7 becomes 2, so the fraction is dropped, not rounded up.
        assertEquals(2, Convert.toInt32(2.7));
        assertEquals(false, Convert.toBoolean(0.0));
        assertEquals(true, Convert.toBoolean(1.5));
        // An Integer 3 asked for as Double yields null, not a converted 3.0.
        assertNull(Caster.dynamicCast(3, Double.class));
    }
}
