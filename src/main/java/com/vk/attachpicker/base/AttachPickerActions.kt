package com.vk.attachpicker.base

/**
 * The end of a picking: hands the picked items back to the screen that asked for them.
 */
interface AttachPickerActions<T> {
    /**
     * Called once the user confirms; the picked items are read from the selection at that point.
     */
    fun finishSelection()
}
