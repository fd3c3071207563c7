/*
 * Reads text through the given Context, either from the app's bundled assets or from a file in its
 * private internal storage. Neither method throws: failures are logged. On failure the asset
 * reader returns whatever it has read so far, and the internal reader returns an empty string.
 */
package com.fenvofen.ebookqszhanzheng.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 文件相关工具类集合
 */
public final class FileUtils {

    public static String readAssetText(Context context, String fileName) {
        StringBuilder builder = new StringBuilder("");
        // try-with-resources closes the reader, and the asset stream under it, even when reading
        // fails.
        try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open(fileName)))) {
            String line = null;
            while ((line = bufReader.readLine()) != null) {
                // readLine strips line terminators and nothing is appended back, so the lines "a"
                // and "b" come back as "ab".
                builder.append(line);
            }
        } catch (Exception e) {
            // On error the partial text is logged and still returned below.
            Log.e("FileUtils", "getAssetsContent() err, builder.toString() : " + builder.toString(), e);
        }
        return builder.toString();
    }

    public static String readInternalFile(Context context, String fileName) {
        ByteArrayOutputStream outputStream = null;
        FileInputStream inputStream = null;
        String string = "";

        try {
            // Opens a file in the app's private files directory; a missing file lands in the
            // FileNotFoundException branch.
            inputStream = context.openFileInput(fileName);
            outputStream = new ByteArrayOutputStream();

            // Copies in 1024-byte chunks until read returns -1, so the whole file is gathered in
            // memory.
            byte[] content = new byte[1024];
            int readBytes;
            while ((readBytes = inputStream.read(content)) != -1) {
                outputStream.write(content, 0, readBytes);
            }
            // Bytes are decoded with the platform default charset.
            string = outputStream.toString();
            return string;
        } catch (FileNotFoundException e) {
            Log.w("FileUtils", e);
        } catch (IOException e) {
            Log.w("FileUtils", e);
        } finally {
            // Runs on the return path and on the error paths alike; each stream is closed only if
            // it was opened.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Log.w("FileUtils", e);
            }
        }
        // Reached only after an exception, so it returns the initial empty string.
        return string;
    }
}
