/*
 * Drives the login screen, the home drawer and the mine screen under Robolectric against the HTTP
 * server TestHost provides, and points the service at a closed port or at a server that only
 * answers 503 to check failures. Each test starts from an empty TokenResponse, so LoginHelper
 * reports logged out, and expected texts are read from the app's own string resources.
 */
package com.belrenor.showbizanime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.belrenor.basecore.PrefUtil;
import com.belrenor.bizservice.BizServerIns;
import com.belrenor.bizservice.ServiceLogic;
import com.belrenor.bizservice.client.account.UserInfoClient;
import com.belrenor.bizservice.models.account.TokenResponse;
import com.belrenor.showbizanime.main.app.CartMainActivity;
import com.belrenor.showbizanime.main.login.LoginActivity;
import com.belrenor.showbizanime.main.mine.app.MineActivity;
import com.belrenor.showbizanime.utils.ActivityUtils;
import com.belrenor.showbizanime.utils.LoginHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** The guest token, the mine panel and screen, and the login, against the account server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The expected nickname "用户5678" below ends in this number's last four digits.
     */
    private static final String PHONE = "13812345678";

    @Before
    public void setUp() throws IOException {
        TestHost.server();
        // Clears any login a previous test left, so every test begins logged out.
        LoginHelper.getInstance().updateInfo(new TokenResponse());
    }

    private static String text(int resId, Object... args) {
        return RuntimeEnvironment.getApplication().getString(resId, args);
    }

    /**
     * Toasts raised by network callbacks come later, so this is a waited condition rather than an
     * immediate assertion.
     */
    private static void waitForToast(int resId) {
        TestHost.waitFor(() -> text(resId).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void homeRegistersGuestAndUsesItsToken() {
        Robolectric.buildActivity(CartMainActivity.class).setup();
        // The guest token must first be stored at all and then equal the token the service config
        // sends, so registration both saves it and applies it.
        TestHost.waitFor(() -> !PrefUtil.getClientToken().isEmpty());
        TestHost.waitFor(() -> PrefUtil.getClientToken().equals(ServiceLogic.getInstance().getConfig().getToken()));
    }

    @Test
    public void drawerNameOpensLoginWhenLoggedOut() {
        CartMainActivity home = Robolectric.buildActivity(CartMainActivity.class).setup().get();
        home.findViewById(R.id.home_mine).performClick();
        TestHost.showFrames(home, 600);
        assertTrue(((DrawerLayout) home.findViewById(R.id.lay_drawer)).isDrawerOpen(GravityCompat.START));

        // While logged out, tapping the name in the open drawer starts LoginActivity.
        home.findViewById(R.id.mine_name).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneLoginWithTheSentCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.login_phone_edit_view);
        EditText code = login.findViewById(R.id.edit_code);
        TextView getCode = login.findViewById(R.id.login_get_view);

        phone.setText(PHONE);
        // sent is the code TestHost reports for the click on getCode; only this code logs in.
        String sent = TestHost.smsCodeSentBy(getCode::performClick, PHONE);
        waitForToast(R.string.send_phone_code_success);
        // After a successful send the button shows a countdown from 60 and stops taking clicks.
        assertEquals(text(R.string.send_phone_button_time_count, 60), getCode.getText().toString());
        assertFalse(getCode.isClickable());
        // Advancing the main looper clock by one second ticks the countdown once, from 60 to 59.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(text(R.string.send_phone_button_time_count, 59), getCode.getText().toString());

        // Picks a code that always differs from sent: "222222" if sent is "111111", else "111111".
        code.setText(sent.equals("111111") ? "222222" : "111111");
        login.findViewById(R.id.login_button).performClick();
        waitForToast(R.string.phone_login_error);
        assertFalse(login.isFinishing());

        code.setText(sent);
        login.findViewById(R.id.login_button).performClick();
        // The correct code finishes the screen and logs in with a nickname built from the phone's
        // last digits.
        TestHost.waitFor(login::isFinishing);
        assertTrue(LoginHelper.getInstance().isLogin());
        assertEquals("用户5678", LoginHelper.getInstance().getUserInfo().getNickname());
        // the phone is bound to the token the service already uses
        assertTrue(PrefUtil.getLoginInfo().contains(ServiceLogic.getInstance().getConfig().getToken()));

        // a restart restores the login from the stored token response
        LoginHelper.getInstance().updateInfo(new TokenResponse());
        LoginHelper.getInstance().init();
        assertTrue(LoginHelper.getInstance().isLogin());

        CartMainActivity home = Robolectric.buildActivity(CartMainActivity.class).setup().get();
        assertEquals("用户5678", ((TextView) home.findViewById(R.id.mine_name)).getText().toString());
        ActivityUtils.startMineActivity(home);
        // The started intent is resolved through the package manager, so the check holds even when
        // it carries no explicit component.
        Intent mineIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(MineActivity.class.getName(),
                home.getPackageManager().resolveActivity(mineIntent, 0).activityInfo.name);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class, mineIntent).setup().get();
        assertEquals("用户5678", ((TextView) mine.findViewById(R.id.mine_name)).getText().toString());
    }

    @Test
    public void badPhoneSendsNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_edit_view)).setText("123");
        // "123" is rejected before any request: the error toast is there at once, no countdown
        // starts, and logging in without a code gives its own error.
        login.findViewById(R.id.login_get_view).performClick();
        assertEquals(text(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.login_get_view).isClickable());

        login.findViewById(R.id.login_button).performClick();
        assertEquals(text(R.string.phone_or_code_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mineScreenLoginOpensLoginWhenLoggedOut() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals(text(R.string.mine_login_tips), ((TextView) mine.findViewById(R.id.mine_name)).getText().toString());
        mine.findViewById(R.id.mine_name).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverDownShowsFailToasts() throws IOException {
        int deadPort;
        // Binding port 0 yields a free port, which is closed again on leaving the try, so nothing
        // listens there.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        showsFailToastsAt(deadPort);
    }

    @Test
    public void serverErrorStatusReachesTheCallersAndItsBody() throws IOException {
        // A loopback server answers every path with 503 and the body "busy"; guest registration
        // must report code 1 against it, and a direct Retrofit call must see both the status and
        // the body.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", exchange -> {
            byte[] body = "busy".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(503, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        busy.start();
        try {
            TestHost.pointServiceAt(busy.getAddress().getPort());
            // A one-element array lets the lambda store the callback's code; -1 means no callback
            // yet.
            int[] registered = {-1};
            BizServerIns.visitorRegister((code, msg, data) -> registered[0] = code);
            TestHost.waitFor(() -> registered[0] == 1);
            retrofit2.Response<?> response = ServiceLogic.getInstance().getService(UserInfoClient.class).get().execute();
            assertEquals(503, response.code());
            assertEquals("busy", response.errorBody().string());

            showsFailToastsAt(busy.getAddress().getPort());
        } finally {
            busy.stop(0);
        }
    }

    /**
     * With the service at a failing port, sending the code must fail and leave the button
     * clickable, and login must fail and leave no user info. The finally block points the service
     * back at TestHost's server even when an assertion throws, so later tests still reach it.
     */
    private void showsFailToastsAt(int port) throws IOException {
        TestHost.pointServiceAt(port);
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.login_phone_edit_view)).setText(PHONE);
            login.findViewById(R.id.login_get_view).performClick();
            waitForToast(R.string.send_phone_code_fail);
            assertTrue(login.findViewById(R.id.login_get_view).isClickable());

            ((EditText) login.findViewById(R.id.edit_code)).setText("123456");
            login.findViewById(R.id.login_button).performClick();
            waitForToast(R.string.phone_login_error);
            assertFalse(LoginHelper.getInstance().isLogin());
            assertNull(LoginHelper.getInstance().getUserInfo());
        } finally {
            TestHost.pointServiceAt(TestHost.server().getPort());
        }
    }
}
