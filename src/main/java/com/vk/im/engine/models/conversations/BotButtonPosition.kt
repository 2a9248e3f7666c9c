package com.vk.im.engine.models.conversations

/** The position of a button whose loading state the buttons storage keeps. */
sealed interface BotButtonPosition : BotButtonPositionInfo
