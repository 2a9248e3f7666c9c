package com.vk.catalog2.core.util;

/**
 * Receives editor commands from the catalog.
 */
public interface CatalogProcessEditorCmd {

    /**
     * Обработка команд редактора каталога.<br/>
     *
     * @param mode команда: включение редактора, применение изменений или их сброс.
     */
    void execute(EditorMode mode);

}
