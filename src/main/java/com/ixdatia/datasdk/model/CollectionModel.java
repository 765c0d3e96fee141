/*
 * Serializable holder of public fields for a collection entry; type starts as an empty string,
 * while the other strings start null and the ints start at 0.
 */
package com.ixdatia.datasdk.model;

import java.io.Serializable;

public class CollectionModel implements Serializable {

    public String type = "";
    public String title;
    public String cover_url;
    public String access_type;
    public String description;
    public int total;
    public int people_num;
    public int collection_id;

}
