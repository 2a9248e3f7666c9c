package com.vk.im.engine.models.attaches

/** A message attach that holds a picture the image viewer can show. */
interface AttachWithImage
