package com.vk.im.engine.external

/** The app's notifications of long engine jobs, such as uploads. */
interface ImJobNotificationFactory : com.vk.im.engine.j.ImJobNotificationFactory
