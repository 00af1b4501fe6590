/*
 * Callback that receives the downloaded size whenever progress is reported.
 */
package app.download;

public interface ProgressListener {
	public void onProgress(int downloadSize);
}
