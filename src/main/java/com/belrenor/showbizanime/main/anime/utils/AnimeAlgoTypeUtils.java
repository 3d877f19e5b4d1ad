/*
 * Holds integer codes for the processing types and parallel arrays of style thumbnail and label
 * resource ids. Each RES_ array pairs index by index with its TEXT_ array, so the two must change
 * together.
 */
package com.belrenor.showbizanime.main.anime.utils;

import com.belrenor.showbizanime.R;

public class AnimeAlgoTypeUtils {
	/**
	 * The codes run from 0 to 7 with no gaps. No method here maps a code to one of the arrays
	 * below.
	 */
	public static final int ALGO_TYPE_HEAD = 0;
	public static final int ALGO_TYPE_ANIME = 1;//动漫人
	public static final int ALGO_TYPE_ART = 2;//艺术滤镜
	public static final int ALGO_TYPE_REGHUMAN = 3;	
	public static final int ALGO_TYPE_IDPHOTO = 4;	
	
	public static final int ALGO_TYPE_PS_BG = 5;//换背景
	public static final int ALGO_TYPE_IMG_BEAUTY = 6;//图片美化
	public static final int ALGO_TYPE_QR_SCANNER = 7;//二维码识别
	
	/**
	 * Holds ten entries: two head styles, then the three anime styles and the five art styles in
	 * the same order as RES_ALOGSCENE_ANIMEIMG and RES_ALOGSCENE_ART. So head index 2 matches
	 * anime index 0, and head index 5 matches art index 0.
	 */
	public static final int[] RES_ALOGSCENE_HEAD = {
			R.drawable.anime_style_head_0, R.drawable.anime_style_head_1,
			R.drawable.anime_style_anime_0, R.drawable.anime_style_anime_1,
			R.drawable.anime_style_anime_2,
			R.drawable.anime_style_art_0,
			R.drawable.anime_style_art_1,
			R.drawable.anime_style_art_2, R.drawable.anime_style_art_3,
			R.drawable.anime_style_art_4};
	
	/**
	 * Keep this the same length and order as RES_ALOGSCENE_HEAD, so that index i gives the label
	 * for thumbnail i.
	 */
	public static final int[] TEXT_ALOGSCENE_HEAD = {
			R.string.anime_style_head_0, R.string.anime_style_head_1,
			R.string.anime_style_anime_0, R.string.anime_style_anime_1,
			R.string.anime_style_anime_2,
			R.string.anime_style_art_0,
			R.string.anime_style_art_1,
			R.string.anime_style_art_2, R.string.anime_style_art_3,
			R.string.anime_style_art_4};
	
	public static final int[] RES_ALOGSCENE_ANIMEIMG = {
			R.drawable.anime_style_anime_0, R.drawable.anime_style_anime_1,
			R.drawable.anime_style_anime_2};
	
	public static final int[] TEXT_ALOGSCENE_ANIMEIMG = {
			R.string.anime_style_anime_0, R.string.anime_style_anime_1,
			R.string.anime_style_anime_2};
	
	public static final int[] RES_ALOGSCENE_ART = {
			R.drawable.anime_style_art_0,
			R.drawable.anime_style_art_1,
			R.drawable.anime_style_art_2,
			R.drawable.anime_style_art_3,
			R.drawable.anime_style_art_4
	};
	
	public static final int[] TEXT_ALOGSCENE_ART = {
			R.string.anime_style_art_0,
			R.string.anime_style_art_1,
			R.string.anime_style_art_2,
			R.string.anime_style_art_3,
			R.string.anime_style_art_4
	};
	
	/**
	 * Unlike the other thumbnail arrays, these six ids come from mipmap resources, not drawable
	 * ones.
	 */
	public static final int[] RES_ALOGSCENE_IDPHOTO = {
			R.mipmap.idphoto_style_0, R.mipmap.idphoto_style_1,
			R.mipmap.idphoto_style_2, R.mipmap.idphoto_style_3,
			R.mipmap.idphoto_style_4, R.mipmap.idphoto_style_5};
	
	public static final int[] TEXT_ALOGSCENE_IDPHOTO = {
			R.string.idphoto_style_0, R.string.idphoto_style_1,
			R.string.idphoto_style_2, R.string.idphoto_style_3,
			R.string.idphoto_style_4, R.string.idphoto_style_5};
}
