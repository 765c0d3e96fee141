/*
 * Serializable holder of a tab entry's fields; child_id is the only int, and price and num are
 * kept as strings.
 */
package com.ixdatia.datasdk.model;

import java.io.Serializable;

public class TabModel implements Serializable {

    public String rid;
    public String title;
    public String price;
    public String cover_url;
    public int child_id;
    public String access_type;
    public String res_type;
    public String content;
    public String num;
}
