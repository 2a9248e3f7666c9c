/*
 * Installs a signed-in auth bridge, starts the sensitive-data provider service under Robolectric
 * and routes binds for its component name to that service's binder, then asks a
 * SensitiveDataManager for the data and checks the one value it emits. The expected tokens,
 * subscription flag and limits in that value are the ones the SignedIn bridge returns.
 */
package com.vk.audioipc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.vk.audioipc.player.libaudioipc_sensitive_data_provider.SensitiveData;
import com.vk.audioipc.player.libaudioipc_sensitive_data_provider.SensitiveDataManager;
import com.vk.audioipc.player.libaudioipc_sensitive_data_provider.SensitiveDataProviderService;
import com.vk.bridges.AuthBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class SensitiveDataTest {

    @Test
    public void signInSecretsCrossFromTheAppServiceToTheManager() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the service starts and before the request, since every expected value in the
        // assertion comes from this bridge.
        AuthBridge.setInstance(new SignedIn());
        SensitiveDataProviderService service = Robolectric.setupService(SensitiveDataProviderService.class);
        // The name is built from the package and the class's canonical name, so a bind to that
        // component is answered in-process with this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app.getPackageName(), SensitiveDataProviderService.class.getCanonicalName()),
                service.onBind(new Intent()));

        TestObserver<SensitiveData> result = new SensitiveDataManager(app, app.getPackageName()).requestSensitiveData().test();
        // The reply arrives through the main looper; idling it runs the bind and the answer before
        // the observer is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // assertValue passes only if exactly one value arrived and it equals this one.
        result.assertValue(new SensitiveData("token-7", "secret-7", true, 30, false, false, 0, 0,
                Collections.emptyList(), Collections.emptyList()));
    }

    private static final class SignedIn implements AuthBridge {
        @Override
        public boolean isAuthorized() {
            return true;
        }

        @Override
        public int getUid() {
            return 7;
        }

        @Override
        public String getAccessToken() {
            return "token-7";
        }

        @Override
        public String getRefreshToken() {
            return "secret-7";
        }

        @Override
        public String defaultAccessKey() {
            return null;
        }

        @Override
        public Account account() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Settings settings() {
            // Both limits return 30.
            return new Settings() {
                @Override
                public int playTimeLimitMinutes() {
                    return 30;
                }

                @Override
                public boolean getHasMusicSubscription() {
                    return true;
                }

                @Override
                public int getAudioBackgroundLimit() {
                    return 30;
                }

                @Override
                public boolean isMusicRestricted() {
                    return false;
                }
            };
        }
    }
}
