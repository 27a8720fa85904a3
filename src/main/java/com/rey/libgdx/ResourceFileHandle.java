package com.rey.libgdx;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** FileHandle đọc từ assets qua ResourceFileHandleResolver. */
public class ResourceFileHandle extends FileHandle {
	private final ResourceFileHandleResolver resolver;

	public ResourceFileHandle(ResourceFileHandleResolver resolver, String fileName) {
		super(fileName.replace('\\', '/'), FileType.Internal);
		this.resolver = resolver;
	}

	@Override
	public InputStream read() {
		try {
			return resolver.assets.open(path());
		} catch (IOException e) {
			throw new GdxRuntimeException("Error reading file: " + path(), e);
		}
	}

	@Override
	public boolean exists() {
		try {
			read().close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public FileHandle child(String name) {
		return new ResourceFileHandle(resolver, new File(file, name).getPath());
	}

	@Override
	public FileHandle parent() {
		File parent = file.getParentFile();
		return new ResourceFileHandle(resolver, parent == null ? "" : parent.getPath());
	}
}
