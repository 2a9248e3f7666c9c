package com.vk.im.engine.models.credentials

/** The signed-in user whom the engine works for. */
data class UserCredentials(val userId: Int, val accessToken: String)
