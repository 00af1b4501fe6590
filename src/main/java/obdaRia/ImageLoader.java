/*
 * Loads images for ImageViews in the background, trying memory, then a cached file, then the
 * network. display records the URL each view last asked for and either shows a memory-cached
 * bitmap at once or queues a LoadTask on a five-thread pool. That task reads or downloads the
 * file, stores the result in MemoryCache and posts ShowBitmapTask to the UI thread. Every stage
 * checks urlByView, so a view since given another URL ignores the older result.
 */
package obdaRia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    MemoryCache memoryCache = new MemoryCache();
    CacheFileResolver fileCache;
    /**
     * Weak keys let views be collected once nothing else holds them; the synchronized wrapper lets
     * pool threads read entries the UI thread writes.
     */
    private Map urlByView = Collections.synchronizedMap(new WeakHashMap());
    ExecutorService executor;

    public ImageLoader(Context context){
        fileCache = new CacheFileResolver(context);
        executor = Executors.newFixedThreadPool(5);
    }

   
    private void submitLoad(String url, ImageView imageView) {
    	
        executor.submit(new LoadTask(new ImageRequest(url, imageView)));
    }
    
    public void display(String url, ImageView imageView) {

    	// Recording the URL first makes any still-running load for this view's earlier URL stale.
    	urlByView.put(imageView, url);
    	
        Bitmap bitmap = memoryCache.get(url);
        
        if (bitmap != null)
            imageView.setImageBitmap(bitmap);
        else
            submitLoad(url, imageView);
    }
    
    private Bitmap loadBitmap(String url)
    {
        File f = fileCache.fileFor(url);
        if (f == null)
        {
        	return null;
        }
        //from SD cache
        Bitmap b = BitmapFactory.decodeFile(f.getPath());
        if (b != null)
        {
        	return b;
        }
        //from web
        try  {
            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(f);
            copyStream(is, os);
            os.close();
            is.close();
            conn.disconnect();
            // Decoding the written file rather than the stream leaves the download on disk for the
            // next call; any exception above drops the partial file and returns null.
            return BitmapFactory.decodeFile(f.getPath());
        } catch (Exception ex){
           ex.printStackTrace();
           f.delete();
           return null;
        }
    }

    private class ImageRequest
    {
		ImageRequest(String url, ImageView view)
		{
			this.url = url;
			this.view = view;
		}
    	String url;
    	ImageView view;
    }
    
    boolean isRequestStale(ImageRequest req)
    {
    	String reqUrl = (String) urlByView.get(req.view);
        if(reqUrl==null || !reqUrl.equals(req.url))
        {
        	return true;
        }
        return false;
    }
    
    class LoadTask implements Runnable {

        ImageRequest request;

        LoadTask(ImageRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
        	if(isRequestStale(request))
            {
            	return;
            }
        	Bitmap bmp = loadBitmap(request.url);
        	// The result is cached before the second staleness check, so another view asking for
        	// this URL can still reuse it.
        	memoryCache.put(request.url, bmp);
            if(isRequestStale(request))
            {
            	//discard
            	return;
            }

            ((Activity)request.view.getContext()).runOnUiThread(new ShowBitmapTask(bmp,request));
        }
    }

    class ShowBitmapTask implements Runnable
    {

    	Bitmap bitmap;
    	ImageRequest request;
    	
    	public ShowBitmapTask(Bitmap bitmap, ImageRequest request)
		{
    		this.bitmap = bitmap;
			this.request = request;
		}
    	
		@Override
		public void run()
		{
			showBitmap();
		}
		
		void showBitmap()
        {
        	// Checked again on the UI thread because display may have reassigned the view while
        	// this task waited.
        	if(isRequestStale(request))
            {
            	return;
            }
            if(bitmap!= null)
            {
            	request.view.setImageBitmap(bitmap);
            }
        }
        
    }
    
    /**
     * Copies in 1024-byte chunks until read returns -1; an exception stops the copy and is passed
     * on, so a broken download is not taken for a whole one.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException
    {
        byte[] bytes = new byte[1024];
        while(true)
        {
            int count = is.read(bytes, 0, bytes.length);
            if(count == -1)
                break;
            os.write(bytes, 0, count);
        }
    }

}
