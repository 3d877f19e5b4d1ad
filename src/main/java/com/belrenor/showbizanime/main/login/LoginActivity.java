/*
 * Phone-number login: the user types a number, requests an SMS code, then submits the number and
 * code to the server. A successful code request starts a 60-second countdown on the get-code
 * button. The countdown is driven by a runnable that reposts itself, keeps the button disabled
 * while it runs, and is cancelled in onDestroy. A successful login validates the returned token
 * response, saves it as JSON in preferences, passes it to the login helper, refreshes the server
 * token and closes the screen. Any failure shows a toast and leaves the screen open.
 */
package com.belrenor.showbizanime.main.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belrenor.basecore.PrefUtil;
import com.belrenor.basecore.SBCallback;
import com.belrenor.basecore.StatusBarUtils;
import com.belrenor.bizservice.BizServerIns;
import com.belrenor.bizservice.models.account.TokenResponse;
import com.belrenor.showbizanime.R;
import com.belrenor.showbizanime.main.login.utils.ValidationUtils;
import com.belrenor.showbizanime.utils.LoginHelper;
import com.google.gson.Gson;

public class LoginActivity extends Activity {
    private EditText mPhoneNumberView;
    private EditText editCode;
    private TextView loginGetView;
    /**
     * Countdown tick interval in milliseconds (one second).
     */
    private static final long TIME_AUTO_POLL = 1 * 1000;
    /**
     * Updated by the text watcher after every edit of the phone field, so it holds the last typed
     * value; it stays null until the field first changes.
     */
    private String phone;
    /**
     * Seconds left in the countdown; countDownTimer sets it to 60 and each tick lowers it by one.
     */
    private int totalTime;
    private Runnable loopTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        StatusBarUtils.darkMode(this);
        initView();
        initListener();
    }

    private void initView() {
        mPhoneNumberView = findViewById(R.id.login_phone_edit_view);
        editCode = findViewById(R.id.edit_code);
        loginGetView = findViewById(R.id.login_get_view);
    }

    private void initListener() {
        mPhoneNumberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phone = mPhoneNumberView.getText().toString();
            }
        });
        // Each run removes one second and reposts itself while time remains. Starting from 60, the
        // label shows 59, 58 and so on; the run that reaches 0 restores the send label and
        // re-enables the button instead of reposting.
        loopTask = () -> {
            if (loginGetView == null) return;
            totalTime -= 1;
            if (totalTime > 0) {
                loginGetView.setText(getString(R.string.send_phone_button_time_count, totalTime));
                loginGetView.postDelayed(loopTask, TIME_AUTO_POLL);
            } else {
                loginGetView.setText(R.string.phone_send_code);
                loginGetView.setClickable(true);
            }
        };
    }

    public void onLogin(View view) {
        boolean isMobile = ValidationUtils.isMobile(phone);
        String code = editCode.getText().toString();
        // A valid number and a non-empty code are both required before any request is sent.
        if (!isMobile || TextUtils.isEmpty(code)) {
            Toast.makeText(getBaseContext(), R.string.phone_or_code_error, Toast.LENGTH_SHORT).show();
            return;
        }
        BizServerIns.phoneLogin(phone, code, new SBCallback() {
            @Override
            public void result(int status, String message, Object data) {
                // Status 0 is the only success; the payload is still checked in operateResult.
                if (status == 0) {
                    operateResult(data);
                } else {
                    Toast.makeText(getBaseContext(), R.string.phone_login_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void operateResult(Object data) {
        // A success whose payload is not a TokenResponse, or has no token or no user info, is
        // treated as a failed login.
        if (!(data instanceof TokenResponse) ) {
            Toast.makeText(getBaseContext(), R.string.phone_login_error, Toast.LENGTH_SHORT).show();
            return;
        }
        TokenResponse tokenResponse = (TokenResponse) data;
        if (TextUtils.isEmpty(tokenResponse.getToken()) || tokenResponse.getUserInfo() == null) {
            Toast.makeText(getBaseContext(), R.string.phone_login_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The full response is saved as JSON first; then the in-memory login state is updated and
        // the token refreshed.
        String responseJsonStr =  new Gson().toJson(tokenResponse);
        PrefUtil.setLoginInfo(responseJsonStr);

        LoginHelper.getInstance().updateInfo(tokenResponse);
        BizServerIns.reFreshtoken();
        finish();
    }
    /**
     * The countdown starts only after the server reports success, so a failed send leaves the
     * button clickable.
     */
    public void onGetCode(View view) {
        boolean isMobile = ValidationUtils.isMobile(phone);
        if (!isMobile) {
            Toast.makeText(getBaseContext(), R.string.phone_error, Toast.LENGTH_SHORT).show();
            return;
        }
        BizServerIns.sendSmsCode(phone, new SBCallback() {
            @Override
            public void result(int status, String message, Object data) {
                if (status == 0) {
                    countDownTimer();
                    Toast.makeText(getBaseContext(), R.string.send_phone_code_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getBaseContext(), R.string.send_phone_code_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void countDownTimer() {
        totalTime = 60;
        loginGetView.setText(getString(R.string.send_phone_button_time_count, totalTime));
        // A second send restarts the one countdown rather than running another beside it.
        loginGetView.removeCallbacks(loopTask);
        loginGetView.postDelayed(loopTask, TIME_AUTO_POLL);
        // The button stays unclickable until the final tick re-enables it.
        loginGetView.setClickable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending tick so the loop stops posting once the screen is destroyed.
        loginGetView.removeCallbacks(loopTask);
    }

    public void onActionBack(View v) {
        finish();
    }
}
