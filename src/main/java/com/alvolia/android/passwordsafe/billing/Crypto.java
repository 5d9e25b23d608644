/*
 * Static helpers for hashing and encrypting strings. sha256 returns a lowercase hex digest.
 * encrypt and decrypt use AES in CBC mode with PKCS5 padding, taking the key string's UTF-8 bytes
 * as the AES key and its first 16 characters as the IV, so a value decrypts only with the same key
 * string. Failures are swallowed: sha256 returns null and the other two return an empty string.
 */
package com.alvolia.android.passwordsafe.billing;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {
    public static String sha256(String data) {
        String hashedData = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(data.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair.
                // For byte 0x0a: 10 + 256 = 266, which is "10a", giving "0a". The 32 digest bytes
                // therefore yield 64 characters.
                hexString.append(Integer.toString((messageDigest[i] & 0xff) + 0x100, 16).substring(1));
            }
            hashedData = hexString.toString();
        } catch (NoSuchAlgorithmException ignored) {

        }

        return hashedData;
    }

    public static String decrypt(String encryptedData, String key) {
        String decryptedData;

        try {
            byte[] encrypted = Base64.decode(encryptedData.getBytes(), Base64.DEFAULT);
            // The key string needs at least 16 characters for the IV and 16, 24 or 32 UTF-8 bytes
            // for AES. Otherwise an exception is caught and "" is returned.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(key.substring(0, 16).getBytes());
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            decryptedData = new String(cipher.doFinal(encrypted), "UTF-8");
        } catch (Exception e) {
            decryptedData = "";
        }

        return decryptedData;
    }

    public static String encrypt(String rawData, String key) {
        String encryptedData;

        try {
            byte[] raw = rawData.getBytes("UTF-8");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(key.substring(0, 16).getBytes());
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            encryptedData = Base64.encodeToString(cipher.doFinal(raw), Base64.DEFAULT);
        } catch (Exception e) {
            encryptedData = "";
        }

        return encryptedData;
    }
}
