/*
 * Lets the user pick an effect style for the current algorithm scene and then start generation,
 * using a static Handler to reach the host activity. onCreate resets the saved style to 0.
 * onCreateView then builds the style grid from the scene's resource arrays, shows the cropped
 * source image, sends the page title as a message and labels the start button. Grid taps store the
 * tapped index as the style, both in PrefUtil and in the adapter. The start button posts
 * MESSAGE_ID_CHOOSEN after 20 ms; in the head scene it may first count faces and show a dialog
 * whose Continue posts the same message.
 */
package com.belrenor.showbizanime.main.anime.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belrenor.basecore.PrefUtil;
import com.belrenor.core.Anime;
import com.belrenor.event.EventUtils;
import com.belrenor.showbizanime.R;
import com.belrenor.showbizanime.main.anime.adapter.AnimeChooseAdapter;
import com.belrenor.showbizanime.main.anime.adapter.AnimeChooseItem;
import com.belrenor.showbizanime.main.anime.dialog.AlgoBaseDialog;
import com.belrenor.showbizanime.main.anime.dialog.AlgoDiscardDialog;
import com.belrenor.showbizanime.main.anime.utils.AnimeAlgoTypeUtils;
import com.belrenor.showbizanime.main.anime.utils.AnimeBitmapUtils;
import com.belrenor.showbizanime.main.anime.widget.AnimeChooseGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnimeChooseFragment extends Fragment{

    private AnimeChooseAdapter mAdapter;
    private ImageView mOriginImage;
    /**
     * Static, so every instance shares it and each newInstance call replaces the handler that all
     * of them send to.
     */
    private static Handler mParentHander;
    private Button mGenerateBtn;
    private Context mContext;
    /**
     * Cropped source image URI, read from the activity's key in initView; the head-scene face
     * check decodes it again on each start press.
     */
    private String mCropUri;
    private AlgoBaseDialog mRedirectDialog;
    private AnimeChooseGridView mEffectView;

    public static Fragment newInstance(String _pageName,Handler parentHandler) {
        mParentHander = parentHandler;
        AnimeChooseFragment f = new AnimeChooseFragment();
        Bundle b = new Bundle();
        b.putString("pagename", _pageName);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this.getContext();
        // Resets the saved style index to 0 each time the fragment is created; a grid tap
        // overwrites it.
        PrefUtil.setAnimeStyle(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.anime_choose_fragment_layout,container,false);
        initView(mContentView);
        return mContentView;
    }

    private void initView(View view){
        // Runs first so mAdapter exists before the start button can be pressed; in the reghuman
        // scene no grid is built and mAdapter stays null.
        initRecyclerView(view);
        mOriginImage = view.findViewById(R.id.amine_display_view);
        mCropUri = ((AnimeActivity)getActivity()).getAnimeKey().getAnimeUrl();
        // An empty or null URI leaves the image view without a picture.
        if(!TextUtils.isEmpty(mCropUri)){
            mOriginImage.setImageURI(Uri.parse(mCropUri));
        }
        // Cancel leaves the screen. Continue starts generation anyway, with the same
        // MESSAGE_ID_CHOOSEN after 20 ms as a normal start.
        mRedirectDialog = new AlgoDiscardDialog(getActivity(), new AlgoDiscardDialog.SelectClickEvent() {
            @Override
            public void onCancelEvent() {
                getActivity().onBackPressed();
                mRedirectDialog.tryDismissDialog();
            }

            @Override
            public void onContinueEvent() {
                mParentHander.sendEmptyMessageDelayed(AnimeActivity.MESSAGE_ID_CHOOSEN, 20L);
                mRedirectDialog.tryDismissDialog();
            }
        });
        mGenerateBtn = view.findViewById(R.id.amine_start_btn);
        mGenerateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Generation needs API 24 (N) or above; older devices only get the version_error
                // toast.
                if ( Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    if(PrefUtil.getAlgoScene()==AnimeAlgoTypeUtils.ALGO_TYPE_HEAD) {
                        // 这里需要进行检测
                        int count = 0;
                        Bitmap temp = AnimeBitmapUtils.getBitmapFromUri(getActivity(), Uri.parse(mCropUri));
                        // Faces are counted only when the selected grid position is 0 or 1; for
                        // any other position count stays 0 and generation proceeds with no check.
                        if(mAdapter!=null && mAdapter.getClickPos()<2) {
                            count = Anime.Anime_getFaceCountWithBitmap(temp, getActivity());
                        }
                        // A count of 0 starts generation. Any other count shows the dialog:
                        // exactly 1 gives the small-head tip, and anything else, such as 2, gives
                        // the not-found tip.
                        if(count==0) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("generateStyle", mAdapter.getStyleName());
                            EventUtils.eventParams("clk_anime_generate", map);
                            mParentHander.sendEmptyMessageDelayed(AnimeActivity.MESSAGE_ID_CHOOSEN, 20L);
                        }else{
                            String tip = getString(R.string.algo_head_notfound_tips);
                            if(count==1){
                                tip = getString(R.string.algo_head_small_tips);
                            }
                            mRedirectDialog.setTips(tip);
                            mRedirectDialog.show();
                        }
                    }else{
                        Map<String, Object> map = new HashMap<>();
                        // With no adapter, as in the reghuman scene where no grid is built, the
                        // event reports the style as reghuman.
                        map.put("generateStyle", mAdapter!=null?mAdapter.getStyleName():"reghuman");
                        EventUtils.eventParams("clk_anime_generate", map);
                        mParentHander.sendEmptyMessageDelayed(AnimeActivity.MESSAGE_ID_CHOOSEN, 20L);
                    }
                }else{
                    Toast.makeText(getContext(), R.string.version_error, Toast.LENGTH_LONG).show();
                }
            }
        });
        String displayName = getString(R.string.anime_generate_cartoonhead);
        // Each matching scene block fills and sends this one Message. If no scene matches, no
        // title message is sent and the button keeps the cartoon-head label set just above, which
        // the head scene also uses.
        Message msg = mParentHander.obtainMessage();
        msg.what = AnimeActivity.PAGE_SET_TITLE_NAME;
        if(PrefUtil.getAlgoScene()==AnimeAlgoTypeUtils.ALGO_TYPE_HEAD){
            msg.obj = getString(R.string.anime_generate_cartoonhead_title);
            mParentHander.sendMessage(msg);
        }
        if(PrefUtil.getAlgoScene()==AnimeAlgoTypeUtils.ALGO_TYPE_ANIME){
            displayName = getString(R.string.anime_generate_cartoonimg);
            msg.obj = getString(R.string.anime_generate_cartoonimg_title);
            mParentHander.sendMessage(msg);
        }
        if(PrefUtil.getAlgoScene()==AnimeAlgoTypeUtils.ALGO_TYPE_ART){
            displayName = getString(R.string.anime_generate_artimg);
            msg.obj = getString(R.string.anime_generate_artimg_title);
            mParentHander.sendMessage(msg);
        }
        if(PrefUtil.getAlgoScene()==AnimeAlgoTypeUtils.ALGO_TYPE_REGHUMAN) {
            displayName = getString(R.string.anime_generate_reghuman);
            // INVISIBLE rather than GONE, so the hidden choose area still takes up its layout
            // space.
            view.findViewById(R.id.lay_choose).setVisibility(View.INVISIBLE);
            msg.obj = getString(R.string.anime_generate_reghuman_title);
            mParentHander.sendMessage(msg);
        }
        if(PrefUtil.getAlgoScene()==AnimeAlgoTypeUtils.ALGO_TYPE_IDPHOTO) {
            displayName = getString(R.string.anime_generate_idphoto);
            msg.obj = getString(R.string.anime_generate_idphoto_title);
            mParentHander.sendMessage(msg);
        }
        mGenerateBtn.setText(displayName);

		/* 增加event埋点  */
        Map<String, Object> map = new HashMap<>();
        // Reports the scene value itself, not a style name, each time the screen's view is built.
        map.put("style", PrefUtil.getAlgoScene());
        EventUtils.eventParams("anime_choose_show", map);
    }

    /**
     * Lays the grid out as one row with one column per entry; widths are dp values scaled by
     * density. Example: density 3, 4 items and a 1080 px screen give items totalling 61*4*3 = 732
     * px and 180 px columns. The grid then spans 1080 px with spacing (1080-732)/3 = 116 px. If
     * the items meet or exceed the screen width, or there is only one item, the grid is exactly as
     * wide as the items and spacing stays 5 px, unscaled. type must have at least res.length
     * entries.
     */
    private void setEffectView(int[] res,int[] type){
        int resLength = res.length;
        mEffectView.setNumColumns(resLength);
        int itemWidth = 61;
        int colWidth = 60;
        int padding = 5;

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int screenWidth = dm.widthPixels;
        int allItemWidth = (int) (itemWidth * resLength * density);
        colWidth = (int) (colWidth * density);
        LinearLayout.LayoutParams params;
        if (allItemWidth < screenWidth && resLength != 1) {
            padding = (screenWidth - allItemWidth) / (resLength - 1);
            params = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            params = new LinearLayout.LayoutParams(allItemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.weight = -1;
        mEffectView.setLayoutParams(params);
        mEffectView.setColumnWidth(colWidth);
        mEffectView.setHorizontalSpacing(padding);
        mEffectView.setStretchMode(GridView.NO_STRETCH);
        mEffectView.setNumColumns(resLength);
        List<AnimeChooseItem> items = new ArrayList<>(resLength);
        for (int i = 0; i < resLength; i++) {
            items.add(new AnimeChooseItem(res[i], type[i]));
        }
        // A new adapter replaces any earlier one, so the grid and mAdapter always refer to the
        // same instance.
        mAdapter = new AnimeChooseAdapter(getContext());
        mAdapter.addData(items);
        mEffectView.setAdapter(mAdapter);
    }
    private void initRecyclerView(View view){
        mEffectView = view.findViewById(R.id.amine_effect_view);
        if(PrefUtil.getAlgoScene()==AnimeAlgoTypeUtils.ALGO_TYPE_HEAD){
            setEffectView(AnimeAlgoTypeUtils.RES_ALOGSCENE_HEAD, AnimeAlgoTypeUtils.TEXT_ALOGSCENE_HEAD);
        }
        if(PrefUtil.getAlgoScene()==AnimeAlgoTypeUtils.ALGO_TYPE_ANIME) {
            setEffectView(AnimeAlgoTypeUtils.RES_ALOGSCENE_ANIMEIMG, AnimeAlgoTypeUtils.TEXT_ALOGSCENE_ANIMEIMG);
        }
        if(PrefUtil.getAlgoScene()==AnimeAlgoTypeUtils.ALGO_TYPE_ART) {
            setEffectView(AnimeAlgoTypeUtils.RES_ALOGSCENE_ART, AnimeAlgoTypeUtils.TEXT_ALOGSCENE_ART);
        }
        if(PrefUtil.getAlgoScene()==AnimeAlgoTypeUtils.ALGO_TYPE_REGHUMAN) {
            mEffectView.setVisibility(View.GONE);
        }
        if(PrefUtil.getAlgoScene()==AnimeAlgoTypeUtils.ALGO_TYPE_IDPHOTO) {
            setEffectView(AnimeAlgoTypeUtils.RES_ALOGSCENE_IDPHOTO, AnimeAlgoTypeUtils.TEXT_ALOGSCENE_IDPHOTO);
        }
        // Stores the tapped index as the saved style, which the result screen passes to its
        // algorithm, and as the adapter's click position, which the head-scene face check reads.
        mEffectView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PrefUtil.setAnimeStyle(i);
                mAdapter.setClickPos(i);
            }
        });
    }
}
