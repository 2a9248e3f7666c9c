/*
 * Checks runtime permissions and, when some are missing, asks for them through a view-less
 * RequestFragment added to the activity. requestPermissions checks hasPermissions first, finds the
 * FragmentActivity, hands the new fragment its permissions and callbacks through setRequest, and
 * only then adds it. The fragment's onCreate starts the system request, and
 * onRequestPermissionsResult sorts the answer into onGranted or onDenied and removes the fragment.
 * The callbacks live only in the fragment's fields, so a fragment that the system recreates no
 * longer has them.
 */
package com.vk.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vk.core.util.ContextExtKt;
import com.vk.core.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Runtime permissions: checks, and requests that call back once the user has answered. A request
 * from a context without a FragmentActivity counts as denied.
 */
public final class PermissionHelper {
    public static final PermissionHelper INSTANCE = new PermissionHelper();

    private static final String FRAGMENT_TAG = "vk_permission_request";
    /**
     * onRequestPermissionsResult matches this code and ignores results that carry any other.
     */
    private static final int REQUEST_CODE = 0x7e1;

    private PermissionHelper() {
    }

    /**
     * Both read and write storage; hasPermissions needs each of them granted.
     */
    public static String[] storagePermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static String[] cameraPermissions() {
        return new String[]{Manifest.permission.CAMERA};
    }

    /**
     * Same contents as cameraPermissions; each call makes a new array.
     */
    public static String[] getCameraPermissions() {
        return cameraPermissions();
    }

    public static String[] locationPermissions() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    public static String[] getLocationPermissions() {
        return locationPermissions();
    }

    public static String[] getPhonePermissions() {
        return new String[]{Manifest.permission.READ_PHONE_STATE};
    }

    /**
     * True only if every permission is granted: a null context gives false, and an empty array
     * gives true because the loop finds nothing refused.
     */
    public static boolean hasPermissions(@Nullable Context context, String[] permissions) {
        if (context == null) return false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(@Nullable Context context, String[] permissions, int rationaleRes,
                                          @Nullable Function0<Unit> onGranted,
                                          @Nullable Function1<? super List<String>, Unit> onDenied) {
        // rationaleRes also serves as the settings hint, so a refusal shows that same text.
        requestPermissions(context, permissions, rationaleRes, rationaleRes, onGranted, onDenied);
    }

    /**
     * Calls onGranted at once when everything is granted already; otherwise asks. On a refusal the
     * settings hint settingsRes is shown and onDenied gets the refused permissions.
     */
    public static void requestPermissions(@Nullable Context context, String[] permissions, int rationaleRes, int settingsRes,
                                          @Nullable Function0<Unit> onGranted,
                                          @Nullable Function1<? super List<String>, Unit> onDenied) {
        // An empty permissions array passes this check, so onGranted runs at once without asking.
        if (hasPermissions(context, permissions)) {
            if (onGranted != null) onGranted.invoke();
            return;
        }
        Activity activity = context == null ? null : ContextExtKt.findActivity(context);
        // Without a live FragmentActivity there is no fragment manager to host the request, so the
        // whole array goes to onDenied without asking.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            if (onDenied != null) onDenied.invoke(Arrays.asList(permissions));
            return;
        }
        RequestFragment request = new RequestFragment();
        // This must come before the add: onCreate reads permissions, and a fragment without them
        // removes itself at once. The add then commits allowing state loss, so it goes through
        // even after the activity has saved its state.
        request.setRequest(permissions, settingsRes, onGranted, onDenied);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(request, FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    public static void requestPermission(@Nullable Context context, String[] permissions, int rationaleRes, int settingsRes,
                                         @Nullable Function0<Unit> onGranted,
                                         @Nullable Function1<? super List<String>, Unit> onDenied) {
        // Same as requestPermissions, with the same arguments.
        requestPermissions(context, permissions, rationaleRes, settingsRes, onGranted, onDenied);
    }

    /** A view-less fragment that asks for the permissions and removes itself on the answer. */
    public static final class RequestFragment extends Fragment {
        /**
         * Empty until setRequest; a fragment that the system recreates gets no setRequest call,
         * and onCreate takes the empty array as that case.
         */
        private String[] permissions = new String[0];
        /**
         * Zero means no toast on refusal.
         */
        private int settingsRes;
        private Function0<Unit> onGranted;
        private Function1<? super List<String>, Unit> onDenied;

        void setRequest(String[] permissions, int settingsRes, Function0<Unit> onGranted,
                        Function1<? super List<String>, Unit> onDenied) {
            this.permissions = permissions;
            this.settingsRes = settingsRes;
            this.onGranted = onGranted;
            this.onDenied = onDenied;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A request recreated without its permissions has no one to answer; it just goes.
            if (permissions.length == 0) {
                // Removed at once, so no fragment without a request stays attached.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Asks only on a first creation; with saved state no new system request is started
            // here.
            if (savedInstanceState == null) requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Results with another code came from some other request and are left alone.
            if (requestCode != REQUEST_CODE) return;
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // A missing grant result counts as a refusal; for example, permissions
                // [READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE] with results [GRANTED] give
                // denied = [WRITE_EXTERNAL_STORAGE].
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            // An empty answer, as when the system dialog is interrupted, counts as a refusal and
            // not as a grant.
            if (permissions.length > 0 && denied.isEmpty()) {
                if (onGranted != null) onGranted.invoke();
            } else {
                if (settingsRes != 0) ToastUtils.show(settingsRes);
                // When the answer was empty, denied is empty too, so all the permissions given to
                // setRequest are reported instead.
                if (onDenied != null) onDenied.invoke(denied.isEmpty() ? Arrays.asList(this.permissions) : denied);
            }
            // Removed after either outcome, so each fragment serves a single answer.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
