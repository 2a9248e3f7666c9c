package common.core.model;

import android.content.Context;

import com.vk.core.util.AppContextHolder;

/**
 * What the models need from the app around them: the signed-in user and a context for texts.
 * The app replaces either when it starts; the defaults give no user (0) and the app context.
 */
public final class ModelConfig
{
    public interface Delegate
    {
        int getCurrentUserId();
    }

    public interface Callback
    {
        Context getContext();
    }

    /**
     * Public and mutable: whatever the app assigns applies to every later read.
     */
    public static Delegate delegate = () -> 0;

    /**
     * Asks AppContextHolder anew each time a context is needed.
     */
    public static Callback callback = AppContextHolder::getContext;

    private ModelConfig()
    {
    }
}
