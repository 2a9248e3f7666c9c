package com.vk.im.engine.events

/** Something that changed in the engine; changerTag names who changed it. */
abstract class Event(val changerTag: Any?) {
    /**
     * Shows only the class name and changerTag, unless a subclass overrides this.
     */
    override fun toString() = "${javaClass.simpleName}(changerTag=$changerTag)"
}
