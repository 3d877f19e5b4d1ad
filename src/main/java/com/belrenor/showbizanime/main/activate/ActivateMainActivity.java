/*
 * Runs the activation screen: a tip text with a tappable download link, buttons that open an image
 * picker or a QR scanner, and a dialog that shows the code made from a scan. A scan reply comes
 * back through onActivityResult, and it is handled only when its request code matches mAlgoScene.
 * setReslut then turns the scanned text into mActCode and shows it in mResultDlg. The dialog's
 * continue button copies that same mActCode to the clipboard, so the copied text is always
 * whatever the dialog last showed.
 */
package com.belrenor.showbizanime.main.activate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blikoon.qrcodescanner.QrCodeActivity;
import com.belrenor.authaitools.core.AuthCore;
import com.belrenor.showbizanime.R;
import com.belrenor.showbizanime.utils.ActivityUtils;

public class ActivateMainActivity extends Activity {

    /**
     * Intent extra key under which the scanner activity returns the decoded QR text; read in
     * onActivityResult.
     */
    private final String GOT_RESULT = "com.belrenor.qrcodescanner.got_qr_scan_relult";
    /**
     * Request code used for both the picker and the scanner, taken from the launching intent's
     * "algoScene" extra and 0 when that extra is absent.
     */
    private int mAlgoScene = 0;
    /**
     * Last text given to the result dialog, either a generated code or a message echoing the raw
     * scan; the continue handler copies whatever it holds.
     */
    private String mActCode;
    private ActivateResultDialog mResultDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activatemain_layout);

        mAlgoScene =  getIntent().getIntExtra("algoScene", 0);

        TextView tv = findViewById(R.id.tv_downloadcontent);
        final String DOWNLOAD_TIPS = "大火的AI绘画Windows离线版本,支持SD和ND及各种水果沙拉模型,免费免费免费,需要点击下方激活按钮扫描PC上的二维码生成激活码,将激活码填到PC上进行激活。PC端AI绘画软件下载链接：\r\n"
                + "https://files.example/share/aidraw-pc-downloads" + "\r\n提取码：8888";
        // The offsets passed to setSpan below are fixed character positions within DOWNLOAD_TIPS,
        // so any change to the tip wording moves the link and needs new offsets.
        SpannableStringBuilder styledText = new SpannableStringBuilder(DOWNLOAD_TIPS);
        // make the download link inside the tips clickable
        styledText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Uri uri = Uri.parse("https://files.example/share/aidraw-pc-downloads");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }, 98, 145, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(styledText);

        // The dialog is built once and reused for every scan; setReslut only changes its text
        // before showing it again.
        mResultDlg = new ActivateResultDialog(this, new ActivateResultDialog.SelectClickEvent() {
            @Override
            public void onCancelEvent() {
                mResultDlg.tryDismissDialog();
            }
            @Override
            public void onContinueEvent() {
                ActivityUtils.copyStr2ClibBoard(getApplicationContext(),mActCode);
				Toast.makeText(getApplicationContext(),"拷贝成功",Toast.LENGTH_LONG).show();
                mResultDlg.tryDismissDialog();
            }
        });
    }

    public void onActionBack(View v) {
        onBackPressed();
    }

    public void onAlbumSelectForID(View v) {
        Log.e("cartoon", "onAlbumSelect");
        ActivityUtils.startPicker(ActivateMainActivity.this, mAlgoScene);
    }

    public void onCameraSelectForID(View v) {
        Log.e("activate", "onCameraSelect");
        Intent i = new Intent(ActivateMainActivity.this, QrCodeActivity.class);
        // The scanner is started with mAlgoScene as its request code so that onActivityResult can
        // match its reply.
        startActivityForResult(i, mAlgoScene);
    }

    /**
     * Scanned text that starts with prex has the prefix cut off and the rest passed to
     * AuthCore.genAuthString; any other text becomes a message showing the full scan. For example,
     * prex followed by "ABC" gives genAuthString("ABC").
     */
    private void setReslut(String path){
        final String prex = "huqb_AiMagic:";
        if(path.startsWith(prex))
        {
            mActCode = AuthCore.genAuthString(path.substring(prex.length()));
        }else{
            mActCode = "请确认是否扫描的为PC软件中的待激活二维码,本次扫描内容为:\r\n" + path;
        }
        mResultDlg.setTips(mActCode);
        mResultDlg.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled scan can return no intent, and in that case nothing is shown.
        if(intent == null)
                return;
        // Only replies whose request code equals mAlgoScene reach setReslut.
        if (requestCode == mAlgoScene) {
            setReslut(intent.getStringExtra(GOT_RESULT));
        }
    }
}
