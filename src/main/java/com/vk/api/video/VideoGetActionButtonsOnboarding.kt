/*
 * Fetches the onboarding slides for video action buttons, sending group_id only when it is
 * positive. parse wraps the response in an Onboarding, which builds its Slides, each of which
 * builds its Images. findClosestImage then lets a caller pick the image whose height best fits a
 * target.
 */
package com.vk.api.video

import com.vk.api.base.ApiRequest
import org.json.JSONObject

class VideoGetActionButtonsOnboarding(private val groupId: Int) : ApiRequest<VideoGetActionButtonsOnboarding.Onboarding>("video.getActionButtonsOnboarding") {
    init {
        if (groupId > 0) {
            intParam("group_id", groupId)
        }
    }

    override fun parse(json: JSONObject): Onboarding {
        return json.getJSONObject("response").run { Onboarding(this) }
    }

    class Image(json: JSONObject) {
        init {
            // The width is read but not kept
            json.optInt("width")
        }

        /**
         * A missing height reads as 0 and a missing url as an empty string.
         */
        val height = json.optInt("height")
        val url = json.optString("url", "")
    }

    class Slide(json: JSONObject) {
        val id = json.optInt("id")
        val text = json.optString("text", "")
        val buttonText = json.optString("button_text", "")
        val images: MutableList<Image> = ArrayList()

        init {
            // The image array is required; a slide without it makes getJSONArray throw.
            val image = json.getJSONArray("image")
            (0..image.length() - 1).forEach {
                images.add(Image(image.getJSONObject(it)))
            }
        }

        companion object {
            // Picks the image whose height is nearest to targetHeight
            fun findClosestImage(images: List<Image>, targetHeight: Int): Image {
                var closestIndex = 0
                var minDiff = Int.MAX_VALUE

                for (i in 0 until images.size) {
                    val diff = Math.abs(images[i].height - targetHeight)

                    // The strict comparison keeps the earlier image on a tie: heights 100, 200,
                    // 300 with target 250 give diffs 150, 50, 50, so 200 wins.
                    if (diff < minDiff) {
                        minDiff = diff
                        closestIndex = i
                    }
                }
                return images[closestIndex]
            }
        }
    }

    class Onboarding {
        val testGroup: String
        val slides: MutableList<Slide> = ArrayList()

        constructor() {
            // The no-argument form gives an empty Onboarding marked "none", while the JSON form
            // falls back to an empty string.
            testGroup = "none"
        }

        constructor(json: JSONObject) {
            testGroup = json.optString("test_group", "")
            // Slides are optional; without them the list stays empty.
            if (json.has("slides")) {
                val slides = json.getJSONArray("slides")
                (0..slides.length() - 1).forEach {
                    this.slides.add(Slide(slides.getJSONObject(it)))
                }
            }
        }
    }
}
