package com.vk.dto.common;

import androidx.annotation.Nullable;

/**
 * Базовый класс для любой фигни, которой нужно хранить state
 */
public abstract class Model
{
    /**
     * Lets a model carry any attached state object.
     */
    @Nullable
    private Object data;

    @Nullable
    public final Object getData()
    {
        return data;
    }

    public final void setData(@Nullable Object data)
    {
        this.data = data;
    }
}
