/*
 * Helpers for the address cache: writing and reading a text file, and decrypting a single address
 * string.
 */
package com.ju.lib.datacommunication.network.http.address;

import com.ju.lib.datacommunication.network.http.utils.HttpLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class DynamicAddressTools {
    private static final String TAG = "DynamicAddressTools";

    /**
     * 解密
     */
    public static String AESDecrypt(String content) {
        // Converts the text to bytes with ByteUtils, decrypts them with a fixed key and IV, and
        // decodes the result as UTF-8. Any failure returns null instead of throwing.
        try {
            EncryptAES crypt = new EncryptAES();
            byte[] key = "AES_KEY_16_BYTES".getBytes("UTF-8");
            byte[] iv = "AES_IV__16_BYTES".getBytes("UTF-8");
            byte[] temp = ByteUtils.string2ByteArray(content);

            crypt.init(key, iv);
            byte[] ecgs = crypt.decrypt(temp);
            return new String(ecgs, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Creates any missing parent directories and the file, then overwrites its contents using the
     * platform default charset. Exceptions are caught and logged here, so a failed write does not
     * reach the caller.
     */
    public static void saveFile(String content, String path) throws Exception {
        long start = System.currentTimeMillis();
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                // 创建文件夹
                new File(file.getParent()).mkdirs();
                // 创建文件
                file.createNewFile();
            }
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(content.getBytes());
            fileOutputStream.close();
            // Clearing the reference after close keeps the finally block from closing the stream
            // again.
            fileOutputStream = null;
        } catch (Exception e) {
            e.printStackTrace();
            HttpLog.w(TAG, "saveObjectToFile()  exception : ", e.toString());
        } finally {
            if (null != fileOutputStream) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        HttpLog.d(TAG, "saveObjectToFile()  duration : ", System.currentTimeMillis() - start);
    }

    /**
     * 读文件
     */
    public static String readFile(String path) {
        HttpLog.d(TAG, "readFromFile()  enter");
        long start = System.currentTimeMillis();
        String content = null;
        FileInputStream fileIn = null;
        BufferedReader bufferedReader = null;
        try {
            fileIn = new FileInputStream(path);
            StringBuilder builder = new StringBuilder();
            bufferedReader = new BufferedReader(new InputStreamReader(fileIn));

            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }

            content = builder.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        HttpLog.d(TAG, "readFromFile()  duration : ", System.currentTimeMillis() - start);
        return content;
    }

    public static boolean isExists(String path) {
        File file = new File(path);
        return file.exists();
    }

}
