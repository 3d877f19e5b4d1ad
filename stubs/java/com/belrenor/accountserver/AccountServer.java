package com.belrenor.accountserver;

import com.belrenor.bizservice.models.BaseResponse;
import com.belrenor.bizservice.models.account.AccountBinderRequest;
import com.belrenor.bizservice.models.account.DeviceInfo;
import com.belrenor.bizservice.models.account.TokenInfo;
import com.belrenor.bizservice.models.account.TokenResponse;
import com.belrenor.bizservice.models.account.UserInfo;
import com.belrenor.bizservice.models.account.enums.TokenStatus;
import com.belrenor.bizservice.models.code.SmsSendRequest;
import com.belrenor.bizservice.utils.AesUtils;
import com.belrenor.bizservice.utils.StringUtils;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the account server (a sign-in service is not rebuilt here). It listens on
 * 127.0.0.1 and speaks the app's protocol: request bodies are AES/CBC/PKCS7 encrypted JSON (key and
 * IV are the 32 characters of the app's SB_AES_KEY setting), answers are encrypted BaseResponse
 * JSON. It issues guest tokens, sends SMS codes (written to its log instead of a phone) and binds
 * a phone to the caller's token (its Authorization header) only with the code it sent to that
 * phone.
 *
 * Run alone: java ... com.belrenor.accountserver.AccountServer [port] [aes key and iv]
 */
public class AccountServer {

    public static final int DEFAULT_PORT = 18080;
    public static final String DEFAULT_AES_KEY = "YOUR_AES_KEY_16BYOUR_AES_IV_16BY";

    static final int CODE_OK = 0;
    static final int CODE_BAD_REQUEST = 400;
    static final int CODE_WRONG_SMS_CODE = 1001;

    private static final long TOKEN_LIFETIME_MS = 30L * 24 * 3600 * 1000;

    private final HttpServer mServer;
    private final String mKey;
    private final String mIv;
    private final Gson mGson = new Gson();
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, String> mSmsCodes = new ConcurrentHashMap<>();

    public AccountServer(int port, String aesKey) throws IOException {
        mKey = aesKey.substring(0, 16);
        mIv = aesKey.substring(16, 32);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
    }

    public void start() {
        mServer.start();
        log("listening on http://127.0.0.1:" + getPort() + "/");
    }

    public void stop() {
        mServer.stop(0);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        BaseResponse<Object> response;
        try {
            String json = AesUtils.decryptWithPadding(readBody(exchange.getRequestBody()), mKey, mIv);
            if (path.equals("/api/adjaccount/public/token/newer")) {
                response = newGuestToken(mGson.fromJson(json, DeviceInfo.class));
            } else if (path.equals("/api/adjcode/public/sendSms")) {
                response = sendSms(mGson.fromJson(json, SmsSendRequest.class));
            } else if (path.startsWith("/api/adjaccount/public/token/bind/")) {
                String code = path.substring("/api/adjaccount/public/token/bind/".length()).replace("/", "");
                String token = exchange.getRequestHeaders().getFirst("Authorization");
                response = bindPhone(code, token, mGson.fromJson(json, AccountBinderRequest.class));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        } catch (Exception e) {
            response = answer(CODE_BAD_REQUEST, "bad request", null);
        }
        byte[] body;
        try {
            body = AesUtils.encryptWithPadding(StringUtils.toJson(response), mKey, mIv).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private BaseResponse<Object> newGuestToken(DeviceInfo device) {
        if (device == null || StringUtils.isEmpty(device.getDeviceId())) {
            return answer(CODE_BAD_REQUEST, "device id missing", null);
        }
        log("guest token for device " + device.getDeviceId());
        return answer(CODE_OK, "ok", token(StringUtils.uuid(), TokenStatus.STATE_NEWER, null));
    }

    private BaseResponse<Object> sendSms(SmsSendRequest request) {
        if (request == null || StringUtils.isEmpty(request.getPhone())) {
            return answer(CODE_BAD_REQUEST, "phone missing", null);
        }
        String code = String.valueOf(100000 + mRandom.nextInt(900000));
        mSmsCodes.put(request.getPhone(), code);
        log("SMS code for " + request.getPhone() + ": " + code);
        return answer(CODE_OK, "ok", "");
    }

    private BaseResponse<Object> bindPhone(String code, String token, AccountBinderRequest request) {
        String phone = request == null ? null : request.getUnionId();
        if (phone == null || !code.equals(mSmsCodes.get(phone))) {
            return answer(CODE_WRONG_SMS_CODE, "wrong code", null);
        }
        mSmsCodes.remove(phone);
        UserInfo user = new UserInfo();
        user.setUserId(phone);
        user.setNickname("用户" + phone.substring(phone.length() - 4));
        log("phone " + phone + " logged in");
        return answer(CODE_OK, "ok", token(StringUtils.isEmpty(token) ? StringUtils.uuid() : token, TokenStatus.STATE_LOGIN, user));
    }

    private TokenResponse token(String value, TokenStatus status, UserInfo user) {
        TokenInfo info = new TokenInfo();
        info.setStatus(status.value);
        info.setExpireTime(System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        TokenResponse token = new TokenResponse();
        token.setToken(value);
        token.setTokenInfo(info);
        token.setUserInfo(user);
        return token;
    }

    private static BaseResponse<Object> answer(int code, String msg, Object data) {
        BaseResponse<Object> response = new BaseResponse<>();
        response.setCode(code);
        response.setMsg(msg);
        response.setData(data);
        return response;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static void log(String message) {
        System.out.println("[account-server] " + message);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String key = args.length > 1 ? args[1] : DEFAULT_AES_KEY;
        new AccountServer(port, key).start();
    }
}
