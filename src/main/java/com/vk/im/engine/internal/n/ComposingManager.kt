package com.vk.im.engine.internal.n

/** Who is typing in which dialog; the engine holds one, with nobody typing yet. */
class ComposingManager
