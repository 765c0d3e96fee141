/*
 * Pairs two ProductModel entries, alipay and wxnative, with a channel string that defaults to
 * empty and a start string.
 */
package com.ixdatia.datasdk.model;

import java.io.Serializable;

public class ProductJGModel implements Serializable {

    public ProductModel alipay;
    public ProductModel wxnative;
    public String channel = "";
    public String start;

}
