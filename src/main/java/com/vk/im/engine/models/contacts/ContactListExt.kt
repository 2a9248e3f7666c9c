/*
 * Returns a list of profiles together with a ProfilesInfo filed by kind, as one result.
 */
package com.vk.im.engine.models.contacts

import com.vk.im.engine.models.Profile
import com.vk.im.engine.models.ProfilesInfo

class ContactListExt(val contacts: List<Profile>, val profiles: ProfilesInfo)
