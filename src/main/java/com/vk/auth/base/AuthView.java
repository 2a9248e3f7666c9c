package com.vk.auth.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface AuthView {

    public static final class DefaultImpls {
        /**
         * Bits 16, 32 and 64 of the mask null the fifth, sixth and seventh arguments, which are
         * the optional ones. A non-null last argument means a super call with defaults, which is
         * not supported.
         */
        public static void showDialog(AuthView authView, String str, String str2, String str3, Function0<Unit> function0, String str4, Function0<Unit> function02, Function0<Unit> function03, int i, Object obj) {
            if (obj == null) {
                if ((i & 16) != 0) {
                    str4 = null;
                }
                if ((i & 32) != 0) {
                    function02 = null;
                }
                if ((i & 64) != 0) {
                    function03 = null;
                }
                authView.showDialog(str, str2, str3, function0, str4, function02, function03);
                return;
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showDialog");
        }
    }

    void showDialog(String str, String str2, String str3, Function0<Unit> function0, String str4, Function0<Unit> function02, Function0<Unit> function03);

    void showError(String str);

    void showSubtitle(String str);

    void showTitle(String str);

    void setProgressVisible(boolean visible);

    void setUiLocked(boolean locked);
}
