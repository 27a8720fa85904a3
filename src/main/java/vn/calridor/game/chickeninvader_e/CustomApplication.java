/*
 * Runs once per process before any activity and sets up the core utility library and the game's
 * shared asset manager. If core.init throws, the exception is swallowed and startup continues.
 * DataAsset gets a resource-based resolver for general assets, while its music and sound loaders
 * read internal files instead.
 */
package vn.calridor.game.chickeninvader_e;

import android.app.Application;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.MusicLoader;
import com.badlogic.gdx.assets.loaders.SoundLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.rey.libgdx.ResourceFileHandleResolver;

import vn.calridor.game.chickeninvader.asset.DataAsset;
import vn.calridor.util.core;

public class CustomApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		try{
			core.init(getApplicationContext(), "vn.calridor.util.core.20130806_encrypted.jar");
		}catch(Exception e){
		}
		
		DataAsset.resolver = new ResourceFileHandleResolver(getApplicationContext());
		DataAsset.manager = new AssetManager(DataAsset.resolver);
		InternalFileHandleResolver internalResolver = new InternalFileHandleResolver();
		// Only Music and Sound are switched to internal-file lookup; all other asset types keep
		// the resource resolver.
		DataAsset.manager.setLoader(Music.class, new MusicLoader(internalResolver));
		DataAsset.manager.setLoader(Sound.class, new SoundLoader(internalResolver));
	}
}
