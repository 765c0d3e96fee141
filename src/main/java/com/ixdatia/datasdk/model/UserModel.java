/*
 * Holds uid, name and avatar strings as public fields and, unlike UserInfo, does not implement
 * Serializable.
 */
package com.ixdatia.datasdk.model;

public class UserModel {

    public String uid;
    public String name;
    public String avatar;

}
