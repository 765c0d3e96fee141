/*
 * Serializable holder of one int flag and five string fields; remaindays is a String here, while
 * UserInfo stores it as an int.
 */
package com.ixdatia.datasdk.model;

import java.io.Serializable;

public class NewRenewModel implements Serializable {

    public int flag;
    public String product_name;
    public String product_price;
    public String product_average_price;
    public String product_active;
    public String remaindays;

}
