/*
 * Shows a swipeable guide of three full-bleed image pages, then a setup page with a start button,
 * and a row of dot indicators kept in step with the pager. onViewCreated fills the page list,
 * builds one dot per page, then attaches the adapter and the page listener. That order matters
 * because the dots are counted from the pages and the listener reads the dots. The start button
 * opens the main screen when the agreement flag is stored and otherwise shows the agreement
 * dialog, which the fragment keeps in a field and drops in onStop.
 */
package com.belrenor.showbizanime.main.welcome.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belrenor.showbizanime.R;
import com.belrenor.showbizanime.main.welcome.adapter.GuideViewPagerAdapter;
import com.belrenor.showbizanime.main.welcome.widget.UserDeclareDialog;
import com.belrenor.showbizanime.utils.ActivityUtils;
import com.belrenor.showbizanime.utils.PrefsHelper;
import com.belrenor.showbizanime.utils.SBUtils;

import java.util.ArrayList;

public class WelcomeFragment extends Fragment{
    private final static String TAG = "WelcomeFragment";
    /**
     * Both lists are filled only from onViewCreated and are cleared and nulled in onDestroy; the 5
     * is just an initial capacity.
     */
    private ArrayList<View> mPageViews = new ArrayList<>(5);
    private ArrayList<ImageView> mPoints = new ArrayList<>(5);

    private Context mContext;
    private ViewPager mGuideViewPager;
    private LinearLayout mPagerPointsLayout;
    private UserDeclareDialog mAgreeDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getBaseContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_guide_layout, container, false);
        mGuideViewPager = parentView.findViewById(R.id.guide_view_pager);
        mPagerPointsLayout = parentView.findViewById(R.id.guide_points);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPagerViewsWithNewUser();
        initPagerPoints();
        initViewPager();
    }

    @Override
    public void onStop() {
        if (mAgreeDialog != null && mAgreeDialog.isShowing()) {
            mAgreeDialog.dismiss();
            // Nulling the field makes the next button press build a fresh dialog instead of
            // reusing a dismissed one.
            mAgreeDialog = null;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mPageViews != null) {
            mPageViews.clear();
            mPageViews = null;
        }

        if (mPoints != null) {
            mPoints.clear();
            mPoints = null;
        }
        super.onDestroy();
    }

    private void initViewPager() {
        GuideViewPagerAdapter pagerAdapter = new GuideViewPagerAdapter(mPageViews);
        mGuideViewPager.setAdapter(pagerAdapter);
        mGuideViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int number) {
                setIndication(number);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // The listener fires only on later page changes, so page 0 is marked here by hand.
        setIndication(0);
    }

    /**
     * With the four pages built here, indexes 0 to 2 light their own dot white and gray the rest,
     * while index 3 hides the whole row, so the fourth dot is never shown white.
     */
    private void setIndication(int picSelect) {
        int count = mPoints.size();
        // The indicator points are hidden on the last (setup) page
        if (picSelect == count - 1) {
            mPagerPointsLayout.setVisibility(View.GONE);
        } else {
            mPagerPointsLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < count; i++) {
                mPoints.get(i).setImageResource((i == picSelect) ? R.drawable.guide_scroller_indication_white
                        : R.drawable.guide_scroller_indication_gray);
            }
        }
    }

    private void initPagerPoints() {
        int count = mPageViews.size();
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(mContext);
            LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins are raw pixels, not dp, so the gap between dots shrinks as screen
            // density rises.
            pointParams.setMargins(8, 0, 8, 0);
            mPagerPointsLayout.addView(point, pointParams);
            mPoints.add(point);
        }
        WindowManager wm = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE));
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // Height-to-width ratio: a 1280x800 display gives 1.6, below the threshold, so the dot row
        // gets a 20dp bottom margin, while 2160x1080 gives 2.0 and keeps the layout's own margin.
        float rate = (float) height / width;
        if (rate < 1.7777778f) {
            // The cast requires the dot row's parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPagerPointsLayout.getLayoutParams();
            layoutParams.bottomMargin = SBUtils.dip2px(mContext, 20.0F);
            mPagerPointsLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * The guide images go in first and the setup view last, so the setup page is always the final
     * index, which setIndication treats specially.
     */
    private void initPagerViewsWithNewUser() {
        View[] newGuideViews = inflateNewUserGuideViews();
        if (newGuideViews != null) {
            for (View v : newGuideViews) {
                mPageViews.add(v);
            }
        }
        View view = inflateUserSetupView();
        if (view != null) {
            mPageViews.add(view);
        }
    }

    private View inflateUserSetupView() {
        View setupView = View.inflate(mContext, R.layout.guide_setup_view, null);
        Button button = setupView.findViewById(R.id.guide_start_use_btn);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the agreement was already accepted, the click opens the home screen as the
                // dialog's confirm button does; only that button stores this flag.
                boolean hasUserAgreeAgreement = PrefsHelper.getBooleanValue("user_login_agree", false);
                if (!hasUserAgreeAgreement) {
                    showUpgradeDialog();
                    return;
                }
                // Finishing the host after starting the main screen takes the welcome screen off
                // the back stack.
                ActivityUtils.startMainActivity(getActivity());
                getActivity().finish();
            }
        };
        button.setOnClickListener(clickListener);
        return setupView;
    }

    private View[] inflateNewUserGuideViews() {
        // Each image page uses FIT_XY, stretching to fill the page regardless of aspect ratio.
        ImageView firstView = new ImageView(mContext);
        firstView.setScaleType(ImageView.ScaleType.FIT_XY);

        ImageView secondView = new ImageView(mContext);
        secondView.setScaleType(ImageView.ScaleType.FIT_XY);

        ImageView thirdView = new ImageView(mContext);
        thirdView.setScaleType(ImageView.ScaleType.FIT_XY);

        return new ImageView[]{ firstView, secondView, thirdView };
    }

    private void showUpgradeDialog() {
        // A dialog is not shown on a finishing activity; the click then does nothing beyond the
        // log line.
        if (getActivity().isFinishing()) {
            Log.e(TAG, "Activity is not running");
            return;
        }
        // The dialog is reused while the field holds it and is shown only if not already up, so
        // repeated taps never stack dialogs.
        if (mAgreeDialog == null) {
            mAgreeDialog = new UserDeclareDialog(getActivity());
        }
        if (!mAgreeDialog.isShowing()) {
            mAgreeDialog.show();
        }
    }
}
