package com.rey.crypto;

import java.io.InputStream;

/**
 * Each getInputStream() call must return a new stream starting at the data's beginning; callers
 * skip ahead, then close it.
 */
public interface InputStreamProvider
{
	/**
	 * 
	 * @return
	 * 		Tra ve duong dan file, phuc vu cho viec xuat file
	 */
	public String getPath();
	/**
	 * get InputStream tuong ung den du lieu. InputStream nay se duoc su dung trong ham exportResource2File. 
	 * @return
	 */
	public InputStream getInputStream() throws Exception;
}
