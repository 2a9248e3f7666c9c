package com.vk.stories

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayout
import com.vk.cameraui.CameraUI
import com.vk.cameraui.builder.CameraBuilder
import com.vk.cameraui.builder.CameraParams
import com.vtosters.lite.R

/**
 * The camera screen. It opens with the CameraParams that CameraBuilder puts under "camera_params"
 * (or, from the new-story link, with the link's ref and entry point), shows the params' modes as
 * tabs with the params' mode selected.
 */
class CreateStoryActivity : AppCompatActivity() {

    lateinit var params: CameraParams
        private set

    var currentMode: CameraUI.States = CameraUI.States.STORY
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        params = intent.getParcelableExtra("camera_params")
            ?: CameraBuilder(intent.getStringExtra("ref") ?: "", intent.getStringExtra("entry_point") ?: "").build()
        currentMode = params.state
        setContentView(R.layout.create_story_activity)
        val tabs = findViewById<TabLayout>(R.id.modeTabs)
        for (state in params.states) {
            tabs.addTab(tabs.newTab().setText(modeTitle(state)).setTag(state), state == params.state)
        }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                currentMode = tab.tag as CameraUI.States
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun modeTitle(state: CameraUI.States) = when (state) {
        CameraUI.States.LIVE -> R.string.camera_mode_live
        CameraUI.States.STORY -> R.string.camera_mode_story
        CameraUI.States.STORY_VIDEO -> R.string.camera_mode_story_video
        CameraUI.States.PING_PONG -> R.string.camera_mode_ping_pong
        CameraUI.States.QR_SCANNER -> R.string.camera_mode_qr_scanner
        CameraUI.States.PHOTO -> R.string.camera_mode_photo
        CameraUI.States.VIDEO -> R.string.camera_mode_video
        CameraUI.States.REQUEST -> R.string.camera_mode_request
        CameraUI.States.PARTNER_REQUEST -> R.string.camera_mode_partner_request
    }
}
