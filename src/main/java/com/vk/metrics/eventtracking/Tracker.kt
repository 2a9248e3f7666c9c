package com.vk.metrics.eventtracking

/** Where the messages engine's statistics go. */
interface Tracker
