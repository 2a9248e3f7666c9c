package com.vk.navigation.marker

/**
 * Marks a fragment that wants a light status bar.
 */
interface FragmentWhiteStatusBar
