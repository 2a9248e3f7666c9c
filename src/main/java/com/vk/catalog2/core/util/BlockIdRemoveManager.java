package com.vk.catalog2.core.util;

/**
 * Хранит удаляемые блоки по blockId.
 */
public interface BlockIdRemoveManager {

    /**
     * Удаляет блок по blockId.
     */
    void removeBlockId(String blockId);

    /**
     * Восстанавливает блок по blockId.
     */
    void restoreBlockId(String blockId);

    /**
     * Проверяет, удалён ли блок по blockId.
     */
    boolean isBlockIdRemoved(String blockId);

}
