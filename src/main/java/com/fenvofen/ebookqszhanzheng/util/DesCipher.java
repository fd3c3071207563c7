/*
 * Decrypts a byte array with DES, using the key bytes given at construction. Each decrypt call
 * builds the key spec, secret key and Cipher anew, so an instance keeps no cipher state between
 * calls.
 */
package com.fenvofen.ebookqszhanzheng.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 解密
 */
final class DesCipher {

    private byte[] key;

    public DesCipher(byte[] key) {
        this.key = key;
    }

    public final byte[] decrypt(byte[] deSrc) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // A new SecureRandom is created on every call and handed to Cipher.init.
        SecureRandom sr = new SecureRandom();
        byte rawKeyData[] = key;
        // DESKeySpec reads the first 8 bytes of the key and throws InvalidKeyException if fewer
        // than 8 are supplied.
        DESKeySpec dks = new DESKeySpec(rawKeyData);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(dks);
        // Mode and padding come from the provider default for plain "DES".
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, key, sr);
        // Throws IllegalBlockSizeException or BadPaddingException when the input length or padding
        // does not fit this key and cipher.
        return cipher.doFinal(deSrc);
    }
}
