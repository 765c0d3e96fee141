/*
 * Serializable holder of four string fields: version, url, size and info, all null until assigned.
 */
package com.ixdatia.datasdk.model;

import java.io.Serializable;

public class UpgradeModel implements Serializable {

    public String version;
    public String url;
    public String size;
    public String info;

}
