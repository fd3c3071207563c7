/*
 * Converts bytes to and from standard Base64 text with '=' padding, inserting a newline after
 * every 72 input bytes, which decode strips first. The alphabet string drives both directions:
 * encodeTable is its byte copy for encoding, and decode looks characters up in the string itself.
 */
package com.selrorio.ad;

public class BASE64Encoder {
    private static String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private static byte[] encodeTable = new byte[64];

    static {
        for (int i = 0; i < 64; i++) {
            encodeTable[i] = (byte) alphabet.charAt(i);
        }
    }
    
    private BASE64Encoder() {
    }
    
    public static String encode(byte[] data) {
        return encode(data, 0, data.length);
    }

    public static String encode(String data) {
        return encode(data.getBytes());
    }
    
    public static String encode(byte[] data, int off, int len) {
        byte b = 0;
        byte c = 0;
        int state = 0;
        int lineLength = 0;
        
        // Four characters per started three-byte group plus one newline per full 72 input bytes,
        // e.g. len 100 gives 136 + 1.
        byte[] target = new byte[(len + 2) / 3 * 4 + len / 72];
        int sz       = 0;
        int end      = off + len;
        for (int i = off; i < end; i++) {
            c = data[i];
            // state is the position in the current three-byte group and b the previous byte, whose
            // low bits start the next sextet; e.g. "Man" (77, 97, 110) gives indexes 19, 22, 5,
            // 46, i.e. "TWFu".
            switch (++state) {
                case 1 :
                    target[sz++] = encodeTable[(c >> 2) & 0x3F];
                    break;
                case 2 :
                    target[sz++] = encodeTable[((b << 4) & 0x30) | ((c >> 4) & 0x0F)];
                    break;
                case 3 :
                    target[sz++] = encodeTable[((b << 2) & 0x3C) | ((c >> 6) & 0x03)];
                    target[sz++] = encodeTable[c & 0x3F];
                    state = 0;
                    break;
            }
            if (++lineLength >= 72) {
                target[sz++] = (byte)'\n';
                lineLength = 0;
            }
            b = c;
        }
        // One leftover byte needs two characters and two padding signs; two leftover bytes need
        // three characters and one.
        switch (state) {
            case 1 :
                target[sz++] = encodeTable[(b << 4) & 0x30];
                target[sz++] = (byte)'=';
                target[sz++] = (byte)'=';
                break;
            case 2 :
                target[sz++] = encodeTable[(b << 2) & 0x3C];
                target[sz++] = (byte)'=';
                break;
        }
        return new String(target);
    }
    
    public static byte[] decode(String data) {
        // The encoder breaks lines with '\n'; they carry no data.
        data = data.replace("\n", "");

        int sz      = 0;
        int endChar = 0;

        if (data.endsWith("=")) {
            endChar = endChar + 1;
        }
        if (data.endsWith("==")) {
            endChar = endChar + 1;
        }

        // Each four characters give three bytes, minus one per trailing '=', so "TWE=" gives a
        // 2-byte array.
        byte[] target = new byte[(data.length() + 3) / 4 * 3 - endChar];
      
        // With padded input the partial write of the next byte runs past the array end; the
        // exception is caught and ends decoding with the complete bytes already in place.
        try {
          for (int idx = 0; idx < data.length(); idx++) {
            int c = alphabet.indexOf(data.charAt(idx));
            if (c == -1) {
              // Stops at the first character outside the alphabet, which includes the '=' padding.
              break;
            }
            switch (idx % 4) {
              case 0 :
                target[sz] = (byte)(c << 2);
                break;
              case 1 :
                target[sz++] |= (byte)((c >> 4) & 0x03);
                target[sz] = (byte)(c << 4);
                break;
              case 2 :
                target[sz++] |= (byte)((c >> 2) & 0x0F);
                target[sz] = (byte)(c << 6);
                break;
              case 3 :
                target[sz++] |= (byte)(c & 0x3F);
                break;
            }
          }
        } catch (ArrayIndexOutOfBoundsException e) {
        }
            
        return target;
    }
    
}
