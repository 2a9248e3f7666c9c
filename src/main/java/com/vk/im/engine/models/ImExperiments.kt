package com.vk.im.engine.models

/** The experiments switched on for the messages engine, by name. */
data class ImExperiments(val enabled: Set<String> = emptySet())
