package com.belrenor.showbizanime.main.anime.utils;

public class AnimeAlgoTypeUtils {
	public static final int ALGO_TYPE_HEAD = 0;
	public static final int ALGO_TYPE_ANIME = 1;//动漫人
	public static final int ALGO_TYPE_ART = 2;//艺术滤镜
	public static final int ALGO_TYPE_REGHUMAN = 3;	
	public static final int ALGO_TYPE_IDPHOTO = 4;	
	
	public static final int ALGO_TYPE_PS_BG = 5;//换背景
	public static final int ALGO_TYPE_IMG_BEAUTY = 6;//图片美化
	public static final int ALGO_TYPE_QR_SCANNER = 7;//二维码识别
	
	/**
	 * Each RES_ array is paired index by index with the TEXT_ array of the same scene, so both
	 * must keep equal length and order. The HEAD arrays list the ANIMEIMG entries followed by the
	 * ART entries.
	 */
	public static final int[] RES_ALOGSCENE_HEAD = {
			2131165278, 2131165279,
			2131165282, 2131165283,
			2131165286,
			2131165281,
			2131165284,
			2131165280, 2131165287,
			2131165285};
	
	public static final int[] TEXT_ALOGSCENE_HEAD = {
			2131623988, 2131623987,
			2131623989, 2131623991,
			2131623994,
			2131623986,
			2131623990,
			2131623992, 2131623993,
			2131623995};
	
	public static final int[] RES_ALOGSCENE_ANIMEIMG = {
			2131165282, 2131165283,
			2131165286};
	
	public static final int[] TEXT_ALOGSCENE_ANIMEIMG = {
			2131623989, 2131623991,
			2131623994};
	
	public static final int[] RES_ALOGSCENE_ART = {
			2131165281,
			2131165284,
			2131165280,
			2131165287,
			2131165285
	};
	
	public static final int[] TEXT_ALOGSCENE_ART = {
			2131623986,
			2131623990,
			2131623992,
			2131623993,
			2131623995
	};
	
	public static final int[] RES_ALOGSCENE_IDPHOTO = {
			2131492900, 2131492901,
			2131492902, 2131492903,
			2131492904, 2131492905};
	
	public static final int[] TEXT_ALOGSCENE_IDPHOTO = {
			2131624003, 2131624004,
			2131624005, 2131624006,
			2131624007, 2131624008};
}
