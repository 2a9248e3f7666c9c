package com.vk.core.ui;

import android.view.View;

/**
 * Listener for taps on bottom navigation menu items.
 */
public interface BottomNavigationMenuViewClickListener {
    /**
     * Вызывается при нажатии на элемент Navigation menu
     *
     * @param view вьюха по которой произошло нажатие
     */
    void onClick(View view);
}
