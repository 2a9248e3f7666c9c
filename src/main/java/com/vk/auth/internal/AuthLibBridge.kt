/*
 * Process-wide holder for three shared auth dependencies; reading any before assignment throws
 * UninitializedPropertyAccessException.
 */
package com.vk.auth.internal

import com.vk.auth.main.SignUpModel
import com.vk.auth.main.TrustedHashProvider
import com.vk.auth.main.UsersStore

internal object AuthLibBridge {
    lateinit var signUpModel: SignUpModel
    lateinit var usersStore: UsersStore
    lateinit var trustedHashProvider: TrustedHashProvider
}
