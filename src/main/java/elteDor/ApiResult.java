/*
 * Carries a code and message, given directly or read from a JSON object.
 */
package elteDor;

import android.util.Log;

import org.json.JSONObject;

public class ApiResult {
	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public ApiResult(String code, String message) {
		this.code = code;
		this.message = message;
	}

    public ApiResult(JSONObject jsonObject) {
    	// Logs the whole object at error level under tag pgame, and a null object throws here;
    	// missing keys become empty strings.
    	Log.e("pgame", "jsonObject ="+jsonObject.toString());
    	String codestr = jsonObject.optString("code", "");
		if(codestr != null){
    		code = codestr;
    	}
		
    	String messagestr = jsonObject.optString("message","");
    	if(messagestr != null){
    		message = messagestr;
    	}
    }
}
