/*
 * Serializable flat holder of product and order fields as public members, mostly strings, with
 * is_select, chargingDuration, price, yuan and amount as numbers.
 */
package com.ixdatia.datasdk.model;

import java.io.Serializable;

public class ProductModel implements Serializable {

    public String id;
    /**
     * productName, productname and name are three separate fields, because Java names are
     * case-sensitive, so setting one leaves the other two unchanged.
     */
    public String productName;
    public String productname;
    public String name;
    public String productsubname;
    public String producttype;
    public int is_select;
    public String packageName;
    public String partnerId;
    public String custOrderId;
    public String sign;
    public String appendAttr;
    public String notifyUrl;
    public String cashAmt;
    public String token;
    public String appid;
    public String specialtype;
    public String appcode;
    public int chargingDuration;
    public String chargingName;
    public String timelimit;
    /**
     * price is a float, yuan and amount are doubles, and cashAmt and fen are strings; nothing here
     * converts between these forms.
     */
    public float price;
    public String shortKey;
    public String orderDesc;
    public String fen;
    public String tradeid;
    public String trade_no;
    public double yuan;
    public String code_url;

    public double amount;
    public String pic;
    public String pay_callback;

}
