/*
 * Reads a text file into a String, copies one file to another through streams, and closes streams
 * without throwing. Both readFile and copyFile end in close(), which accepts null, so a stream
 * that was never opened is skipped. Errors are not thrown to the caller: readFile returns null,
 * and copyFile prints the exception and returns.
 */
package com.elverix.utils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Returns the file text with each line ended by '\n' and the final one removed, so "a\r\nb\n"
     * becomes "a\nb". An empty file gives "", and any exception gives null.
     */
    public static String readFile(String fileName) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        String line;

        try {
            reader = new BufferedReader(new FileReader(fileName));
            while ((line = reader.readLine()) != null){
                sb.append(line).append('\n');
            }
            // Only the trailing '\n' added by the loop is removed; a file without a final newline
            // loses nothing.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        } catch (Exception e) {
        }finally {
            close(reader);
        }
        return null;
    }

    /**
     * Accepts null and only prints an IOException, so it can be called in finally blocks without
     * masking earlier errors.
     */
    public static void close(Closeable close){
        if (close!=null){
            try {
                close.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 复制文件
     * @param srcFile 原始文件
     * @param destFile 目标文件
     */
    public static void copyFile(File srcFile, File destFile){
        InputStream in = null;
        OutputStream out = null;

        try{
            in = new FileInputStream(srcFile);
            // FileOutputStream truncates an existing destination before the copy.
            out = new FileOutputStream(destFile);
            byte[] buf = new byte[8*1024];
            int length = 0;

            // read returns -1 at end of stream. Only the length bytes actually read are written,
            // so the last partial buffer is copied correctly.
            while((length = in.read(buf))!=-1) {
                out.write(buf, 0, length);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            close(in);
            close(out);
        }
    }





}
