/*
 * Plain serializable holder for a completed payment's result: outcome code and message, pay time,
 * package name, order id and charged duration, all as strings.
 */
package com.torvoto.wyoga.data;

import java.io.Serializable;

/**
 * describe:支付完成
 */
public class PayResultModel  implements Serializable {
    /** 业务结果*/
    public String code;
    /** 业务结果说明*/
    public String message;

    public String payTime;

    /** 套餐名称*/
    public String packageName;
    /** 订单号*/
    public String orderId;
    /** 套餐计费时长*/
    public String chargingDuration;
    public String appendAttrl;
}
