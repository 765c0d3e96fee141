/*
 * Groups one VideoModel in info with an ArrayList of further VideoModel entries; both stay null
 * until assigned.
 */
package com.ixdatia.datasdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ReadyVideoModel implements Serializable {

    public VideoModel info;
    public ArrayList<VideoModel> list;

}
