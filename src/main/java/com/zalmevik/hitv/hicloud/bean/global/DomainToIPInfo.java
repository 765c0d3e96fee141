package com.zalmevik.hitv.hicloud.bean.global;

/**
 * Value type of HiCloudServiceFactory's domain-to-IP map; nothing fills that map.
 */
public class DomainToIPInfo {
}
