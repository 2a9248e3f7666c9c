package com.vk.music.notification

/**
 * The player's notification, handed to the player and its service; the notification itself is
 * drawn by the service's process.
 */
interface MusicNotificationManager
