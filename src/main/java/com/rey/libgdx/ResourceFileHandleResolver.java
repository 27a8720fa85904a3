package com.rey.libgdx;

import android.content.Context;
import android.content.res.AssetManager;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

/** Tìm file trong assets của ứng dụng. */
public class ResourceFileHandleResolver implements FileHandleResolver {
	final AssetManager assets;

	public ResourceFileHandleResolver(Context context) {
		assets = context.getAssets();
	}

	@Override
	public FileHandle resolve(String fileName) {
		return new ResourceFileHandle(this, fileName);
	}
}
