package com.vk.im.engine.external

/** Loads the animations of animated stickers. */
interface StickersAnimationLoader
