/*
 * Tests the login flow from the launch activity. With no stored login, the launcher opens the
 * login screen. Tests fill its fields by setting EditText text and tick the agreement before
 * logging in. The checks cover request params, toasts, what HawkUtils stores and which activity
 * opens next. One path covers an unsigned supplier: the login is stored only after the agreement
 * is opened, a hand signature is uploaded and the protocol is signed.
 */
package com.torledor.pocketdonkeysupplier.ui.login;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.torledor.pocketdonkeysupplier.AppTestCase;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.ui.HomeActivity;
import com.torledor.pocketdonkeysupplier.ui.LaunchActivity;
import com.torledor.pocketdonkeysupplier.utils.HawkUtils;
import com.torledor.pocketdonkeysupplier.widget.BrowserView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {

    /**
     * With isSign 1, the login reply leads to the agreement screen instead of home. Its token
     * tok-2 must be stored only at the end of signing.
     */
    private static final String UNSIGNED = "{\"isSign\":1,\"authentication\":\"tok-2\",\"enterpriseId\":\"e2\"}";

    /**
     * Depends on no login being stored yet, so the launcher goes to the login screen.
     */
    private LoginActivity openLogin() {
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        return next(launcher, LoginActivity.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills every password-login field and ticks the agreement. The refusal test types the fields
     * itself so the tick can be left off.
     */
    private static void fillPassword(LoginActivity login) throws InterruptedException {
        type(login, R.id.et_enterpriseSn, "S100");
        type(login, R.id.et_phone, "13800000000");
        type(login, R.id.et_password, "secret");
        click(login.findViewById(R.id.img_agree));
    }

    @Test
    public void launcherOpensHomeOnlyWithAStoredLogin() {
        // First checks that without a stored login the launcher goes to login. After the status is
        // saved, a fresh launcher goes to home and finishes itself.
        openLogin();
        HawkUtils.saveLoginStatus(true);
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        next(launcher, HomeActivity.class);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void passwordLoginStoresTheSessionAndOpensHome() throws Exception {
        reply("api/login/loginPassword", ok("{\"isSign\":0,\"authentication\":\"tok-1\",\"enterpriseId\":\"e1\"}"));
        LoginActivity login = openLogin();
        fillPassword(login);
        click(login.findViewById(R.id.btn_login));

        Backend.Received sent = request("api/login/loginPassword");
        assertEquals("S100", sent.param("enterpriseSn"));
        assertEquals("13800000000", sent.param("phone"));
        assertEquals("secret", sent.param("password"));
        // The reply is handled asynchronously, so the success toast is awaited before the stored
        // state is read.
        waitForToast("登录成功");
        assertTrue(HawkUtils.isLogin());
        assertEquals("tok-1", HawkUtils.getToken());
        assertEquals("e1", HawkUtils.getLoginInfoBean().getEnterpriseId());
        // The typed input is stored as well as the session, e.g. enterpriseSn S100.
        assertEquals("S100", HawkUtils.getLoginInputDto().getEnterpriseSn());
        next(login, HomeActivity.class);
        assertTrue(login.isFinishing());

        // from now on every request carries the stored token
        click(login.findViewById(R.id.btn_code));
        assertEquals("tok-1", request("api/login/getLoginCode").header("authentication"));
    }

    @Test
    public void loginIsRefusedUntilTheAgreementIsTicked() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.et_enterpriseSn, "S100");
        type(login, R.id.et_phone, "13800000000");
        type(login, R.id.et_password, "secret");
        // Without the agreement tick, the click is refused with the agreement toast, before any
        // field is checked.
        click(login.findViewById(R.id.btn_login));
        assertTrue(ShadowToast.showedToast("请阅读并勾选底部协议"));

        // Clearing the sn and then ticking the agreement makes the empty-sn check the one that
        // refuses.
        type(login, R.id.et_enterpriseSn, "");
        click(login.findViewById(R.id.img_agree));
        click(login.findViewById(R.id.btn_login));
        assertTrue(ShadowToast.showedToast("请输入供应商编码"));
        // After settling, no request was recorded and no login was stored, so both refusals happen
        // before anything is sent.
        settle();
        assertTrue(backend.requests().isEmpty());
        assertFalse(HawkUtils.isLogin());
    }

    @Test
    public void smsCodeIsSentAndTheButtonCountsDown() throws Exception {
        // The reply body is null; only the success toast and the button state are checked.
        reply("api/login/getLoginCode", ok("null"));
        LoginActivity login = openLogin();
        // Switches the screen to code login before the fields are typed.
        click(login.findViewById(R.id.ll_code_login));
        type(login, R.id.et_enterpriseSn, "S100");
        type(login, R.id.et_phone, "13800000000");
        TextView button = login.findViewById(R.id.btn_code);
        CharSequence before = button.getText();
        click(button);

        Backend.Received sent = request("api/login/getLoginCode");
        assertEquals("S100", sent.param("enterpriseSn"));
        assertEquals("13800000000", sent.param("phone"));
        waitForToast("验证码发送成功");
        assertFalse(button.isEnabled());
        // The button is disabled and its label differs from what it read before the click. This
        // shows the countdown started without stepping the clock.
        assertFalse(before.toString().equals(button.getText().toString()));
    }

    @Test
    public void smsLoginSendsTheCodeAndOpensHome() throws Exception {
        reply("api/login/loginCode", ok("{\"isSign\":0,\"authentication\":\"tok-3\",\"enterpriseId\":\"e3\"}"));
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.ll_code_login));
        type(login, R.id.et_enterpriseSn, "S100");
        type(login, R.id.et_phone, "13800000000");
        click(login.findViewById(R.id.img_agree));
        click(login.findViewById(R.id.btn_login));
        // In code mode, with the agreement ticked, a missing code is refused first.
        assertTrue(ShadowToast.showedToast("请输入验证码"));

        type(login, R.id.et_smsCode, "8888");
        click(login.findViewById(R.id.btn_login));
        assertEquals("8888", request("api/login/loginCode").param("smsCode"));
        waitForToast("登录成功");
        assertEquals("tok-3", HawkUtils.getToken());
        next(login, HomeActivity.class);
    }

    @Test
    public void agreementPagesOpenFromTheLoginScreen() throws Exception {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tv_userAgreement));
        CommonWebviewActivity page = next(login, CommonWebviewActivity.class);
        assertEquals("用户协议", page.getTitle().toString());
        BrowserView web = page.findViewById(R.id.wv_browser_view);
        // The agreement page loads from the backend's base URL with keyLabel userAgreement; the
        // privacy link opens a second page with its own title.
        assertEquals(backend.url() + "api/agreement/selectAgreement?keyLabel=userAgreement", shadowOf(web).getLastLoadedUrl());

        click(login.findViewById(R.id.tv_privacyAgreement));
        page = next(login, CommonWebviewActivity.class);
        assertEquals("隐私政策", page.getTitle().toString());
    }

    @Test
    public void unsignedSupplierSignsByHandBeforeTheLoginIsStored() throws Exception {
        reply("api/login/loginPassword", ok(UNSIGNED));
        // The upload token's domain is the backend's own URL, so the uploaded signature is served
        // back under it and lands as a file under data.
        reply("api/common/getQiniuToken", ok("{\"token\":\"up-token\",\"domain\":\"" + backend.url() + "\"}"));
        reply("api/login/signProtocol", ok("null"));
        LoginActivity login = openLogin();
        fillPassword(login);
        click(login.findViewById(R.id.btn_login));

        StoreAgreementActivity agreement;
        // The agreement screen starts only after the login reply arrives, so the test waits for a
        // started activity before taking it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        agreement = next(login, StoreAgreementActivity.class);
        // At this point the login reply has arrived but nothing is stored yet.
        assertFalse(HawkUtils.isLogin());
        BrowserView web = agreement.findViewById(R.id.wv_browser_view);
        // The supply protocol page is loaded with enterpriseCode taken from the typed sn S100.
        assertEquals(backend.url() + "api/agreement/selectAgreement?keyLabel=supplyProtocol&enterpriseCode=S100", shadowOf(web).getLastLoadedUrl());

        click(agreement.findViewById(R.id.btn_bottom));
        HandWriteSignActivity sign = next(agreement, HandWriteSignActivity.class);
        // The signature screen asks for an upload token when it opens.
        request("api/common/getQiniuToken");
        settle();
        click(sign.findViewById(R.id.btn_ok));

        Backend.Received signed = request("api/login/signProtocol");
        assertEquals("S100", signed.param("enterpriseCode"));
        String url = signed.param("signUrl");
        // signUrl starts with the backend URL and ends in .png, and the file at that path under
        // data is non-empty, so the drawn signature was actually uploaded.
        assertTrue(url, url.startsWith(backend.url()) && url.endsWith(".png"));
        assertTrue(new File(data, url.substring(backend.url().length())).length() > 0);
        // The login is stored only after signProtocol succeeds, with the token from the original
        // login reply.
        waitUntil(HawkUtils::isLogin);
        assertEquals("tok-2", HawkUtils.getToken());
        next(sign, HomeActivity.class);
        assertTrue(login.isFinishing() && sign.isFinishing());
        // Home starts from the sign screen. Login and sign both finish, and nothing else is
        // started after home.
        assertNull(shadowOf(sign).getNextStartedActivity());
    }
}
