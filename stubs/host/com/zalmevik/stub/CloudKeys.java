package com.zalmevik.stub;

import com.ju.lib.datacommunication.network.http.core.signature.HiCloudKey;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the clouds' key: an RSA key pair made when the stand-ins start (its public half set
 * in the hicloud.public.key setting), with which the stand-in servers read request signs and sign
 * their replies; and the AES encryption of the addresses the platform's domain services send.
 */
public final class CloudKeys {

    private static KeyPair pair;

    /** Makes the key pair once and sets its public half in the client's setting. */
    public static synchronized void publish() {
        if (pair == null) {
            try {
                KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
                gen.initialize(1024);
                pair = gen.generateKeyPair();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty(HiCloudKey.PUBLIC_KEY_SETTING, Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
    }

    /**
     * Fills the empty signatureServer field of a reply with the signature of the reply as it is.
     */
    public static String signed(String reply) throws Exception {
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(reply.getBytes(StandardCharsets.UTF_8));
        String sign = Base64.getEncoder().encodeToString(signer.sign());
        return reply.replaceFirst("(<signatureServer>|\"signatureServer\":\")", "$1" + sign.replace("$", "\\$"));
    }

    /** True when the request's "sign" is the RSA-encrypted sign string of its other fields. */
    public static boolean signOk(Map<String, String> params) {
        Map<String, String> rest = new HashMap<>(params);
        String sign = rest.remove("sign");
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
            byte[] in = Base64.getDecoder().decode(sign);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < in.length; off += 128) {
                out.write(cipher.doFinal(in, off, 128));
            }
            return HiCloudKey.getSignData(rest).equals(out.toString(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return false;
        }
    }

    /** An address as the domain services send it: AES/CBC with the client's key, in hex. */
    public static String encryptAddress(String address) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec("AES_IV__16_BYTES".getBytes(StandardCharsets.UTF_8)));
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(address.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
