/*
 * Forces a TextView to redraw its text by reaching, through reflection, the view's private mEditor
 * field and calling that object's invalidateTextDisplayList method before the normal invalidate.
 * The Field and Method are looked up once and kept in static fields for later calls. If any step
 * throws, the view is instead disabled and re-enabled, except on devices whose manufacturer
 * reports HUAWEI.
 */
package com.vk.emoji;

import android.os.Build;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TextViewInvalidator {

    private static Method invalidateMethod;
    private static Field editorField;

    @Nullable
    private static Object getEditor(@NonNull TextView textView) throws Exception {
        if (editorField == null) {
            editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
        }
        return editorField.get(textView);
    }

    private static void invalidateDisplayList(@NonNull Object editor) throws Exception {
        if (invalidateMethod == null) {
            invalidateMethod = editor.getClass().getDeclaredMethod("invalidateTextDisplayList");
            invalidateMethod.setAccessible(true);
        }
        invalidateMethod.invoke(editor);
    }

    private static boolean isHuawei() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Forces the text view to redraw its text.
     *
     * @param textView the view to redraw, may be null
     */
    public static void invalidateView(@Nullable TextView textView){
        if(textView == null) return;
        try {
            Object editor = getEditor(textView);
            if(editor == null){
                textView.invalidate();
                return;
            }
            invalidateDisplayList(editor);
            textView.invalidate();
        } catch (Exception e) {
            if(!isHuawei()){
                // Setting the enabled state to its opposite and back leaves the view with its
                // original value.
                boolean focusable = textView.isEnabled();
                textView.setEnabled(!focusable);
                textView.setEnabled(focusable);
            }
        }
    }
}
