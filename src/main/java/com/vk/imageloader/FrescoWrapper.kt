/*
 * Holds one shared instance, made in the companion and reached statically from Java, that hands
 * out Fresco drawee controller builders.
 */
package com.vk.imageloader

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder

/** The app's door to Fresco's controllers. */
class FrescoWrapper private constructor() {

    fun newControllerBuilder(): PipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder()

    companion object {
        @JvmStatic
        val instance = FrescoWrapper()
    }
}
