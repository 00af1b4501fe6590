/*
 * Writes files under the external storage root and reports progress to an optional
 * DownloadListener. saveStream creates the directory and file, copies the stream in 4096-byte
 * chunks while sending stage 1 with the running byte count, and sends stage 2 once the file is
 * saved; on an IOException it deletes the partial file and returns null. Every path argument is
 * appended to baseDir as given.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;
import android.os.Environment;

import com.obmebex.sdkall.frame.AllMainRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileStorage {

    private String baseDir;
    AllMainRequest.DownloadListener listener = null;

    /**
     * @param listener 文件下载回调
     */
    public FileStorage(AllMainRequest.DownloadListener listener) {
        if(listener != null){
            this.listener = listener;
        }
        // Fixed at construction with a trailing slash, so callers pass paths relative to the
        // storage root.
        baseDir = Environment.getExternalStorageDirectory()+"/";
    }

    /**
     * 创建目录，如果目录存在不会重新创建
     * @param saveDir 保存目录
     */
    public File createDir(String saveDir) {
        File dir = new File(baseDir + saveDir);
        // mkdir creates only the last path level, so its parent must already exist; its result is
        // ignored.
        dir.mkdir();
        return dir;
    }

    /**
     * 创建文件.如果存在同名同目录的文件不会重新创建
     * @param savePath 保存路径
     */
    public File createFile(String savePath) {
        File f = new File(baseDir+ savePath);
        try {
            // An existing file is kept here; the FileOutputStream opened later truncates it.
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f;
    }

    /**
     * 检查某路径的文件是否存在
     */
    public boolean exists2(String fileFullName) {
        File savedFile = new File(baseDir+fileFullName);
        boolean isExist = savedFile.exists();
        return isExist;
    }

    /**
     * 将输入流写入本地存储，并返回保存的文件对象；读写失败时删除不完整的文件并返回null
     * @param stream 输入流,需要调用者关闭
     */
    public File saveStream(Context context, String saveDir, String fileName, InputStream stream) {
        OutputStream fos = null;
        File savedFile = null;
        try {
            //创建文件与存储目录
            createDir(saveDir);
            savedFile = createFile(saveDir + fileName);

            fos = new FileOutputStream(savedFile);
            byte[] buffer = new byte[4096];
            int number;// 读取的字节数
            int current = 0;
            // Progress is cumulative: three full reads report 4096, 8192 and 12288.
            while ((number = stream.read(buffer)) != -1) {
                current += number;
                if (listener != null) {
                    listener.onProgress(1, current);                //设置进度条
                }
                fos.write(buffer, 0, number);
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Only IOExceptions from opening, reading or writing reach here, and all of them come
            // after savedFile has been assigned.
            savedFile.delete();
            savedFile = null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Completion is reported only when a file was saved, never after a failure.
        if(listener != null && savedFile != null){
            listener.onProgress(2,0);
        }
        return savedFile;
    }
}
