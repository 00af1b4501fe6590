package app.callback;

public interface Callback2 {
	public void onStart();
	public void onMessage(String message);
	/**
	 * Passes a text message together with an integer progress value.
	 */
	public void onProgress(String message, int progress);
	public void onCancel();
	public void onFinish();
}
