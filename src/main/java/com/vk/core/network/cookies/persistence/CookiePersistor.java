package com.vk.core.network.cookies.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/**
 * Минимальный набор методов для сохранения куков
 */
public interface CookiePersistor {

    /**
     * Загрузить куки
     *
     * @return список сохранённоы куков в {@link Cookie} объектах
     */
    List<Cookie> loadCookies();

    /**
     * Сохранить список куков
     *
     * @param cookies список сохраняемых куков
     */
    void saveCookies(Collection<Cookie> cookies);

    /**
     * Очистить все куки
     */
    void clear();

    /**
     * Removes the stored copies of the given cookies, matched the same way saveCookies stores
     * them.
     */
    void removeAll(Collection<Cookie> cookies);
}
