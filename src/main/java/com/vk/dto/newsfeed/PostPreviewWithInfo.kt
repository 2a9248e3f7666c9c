package com.vk.dto.newsfeed

import com.vk.dto.common.data.ApiApplication
import com.vk.dto.group.Group
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.user.UserProfile

/** A post as an app would publish it, with the app, community and user it comes from. */
data class PostPreviewWithInfo(val entry: NewsEntry?, val app: ApiApplication, val group: Group, val user: UserProfile)
