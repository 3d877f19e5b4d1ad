/*
 * Keeps the signed-in session in memory in one lazily created instance holding the token, user
 * info and token info. init() restores them from the login JSON stored by PrefUtil, parsed by Gson
 * into a TokenResponse. updateInfo() replaces all three fields together. isLogin() is true only
 * when the token is non-empty and user info is present.
 */
package com.belrenor.showbizanime.utils;

import android.text.TextUtils;

import com.belrenor.basecore.PrefUtil;
import com.belrenor.bizservice.models.account.TokenInfo;
import com.belrenor.bizservice.models.account.TokenResponse;
import com.belrenor.bizservice.models.account.UserInfo;
import com.google.gson.Gson;

public class LoginHelper {

    private static LoginHelper loginHelper;
    private String token;
    private UserInfo userInfo;
    private TokenInfo tokenInfo;

    private LoginHelper(){

    }

    public static LoginHelper getInstance(){
        if(loginHelper == null){
            loginHelper = new LoginHelper();
        }
        return loginHelper;
    }

    public void init(){
        String loginInfo = PrefUtil.getLoginInfo();
        // With no stored login the fields stay as they are, which is null on a fresh instance.
        if(TextUtils.isEmpty(loginInfo)){
            return;
        }
        Gson gson = new Gson();
        TokenResponse tokenResponse = gson.fromJson(loginInfo,TokenResponse.class);
        updateInfo(tokenResponse);
    }

    public void updateInfo(TokenResponse response) {
        // Each field is overwritten, even with null, so a response without a token logs the
        // session out for isLogin().
        token = response.getToken();
        userInfo = response.getUserInfo();
        tokenInfo = response.getTokenInfo();
    }

    public boolean isLogin() {
        if (TextUtils.isEmpty(token) || userInfo == null) {
            return false;
        }
        return true;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
