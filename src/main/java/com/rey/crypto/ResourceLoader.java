/*
 * Reads a packed resource file whose bytes come from an InputStreamProvider. prepare() checks a
 * fixed magic prefix, reads a length-prefixed salt and an encrypted header, decrypts that header
 * through Utils' native cipher stream, and fills map_info with each entry's name, size and offset.
 * The offset field then marks where resource data begins. Each export or stream call reopens the
 * provider, skips offset plus the entry's offset, and decrypts size bytes with the same salt. A
 * provider must be set before prepare() or any export; setSourceProvider() clears prepared so the
 * header is read again.
 */
package com.rey.crypto;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

@SuppressWarnings("javadoc")
public class ResourceLoader
{
	/**
	 * Also caps header fields: a name longer than this many UTF-8 bytes makes prepare() fail.
	 */
	private final static int BUFFER_SIZE = 1024;
	/**
	 * The first bytes of the source must equal these exactly, or prepare() returns false.
	 */
	private final static byte[] RES_FILE_MAGIC =
	{ 0x63, 0x69, 0x66, 0x0A, 0x30, 0x30, 0x31, 0x00 };
	// instance
	private boolean prepared = false;
	/**
	 * Position in the source where resource data starts, set by prepare(); every
	 * ResourceInfo.offset is relative to it.
	 */
	private int offset;
	/**
	 * Read from the file header and passed to every cipher stream, including the one that decrypts
	 * the header itself.
	 */
	private byte salt[];
	// resource path
	private InputStreamProvider provider;
	// resource header
	private LinkedHashMap<String, ResourceInfo> map_info;
    private Context mContext;

