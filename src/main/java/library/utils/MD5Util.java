/*
 * Computes MD5 digests of a file or a string and returns them as 32 uppercase hex characters, or
 * an empty string on failure. The file variant streams the file in 1024-byte chunks and can report
 * percent progress to an optional listener; the string variant encodes the text and goes through
 * getMD5FromBytes.
 */
package library.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Note : 求MD5值
 */
public class MD5Util
{
    /**
     * Package-private, so only code in library.utils can implement it and pass it to
     * getMD5FromFile.
     */
    interface OnDigestProgressListener
    {
        /**
         * 响应进度变化
         *
         * @param percent 当前进度百分比
         */
        void onDigestProgress(int percent);
    }

    /**
     * 获取文件的MD5
     *
     * @param file 文件
     * @return MD5的值
     */
    public static String getMD5FromFile(File file)
    {
        return getMD5FromFile(file, null);
    }

    /**
     * 获取文件的MD5
     *
     * @param file 文件
     * @param l    进度条监听器
     * @return MD5的值
     */
    public static String getMD5FromFile(File file, OnDigestProgressListener l)
    {
        MessageDigest digest = null;
        try
        {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ignored)
        {
        }
        // An unavailable algorithm yields an empty string rather than an exception, the same value
        // returned for read errors.
        if (digest == null)
        {
            return "";
        }
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try
        {
            in = new FileInputStream(file);
            long length = file.length();
            long byteCount = 0;
            // Each read fills at most 1024 bytes, and only the len bytes actually read are fed to
            // the digest.
            while ((len = in.read(buffer, 0, buffer.length)) != -1)
            {
                digest.update(buffer, 0, len);
                if (l != null)
                {
                    byteCount += len;
                    // Percent of bytes read so far: after 2048 of 4096 bytes the listener gets 50,
                    // reaching 100 at the end.
                    long percent = (byteCount * 100) / length;
                    l.onDigestProgress((int) percent);
                }
            }
            // Signum 1 keeps the value non-negative, and %032X pads leading zeros that BigInteger
            // drops, so a digest starting with byte 0x00 still gives 32 digits.
            return String.format("%032X", new BigInteger(1, digest.digest()));
        } catch (Exception e)
        {
            Logger.debug(e);
            return "";
        } finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                } catch (IOException ignored)
                {
                }
            }
        }
    }

    /**
     * 获取字符串的MD5
     *
     * @param string 字符串
     * @return MD5的值
     */
    public static String getMD5FromString(String string)
    {
        // A null string gives an empty result; getBytes uses the platform default charset, so the
        // hash depends on that encoding.
        return string == null ? "" : getMD5FromBytes(string.getBytes());
    }

    /**
     * 获取字节数组的MD5
     *
     * @param bytes 字节数组
     * @return MD5的值
     */
    private static String getMD5FromBytes(byte[] bytes)
    {
        MessageDigest digest = null;
        try
        {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ignored)
        {
        }
        if (digest == null)
        {
            return "";
        }
        digest.update(bytes);
        // Same formatting as the file variant: 16 digest bytes become exactly 32 uppercase hex
        // characters.
        return String.format("%032X", new BigInteger(1, digest.digest()));
    }
}
