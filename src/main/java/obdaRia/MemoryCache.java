/*
 * Bitmaps kept in memory by URL for ImageLoader. Shared by its pool threads and the UI thread; a
 * failed load is kept as null.
 */
package obdaRia;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MemoryCache {
    private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    public Bitmap get(String url) {
        return cache.get(url);
    }

    public void put(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
