/*
 * Contract for the look of the auth screens: whether custom styling is on, view styling and
 * visibility, backgrounds, placeholders, dialog builders and titles. It also builds two holders:
 * one whose root view streams AuthExtensions events until dispose is called, and one image holder
 * that loads a Uri into a view.
 */
package com.vk.auth.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;

import com.vk.auth.utils.AuthExtensions;

import io.reactivex.Observable;

public interface AuthUiManager {

    boolean isEnabled();

    void applyStyle(View view);

    void hideView(View view);

    void showView(View view);

    Drawable getBackground(Context context);

    Drawable getPlaceholder(Context context);

    void applyImageStyle(ImageView imageView);

    AlertDialog.Builder createDialogBuilder(Context context);

    CharSequence getTitle(Context context);

    AuthUiHolder createViewHolder(ViewGroup viewGroup);

    /**
     * noImagePlaceholder is a drawable resource id, and VkAuthUiManager reads 0 as no placeholder.
     */
    ImageHolder createImageHolder(Context context, @DrawableRes int noImagePlaceholder);


    /**
     * Owns a root view and an event stream, and dispose is the call that ends the holder's use.
     */
    public interface AuthUiHolder {

        View getRootView();

        /**
         * Each AuthExtensions value is emitted to subscribers, and removeAfterClick is passed in
         * by the caller.
         */
        Observable<AuthExtensions> observeExtensions(boolean removeAfterClick);

        void dispose();
    }

    public interface ImageHolder {

        View getView();

        void setImageUri(Uri uri);
    }
}
