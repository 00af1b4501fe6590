/*
 * Parses a payment result from a JSON string into private fields, which only toString reads.
 */
package elteDor;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayResult implements Serializable{
	
	public GooglePayResult(String obj ){
		try {
			JSONObject jsonObject = new JSONObject(obj);
			// optString yields an empty string for absent keys; the JSON keys are snake case, such
			// as trans_id and product_id, while the fields are camel case.
			type = jsonObject.optString("type");
			status = jsonObject.optString("status");
			msg = jsonObject.optString("msg");
			transId = jsonObject.optString("trans_id");
			amount = jsonObject.optString("amount");
			productId = jsonObject.optString("product_id");
			key= jsonObject.optString("key");
			orderId = jsonObject.optString("orderid");
		} catch (JSONException e) {
			// Only the JSONObject constructor can throw here, so on malformed input every field
			// stays null.
			e.printStackTrace();
		}

	}
	private String type;
	private String status;
	private String msg;
	private String transId;
	private String amount;
	private String productId;
	private String key;
	private String orderId;
	
	@Override
	public String toString() {
		return "GooglePayInfoResult [type=" + type + ", status=" + status
				+ ", msg=" + msg + ", trans_id=" + transId + ", amount="
				+ amount + ", product_id=" + productId + ", key=" + key
				+ ", orderid=" + orderId + "]";
	}

}
