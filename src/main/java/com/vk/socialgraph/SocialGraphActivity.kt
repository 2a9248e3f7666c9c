package com.vk.socialgraph

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.vtosters.lite.R

/** The screen shown when sign-in is left without an account: it says how to find friends once signed in. */
class SocialGraphActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A plain text view with no layout; nothing else is on this screen.
        setContentView(TextView(this).apply { setText(R.string.vk_auth_social_graph_hint) })
    }
}
