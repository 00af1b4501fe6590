/*
 * Chooses a cache directory, the _pgame/LazyList folder on mounted external storage or else the
 * app's cache dir. It maps each URL to a file there named by the URL's hash code.
 */
package obdaRia;

import android.content.Context;
import android.os.Environment;

import seltaNor.StringUtil;

import java.io.File;

public class CacheFileResolver
{
	private File cacheDir;

	public CacheFileResolver(Context context)
	{
		// Find the dir to save cached images
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			cacheDir = new File(Environment.getExternalStorageDirectory()
					+ "/_pgame", "LazyList");
		}
		else
		{
			cacheDir = context.getCacheDir();
		}
		if (!cacheDir.exists())
		{
			cacheDir.mkdirs();
		}
	}
	
	public File fileFor(String url)
	{
		if (StringUtil.isEmpty(url))
		{
			return null;
		}
		// URLs with equal hashCode share one file, and a negative hash gives a name starting with
		// a minus sign.
		return new File(cacheDir, String.valueOf(url.hashCode()));
	}

}
