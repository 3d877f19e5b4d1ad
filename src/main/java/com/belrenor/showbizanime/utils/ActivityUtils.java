/*
 * Starts the app's own screens and external pickers by building Intents and handing them to a
 * Context or Activity. Most launchers use a custom implicit action with setPackage set to the
 * app's own package, so only this app's components can match. A few name the target class
 * directly. Where a bare Context is accepted, FLAG_ACTIVITY_NEW_TASK is added when it is not an
 * Activity. Most launchers catch launch exceptions and log them; the others let them reach the
 * caller. It also configures the photo picker and the square crop screen, and copies text to the
 * clipboard.
 */
package com.belrenor.showbizanime.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.belrenor.beautifylib.model.BLBeautifyParam;
import com.belrenor.crop.UCrop;
import com.belrenor.photo.util.FilesUtil;
import com.belrenor.photo.widget.PickConfig;
import com.belrenor.showbizanime.R;
import com.belrenor.showbizanime.main.activate.ActivateMainActivity;
import com.belrenor.showbizanime.main.app.CartMainActivity;
import com.belrenor.showbizanime.main.camera.app.CameraActivity;
import com.belrenor.showbizanime.main.login.LoginActivity;

import java.io.File;
import java.util.ArrayList;

public class ActivityUtils {
    private static final String TAG = "ActivityUtils";
    /**
     * Request code used by startPickerActivity; the picked image comes back to that activity's
     * onActivityResult with this code, 0x11 (17).
     */
    private static final int RESULT_PICK_PICK_OK = 0x11;

    /**
     * startCameraActivity forwards its type argument unchanged as the "camera_type" extra, so
     * these values only matter to the activity that reads that extra.
     */
    public static final int CAMERA_TYPE_CAPTION = 0;
    public static final int CAMERA_TYPE_CROP = 1;
    public static final int CAMERA_TYPE_IDPHOTO = 2;

    /**
     * There is no setPackage here, so any installed app that declares this action can match.
     * CLEAR_TOP finishes the activities above an existing guide instance, and NEW_TASK is added
     * even when the context is an Activity. A null context is only logged.
     */
    public static void startGuideActivity(Context context) {
        if (context == null) {
            Log.i(TAG,"Context is NULL!");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.USER_GUIDE");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "ex:" + e.getMessage());
        }
    }

    /**
     * The uri is sent as a string in the "crop_uri" extra. A null uri throws inside the try, the
     * broad catch logs it, and nothing is started.
     */
    public static void startAnimeActivity(Context context, Uri uri) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setPackage(context.getPackageName());
            intent.setAction("android.intent.action.ANIME");
            // Starting an activity from an application or service context without NEW_TASK throws,
            // so the flag is added only when the context is not an Activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("crop_uri", uri.toString());
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Sets up a single-pick image picker with a 3-column grid, at most one image, the camera entry
     * hidden and a forced square crop saved as JPEG at quality 99. The scene value is passed
     * through so the result can be told apart by caller. Everything happens inside the builder's
     * build(); the resulting config is not kept here.
     */
    public static void startPicker(Activity activity,int scene) {
        int mode= PickConfig.MODE_SINGLE_PICK;

        UCrop.Options options=new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(99);


        new PickConfig
                .Builder(activity)
                .isneedcrop(true)
                .actionBarcolor(Color.parseColor("#F1528E"))
                .statusBarcolor(Color.parseColor("#F1528E"))
                .isneedcamera(false)
                .isSqureCrop(true)
                .setUropOptions(options)
                .maxPickSize(1)
                .spanCount(3)
                .scene(scene)
                .pickMode(mode)
                .build();


    }


    /**
     * Same settings as startPicker plus .fragment(fragment); when colors, quality or crop rules
     * change, both methods need the same edit.
     */
    public static void startPickerForFragment(Activity activity,Fragment fragment,int scene){
        int mode= PickConfig.MODE_SINGLE_PICK;
        UCrop.Options options=new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(99);

        new PickConfig.Builder(activity)
                .isneedcrop(true)
                .actionBarcolor(Color.parseColor("#F1528E"))
                .statusBarcolor(Color.parseColor("#F1528E"))
                .isneedcamera(false)
                .isSqureCrop(true)
                .setUropOptions(options)
                .maxPickSize(1)
                .spanCount(3)
                .scene(scene)
                .fragment(fragment)
                .pickMode(mode)
                .build();

    }

