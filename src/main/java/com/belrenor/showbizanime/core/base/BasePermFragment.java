/*
 * Gives fragments a shared runtime-permission flow. Subclasses either list permissions through
 * getRequestPermissions or check one with isPermissionGranted, and both ask the system under
 * REQUEST_PERMISSION_CODE. The system's answer comes back through onRequestPermissionsResult,
 * which passes it on to the abstract onPermissionsResult.
 */
package com.belrenor.showbizanime.core.base;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BasePermFragment extends Fragment {


    protected static final int REQUEST_PERMISSION_CODE = 0x0001;

    // 子类权限回调
    protected abstract void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 判断权限是否已经授权
     */
    protected boolean isPermissionGranted(String permission) {
        // On API 21 and below no check is made, and the permission counts as granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            int result = ActivityCompat.checkSelfPermission(this.getActivity(), permission);
            // A missing permission triggers the request and returns false at once; the user's
            // answer arrives later through onPermissionsResult, so callers must wait for that
            // callback.
            if (result != PackageManager.PERMISSION_GRANTED) {
                // 没有授权，编写申请权限代码
                requestPermissions(new String[]{permission}, REQUEST_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * 子类可以重写或者重载这个方法
     */
    protected void requestPermissions() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

            List<String> perms = Arrays.asList(getRequestPermissions());
            List<String> missing = new ArrayList<>();

            // The missing permissions are asked for in one request under REQUEST_PERMISSION_CODE.
            for (String permission : perms) {

                int result = ActivityCompat.checkSelfPermission(this.getActivity(), permission);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);

                }

            }
            // Skipping an empty list keeps the system from being asked for no permissions.
            if (!missing.isEmpty()) {
                // 没有授权，编写申请权限代码
                requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSION_CODE);
            }

        }
    }

    /**
     * Default of no permissions, under which requestPermissions finds nothing missing and asks for
     * nothing.
     */
    protected String[] getRequestPermissions() {
        return new String[0];
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both request paths share one request code, so subclasses tell them apart by the
        // permissions array, not by requestCode.
        onPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
