/*
 * Downloads one URL into external storage through FileStorage, reporting on the DownloadListener:
 * stage 0 with the content length when the connection opens, 1 with bytes so far while saving, 2
 * when done or already present. download returns 1, 0 or -1 and keeps the saved File for getFile.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;

import com.obmebex.sdkall.frame.AllMainRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    private URL url = null;
    File cachedFile = null;

    AllMainRequest.DownloadListener listener;

    public FileDownloader(AllMainRequest.DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * 下载文件到本地
     * @return 1 文件已存在，0 下载完成，-1 下载失败
     */
    public int download(Context context, String remoteUrl, String saveDir, String filename) {
        FileStorage fileStorage = new FileStorage(listener);
        // saveDir and filename are joined with no separator, so saveDir must end with its own
        // slash.
        if (fileStorage.exists2(saveDir + filename)) {
            // An existing file counts as finished: stage 2 is reported and no request is made.
            listener.onProgress(2,0);
            return 1;
        }

        InputStream inStream = null;
        try {
            inStream = openStream(context, remoteUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any failure to connect, including an HTTP error status that makes getInputStream throw,
        // returns -1 without a listener call.
        if (inStream == null) {
            return -1;
        }
        File file = fileStorage.saveStream(context, saveDir, filename, inStream);
        try {
            inStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (file == null) {
            return -1;
        }
        cachedFile = file;
        return 0;
    }

    /**
     * 获得url链接对应的文件资源输入流
     */
    public InputStream openStream(Context context, String remoteUrl) throws IOException {
        url = new URL(remoteUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        //设置超时间为10秒
        conn.setConnectTimeout(10 * 1000);

        // 返回输入流
        InputStream inputStream = conn.getInputStream();
        // The content length is -1 when the server sends none.
        listener.onProgress(0,conn.getContentLength());
        return inputStream;
    }

    public File getFile() {
        return cachedFile;
    }
}
