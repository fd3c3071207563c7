/*
 * Turns a hex string into bytes and decrypts them with DesCipher. It returns the plaintext string,
 * or null on any failure.
 */
package com.fenvofen.ebookqszhanzheng.util;

/**
 * Des 解码
 */
public final class DesDecryptor {

    public final String decryptHex(String key, String hex) {
        String result = null;
        // The key string becomes bytes in the platform default charset.
        DesCipher cipher = new DesCipher(key.getBytes());
        try {
            // An odd length is rejected here and, like every failure below, caught, so the method
            // returns null.
            if (hex.length() % 2 != 0) throw new IllegalArgumentException();

            // 十六进制字符串转为字节数组
            char[] hexChars = hex.toCharArray();
            byte[] encrypted = new byte[hex.length() / 2];

            for (int i = 0, j = 0; i < hex.length(); ) {
                // Each pair of hex digits becomes one byte: "ff" parses to 255 and byteValue gives
                // -1, while "0a" gives 10.
                encrypted[j] = new Integer(Integer.parseInt
                        (new StringBuilder().append(hexChars[i++]).append(hexChars[i++]).
                                toString(), 16) & 0xFF).byteValue();
                j++;
            }

            byte[] decrypted = cipher.decrypt(encrypted);
            // Plaintext bytes are decoded with the platform default charset.
            result = new String(decrypted);
        } catch (Throwable ignored) {
            // ignore
        }
        return result;
    }

}
