/*
 * Checks that FunctionDelegate combines and removes PropertyUpdatedEventHandler instances, and
 * checks DependencyProperty values, their change callbacks and their defaults. Handlers built by
 * the handler helper append "name:property" to the shared calls list, so each test can read which
 * handlers ran and in what order.
 */
package com.lorvotor.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DelegatesAndPropertiesTest {

    private final List<String> calls = new ArrayList<String>();

    /**
     * Each call makes a new handler object; as the tests show, removal matches handlers by their
     * target and name rather than by identity.
     */
    private PropertyUpdatedEventHandler handler(Object target, String name) {
        return new PropertyUpdatedEventHandler(target, name) {
            public void invoke(Object sender, PropertyUpdatedEventArgs e) {
                // The recorded text ties each run to both the handler and the event, for example
                // "first:P".
                calls.add(name + ":" + e.getPropertyName());
            }
        };
    }

    @Test
    public void combinedHandlersRunInOrderAndRemoveLeavesTheOther() {
        Object owner = new Object();
        PropertyUpdatedEventHandler both = FunctionDelegate.combine(handler(owner, "first"), handler(owner, "second"));
        both.invoke(this, new PropertyUpdatedEventArgs("P", 1, 2));
        assertEquals(Arrays.asList("first:P", "second:P"), calls);

        // A handler built anew for the same method of the same object removes the combined one.
        calls.clear();
        PropertyUpdatedEventHandler rest = FunctionDelegate.remove(both, handler(owner, "first"));
        rest.invoke(this, new PropertyUpdatedEventArgs("Q", 1, 2));
        assertEquals(Arrays.asList("second:Q"), calls);

        // Removing the last remaining handler leaves nothing, so remove returns null.
        assertNull(FunctionDelegate.remove(rest, handler(owner, "second")));
    }

    @Test
    public void removeIgnoresHandlerOfAnotherObject() {
        PropertyUpdatedEventHandler one = handler(new Object(), "h");
        // Combining with null yields the handler alone; the removal names a different object, so
        // the handler stays.
        PropertyUpdatedEventHandler kept = FunctionDelegate.remove(FunctionDelegate.combine(null, one), handler(new Object(), "h"));
        kept.invoke(this, new PropertyUpdatedEventArgs("P", null, null));
        assertEquals(Arrays.asList("h:P"), calls);
    }

    static class Owner extends DependencyObject {
        static final List<String> changes = new ArrayList<String>();
        /**
         * Registered with Double.class and no default, so the value reads 0.0 until set; the
         * callback logs each change as "old->new".
         */
        static final DependencyProperty VALUE = DependencyProperty.register("Value", Double.class, Owner.class,
                new PropertyMetadata(new PropertyChangedCallback() {
                    public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                        changes.add(e.getOldValue() + "->" + e.getNewValue());
                    }
                }));
        /**
         * The default "none" comes from the metadata, and there is no callback.
         */
        static final DependencyProperty LABEL = DependencyProperty.register("Label", String.class, Owner.class,
                new PropertyMetadata("none", null));
    }

    @Test
    public void propertyCallbackFiresOnlyOnRealChange() {
        Owner.changes.clear();
        Owner o = new Owner();
        assertEquals(0.0, (Double)o.getValue(Owner.VALUE), 0);
        o.setValue(Owner.VALUE, 2.5);
        // Setting the same 2.5 again raises no callback, so only two changes are logged.
        o.setValue(Owner.VALUE, 2.5);
        o.setValue(Owner.VALUE, 3.0);
        assertEquals(Arrays.asList("0.0->2.5", "2.5->3.0"), Owner.changes);
        // Values belong to the instance; another one still reads the default.
        assertEquals(0.0, (Double)new Owner().getValue(Owner.VALUE), 0);
        // A default given in the metadata wins over the type's zero.
        assertEquals("none", o.getValue(Owner.LABEL));
    }
}
