package com.vk.dto.common

/** An attachment that the image viewer can show, such as a document with a preview picture. */
abstract class AttachmentWithMedia : Attachment()
