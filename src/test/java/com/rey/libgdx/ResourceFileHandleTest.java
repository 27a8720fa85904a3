package com.rey.libgdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.calridor.game.chickeninvader.asset.Image;
import vn.calridor.game.chickeninvader.asset.SoundManager;

@RunWith(RobolectricTestRunner.class)
public class ResourceFileHandleTest {
	private final ResourceFileHandleResolver resolver = new ResourceFileHandleResolver(RuntimeEnvironment.getApplication());

	/**
	 * Parses the atlas through the resolver, checks that its first page's image resolves too, and
	 * answers its region names.
	 */
	private Set<String> regions(String atlas) {
		FileHandle file = resolver.resolve(atlas);
		TextureAtlasData data = new TextureAtlasData(file, file.parent(), false);
		assertTrue(data.getPages().first().textureFile.exists());
		Set<String> names = new HashSet<String>();
		for (TextureAtlasData.Region r : data.getRegions()) {
			names.add(r.name);
		}
		return names;
	}

	@Test
	public void everyAssetTheGameLoadsIsThere() throws Exception {
		// STONE is an array of paths; every public String constant with a '.' in Image and
		// SoundManager is also taken as a path.
		List<String> paths = new ArrayList<String>(Arrays.asList(Image.STONE));
		for (Class<?> c : new Class<?>[] { Image.class, SoundManager.class }) {
			for (Field f : c.getFields()) {
				if (f.getType() == String.class && ((String) f.get(null)).contains(".")) {
					paths.add((String) f.get(null));
				}
			}
		}
		for (String path : paths) {
			assertTrue(path, resolver.resolve(path).exists());
		}
		// A missing file must report false, or the checks above prove nothing.
		assertFalse(resolver.resolve("data/menu/none.png").exists());
		assertTrue(resolver.resolve("data/menu/loading.png").readBytes().length > 0);
	}

	@Test
	public void atlasesAndFontsFindTheirPagesAndRegions() {
		assertTrue(regions(Image.MENU_ATLAS).containsAll(Arrays.asList("choimoi1", "choimoi2", "button", "choitiep1",
				"choitiep2", "tuychon1", "tuychon2", "thoat1", "thoat2", "info", "ket-noi", "social", "share",
				"tuy-chon", "am-thanh", "Rung", "tick")));
		assertTrue(regions(Image.CS_ATLAS).containsAll(Arrays.asList("frame", "frame2", "frame3", "muaxu", "muaxu2",
				"continuos", "continuos2", "button", "back", "back1", "so-xu", "bullet", "thunderbullet", "heart")));
		assertTrue(regions(Image.PG_ATLAS).containsAll(Arrays.asList("tam-dung-bg", "tiep-tuc", "tiep-tuc2", "button",
				"thoat-game1", "thoat-game2")));
		assertTrue(regions(Image.OVER_ATLAS).containsAll(Arrays.asList("bg", "gui-diem", "menu", "tong-diem",
				"ket-thuc")));
		for (String font : new String[] { Image.FONT_LEVEL, Image.FONT_SCORE, Image.FONT_HEART }) {
			BitmapFontData data = new BitmapFontData(resolver.resolve(font), false);
			assertTrue(resolver.resolve(data.getImagePath()).exists());
			// Each font must have the digits and '-'.
			for (char c : "0123456789-".toCharArray()) {
				assertNotNull(font + " " + c, data.getGlyph(c));
			}
		}
		// Fonts resolve under data/font, so their image paths are looked up relative to it.
		assertEquals("data/font", resolver.resolve(Image.FONT_LEVEL).parent().path());
	}
}
