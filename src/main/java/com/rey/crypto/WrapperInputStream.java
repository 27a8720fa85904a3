package com.rey.crypto;

import java.io.IOException;
import java.io.InputStream;

/**
 * Doc toi da len byte tu is, roi bao het du lieu. Dong stream nay khong dong is (cac resource nam noi tiep nhau trong is).
 */
public class WrapperInputStream extends InputStream
{
	private final InputStream is;
	private long remain;

	public WrapperInputStream(final InputStream is, final long len)
	{
		this.is = is;
		this.remain = len;
	}

	@Override
	public int read() throws IOException
	{
		if (remain <= 0)
			return -1;
		int b = is.read();
		if (b >= 0)
			remain--;
		return b;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException
	{
		if (remain <= 0)
			return -1;
		int count = is.read(b, off, (int)Math.min(len, remain));
		if (count > 0)
			remain -= count;
		return count;
	}
}
