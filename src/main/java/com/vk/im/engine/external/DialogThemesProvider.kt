package com.vk.im.engine.external

/** Hands the engine the themes that dialogs may be painted in. */
interface DialogThemesProvider
