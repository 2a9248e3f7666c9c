package com.vk.dto.newsfeed.entries

/** The source a post's copyright names. */
class Copyright {
    enum class Type { Post, Group, User, App, Link }
}
