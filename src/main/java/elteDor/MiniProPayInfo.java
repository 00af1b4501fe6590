/*
 * Bundles order and signing parameters for several payment channels into private strings. Within
 * the class only toString reads them, and it declares no constructor, setters or getters.
 */
package elteDor;

/**
 * <p>Title: MiniProPayInfo.java</p>
 *
 */
public class MiniProPayInfo {

	/**
	 * Fields in this first group print under lowercase or snake-case labels in toString, and
	 * several share a base name with fields further down.
	 */
	private String amount;
	private String appid;
	private String body;
	private String ip;
	private String mchntOrderNo;
	private String notifyUrl;
	private String payStyle;
	private String subject;
	private String appSign;
	/**
	 * Printed as appkey, distinct from appKey at the end of the class.
	 */
	private String appKeyLower;
	private String service;
	private String partner;
	/**
	 * Printed as _input_charset.
	 */
	private String inputCharset;
	private String signType;
	private String sign;
	/**
	 * Printed as notify_url, while notifyUrl above prints as notifyUrl.
	 */
	private String asyncNotifyUrl;
	/**
	 * Printed as app_id, while appIdCamel below prints as appId and appid above as appid.
	 */
	private String appIdUnderscore;
	private String appEnv;
	private String outTradeNo;
	private String paymentType;
	private String sellerId;
	private String totalFee;
	private String itBPay;
	private String showUrl;
	private String externToken;
	private String aliPrivateKey;

	/**
	 * This second group prints under its own names, except tokenId, shown as token_id, and
	 * appIdCamel, shown as appId.
	 */
	private String version;
	private String charset;
	private String status;
	private String tokenId;
	private String services;
	private String appIdCamel;
	private String deviceType;
	private String funcode;
	private String mhtCharset;
	private String mhtCurrencyType;
	private String mhtOrderAmt;
	private String mhtOrderDetail;
	private String mhtOrderName;
	private String mhtOrderNo;
	private String mhtOrderStartTime;
	private String mhtOrderType;
	private String mhtSignType;
	private String payChannelType;
	private String mhtSignature;
	private String appKey;


	/**
	 * The output is labelled MiniProInfo and uses the labels rather than field names, so search
	 * logs by label.
	 */
	@Override
	public String toString() {
		return "MiniProInfo [amount=" + amount + ", appid=" + appid + ", body=" + body + ", ip=" + ip + ", mchntOrderNo=" + mchntOrderNo
				+ ", notifyUrl=" + notifyUrl + ", payStyle=" + payStyle + ", subject=" + subject + ", appSign=" + appSign + ", appkey=" + appKeyLower
				+ ", service=" + service + ", partner=" + partner + ", _input_charset=" + inputCharset + ", sign_type=" + signType + ", sign=" + sign
				+ ", notify_url=" + asyncNotifyUrl + ", app_id=" + appIdUnderscore + ", appenv=" + appEnv + ", out_trade_no=" + outTradeNo + ", payment_type="
				+ paymentType + ", seller_id=" + sellerId + ", total_fee=" + totalFee + ", it_b_pay=" + itBPay + ", show_url=" + showUrl
				+ ", extern_token=" + externToken + ", ali_privatekey=" + aliPrivateKey +
				", version=" + version + ", charset=" + charset + ", status=" + status + ", token_id=" + tokenId
				+ ", services=" + services + ", appId=" + appIdCamel + ", deviceType=" + deviceType + ", funcode=" + funcode
				+ ", mhtCharset=" + mhtCharset + ", mhtCurrencyType=" + mhtCurrencyType + ", mhtOrderAmt=" + mhtOrderAmt
				+ ", mhtOrderDetail=" + mhtOrderDetail + ", mhtOrderName=" + mhtOrderName + ", mhtOrderNo=" + mhtOrderNo
				+ ", mhtOrderStartTime=" + mhtOrderStartTime + ", mhtOrderType=" + mhtOrderType + ", mhtSignType=" + mhtSignType
				+ ", payChannelType=" + payChannelType + ", mhtSignature=" + mhtSignature + ", appKey=" + appKey + "]";
	}

}
