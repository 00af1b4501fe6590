/*
 * Reads code and message from a JSON object, with setters to change them afterward.
 */
package elteDor;

import org.json.JSONObject;

public class ApiResponse {

    String code;
    String message;

    public ApiResponse(JSONObject jsonObject) {
        // A null object leaves both fields null, while absent keys become empty strings through
        // optString.
        if(jsonObject == null || "".equals(jsonObject)) {
            return;
        }
        setCode(jsonObject.optString("code"));
        setMessage(jsonObject.optString("message"));
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
