package com.vtosters.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vk.auth.api.AuthExceptions;
import com.vk.auth.api.models.AuthAnswer;
import com.vk.auth.api.models.AuthCredentials;
import com.vk.auth.api.models.AuthResult;
import com.vk.auth.base.BaseAuthObserver;
import com.vk.auth.main.VkAuthState;
import com.vk.auth.t.CredentialsManager;
import com.vtosters.lite.auth.VKAccountManager;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.disposables.CompositeDisposable;

/** Sign-in from the launcher against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** Before the Application is created, so that the app reads the stand-in's address. */
    @BeforeClass
    public static void standIn() throws Exception {
        Start.startStandIn();
    }

    /** A wrong password shows the server's error and stores nothing; the right one reaches home. */
    @Test
    public void loginAndPasswordSignInReachesHome() throws Exception {
        String out = new Start().run(Arrays.asList(
                "type #email_or_phone anna@example.org", "type #password wrong", "tap Log in", "wait 1500"));
        assertTrue(out, out.contains("Username or password is incorrect"));
        assertFalse(VKAccountManager.getCurrent().isAuthorized());

        out = new Start().run(Arrays.asList(
                "type #email_or_phone anna@example.org", "type #password anna-pass", "tap Log in", "wait 1500"));
        assertTrue(out, out.contains("-> MainActivity: Home"));
        assertEquals(1, VKAccountManager.getCurrent().getUid());
        assertEquals("token-anna", VKAccountManager.getCurrent().getAccessToken());
    }

    /** A banned account gets its ban in a dialog and is not signed in. */
    @Test
    public void aBannedAccountIsShownItsBan() throws Exception {
        String out = new Start().run(Arrays.asList(
                "type #email_or_phone fedor@example.org", "type #password fedor-pass", "tap Log in", "wait 1500"));
        assertTrue(out, out.contains("Account blocked\n  Your page has been blocked for sending spam."));
        assertFalse(VKAccountManager.getCurrent().isAuthorized());
    }

    /** "Forgot password?" opens the host's restore page for the login typed. */
    @Test
    public void forgotPasswordOpensTheRestorePage() throws Exception {
        String out = new Start().run(Arrays.asList("type #email_or_phone anna@example.org", "tap Forgot password"));
        assertTrue(out, out.contains("/restore?login=anna%40example.org)"));
    }

    /** An account with a sign-in check is sent to its page: cancelling goes back to sign-in, passing it signs in. */
    @Test
    public void urlCheckPageSignsInOncePassed() throws Exception {
        String out = new Start().run(Arrays.asList(
                "type #email_or_phone clara@example.org", "type #password clara-pass", "tap Log in", "wait 1500",
                "tap Cancel", "tap Log in", "wait 1500", "tap Continue", "wait 1500"));
        assertTrue(out, out.contains("== tap Cancel -> AuthActivity"));
        assertTrue(out, out.contains("Confirm it is you"));
        assertTrue(out, out.contains("-> MainActivity: Home"));
        assertEquals(3, VKAccountManager.getCurrent().getUid());
    }

    /** A two-factor account asks for the code sent by SMS; a wrong code is refused, the one sent signs in. */
    @Test
    public void twoFactorSignInChecksTheSmsCode() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        String out;
        try {
            out = new Start().run(Arrays.asList(
                    "type #email_or_phone +15550200", "type #password boris-pass", "tap Log in", "wait 1500",
                    "type #code_edit_text 1", "tap Continue", "wait 1500"));
        } finally {
            System.setOut(stdout);
        }
        assertTrue(out, out.contains("Enter the code"));
        assertTrue(out, out.contains("Incorrect code"));
        Matcher sms = Pattern.compile("\\[sms] to \\+15550200: code (\\d+)").matcher(printed.toString());
        assertTrue(printed.toString(), sms.find());

        out = new Start().run(Arrays.asList(
                "type #email_or_phone +15550200", "type #password boris-pass", "tap Log in", "wait 1500",
                "type #code_edit_text " + sms.group(1), "tap Continue", "wait 1500"));
        assertTrue(out, out.contains("-> MainActivity: Home"));
        assertEquals(2, VKAccountManager.getCurrent().getUid());
    }

    /** The credentials of a successful sign-in are saved for the next one. */
    @Test
    public void successfulSignInSavesItsCredentials() {
        List<String> calls = new ArrayList<>();
        BaseAuthObserver observer = new BaseAuthObserver(() -> null, () -> null, () -> recording(calls), () -> null, new CompositeDisposable()) {
            @Override
            public void onNext(AuthResult result) {
                saveResultCredentials(result);
            }
        };
        observer.onNext(new AuthResult("token-anna", null, 1, true, 0, null, new AuthCredentials("anna@example.org", "anna-pass"), "", "", 0));
        assertEquals(Arrays.asList("saveCredentials anna@example.org"), calls);
    }

    /** The credentials that the server refused are removed, not saved. */
    @Test
    public void refusedCredentialsAreRemoved() throws Exception {
        List<String> calls = new ArrayList<>();
        BaseAuthObserver observer = new BaseAuthObserver(() -> null, () -> null, () -> recording(calls), () -> null, new CompositeDisposable()) {
            @Override
            public void onNext(AuthResult result) {
            }
        };
        observer.onError(new AuthExceptions.IncorrectLoginDataException(new VkAuthState.Factory().createPasswordAuth("anna@example.org", "wrong"),
                AuthAnswer.parse(new JSONObject("{\"error\":\"invalid_client\"}"))));
        assertEquals(Arrays.asList("removeCredentials anna@example.org"), calls);
    }

    /** A credentials manager that notes each call with the credentials' user name. */
    private static CredentialsManager recording(List<String> calls) {
        return (CredentialsManager) Proxy.newProxyInstance(SignInTest.class.getClassLoader(), new Class<?>[]{CredentialsManager.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + " " + ((AuthCredentials) args[0]).getUsername());
                    return null;
                });
    }
}
