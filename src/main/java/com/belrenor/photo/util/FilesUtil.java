/*
 * Builds absolute paths for temporary photo files inside one app-private directory, without
 * creating or touching the files themselves. Each getter asks getCacheFile for the directory, then
 * joins a fixed prefix, an underscore, the caller's transTime and an extension into a file name.
 */
package com.belrenor.photo.util;

import android.content.Context;

import java.io.File;

public class FilesUtil {

	private static final  String ORIGIN_PHOTO_NAME = "tmpcrop01";
	
	private static final  String NEW_PHOTO_NAME = "tmpalgo01";
	
	private static final  String NEW_PHOTO_TOPBOTTOM = "topbottom";
	
	private static final  String NEW_PHOTO_LEFTRIGHT = "leftright";
	
	private static final  String NEW_PHOTO_HALF_TOPBOTTOM = "halftopbottom";
	
	private static final  String NEW_PHOTO_HALF_LEFTRIGHT = "halfleftright";
	
	/**
	 * Context.getDir creates the directory if it does not exist yet, so the returned paths can be
	 * written to directly.
	 */
	public static String getCacheFile(Context context) {
		File dir = context.getDir("post_temp", Context.MODE_PRIVATE);
		return dir.getAbsolutePath();
	}
	
	/**
	 * With transTime "42" this yields the directory path plus "/tmpcrop01_42.jpg". The same
	 * transTime always maps to the same path, so a later write replaces an earlier one.
	 */
	public static String getOriginPhotoPath(Context context, String transTime) {
		String basePath =  getCacheFile(context);
		File tempFile = new File(basePath, ORIGIN_PHOTO_NAME+"_"+transTime+".jpg");
		return tempFile.getAbsolutePath();
	}
	
	public static String getNewPhotoPath(Context context,String transTime) {
		String basePath =  getCacheFile(context);
		File tempFile = new File(basePath, NEW_PHOTO_NAME+"_"+transTime+".jpg");
		return tempFile.getAbsolutePath();
	}
	
    /**
     * Shares the prefix of getNewPhotoPath but ends in .png, so both files can exist for one
     * transTime.
     */
    public static String getNewPngPhotoPath(Context context,String transTime) {
		String basePath =  getCacheFile(context);
		File tempFile = new File(basePath, NEW_PHOTO_NAME+"_"+transTime+".png");
		return tempFile.getAbsolutePath();
	}
	
	public static String getHalfTopBottonPhotoPath(Context context,String transTime) {
		String basePath =  getCacheFile(context);
		File tempFile = new File(basePath, NEW_PHOTO_HALF_TOPBOTTOM+"_"+transTime+".jpg");
		return tempFile.getAbsolutePath();
	}
	
	public static String getTopBottonPhotoPath(Context context,String transTime) {
		String basePath =  getCacheFile(context);
		File tempFile = new File(basePath, NEW_PHOTO_TOPBOTTOM+"_"+transTime+".jpg");
		return tempFile.getAbsolutePath();
	}
	
	public static String getHalfLeftRightPhotoPath(Context context,String transTime) {
		String basePath =  getCacheFile(context);
		File tempFile = new File(basePath, NEW_PHOTO_HALF_LEFTRIGHT+"_"+transTime+".jpg");
		return tempFile.getAbsolutePath();
	}
	
	/**
	 * The distinct prefixes keep the four split-layout files apart even when they share a
	 * transTime.
	 */
	public static String getLeftRightPhotoPath(Context context,String transTime) {
		String basePath =  getCacheFile(context);
		File tempFile = new File(basePath, NEW_PHOTO_LEFTRIGHT+"_"+transTime+".jpg");
		return tempFile.getAbsolutePath();
	}
	
}
