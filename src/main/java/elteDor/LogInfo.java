/*
 * Holds the URL, request parameters and result of a request in one shared instance, created on the
 * first getInstance call and returned on every later one.
 */
package elteDor;

public class LogInfo {

	private String url;
	private String paramsString;
	private String paramsResult;
	/**
	 * Public and static, so any caller can also replace the shared instance directly.
	 */
	public static LogInfo instance;

	public static LogInfo getInstance() {
		if (instance==null){
			instance = new LogInfo();
		}
		return instance;
	}


	public void setParamsString(String paramsString) {
		this.paramsString = paramsString;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	public String toString() {
		return "LogInfo{" +
				"url='" + url +
				", paramsString='" + paramsString +
				", paramsResult='" + paramsResult +
				'}';
	}

	public String getParamsResult() {
		return paramsResult;
	}

	public String getParamsString() {
		return paramsString;
	}

	public void setParamsResult(String paramsResult) {
		this.paramsResult = paramsResult;
	}


}
