/*
 * Writes a file the game page hands over as Base64.
 */
package com.raldenor.txsdk.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public static void writeFileByString(String path, String base64Data) {
        File file = new File(path);
        // Creates missing parent folders first, since FileOutputStream cannot create them.
        file.getParentFile().mkdirs();
        // The stream closes even when writing fails; an IOException is logged and the method
        // returns normally.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(base64Data, Base64.DEFAULT));
        } catch (IOException e) {
            MyLogger.e("写入文件失败:" + e.getMessage());
        }
    }
}
