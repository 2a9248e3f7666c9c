/*
 * An empty interface: it declares no members, so any class may implement it.
 */
package com.vk.im.engine.j

interface ImJobNotificationFactory
