/*
 * A round blue icon view sits over a Camera1View and opens a single-choice dialog of feature items
 * when tapped. Picking an item runs its apply, which writes a boolean flag named after the item
 * into the "features" preferences and switches the camera's recording type. The reset item instead
 * writes false for every listed name. The companion supplies fixed layout params, and its
 * isEnabled returns false.
 */
package com.vk.camera

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.Gravity
import android.view.View
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.vk.core.preference.Preference
import com.vk.core.util.Screen
import com.vk.media.recorder.RecorderBase.RecordingType
import com.vtosters.lite.R

class CameraDebugView(context: Context, private val camera: Camera1View) : AppCompatImageView(context), View.OnClickListener {
    companion object {
        private val iconSize = Screen.dp(48)

        fun isEnabled(): Boolean {
            return false
        }

        fun createLayoutParams(): FrameLayout.LayoutParams {
            val lp = FrameLayout.LayoutParams(iconSize, iconSize, Gravity.TOP or Gravity.START)
            // The start margin is 48 + 4 = 52dp and the top margin is 4dp, so the 48dp icon sits
            // just off the top-start corner.
            lp.setMarginStart(Screen.dp(48 + 4))
            lp.topMargin = Screen.dp(4)
            return lp
        }
    }

    private val items = ArrayList<FeatureItem>()

    init {
        setImageResource(R.drawable.ic_report_white_24dp)
        setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN)
        scaleType = ImageView.ScaleType.CENTER

        setBackgroundResource(R.drawable.bg_selectable_round)
        setOnClickListener(this)

        items.add(ResetItem())
    }

    override fun onClick(v: View?) {
        val builder = AlertDialog.Builder(camera.context)

        // Rows are added in the same order as items, so each name appears at the matching
        // position.
        val spinnerArrayAdapter = ArrayAdapter<String>(camera.context, android.R.layout.select_dialog_singlechoice)
        for (item in items) {
            spinnerArrayAdapter.add(item.getName())
        }

        builder.setAdapter(spinnerArrayAdapter) { _, which ->
            for (item in items) {
                // The chosen row is matched back to an item by name rather than by index; if two
                // items share a name, the first one wins.
                if (item.getName() == spinnerArrayAdapter.getItem(which)) {
                    item.apply()
                    break
                }
            }
        }
        builder.show()
    }

    private open inner class FeatureItem(private val name: String, private val recordingType: RecordingType = RecordingType.ORIGINAL) {
        fun getName() = name

        open fun apply() {
            // The flag is written before the recording type changes, and the item's recording type
            // defaults to ORIGINAL.
            Preference.putBoolean("features", name, true)
            camera.setRecordingType(recordingType)
        }
    }

    /**
     * Turns every listed feature off.
     */
    private inner class ResetItem : FeatureItem("-= reset =-") {
        /**
         * Because ResetItem is itself in items, it also writes false under its own name. It leaves
         * the camera's recording type unchanged.
         */
        override fun apply() {
            for (item in items) {
                Preference.putBoolean("features", item.getName(), false)
            }
        }
    }
}
