package com.rey.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.crypto.Cipher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.crypto.ShadowCryptoUtils;

@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {
	/**
	 * Written into the file and handed to the cipher that the header and every entry share.
	 */
	private static final byte[] SALT = "muoi".getBytes(StandardCharsets.UTF_8);

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static byte[] encrypt(byte[] data) throws Exception {
		return ShadowCryptoUtils.cipher(Cipher.ENCRYPT_MODE, SALT).doFinal(data);
	}

	/** Writes a cif bundle of the given names and contents, and gives a loader of it. */
	private ResourceLoader loader(String[] names, String[] contents) throws Exception {
		// Layout: 8-byte magic, one salt-length byte, the salt, the encrypted header's length and
		// bytes, then the encrypted entries back to back in header order.
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(header);
		// Header: the entry count, then for each entry the name's length and bytes and its
		// encrypted size as a long.
		h.writeInt(names.length);
		for (int i = 0; i < names.length; i++) {
			byte[] name = names[i].getBytes(StandardCharsets.UTF_8);
			byte[] data = encrypt(contents[i].getBytes(StandardCharsets.UTF_8));
			h.writeInt(name.length);
			h.write(name);
			// The size after encryption, since that is how many bytes the entry takes in the body.
			h.writeLong(data.length);
			body.write(data);
		}
		byte[] secure = encrypt(header.toByteArray());
		File file = tmp.newFile();
		DataOutputStream out = new DataOutputStream(Files.newOutputStream(file.toPath()));
		out.write(new byte[] { 'c', 'i', 'f', '\n', '0', '0', '1', 0 });
		// Writes one byte, so the salt can't pass 255 bytes.
		out.write(SALT.length);
		out.write(SALT);
		out.writeInt(secure.length);
		out.write(secure);
		body.writeTo(out);
		out.close();
		return new ResourceLoader(RuntimeEnvironment.getApplication()).setSourceProvider(new InputStreamProvider() {
			public String getPath() {
				return file.getPath();
			}

			public InputStream getInputStream() throws Exception {
				return new FileInputStream(file);
			}
		});
	}

	private static String text(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void listsReadsAndExportsTheBundle() throws Exception {
		ResourceLoader loader = loader(new String[] { "a.txt", "img/b.txt" },
				new String[] { "xin chao", "ga con bay qua man hinh" });
		assertTrue(loader.prepare());
		assertArrayEquals(new String[] { "a.txt", "img/b.txt" }, loader.getAllResourceName());

		InputStream is = loader.getInputStream("img/b.txt");
		ByteArrayOutputStream read = new ByteArrayOutputStream();
		is.transferTo(read);
		is.close();
		assertEquals("ga con bay qua man hinh", read.toString("UTF-8"));

		File dir = new File(tmp.getRoot(), "out");
		assertTrue(loader.exportAllResource(dir));
		assertEquals("xin chao", text(new File(dir, "a.txt")));
		assertEquals("ga con bay qua man hinh", text(new File(dir, "img/b.txt")));
	}

	@Test
	public void refusesANameOutsideTheFolder() throws Exception {
		// A name leading out of the export folder must be refused by both exports, with nothing
		// written beside the folder.
		ResourceLoader loader = loader(new String[] { "../evil.txt" }, new String[] { "x" });
		File dir = new File(tmp.getRoot(), "out");
		assertFalse(loader.exportResource2Folder(dir, "../evil.txt"));
		assertFalse(loader.exportAllResource(dir));
		assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
	}
}
