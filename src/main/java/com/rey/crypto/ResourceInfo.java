/*
 * Holds one packed resource's name, its size in bytes and its offset counted from where resource
 * data begins, right after the decrypted header.
 */
package com.rey.crypto;

@SuppressWarnings("javadoc")
public class ResourceInfo
{
	public final long offset;
	public final long size;
	public final String name;
	public ResourceInfo(final String name, final long offset, final long size)
	{
		this.name = name;
		this.size = size;
		this.offset = offset;
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "[" + "name = " + name + ", size = " + size + ", offset = " + offset + "]";
	}
}
