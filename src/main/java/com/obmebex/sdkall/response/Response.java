/*
 * A platform server's answer: its code (15 is success), message and data.
 */
package com.obmebex.sdkall.response;

import org.json.JSONObject;

/**
 * ListenerCallBack builds it from the server's JSON, or with code -1 and no data when the call
 * failed or the body was not JSON.
 */
public class Response {
    private final int code;
    private final String message;
    private final JSONObject data;

    public Response(int code, String message, JSONObject data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * May be null, both for a failed call and when optJSONObject finds no "data" object, which is
     * why AllMainRequest checks it before reading.
     */
    public JSONObject getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Response{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
