package com.rey.crypto;

import android.content.Context;

import java.io.InputStream;

/**
 * Stand-in for the decryption of an encrypted asset (the studio's native cipher can't be had here): the modules are
 * built into the app unencrypted, so the stream is handed back as it is.
 */
public class CipherFile {
	public static InputStream getInputStream(Context context, InputStream in) {
		return in;
	}
}
