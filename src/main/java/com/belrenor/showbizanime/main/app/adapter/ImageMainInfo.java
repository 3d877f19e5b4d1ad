/*
 * Static resource ID tables for the home grids and the ID photo options. Each group is a set of
 * parallel arrays: CartMainActivity takes the tile count from a group's background array and reads
 * the icon, title and description at the same index. Array order therefore sets both the tile
 * order and the position that the click handler maps to an action. The annotations mark which
 * arrays hold drawable IDs and which hold string IDs.
 */
package com.belrenor.showbizanime.main.app.adapter;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.belrenor.showbizanime.R;

/**
 * 类描述：图片功能
 *
 */
public class ImageMainInfo {
    //header
    public final static int[] RES_IMGHEADERS_BGRES = new int[]{
        R.drawable.home_bg_idphoto,
        R.drawable.home_bg_cartoon_head
    };

    /**
     * Header arrays are read by CartMainActivity at the same index as RES_IMGHEADERS_BGRES.
     * Entries at one index form one tile, and the order is the grid position the click handler
     * maps to an action.
     */
    @DrawableRes
    public final static int[] RES_IMGHEADERS_ICON = new int[]{
            R.mipmap.home_icon_idphoto,
            R.drawable.home_icon_cartoon_head
    };

    /**
     * String resource IDs, which ImageToolsAdapter passes to TextView.setText as the tile title.
     */
    @StringRes
    public final static int[] RES_IMGHEADERS_TITLE = new int[]{
        R.string.home_title_idphoto,
        R.string.home_title_cartoon_head,
    };

    /**
     * Descriptions for the two header tiles; index 0 is the ID photo tile and index 1 the cartoon
     * head tile.
     */
    @StringRes
    public final static int[] RES_IMGHEADERS_DESC = new int[]{
        R.string.home_desc_idphoto,
        R.string.home_desc_cartoon_head
    };

    //Tools
    public final static int[] RES_IMGTOOLS_BGRES = new int[]{
            R.drawable.home_bg_beauty,
            R.drawable.home_bg_cartoon_img,
            R.drawable.home_bg_art,
            R.drawable.home_bg_reghuman,
    };

    /**
     * Icons for the four tool tiles, in the order beauty, cartoon image, art and reg human that
     * the click handler relies on.
     */
    @DrawableRes
    public final static int[] RES_IMGTOOLS_ICON = new int[]{
            R.mipmap.home_icon_beauty,
            R.drawable.home_icon_cartoon_img,
            R.drawable.home_icon_art,
            R.mipmap.home_icon_reghuman,
    };

    /**
     * Tool titles, read at the same index as RES_IMGTOOLS_BGRES.
     */
    @StringRes
    public final static int[] RES_IMGTOOLS_TITLE = new int[]{
        R.string.home_title_beauty,
        R.string.home_title_cartoon_img,
        R.string.home_title_art,
        R.string.home_title_reghuman
    };
    /**
     * Tool descriptions, read at the same index as RES_IMGTOOLS_BGRES.
     */
    @StringRes
    public final static int[] RES_IMGTOOLS_DESC = new int[]{
            R.string.home_desc_beauty,
            R.string.home_desc_cartoon_img,
            R.string.home_desc_art,
        R.string.home_desc_reghuman
    };
    //other tools
    public final static int[] RES_OTHER_TOOLS = new int[]{
            R.drawable.home_bg_activate
    };

    /**
     * Icon for the only other-tools tile, whose position 0 opens the QR scanner.
     */
    @DrawableRes
    public final static int[] RES_OTHER_TOOLS_ICON = new int[]{
            R.mipmap.home_icon_activate
    };

    /**
     * Title for the single other-tools tile.
     */
    @StringRes
    public final static int[] RES_OTHER_TOOLS_TITLE = new int[]{
            R.string.home_title_activate,
    };
    /**
     * Description for the single other-tools tile.
     */
    @StringRes
    public final static int[] RES_OTHER_TOOLS_DESC = new int[]{
            R.string.home_desc_activate,
    };

    //证件照动漫背景，供用户选择的列表
    @DrawableRes
    public final static int[] RES_REGBG_ICON = new int[]{
            R.mipmap.reg_bg_0,
            R.mipmap.reg_bg_1,

    };

    /**
     * Titles paired by index with RES_REGBG_ICON, one per background image.
     */
    @StringRes
    public final static int[] RES_REGBG_TITLE = new int[]{
            R.string.reg_bg_title_0,
            R.string.reg_bg_title_1,

    };

    //证件照背景颜色
    @DrawableRes
    public final static int[] RES_IDPHOTO_BG_ICON = new int[]{
            R.mipmap.idphoto_bg_0,
            R.mipmap.idphoto_bg_1,
            R.mipmap.idphoto_bg_2,
            R.mipmap.idphoto_bg_3,
            R.mipmap.idphoto_bg_4,
            R.mipmap.idphoto_bg_5,

    };

    /**
     * Titles for the ID photo background choices; every entry is the same string ID, so each
     * choice shows the same label.
     */
    @StringRes
    public final static int[] RES_IDPHOTO_BG_TITLE = new int[]{
            R.string.idphoto_bg_title,
            R.string.idphoto_bg_title,
            R.string.idphoto_bg_title,
            R.string.idphoto_bg_title,
            R.string.idphoto_bg_title,
            R.string.idphoto_bg_title,
            R.string.idphoto_bg_title,
    };

    //证件照发型
    @DrawableRes
    public final static int[] RES_IDPHOTO_HAIR_ICON = new int[]{
            R.mipmap.idphoto_hair_0,
            R.mipmap.idphoto_hair_1,
            R.mipmap.idphoto_hair_2,
            R.mipmap.idphoto_hair_3,
            R.mipmap.idphoto_hair_4,
            R.mipmap.idphoto_hair_5,
            R.mipmap.idphoto_hair_6,

    };
}
