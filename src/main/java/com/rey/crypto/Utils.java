/*
 * Loads the native library Utils and hands it the context, source stream and salt to build the
 * CipherInputStream that ResourceLoader reads through. Also provides a SHA digest, a signature
 * lookup, and big-endian number and UTF-8 string conversions used to parse the resource header.
 */
package com.rey.crypto;

import android.content.Context;
import android.content.pm.Signature;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import javax.crypto.CipherInputStream;

import vn.calridor.util.SigHelper;

@SuppressWarnings("javadoc")
public class Utils
{
    static
    {
        // Runs on first use of the class; if the library can't load, class initialisation throws
        // UnsatisfiedLinkError.
        System.loadLibrary("Utils");
    }
    // Tao CipherInputStream trong thu vien native
    private static native Object get(Object context, Object stream, byte[] salt);

    public static CipherInputStream getCipherInputStream(Context mContext, InputStream wis, byte[] salt)
    {
        // The native result is cast, so any object that is not a CipherInputStream throws
        // ClassCastException here.
        return (CipherInputStream)get(mContext, wis, salt);
    }

    public final static byte[] getSHA(final byte data[])
    {
        MessageDigest md;
        byte[] ret = null;
        try
        {
            // "SHA" names SHA-1 in Java providers, giving a 20-byte digest; null is returned if no
            // provider offers it.
            md = MessageDigest.getInstance("SHA");
        }
        catch (Exception e)
        {
            return ret;
        }
        md.update(data);
        ret = md.digest();
        return ret;
    }
    /**
     * Lay chu ky cua file apk.
     * 
     * @param context
     *            Ngu canh chuong trinh.
     * @return chu ky cua file apk.
     */
    public static final Signature getSignature(Context context)
    {
    	return SigHelper.getMainSig();
    }
    public final static byte[] toBytes(int v, byte[] b, int off)
    {
        // Big-endian: 300 is written as 00 00 01 2C at off..off+3, so b needs at least off+4
        // bytes.
        b[off + 3] = (byte)(v & 0xFF);
        b[off + 2] = (byte)((v >>> 8) & 0xFF);
        b[off + 1] = (byte)((v >>> 16) & 0xFF);
        b[off] = (byte)((v >>> 24) & 0xFF);
        return b;
    }
    public final static byte[] toBytes(long v, byte[] b, int off)
    {
        // Same big-endian order over eight bytes, so b needs at least off+8 bytes.
        b[off + 7] = (byte)(v & 0xFFL);
        b[off + 6] = (byte)((v >>> 8) & 0xFFL);
        b[off + 5] = (byte)((v >>> 16) & 0xFFL);
        b[off + 4] = (byte)((v >>> 24) & 0xFFL);
        b[off + 3] = (byte)((v >>> 32) & 0xFFL);
        b[off + 2] = (byte)((v >>> 40) & 0xFFL);
        b[off + 1] = (byte)((v >>> 48) & 0xFFL);
        b[off] = (byte)((v >>> 56) & 0xFFL);
        return b;
    }
    public final static byte[] toBytes(String s) throws UnsupportedEncodingException
    {
        return s.getBytes("UTF-8");
    }
    public final static int toInt(byte[] b, int offset, int len)
    {
        int value = 0;
        for (int i = offset; i < offset + len; i++)
        {
            // Adding 256 reads a negative byte as unsigned: bytes 00 00 01 2C give 300, and 0xFF
            // adds 255. With len over 4, the earliest bytes shift out.
            if (b[i] < 0)
                value = (value << 8) + 256 + b[i];
            else
                value = (value << 8) + b[i];
        }
        return value;
    }
    public final static long toLong(byte[] b, int offset, int len)
    {
        long value = 0;
        for (int i = offset; i < offset + len; i++)
        {
            // Same unsigned big-endian rule as toInt, exact for up to 8 bytes.
            if (b[i] < 0)
                value = (value << 8) + 256 + b[i];
            else
                value = (value << 8) + b[i];
        }
        return value;
    }
    public final static String toString(byte[] b, int offset, int len) throws UnsupportedEncodingException
    {
        return new String(b, offset, len, "UTF-8");
    }
}
