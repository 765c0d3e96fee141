/*
 * Holds a parsed pre-order reply: result code, QR code text, pay record id and trade status, with
 * error details in the ChcaDataReply base. PrecreateFromSystemResultParser fills it from XML.
 */
package com.zalmevik.hitvganme.sdk.net;

public class PrecreateFromSystemResult extends ChcaDataReply{
	/**
	 * 预下单结果码
	 */
	private String resultCode;
	
	/**
	 *二维码
	 */
	private String qr_code;
	/**
	 * 支付记录id
	 */
	private  String payInfoId;
	
	/**
	 * 交易状态
	 */
	private  String tradeStatus;
	
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	/**
	 * The qr_code field is reached only through getQrcode and setQrcode.
	 */
	public String getQrcode() {
		return qr_code;
	}
	public void setPayInfoId(String payInfoId){
		this.payInfoId = payInfoId;
	}
	public String getPayInfoId(){
		return payInfoId;
	}
	public void setTradeStatus(String tradeStatus){
		this.tradeStatus = tradeStatus;
	}
	public String getTradeStatus(){
		return tradeStatus;
	}
	public void setQrcode(String qr_code){
		this.qr_code = qr_code;
	}
}
