/*
 * On creation it checks each entry of PERMISSIONS and asks in one system dialog for only those not
 * yet granted. Subclasses can later call isPermissionGranted to check and ask for a single
 * permission. Both ways of asking use request code 1, and their answers reach the empty
 * onRequestPermissionsResultCallback hook. A subclass therefore can't tell the two apart by
 * requestCode and has to look at the permissions array.
 */
package com.belrenor.basecore;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the camera and storage permissions it is missing (request code 1) when it is created,
 * and hands the answer to onRequestPermissionsResultCallback.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Used by both request paths, so a result with this code may come from either of them.
     */
    protected static final int REQUEST_PERMISSION_CODE = 1;

    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only ungranted permissions are collected, so a permission the user already allowed is
        // never asked for again.
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When every permission is already granted, no request is made and no dialog appears.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSION_CODE);
        }
    }

    /**
     * True when the permission is granted; otherwise it is asked for and false is returned.
     */
    protected boolean isPermissionGranted(String permission) {
        if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // False means only "not yet". The user's answer arrives later, asynchronously, through
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION_CODE);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base class handles the result first, and the hook is called after it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        onRequestPermissionsResultCallback(requestCode, permissions, grantResults);
    }

    /**
     * Does nothing by default; override it to react to the user's answer.
     */
    public void onRequestPermissionsResultCallback(int requestCode, String[] permissions, int[] grantResults) {
    }
}