    //启动图片选取Activity
    public static void startPickerActivity(Activity activity) {
        // Returns quietly when no app handles ACTION_PICK, and any exception from the launch is
        // caught with no log, so the caller gets no sign of failure. The result arrives under
        // RESULT_PICK_PICK_OK.
        try {
            Intent intent=new Intent(Intent.ACTION_PICK, null);
            if(intent.resolveActivity(activity.getPackageManager())==null){
                return;
            }
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, RESULT_PICK_PICK_OK);
        }catch (Exception e){

        }

    }

    /**
     * Opens the CARTOON action inside this package and passes algoScene as an extra. Only
     * ActivityNotFoundException is caught, so a null activity throws to the caller.
     */
    public static void startCartoonActivity(Activity activity, int algoScene) {
        try {
            Intent intent = new Intent();
            intent.setPackage(activity.getPackageName());
            intent.setAction("android.intent.action.CARTOON");
            intent.putExtra("algoScene", algoScene);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.toString());
        }
    }
    /**
     * Same pattern as startCartoonActivity, but with the IDHEAD action.
     */
    public static void startIDMakerActivity(Activity activity, int algoScene) {
        try {
            Intent intent = new Intent();
            intent.setPackage(activity.getPackageName());
            intent.setAction("android.intent.action.IDHEAD");
            intent.putExtra("algoScene", algoScene);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * BLBeautifyParam takes a list, so the single path is wrapped in a one-element list. A null
     * path becomes a null element.
     */
    public static void startBeautyImgActivity(Activity activity, String filePath) {
        ArrayList<String> mImageList = new ArrayList<String>();
        mImageList.add(filePath);

        BLBeautifyParam.startActivity(activity, new BLBeautifyParam(mImageList));
    }

    /**
     * Names LoginActivity directly and has no try or null check, so a null context or a failed
     * launch throws to the caller.
     */
    public static void startLoginActivity(Context mContext) {
        Intent intent = new Intent(mContext, LoginActivity.class);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /**
     * algoScene is both an extra and the request code, so onActivityResult receives requestCode ==
     * algoScene. A negative value means no result is delivered.
     */
    public static void startQRScannerActivity(Activity activity, int algoScene) {
        Intent intent = new Intent(activity, ActivateMainActivity.class);
        intent.setPackage(activity.getPackageName());
        intent.putExtra("algoScene", algoScene);
        activity.startActivityForResult(intent, algoScene);
    }

    /**
     * Uses no flags, so the screen opens in the caller's task.
     */
    public static void startMineActivity(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setPackage(activity.getPackageName());
            intent.setAction("android.intent.action.CART_MINE");
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.toString());
        }

    }
    /**
     * Starts CameraActivity explicitly with type in "camera_type". Only ActivityNotFoundException
     * is caught.
     */
    public static void startCameraActivity(Activity activity,int type) {
        try {

                Intent intent = new Intent(activity, CameraActivity.class);
                intent.putExtra("camera_type",type);
                activity.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * The target reads the page address from the "url" extra. NEW_TASK is always added, and any
     * exception is logged under the "cottage" tag.
     */
    public static void startBrowserActivity(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MINE_WEB");
            intent.setPackage(activity.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("cottage", e.getMessage());
        }

    }

    /**
     * This action starts with "cartoon.intent.action" rather than "android.intent.action" like the
     * others, and the receiving component must declare exactly this string to match.
     */
    public static void startAboutActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("cartoon.intent.action.ABOUT");
            intent.setPackage(activity.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("cottage", e.getMessage());
        }
    }

    /**
     * Explicit intent with no null check or catch; any failure reaches the caller.
     */
    public static void startMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CartMainActivity.class));
    }

    /**
     * 开启画框裁剪Activity
     *
     * @param filePath 需要进行画框裁剪的照片文件路径
     */
    public static void startCropActivity(Activity activity, String filePath) {

        File file = new File(filePath);
        // The output file name ends in "_" plus the current millisecond time, so each crop writes
        // a new file and does not overwrite an earlier one. withAspectRatio(1, 1) forces a square
        // result.
        UCrop uCrop = UCrop.of(Uri.fromFile(file), Uri.fromFile(new File(FilesUtil.getOriginPhotoPath(activity, "_" + System.currentTimeMillis()))))
                .withAspectRatio(1, 1);

        UCrop.Options options = new UCrop.Options();
        options.setStatusBarColor(R.color.colorPrimary);
        options.setToolbarColor(R.color.colorPrimary);

        uCrop.withOptions(options);
        // Opens the crop screen for a result, so the cropped image comes back to this activity's
        // onActivityResult.
        uCrop.start(activity);

    }

    /**
     * Same pattern as startAboutActivity, with the HISTORY_MINE action.
     */
    public static void startHistoryActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.HISTORY_MINE");
            intent.setPackage(activity.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("cottage", e.getMessage());
        }
    }

    /**
     * Accepts any Context and always adds NEW_TASK, which keeps it usable from non-Activity
     * callers. index is passed as "select_pos".
     */
    public static void startGallery(Context context, int index) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.GALLERY");
            intent.setPackage(context.getPackageName());
            intent.putExtra("select_pos", index);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("cottage", e.getMessage());
        }
    }

    /**
     * Unlike the launchers around it, this one adds no NEW_TASK flag, so the screen joins the
     * caller's task.
     */
    public static void startContactActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MINE_CONTACT");
            intent.setPackage(activity.getPackageName());
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("cottage", e.getMessage());
        }
    }

    /**
     * Returns true once the clip is set. Any exception, such as a null context, makes it return
     * false. "Label" is only the clip's description label.
     */
    public static boolean copyStr2ClibBoard(Context context, String str) {
        boolean flag = true;
        try {
            ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label",str);
            clipboard.setPrimaryClip(clipData);
        }catch (Exception e){
            flag = false;
        }
        return flag;
    }

}
