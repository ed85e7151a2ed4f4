/*
 * Holds one payment's fields as strings for ChargeBaidu.pay. That method parses the amount as
 * yuan, multiplies it by 100, and sends the order id, pay tip and expand to the SDK.
 */
package com.zm.cccharge.ccuser;

import org.json.JSONObject;

/**
 * One payment as Lua asked for it, with the order id that the order server gave it.
 */
public class ZmPaymentInfo {
	/**
	 * Text such as "6", which ChargeBaidu.pay turns into 600 fen; text that does not parse as a
	 * number makes that call throw NumberFormatException.
	 */
	private String amount;
	private String expand;
	private String payTip;
	private String appid;
	private String uid;
	private String feeid;
	private String feeName;
	private String channel;
	private String sdkindex;
	/**
	 * Must be set before ChargeBaidu.pay, which hands it to the SDK as the order's id.
	 */
	private String orderid;
	private JSONObject sdkParam;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getExpand() {
		return expand;
	}

	public void setExpand(String expand) {
		this.expand = expand;
	}

	public String getPayTip() {
		return payTip;
	}

	public void setPayTip(String payTip) {
		this.payTip = payTip;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFeeid() {
		return feeid;
	}

	public void setFeeid(String feeid) {
		this.feeid = feeid;
	}

	public String getFeeName() {
		return feeName;
	}

	public void setFeeName(String feeName) {
		this.feeName = feeName;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getSdkindex() {
		return sdkindex;
	}

	public void setSdkindex(String sdkindex) {
		this.sdkindex = sdkindex;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public JSONObject getSdkParam() {
		return sdkParam;
	}

	/**
	 * Prints every field, including the order id and the SDK parameters, for logging.
	 */
	@Override
	public String toString() {
		return "ZmPaymentInfo [amount=" + amount + ", expand=" + expand + ", payTip=" + payTip
				+ ", appid=" + appid + ", uid=" + uid + ", feeid=" + feeid + ", feeName=" + feeName
				+ ", channel=" + channel + ", sdkindex=" + sdkindex + ", orderid=" + orderid
				+ ", sdkParam=" + sdkParam + "]";
	}
}
