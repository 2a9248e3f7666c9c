package com.vk.menu

import com.vk.api.apps.AccountGetMenu
import com.vk.dto.menu.MenuResponse
import io.reactivex.Observable

/**
 * The menu's mini apps (account.getMenu), loaded once and kept until [invalidate], as when the
 * recent apps are cleared.
 */
object MenuApiApplicationsCache {
    /**
     * Volatile, so a menu stored on one thread is seen on the others.
     */
    @Volatile
    private var menu: MenuResponse? = null

    @JvmStatic
    fun get(): Observable<MenuResponse> =
        menu?.let { Observable.just(it) } ?: AccountGetMenu(5, "apps").toObservable().doOnNext { menu = it }

    @JvmStatic
    fun invalidate() {
        // The next get loads the menu again.
        menu = null
    }
}
