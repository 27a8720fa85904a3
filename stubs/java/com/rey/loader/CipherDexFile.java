package com.rey.loader;

import android.content.Context;

/**
 * Stand-in for the loader of an encrypted module (a dex file kept encrypted in the assets). Here the module's classes
 * are built into the app, so the named class is created from the app's own classes with the given constructor.
 */
public class CipherDexFile {
	private final ClassLoader mLoader;

	public CipherDexFile(Context context, String moduleFile) {
		mLoader = context.getClassLoader();
	}

	public Object newInstance(String className, Class<?>[] parameterTypes, Object[] args) throws Exception {
		return Class.forName(className, true, mLoader).getConstructor(parameterTypes).newInstance(args);
	}
}