	public ResourceLoader(Context mContext)
	{
        this.mContext = mContext;
		this.prepared = false;
	}
	/**
	 * Needs salt, so it only works after prepare() has read the header; len is the byte count of
	 * the encrypted block being read.
	 */
	private InputStream getCipherInputStream(final InputStream is, final long len)
	{
		WrapperInputStream wis = new WrapperInputStream(is, len);
        return Utils.getCipherInputStream(mContext, wis, salt);
	}
	/**
	 * Uses a single read call, so any shorter result, including end of stream (-1), is treated as
	 * a failure and thrown.
	 */
	private void read(final InputStream is, final byte[] b, final int offset, final int len) throws IndexOutOfBoundsException, IOException
	{
		if (is.read(b, offset, len) < len)
			throw new IndexOutOfBoundsException();
	}
	private void skip(final InputStream is, final long n) throws IndexOutOfBoundsException, IOException
	{
		if (is.skip(n) < n)
			throw new IndexOutOfBoundsException();
	}
	/**
	 * Example: with base /data/out, the name ../x resolves to /data/x, which lacks the /data/out/
	 * prefix, so it throws. The trailing separator stops /data/outside/x from passing the prefix
	 * test.
	 */
	private static File resolveInside(final File base, final String name) throws IOException
	{
		File outFile = new File(base, name);
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator))
			basePath += File.separator;
		if (!outFile.getCanonicalPath().startsWith(basePath))
			throw new IOException("Resource name resolves outside target folder: " + name);
		return outFile;
	}
	/**
	 * Trich ra toan bo noi dung cua file.
	 * 
	 * @param exportDir
	 * @return
	 */
	public boolean exportAllResource(File exportDir)
	{
		if (!exportDir.exists())
		{
			if (!exportDir.mkdirs())
				return false;
		}
		if (!isPrepared() && !prepare())
			return false;
		try
		{
			// Skips only once, to the data start, because entries are stored back to back and read
			// in sequence below.
			InputStream is = provider.getInputStream();
			skip(is, offset); // Dua is len byte thu offset
			byte[] ab_write = new byte[BUFFER_SIZE];
			// LinkedHashMap keeps header order, which is the stored order, so reading on from the
			// same stream reaches each entry at its start.
			ArrayList<ResourceInfo> list = new ArrayList<ResourceInfo>(map_info.values());
			int len = list.size();
			for (int i = 0; i < len; i++)
			{
				InputStream cis = getCipherInputStream(is, list.get(i).size);
				String name = list.get(i).name;
				// Stored names use '/', which is turned into the platform separator before the
				// path is built.
				if (File.separatorChar != '/')
				{
					name = name.replace("/", File.separator);
				}
				// A name that resolves outside exportDir throws and ends the export with false;
				// files already written stay on disk.
				File outFile = resolveInside(exportDir, name);
				File dir = outFile.getParentFile();
				if (!dir.exists())
					dir.mkdirs();
				FileOutputStream fos = new FileOutputStream(outFile);
				int bytesRead;
				while ((bytesRead = cis.read(ab_write)) > 0)
				{
					fos.write(ab_write, 0, bytesRead);
				}
				fos.flush();
				fos.close();
				cis.close();
			}
			is.close();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Giai ma resource co ten la name vao outFile
	 * 
	 * @param outFile
	 *            file giai ma ra dau
	 * @param name
	 *            ten cua resource can giai ma
	 * @return true neu thanh cong
	 */
	public boolean exportResource2File(File outFile, String name)
	{
		if (isPrepared() || prepare())
		{
			ResourceInfo ri = getResourceInfo(name);
			if (ri != null)
			{
				try
				{
					InputStream is = provider.getInputStream();
					// Writes to outFile as given, with no path check; if its parent folder is
					// missing, FileOutputStream throws and the method returns false.
					skip(is, offset + ri.offset);
					byte[] ab_write = new byte[BUFFER_SIZE];
					InputStream cis = getCipherInputStream(is, ri.size);
					FileOutputStream fos = new FileOutputStream(outFile);
					int bytesRead;
					while ((bytesRead = cis.read(ab_write)) > 0)
					{
						fos.write(ab_write, 0, bytesRead);
					}
					fos.flush();
					fos.close();
					cis.close();
					is.close();
					return true;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	/**
	 * Extracts one resource into folder under its stored relative name, creating subfolders.
	 * Returns false if the folder can't be made, prepare fails, the name is unknown, or any I/O
	 * step throws.
	 */
	public boolean exportResource2Folder(File folder, String resName)
	{
		if ((folder.exists() || folder.mkdirs()))
		{
			if ((isPrepared() || prepare()))
			{
				ResourceInfo ri = getResourceInfo(resName);
				if (ri != null)
				{
					try
					{
						InputStream is = provider.getInputStream();
						skip(is, offset + ri.offset);
						byte[] ab_write = new byte[BUFFER_SIZE];
						InputStream cis = getCipherInputStream(is, ri.size);
						String name = ri.name;
						if (File.separatorChar != '/')
						{
							name = name.replace("/", File.separator);
						}
						File outFile = resolveInside(folder, name);
						File dir = outFile.getParentFile();
						if (!dir.exists())
							dir.mkdirs();
						FileOutputStream fos = new FileOutputStream(outFile);
						int bytesRead;
						while ((bytesRead = cis.read(ab_write)) > 0)
						{
							fos.write(ab_write, 0, bytesRead);
						}
						fos.flush();
						fos.close();
						cis.close();
						is.close();
						return true;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}
	/**
	 * Lay tat ca resource name
	 * 
	 * @return
	 */
	public String[] getAllResourceName()
	{
		// map_info is only set by a successful prepare(), so call that first.
		Set<String> keySet = map_info.keySet();
		return keySet.toArray(new String[keySet.size()]);
	}
	/**
	 * Tra ve input stream cua resource name
	 * 
	 * @param resourceName
	 *            ten resource name
	 * @return
	 */
	public InputStream getInputStream(final String resourceName)
	{
		// On success the caller gets a decrypting stream positioned at the entry, owns it and must
		// close it; on any failure it gets null.
		if (isPrepared() || prepare())
		{
			ResourceInfo ri = getResourceInfo(resourceName);
			if (ri != null)
			{
				InputStream is = null;
				try
				{
					is = provider.getInputStream();
					skip(is, offset + ri.offset);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// Closes the provider stream so a failed skip doesn't leave it open.
					if (is != null)
					{
						try
						{
							is.close();
						}
						catch (IOException e1)
						{
						}
					}
					return null;
				}
				return getCipherInputStream(is, ri.size);
			}
		}
		return null;
	}
	public int getResourceCount()
	{
		// Returns 0 before any prepare() instead of failing.
		return map_info == null ? 0 : map_info.size();
	}
	/**
	 * Lay thong tin cua resource name
	 * 
	 * @param name
	 *            ten resource name
	 * @return
	 */
	public ResourceInfo getResourceInfo(String name)
	{
		return map_info.get(name);
	}
	public String getSourcePath()
	{
		return provider == null ? null : provider.getPath();
	}
	/**
	 * Kiem tra res file co chua resource name khong.
	 * 
	 * @param name
	 * @return
	 */
	public boolean haveResource(String name)
	{
		return map_info.containsKey(name);
	}
	/**
	 * Kiem tra xem da prepare chua
	 * 
	 * @return
	 */
	public boolean isPrepared()
	{
		return prepared;
	}
	/**
	 * Prepare de phai goi ham nay truoc khi export hoac lay du lieu. Ham nay doc header file va cau truc lai thong tin cua header. Thong tin
	 * nay se duoc su dung trong cac ham getResourceInfo, getAllResourceName, exportResource2File, getInputStream, haveResource.
	 * 
	 * @return Tra ve gia tri true neu thuc thi thanh cong.
	 */
	public boolean prepare()
	{
		InputStream is = null;
		try
		{
			is = provider.getInputStream();
			byte[] ab_field = new byte[BUFFER_SIZE];
			// Rebuilt from zero on every call: magic length + 1 + salt length + 4 + header length.
			offset = 0;
			byte[] ab_magic = new byte[RES_FILE_MAGIC.length];
			read(is, ab_magic, 0, ab_magic.length);
			boolean isMagicEqual = true;
			for (int i = 0; i < RES_FILE_MAGIC.length && isMagicEqual; i++)
			{
				isMagicEqual = (RES_FILE_MAGIC[i] == ab_magic[i]);
			}
			if (!isMagicEqual)
				return false;
			offset += RES_FILE_MAGIC.length;
			// A single unsigned byte gives the salt length, 0–255.
			int salt_len = is.read();
			salt = new byte[salt_len];
			read(is, salt, 0, salt_len);
			offset += salt_len + 1;
			read(is, ab_field, 0, 4);
			int secure_bytes_len = Utils.toInt(ab_field, 0, 4);
			// Example: 8 magic bytes, 16-byte salt, 100-byte header gives offset 8 + 17 + 4 + 100
			// = 129.
			offset += 4 + secure_bytes_len;
			InputStream cis = getCipherInputStream(is, secure_bytes_len);
			int len = 0;
			byte[] ab_read = new byte[BUFFER_SIZE];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((len = cis.read(ab_read)) > 0)
			{
				bos.write(ab_read, 0, len);
			}
			cis.close();
			is.close();
			// The decrypted header holds a 4-byte entry count, then per entry a 4-byte name
			// length, the UTF-8 name and an 8-byte size.
			ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
			bos.close();
			read(bis, ab_field, 0, 4);
			int numOfInfo = Utils.toInt(ab_field, 0, 4);
			// Doc header file va dua thong tin vao map_info
			map_info = new LinkedHashMap<String, ResourceInfo>(numOfInfo);
			ResourceInfo ri = null;
			for (int i = 0; i < numOfInfo; i++)
			{
				read(bis, ab_field, 0, 4);
				int name_len = Utils.toInt(ab_field, 0, 4);
				read(bis, ab_field, 0, name_len);
				String name = Utils.toString(ab_field, 0, name_len);
				read(bis, ab_field, 0, 8);
				long size = Utils.toLong(ab_field, 0, 8);
				// This local shadows the field. The first entry starts at 0, and each later one
				// starts where the previous ends: sizes 10 and 20 give offsets 0 and 10.
				long offset = ri == null ? 0 : ri.offset + ri.size;
				ri = new ResourceInfo(name, offset, size);
				// A duplicate name replaces the earlier entry in the map, while offsets still
				// follow header order through ri.
				map_info.put(name, ri);
			}
			bis.close();
			prepared = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// prepared stays false; salt, offset and map_info may hold values from the partial
			// read.
			prepared = false;
		}
		finally
		{
			try
			{
				if (is != null)
					is.close();
			}
			catch (IOException e)
			{
			}
		}
		return prepared;
	}
	/**
	 * Returns this for chaining; the next access re-reads the header from the new provider.
	 */
	public ResourceLoader setSourceProvider(InputStreamProvider provider)
	{
		this.provider = provider;
		this.prepared = false;
		return this;
	}
}
