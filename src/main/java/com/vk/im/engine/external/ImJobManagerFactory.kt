package com.vk.im.engine.external

/** Hands the engine the manager of its background jobs. */
interface ImJobManagerFactory
