package com.vk.dto.user.deactivation;

import com.vk.core.serialize.Serializer;

/**
 * Интерфейс, описывающий состояние деактивации объекта.
 */
public interface Deactivation extends Serializer.StreamParcelable
{

    /**
     * @return - код состояния
     * @see DeactivationUtils
     */
    int getStateCode();

    /**
     * @return - описание состояния
     */
    String getDescription();

    /**
     * @return - ссылка для восстановления объекта
     */
    String getRestoreLink();

    /**
     * @return - причина, по которой заблокирован объект
     */
    Reason getReason();

    /**
     * Описывает причину блокировки объекта
     */
    enum Reason
    {
        /**
         * Each constant carries a fixed numeric state starting at 1, so the order of declaration
         * does not define the codes and reordering keeps each value.
         */
        Banned(1),
        Adult(2),
        Hidden(3),
        Deleted(4);

        private final int state;

        Reason(int state)
        {
            this.state = state;
        }
    }

    /**
     * Вспомогательные методы для реализаций интерфейса
     */
    final class DeactivationUtils
    {
        /**
         * @return - код состояния по умолчанию (0)
         */
        public static int defaultCode(Deactivation self) {
            // Returns 0 for every argument; the instance passed in is not read.
            return 0;
        }
    }
}
