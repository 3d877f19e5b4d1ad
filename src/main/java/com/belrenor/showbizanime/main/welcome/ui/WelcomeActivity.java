/*
 * Hosts the welcome flow: on creation it inflates a layout that holds a fragment container and
 * adds one WelcomeFragment to it through the platform fragment manager. Any failure while adding
 * the fragment is logged and ends the activity, so the screen is never left up without its
 * content.
 */
package com.belrenor.showbizanime.main.welcome.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.belrenor.showbizanime.R;

public class WelcomeActivity extends AppCompatActivity {
    private final static String TAG = "WelcomeActivity";

    protected FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_layout);
        // Must be set before initFragment, which begins its transaction on this manager.
        mFragmentManager = getFragmentManager();
        initFragment(new WelcomeFragment(), "UserGuideFragment");
    }

    protected void initFragment(Fragment fragment, String tag) {
        try {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            // isDestroyed exists only from API 17, so older devices add the fragment without that
            // check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (mFragmentManager != null && !mFragmentManager.isDestroyed()) {
                    transaction.add(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();
                } else {
                    finish();
                }
            } else {
                transaction.add(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            finish();
        } catch (Throwable throwable) {
            Log.e(TAG, throwable.getMessage());
            finish();
        }
    }
}
