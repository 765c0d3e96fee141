/*
 * Pairs a kefu_pic string with an ArrayList of ProductModel entries; unlike most models here, it
 * does not implement Serializable.
 */
package com.ixdatia.datasdk.model;

import java.util.ArrayList;

public class VipkfModel {

    public String kefu_pic;
    public ArrayList<ProductModel> product;

}
