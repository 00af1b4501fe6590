/*
 * Checks that UserDataWriter saves account JSON under a name and reads it back, both across
 * separate writer objects and with one writer saving twice.
 */
package seltaNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserDataWriterTest {

    @Test
    public void savedAccountsAreReadBackAndASecondDoesNotWipeTheFirst() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        JSONObject alice = new JSONObject().put("code", 1).put("data", new JSONObject().put("userId", "u1"));
        JSONObject bob = new JSONObject().put("code", 1).put("data", new JSONObject().put("userId", "u2"));

        // Each save uses a new writer, so reading both back shows that the second save adds to the
        // first instead of replacing it; an unsaved name reads as null.
        new UserDataWriter().save(alice, "alice");
        new UserDataWriter().save(bob, "bob");

        UserDataWriter reader = new UserDataWriter();
        assertEquals(alice.toString(), reader.read("alice"));
        assertEquals(bob.toString(), reader.read("bob"));
        assertNull(reader.read("carol"));

        // The same checks with a single writer saving twice, read back by that writer and by fresh
        // ones.
        UserDataWriter writer = new UserDataWriter();
        writer.save(alice, "carol");
        writer.save(bob, "dave");
        assertEquals(alice.toString(), writer.read("carol"));
        assertEquals(alice.toString(), new UserDataWriter().read("carol"));
        assertEquals(bob.toString(), new UserDataWriter().read("dave"));
    }
}
