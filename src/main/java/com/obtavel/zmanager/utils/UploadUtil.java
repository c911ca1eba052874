/*
 * Writes a one-part multipart body by hand over HttpURLConnection: the part header, then the raw
 * file bytes in 4 KB chunks, then the closing boundary. It then reads the normal or the error
 * stream fully into a UTF-8 string. Any exception is printed and turned into null, and the finally
 * block disconnects the connection once it has been opened.
 */
package com.obtavel.zmanager.utils;

import com.obtavel.zmanager.net.NetContent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 上传文件：阻塞的 multipart/form-data POST，文件为名为 "file" 的一段，返回服务器回复的文本（失败返回 null）。
 */
public class UploadUtil {

    public static String uploadFile(File file, String requestURL) {
        // A random UUID is used as the boundary, which makes it unlikely to appear inside the
        // file's bytes.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(NetContent.url(requestURL)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            OutputStream out = conn.getOutputStream();
            // Each delimiter line starts with "--" plus the boundary, and the part headers end
            // with an empty CRLF line before the data begins.
            out.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // The closing delimiter is the boundary followed by "--"; this is how multipart marks
            // where the last part ends.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();

            // getResponseCode sends the request; for a 4xx or 5xx status getInputStream would
            // throw, so the error stream is read instead, and the server's reply text is still
            // returned.
            InputStream reply = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            while ((len = reply.read(buffer)) != -1) {
                result.write(buffer, 0, len);
            }
            reply.close();
            return result.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
