/*
 * Checks ArrayUtil's insert and remove on small String arrays.
 */
package seltaNor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ArrayUtilTest {

    @Test
    public void insertingKeepsTheEntriesBeforeThePosition() {
        String[] names = {"a", "b", "c"};
        // Inserting "x" at 1 into a,b,c gives a,x,b,c; the keep-size form drops the last entry, c,
        // instead.
        assertArrayEquals(new String[] {"a", "x", "b", "c"}, ArrayUtil.insertElement(names, 1, "x"));
        assertArrayEquals(new String[] {"a", "x", "b"}, ArrayUtil.insertElementKeepSize(names, 1, "x"));
    }

    @Test
    public void removingAMissingEntryTwiceFindsNothing() {
        String[] names = ArrayUtil.removeElement(new String[] {"a", "b"}, "a");
        // Removing keeps the length and leaves null in the freed last slot.
        assertArrayEquals(new String[] {"b", null}, names);
        assertEquals(-1, ArrayUtil.indexOf(ArrayUtil.removeElement(names, "z"), "z"));
    }
}
