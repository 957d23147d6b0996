/*
 * Exercises iteration helpers by setting their exposed fields directly. HashMapIterator walks the
 * keys, values or entries of an ArrayBackedMap, skipping slots whose presence is -1 and failing
 * fast when modCount moves; HashMapEntry writes through and can create a missing values array.
 * ViewTagIterator is checked for short reads, skipping invalid slots, removal by marking, and
 * setting tags together with an accessibility delegate. Further tests cover the asynchronous main
 * handler, the exception forwarder's cached pre-handler and the numbered enum codes.
 */
package app.collections;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import app.messaging.model.EventType;
import app.messaging.model.MessageType;
import app.messaging.model.PlatformOs;
import app.threading.MainHandlers;
import app.threading.UncaughtExceptionForwarder;
import async.ExceptionHandlerKey;
import encoding.NumberedEnum;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import r0.a_2;
import view.tags.ViewTagIterator;

@RunWith(RobolectricTestRunner.class)
public class SharedIterationTest {
    /**
     * Collects whatever the iterator has left, in order.
     */
    private static List<Object> drain(HashMapIterator it) {
        List<Object> out = new ArrayList<>();
        it.forEachRemaining(out::add);
        return out;
    }

    @Test
    public void iteratesLiveMapSlotsAndEntries() {
        // Four slots with three in use; marking presence[1] as -1 makes slot 1 skipped, so the
        // keys come out as a and c.
        ArrayBackedMap map = new ArrayBackedMap(new Object[]{"a", "b", "c", null}, new Object[]{1, 2, 3, null}, 3);
        map.presence[1] = -1;
        // As the asserts show, mode 1 walks keys, mode 2 values and mode 0 entries.
        assertEquals(Arrays.asList("a", "c"), drain(new HashMapIterator(map, 1)));
        assertEquals(Arrays.asList(1, 3), drain(new HashMapIterator(map, 2)));
        HashMapIterator entries = new HashMapIterator(map, 0);
        HashMapEntry entry = (HashMapEntry) entries.next();
        assertEquals("a=1", entry.toString());
        // setValue returns the old value 1 and writes 10 through, after which the entry matches a
        // standard a=10 entry in both equals and hashCode.
        assertEquals(1, entry.setValue(10));
        Map.Entry<String, Integer> same = new AbstractMap.SimpleEntry<>("a", 10);
        assertTrue(entry.equals(same) && entry.hashCode() == same.hashCode());
        assertEquals("c", ((HashMapEntry) entries.next()).getKey());
        // Only a and c are live, so a third next has nothing left to return.
        assertThrows(NoSuchElementException.class, entries::next);
        HashMapIterator keys = new HashMapIterator(map, 1);
        // Bumping modCount after the iterator was made causes both that iterator and an entry
        // taken earlier to fail fast.
        map.modCount++;
        assertThrows(ConcurrentModificationException.class, keys::next);
        assertThrows(ConcurrentModificationException.class, entry::getValue);

        // With a null values array, setValue returns null and creates an array sized to the keys,
        // two slots here.
        ArrayBackedMap noValues = new ArrayBackedMap(new Object[]{"k", null}, null, 1);
        assertNull(new HashMapEntry(noValues, 0).setValue("v"));
        assertEquals(Arrays.asList("v", null), Arrays.asList(noValues.values));
        // A read-only map refuses writes made through its entries.
        noValues.isReadOnly = true;
        assertThrows(UnsupportedOperationException.class, () -> new HashMapEntry(noValues, 0).setValue("w"));
    }

    @Test
    public void viewTagIteratorReadsRemovesAndTags() {
        ViewTagIterator it = new ViewTagIterator() {
            public boolean equalTags(Object old, Object value) { return true; }
            public Object readTag(View view) { return view.getTag(); }
            public void writeTag(View view, Object value) { view.setTag(value); }
        };
        it.collection = ByteBuffer.wrap(new byte[]{0, 0, 0, 0, 0, 0, 0, 7});
        it.lastReturned = 4;
        it.expectedModCount = 4;
        assertEquals(7, it.readShort(2));
        assertEquals(0, it.readShort(4));

        // A key of -1 marks an invalid slot, so skipInvalidIndices moves index from 0 to 1.
        TagCollection tags = new TagCollection(new int[]{-1, 5, 6});
        it.collection = tags;
        it.index = 0;
        it.expectedModCount = 0;
        it.skipInvalidIndices();
        assertEquals(1, it.index);
        it.lastReturned = 1;
        // Removal marks the last returned slot -1 instead of shifting, so 6 stays in place and
        // hasNext still finds it.
        it.remove();
        assertArrayEquals(new int[]{-1, -1, 6}, tags.keys);
        assertTrue(it.hasNext());
        // A second remove without an intervening next is refused, and after a modCount change
        // remove fails fast instead.
        assertEquals("Call next() before removing element from the iterator.",
                assertThrows(IllegalStateException.class, it::remove).getMessage());
        tags.modCount++;
        assertThrows(ConcurrentModificationException.class, it::remove);

        View view = new View(RuntimeEnvironment.getApplication());
        // With lastReturned at 1 the value goes into the view's plain tag.
        it.lastReturned = 1;
        it.setTagAndDelegate(view, "plain");
        assertEquals("plain", view.getTag());
        // With these other settings the value is stored under the key held in index, and the
        // view's own delegate ends up wrapped in an r0.a_2; a second call keeps the same wrapped
        // object rather than wrapping it again.
        int key = 0x7f990001;
        it.lastReturned = 99;
        it.index = key;
        it.collection = String.class;
        View.AccessibilityDelegate own = new View.AccessibilityDelegate();
        view.setAccessibilityDelegate(own);
        it.setTagAndDelegate(view, "t");
        assertEquals("t", view.getTag(key));
        a_2 bridge = (a_2) view.getAccessibilityDelegate();
        assertSame(own, bridge.a.original);
        it.setTagAndDelegate(view, "u");
        assertSame(bridge.a, ((a_2) view.getAccessibilityDelegate()).a);
    }

    @Test
    public void mainHandlerIsAsyncAndForwarderIdleFromApi28() throws Exception {
        // Messages sent through the created handler are marked asynchronous, so sync barriers on
        // the main looper do not hold them back.
        Handler handler = MainHandlers.createMainHandler(Looper.getMainLooper());
        assertSame(Looper.getMainLooper(), handler.getLooper());
        Message message = Message.obtain(handler, () -> { });
        handler.sendMessage(message);
        assertTrue(message.isAsynchronous());

        UncaughtExceptionForwarder forwarder = new UncaughtExceptionForwarder();
        assertSame(ExceptionHandlerKey.INSTANCE, forwarder.getKey());
        forwarder.handleUncaughtException(new RuntimeException());
        // from API 28 the pre-handler is not even looked up
        Field cached = UncaughtExceptionForwarder.class.getDeclaredField("_preHandler");
        cached.setAccessible(true);
        // _preHandler still holding the forwarder itself is how the test observes that no lookup
        // took place.
        assertSame(forwarder, cached.get(forwarder));
    }

    @Test
    public void numberedEnumsGiveTheirCodes() {
        NumberedEnum[] values = {EventType.MESSAGE_OPEN, MessageType.DISPLAY_NOTIFICATION, PlatformOs.UNKNOWN_OS};
        // The codes are joined into one string, so a single assert checks all three.
        assertEquals("2 3 0", values[0].getCode() + " " + values[1].getCode() + " " + values[2].getCode());
    }
}
