/*
 * Carries the account cloud's customer record on top of ReplyInfo's result code and error, so a
 * caller should check getReply() before trusting the fields. TokenManager keeps an instance only
 * when that code is 0. Most fields have only a setter here. The readable ones are the login name,
 * mobile phone, birth, picture URL, nick name and the mobile-verified flag.
 */
package com.zalmevik.hitv.hicloud.bean.account;

/**
 * The account cloud's record of a customer.
 */
public class CustomerInfo extends ReplyInfo {

    /**
     * Comes from the cloud record. SignonReplyInfo holds a separate login name read from the
     * account app.
     */
    private String loginName;
    private String deviceName;
    private String name;
    /**
     * Gender, ID type and register type are int codes, so a value that was never set reads as 0.
     */
    private int gender;
    private String email;
    private String address;
    private String zipCode;
    private int idType;
    private String idNumber;
    private String phoneNumber;
    private String mobilePhone;
    /**
     * A long that is 0 until set; getBirth returns it unchanged.
     */
    private long birth;
    private String picUrl;
    private String picId;
    private String nickName;
    /**
     * This flag and the two verified flags below default to false until their setters run.
     */
    private boolean needOrderPassword;
    private boolean emailVerified;
    private boolean mobileVerified;
    private int registerType;
    /**
     * Unlike the two verified flags above, this one is held as text rather than a boolean.
     */
    private String signatureVerified;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public long getBirth() {
        return birth;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNeedOrderPassword(boolean needOrderPassword) {
        this.needOrderPassword = needOrderPassword;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public boolean isMobileVerified() {
        return mobileVerified;
    }

    public void setMobileVerified(boolean mobileVerified) {
        this.mobileVerified = mobileVerified;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public void setSignatureVerified(String signatureVerified) {
        this.signatureVerified = signatureVerified;
    }
}
