/*
 * Builds the signature strings the cloud protocol expects and checks server signatures.
 * getSignData flattens a parameter map into the canonical string; encyptMapMD5 hashes that string
 * and encyptMapRSA encrypts it with a public key. getPublicKey reads the key from a system
 * property, and verify, called by ServerSignature, checks a reply against it. Failures are logged
 * or swallowed and come back as null or false, never thrown.
 */
package com.ju.lib.datacommunication.network.http.core.signature;

import android.text.TextUtils;
import android.util.Base64;

import com.ju.lib.datacommunication.network.http.utils.HttpLog;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Signs of the cloud protocol: the sign string of a parameter map (keys in ascending order,
 * "k=v" joined by "&", empty values left out) as MD5 or RSA-encrypted with the cloud's public key,
 * and the check of a reply's server signature with that key.
 */
public class HiCloudKey {

    private static final String TAG = "HiCloudKey";

    /**
     * Setting (a system property) that holds the cloud's RSA public key, Base64 of its X.509 form.
     * No key is built in.
     */
    public static final String PUBLIC_KEY_SETTING = "hicloud.public.key";

    /**
     * Parses the property on every call; a missing, empty or malformed key gives null, which makes
     * verify return false and encyptRSA return null.
     */
    public static PublicKey getPublicKey() {
        String key = System.getProperty(PUBLIC_KEY_SETTING);
        if (TextUtils.isEmpty(key)) {
            HttpLog.w(TAG, "no public key set in ", PUBLIC_KEY_SETTING);
            return null;
        }
        try {
            byte[] der = Base64.decode(key, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        } catch (Exception e) {
            HttpLog.w(TAG, "bad public key: ", e);
            return null;
        }
    }

    public static String getSignData(Map<String, String> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        // Natural String order is case-sensitive, so uppercase keys sort before lowercase ones.
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            // Null and empty values are skipped and values are not url-encoded, so {b=2, a=1, c=}
            // gives "a=1&b=2".
            if (!TextUtils.isEmpty(value)) {
                content.append(content.length() == 0 ? "" : "&").append(key).append('=').append(value);
            }
        }
        return content.toString();
    }

    public static String encyptMapMD5(Map<String, String> params) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(getSignData(params).getBytes(StandardCharsets.UTF_8));
            // %032x keeps leading zeros, so the digest always prints as 32 lowercase hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return null;
        }
    }

    public static String encyptMapRSA(Map<String, String> params, PublicKey key) {
        return encyptRSA(getSignData(params), key);
    }

    /**
     * RSA/PKCS#1 in blocks as long as the key allows, Base64 of the joined blocks; null without a
     * key.
     */
    public static String encyptRSA(String data, PublicKey key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 padding takes 11 bytes of each block: a 2048-bit key gives 256 - 11 = 245
            // input bytes, so 500 bytes are encrypted as 245, 245 and 10, giving three 256-byte
            // blocks joined together.
            int block = ((RSAKey) key).getModulus().bitLength() / 8 - 11;
            byte[] in = data.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < in.length; off += block) {
                out.write(cipher.doFinal(in, off, Math.min(block, in.length - off)));
            }
            // NO_WRAP keeps the Base64 on one line, with no line breaks.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            HttpLog.w(TAG, "encyptRSA failed: ", e);
            return null;
        }
    }

    /**
     * True when sign (Base64) is the SHA256withRSA signature of content by the key's owner.
     */
    static boolean verify(String content, String sign, PublicKey key) {
        // A missing key or an empty signature fails the check without logging.
        if (key == null || TextUtils.isEmpty(sign)) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(key);
            verifier.update(content.getBytes(StandardCharsets.UTF_8));
            // Malformed Base64, or a signature of the wrong length, throws and is reported as
            // false.
            return verifier.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            HttpLog.w(TAG, "bad server signature: ", e);
            return false;
        }
    }
}
