/*
 * Builds and caches Universal Image Loader DisplayImageOptions for different kinds of image views,
 * and exposes the library's ImageLoader singleton. Each getter builds its options on the first
 * call and then returns that same instance. Changing a builder chain therefore affects every later
 * display that uses that getter.
 */
package com.zentatix.manager;

import android.graphics.Bitmap;

import com.zentatix.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ImageManager {

	private static DisplayImageOptions newsHeadOptions;
	private static DisplayImageOptions viewsHeadOptions;
	private static DisplayImageOptions mynewsHeadOptions;
	private static DisplayImageOptions memoryCacheOptions;
	private static DisplayImageOptions diskCacheOptions;
	private static DisplayImageOptions biottomMenuOptions, userImageOptions;


	/**
	 * Returns the library singleton; the loader must be initialised with a configuration before
	 * any image is displayed through it.
	 */
	public static ImageLoader getInstance(){
		ImageLoader imageLoader = ImageLoader.getInstance();
		return imageLoader;
	}

	public static DisplayImageOptions getNewsHeadOptions(){
		if(newsHeadOptions == null){
			// Same placeholder for an empty URI, a failed load and while loading, with both memory
			// and disk caching.
			newsHeadOptions = (new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder())
			.showImageForEmptyUri(R.drawable.gallery_default)
			.showImageOnFail(R.drawable.gallery_default)
			.showImageOnLoading(R.drawable.gallery_default)
			.cacheInMemory(true)
			.cacheOnDisc(true).build();
		}
		return newsHeadOptions;
	}

	
	public static DisplayImageOptions getMyNewsHeadOptions(){
		if(mynewsHeadOptions == null){
			// Library defaults: no placeholders and no caching, so each display loads the image
			// again.
			mynewsHeadOptions = (new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder())
			.build();
		}
		return mynewsHeadOptions;
	}

	
	public static DisplayImageOptions getViewsHeadOptions(){
		if(viewsHeadOptions == null){
			// Decodes to exactly the view size and honours EXIF rotation. RGB_565 uses 2 bytes per
			// pixel, so a 1000×1000 image takes about 2 MB instead of 4 MB with ARGB_8888. The
			// view keeps its old image while the new one loads, then fades in over 100 ms.
			viewsHeadOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.gallery_default)
			.showImageForEmptyUri(R.drawable.gallery_default)
			.showImageOnFail(R.drawable.gallery_default)
			.resetViewBeforeLoading(false)
			.cacheOnDisc(true)
			.cacheInMemory(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(100))
			.build();
		}
		return viewsHeadOptions;
	}

	public static DisplayImageOptions getMemoryCacheOptions(){
		if(memoryCacheOptions == null){
			// Memory and disk caching in RGB_565, with no placeholders.
			memoryCacheOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
		return memoryCacheOptions;
	}
	
	
	public static DisplayImageOptions getDiskCacheOptions(){
		if(diskCacheOptions == null){
			// Skips the memory cache, so each display decodes the image again from disk. Resetting
			// the view before loading keeps a recycled view from showing its previous image.
			diskCacheOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder() 
					.cacheInMemory(false).cacheOnDisk(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
					.resetViewBeforeLoading(true)
					.displayer(new FadeInBitmapDisplayer(100))
					.build();
		}
		return diskCacheOptions;


	}
	

	public static DisplayImageOptions getBiottomMenuOptions(){
		if(biottomMenuOptions == null){
			// IN_SAMPLE_INT downsamples by a whole-number factor while decoding, which keeps small
			// menu icons cheap in memory.
			biottomMenuOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ico_bottommenu_defaut)
					.showImageOnFail(R.drawable.ico_bottommenu_defaut)
					.showImageOnLoading(R.drawable.ico_bottommenu_defaut)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.cacheOnDisc(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
		return biottomMenuOptions;
	}


	public static DisplayImageOptions getUserImageOptions(){
		if(userImageOptions == null){
			// Avatar placeholder in all three states, decoded with the library's default bitmap
			// config.
			userImageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.mipmap.ic_my_avatar)
					.showImageOnFail(R.mipmap.ic_my_avatar)
					.showImageOnLoading(R.mipmap.ic_my_avatar)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.build();
		}
		return userImageOptions;
	}

}
