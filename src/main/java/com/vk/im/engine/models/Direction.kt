package com.vk.im.engine.models

/** AFTER reads weights upwards from a start, BEFORE downwards. */
enum class Direction {
    BEFORE,
    AFTER
}
