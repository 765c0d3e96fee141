/*
 * Plain holder that pairs a domain type with the addresses serving it; toString prints both
 * fields.
 */
package com.ju.lib.datacommunication.network.http.address;

import java.util.List;

/**
 * The addresses that serve one domain (addresstype).
 */
public class AddressInfo {

    public String addresstype;

    public List<String> addressList;

    @Override
    public String toString() {
        return "{addresstype:" + addresstype + ";addressList:" + addressList + "}";
    }
}
