/*
 * Checks that a download that breaks off leaves no cached file for its URL.
 */
package obdaRia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.norralia.gamesdk.SdkTestBase;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDroppedDownloadLeavesNoFileInTheCache() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = SdkTestBase.brokenDownload();
        ImageLoader loader = new ImageLoader(activity);
        loader.display(url, new ImageView(activity));
        // shutdown lets the queued download finish but accepts no new work, and awaitTermination
        // waits up to ten seconds, so the file check runs only after the download has ended.
        loader.executor.shutdown();
        assertTrue(loader.executor.awaitTermination(10, TimeUnit.SECONDS));
        assertFalse(new CacheFileResolver(activity).fileFor(url).exists());
    }
}
