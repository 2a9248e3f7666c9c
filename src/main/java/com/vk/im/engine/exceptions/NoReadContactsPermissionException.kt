/*
 * Engine exception whose fixed message names the READ_CONTACTS permission.
 */
package com.vk.im.engine.exceptions

class NoReadContactsPermissionException : ImEngineException("No READ_CONTACTS permission")
