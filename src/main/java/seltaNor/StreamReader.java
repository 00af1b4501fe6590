/*
 * Reads a whole InputStream into a UTF-8 string, closes the stream, and strips up to three leading
 * byte-order marks; a null stream gives null.
 */
package seltaNor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import rentaRo.DebugLog;

public abstract class StreamReader {
    public static String readString(InputStream is) throws IOException {
        if (is == null) {
            DebugLog.log("-------- InputStream is null -------");
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // Read errors propagate as IOException to the caller.
        while ((len = is.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        baos.close();
        is.close();
        String result = new String(baos.toByteArray(), "utf-8");
        DebugLog.log("str===" + result);
        // Each check removes one U+FEFF, so a body that starts with four marks keeps one.
        if (result.startsWith("\ufeff"))
            result = result.substring(1);
        if (result.startsWith("\ufeff"))
            result = result.substring(1);
        if (result.startsWith("\ufeff"))
            result = result.substring(1);
        return result;
    }
}
