/*
 * Signs in with Facebook without the real Facebook app. A package with the Facebook app's name is
 * installed so that the login button hands over to the SDK's FacebookActivity. The SDK's login
 * result, carrying a hand-made token, is then built by reflection and delivered to the auth
 * activity as that activity's result. The test then polls until the account manager reports the
 * linked account, uid 1.
 */
package com.vtosters.lite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.vk.auth.main.AuthActivity;
import com.vtosters.lite.auth.VKAccountManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/** Sign-in with Facebook, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FacebookSignInTest {

    @BeforeClass
    public static void standIn() throws Exception {
        Start.startStandIn();
    }

    /**
     * With the Facebook app on the device, the button hands over to Facebook's login; the token that
     * Facebook answers with signs in the account linked to it.
     */
    @Test
    public void facebookTokenSignsInTheLinkedAccount() throws Exception {
        // Only the package name is set; installing it makes the package manager report that app as
        // present.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        // Uid 0 with no token leaves the device signed out, so MainActivity's next started
        // activity is the auth screen.
        VKAccountManager.edit().setUser(0, null, null).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // AuthActivity is built from the exact intent MainActivity started, so it receives the
        // same extras.
        Activity auth = Robolectric.buildActivity(AuthActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        auth.findViewById(R.id.login_via_fb_button).performClick();
        // The login is started for a result, which is what lets receiveResult below be matched to
        // it.
        ShadowActivity.IntentForResult login = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());

        // Facebook's answer: a token for the permissions asked.
        Parcelable request = login.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        List<String> asked = Arrays.asList("public_profile", "user_friends", "email", "user_birthday");
        // Token string, app id, Facebook user id "100", the granted permissions and the source;
        // the other arguments are left null.
        AccessToken token = new AccessToken("fb-token-anna", FacebookSdk.getApplicationId(), "100", asked, null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // createTokenResult is not public, so it is looked up by reflection with the request's
        // runtime class and then invoked as a static method with a null receiver.
        Method result = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        result.setAccessible(true);
        // Delivers the result to the activity as the RESULT_OK answer to the started login intent.
        shadowOf(auth).receiveResult(login.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) result.invoke(null, request, token)));

        // Waits up to 10 s, idling the main looper each round so posted sign-in work can run.
        long end = System.currentTimeMillis() + 10_000;
        while (VKAccountManager.getCurrent().getUid() != 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, VKAccountManager.getCurrent().getUid());
    }
}
