package com.vk.im.engine.models.conversations

/** Where a bot button stands: in a message's keyboard or in a dialog's. */
sealed interface BotButtonPositionInfo
