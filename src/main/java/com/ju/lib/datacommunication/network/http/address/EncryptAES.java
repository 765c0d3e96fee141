/*
 * Decrypts data with AES in CBC mode, using a key and IV set once by init.
 */
package com.ju.lib.datacommunication.network.http.address;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding, as the address server encrypts each address.
 */
public class EncryptAES {

    private SecretKeySpec mKey;
    private IvParameterSpec mIv;

    /**
     * Must run before decrypt; for AES the key must be 16, 24 or 32 bytes and the IV 16 bytes, or
     * cipher init throws.
     */
    public void init(byte[] key, byte[] iv) {
        mKey = new SecretKeySpec(key, "AES");
        mIv = new IvParameterSpec(iv);
    }

    public byte[] decrypt(byte[] data) throws Exception {
        // A new Cipher for each call keeps calls independent; a wrong key or bad padding makes
        // init or doFinal throw.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, mKey, mIv);
        return cipher.doFinal(data);
    }
}
