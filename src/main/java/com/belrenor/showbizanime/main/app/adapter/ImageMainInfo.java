package com.belrenor.showbizanime.main.app.adapter;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

/**
 * 类描述：图片功能
 *
 */
public class ImageMainInfo {
    //header
    public final static int[] RES_IMGHEADERS_BGRES = new int[]{
        2131165416,
        2131165418
    };

    /**
     * Header arrays are read by CartMainActivity at the same index as RES_IMGHEADERS_BGRES.
     * Entries at one index form one tile, and the order is the grid position the click handler
     * maps to an action. All these ids are raw integers instead of R references, so they only
     * point at the right resource while the generated ids stay the same.
     */
    @DrawableRes
    public final static int[] RES_IMGHEADERS_ICON = new int[]{
            2131492899,
            2131165397
    };

    @StringRes
    public final static int[] RES_IMGHEADERS_TITLE = new int[]{
        2131624080,
        2131624064,
    };

    @StringRes
    public final static int[] RES_IMGHEADERS_DESC = new int[]{
        2131624081,
        2131624065
    };

    //Tools
    public final static int[] RES_IMGTOOLS_BGRES = new int[]{
            2131165419,
            2131165422,
            2131165421,
            2131165420,
    };

    /**
     * These are indexed alongside RES_IMGTOOLS_BGRES, four tiles whose order fixes positions 0 to
     * 3 in the click handler.
     */
    @DrawableRes
    public final static int[] RES_IMGTOOLS_ICON = new int[]{
            2131492879,
            2131165398,
            2131165396,
            2131492886,
    };

    @StringRes
    public final static int[] RES_IMGTOOLS_TITLE = new int[]{
        2131624076,
        2131624078,
        2131624074,
        2131624082
    };
    @StringRes
    public final static int[] RES_IMGTOOLS_DESC = new int[]{
            2131624077,
            2131624079,
            2131624075,
        2131624084
    };
    //other tools
    public final static int[] RES_OTHER_TOOLS = new int[]{
            2131165415
    };

    /**
     * These are indexed alongside RES_OTHER_TOOLS, a single tile at position 0.
     */
    @DrawableRes
    public final static int[] RES_OTHER_TOOLS_ICON = new int[]{
            2131492877
    };

    @StringRes
    public final static int[] RES_OTHER_TOOLS_TITLE = new int[]{
            2131624072,
    };
    @StringRes
    public final static int[] RES_OTHER_TOOLS_DESC = new int[]{
            2131624073,
    };

    //证件照动漫背景，供用户选择的列表
    @DrawableRes
    public final static int[] RES_REGBG_ICON = new int[]{
            2131492864,
            2131492865,

    };

    @StringRes
    public final static int[] RES_REGBG_TITLE = new int[]{
            2131624086,
            2131624085,

    };

    //证件照背景颜色
    @DrawableRes
    public final static int[] RES_IDPHOTO_BG_ICON = new int[]{
            2131492889,
            2131492890,
            2131492891,
            2131492892,
            2131492893,
            2131492894,

    };

    /**
     * Every background entry uses the same title id.
     */
    @StringRes
    public final static int[] RES_IDPHOTO_BG_TITLE = new int[]{
            2131624087,
            2131624087,
            2131624087,
            2131624087,
            2131624087,
            2131624087,
            2131624087,
    };

    //证件照发型
    @DrawableRes
    public final static int[] RES_IDPHOTO_HAIR_ICON = new int[]{
            2131492867,
            2131492868,
            2131492869,
            2131492870,
            2131492871,
            2131492872,
            2131492873,

    };
}
