/*
 * Holds one parsed order-poll reply: result code, order status and server signature, with error
 * details kept by the ChcaDataReply base. PollOrderQueryResultParser fills it.
 */
package com.zalmevik.hitvganme.sdk.net;

public class PollOrderQueryResult extends ChcaDataReply{
	
	
	/**
	 * 查询结果码
	 */
	private String resultCode;
	/**
	 * 订单状态（0为完成；1为未完成）
	 */
	private String orderStatus;
	/**
	 * 服务器返回签名
	 */
	private String signatureServer;
	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public String getSignatureServer() {
		return signatureServer;
	}
	public void setSignatureServer(String signatureServer) {
		this.signatureServer = signatureServer;
	}
	/**
	 * Leaves signatureServer out of the string.
	 */
	public String toString(){
		
		return "{resultCode:"+resultCode+",orderStatus:"+orderStatus+"}";
	}
}
