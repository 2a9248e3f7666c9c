/*
 * Event carrying the profiles that were just saved to storage.
 */
package com.vk.im.engine.events

import com.vk.im.engine.models.ProfilesInfo

class OnProfilesUpdateEvent(changerTag: Any?, val profiles: ProfilesInfo) : Event(changerTag)
