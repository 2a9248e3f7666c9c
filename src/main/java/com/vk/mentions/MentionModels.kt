package com.vk.mentions

/** A mention found in a text. */
interface MentionModels
