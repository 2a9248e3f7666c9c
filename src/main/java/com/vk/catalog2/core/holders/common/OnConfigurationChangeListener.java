package com.vk.catalog2.core.holders.common;

/**
 * интерфейс для обработки изменения конфигурации Activity
 */
public interface OnConfigurationChangeListener {

    /**
     * Вызывается когда конфигурация Activity изменилась
     */
    void onConfigurationChanged();

}
