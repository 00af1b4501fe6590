/*
 * Checks the request signature that RequestSigner builds from the params and the app context.
 */
package seltaNor;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {

    @Test
    public void signsSortedPairsWithTheManifestToken() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userName", "alice");
        params.put("type", 1);
        params.put("game", "txgame");

        String sign = RequestSigner.buildSignature(RuntimeEnvironment.getApplication(), params);

        // Keys are sorted (game, type, userName) and written as key=value with no separator, the
        // token localtoken is appended, and the whole string is hashed; the next line checks md5
        // against the standard MD5 of "abc".
        assertEquals(RequestSigner.md5("game=txgametype=1userName=alicelocaltoken"), sign);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", RequestSigner.md5("abc"));
    }
}
