/*
 * A fragment with no UI of its own that hands itself to videoBridge for a pick or record step and
 * uploads the returned video to the target id. newInstance stores a true flag under the caller's
 * key, along with the target id. onResume registers the fragment as a resulter and dispatches on
 * that flag, closing itself when neither flag is set. onActivityResult uploads only for RESULT_OK
 * with request code 701 or 702 and a non-null data Uri, and removes the fragment in every case.
 */
package com.vk.catalog2.video

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.vk.bridges.videoBridge
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.AppContextHolder
import com.vk.navigation.ActivityResulter
import com.vk.navigation.NavigatorKeys
import com.vk.navigation.ResulterProvider

class VideoUploadFragment : FragmentImpl(), ActivityResulter {

    /** Фабрика создания фрагментов. */
    companion object Factory {

        fun newInstance(targetId: Int, key: String) = VideoUploadFragment().apply {
            arguments = Bundle().apply {
                // Значение всегда true, это маркер для onResume() фрагмента.
                putBoolean(key, true)
                putInt(NavigatorKeys.TARGET_ID, targetId)
            }
        }
    }

    private fun close() {
        // This does nothing if the fragment is no longer attached to an activity.
        activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A cancelled result or any other request code skips the upload but still reaches close
        // below.
        if (resultCode == Activity.RESULT_OK && (requestCode == 701 || requestCode == 702)) {
            context?.let {
                // getInt gives 0 when the key is missing, so targetId is null only when arguments
                // is null.
                val targetId = arguments?.getInt(NavigatorKeys.TARGET_ID)
                val videoUri: Uri? = intent?.data
                if (targetId != null && videoUri != null) {
                    // Загрузка идёт с контекстом приложения, а не фрагмента.
                    videoBridge.uploadVideo(AppContextHolder.context, videoUri, targetId)
                }
            }
        }
        close()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, 0)
        // Keeps the same instance across configuration changes while the external pick or record
        // screen is open.
        retainInstance = true
    }

    override fun onDestroy() {
        // Undoes the addResulter call made in onResume.
        super.onDestroy()
        (activity as? ResulterProvider)?.removeResulter(this)
    }

    override fun onResume() {
        super.onResume()
        (activity as? ResulterProvider)?.addResulter(this)
        val args = arguments
        if (args != null) {
            // PICK_VIDEO is checked first. Each branch returns after handing the fragment to
            // videoBridge, so close is reached only when no flag is set.
            if (args.getBoolean(NavigatorKeys.PICK_VIDEO)) {
                videoBridge.hideVideoFragment(this)
                return
            } else if (args.getBoolean(NavigatorKeys.RECORD_VIDEO)) {
                videoBridge.showVideoFragment(this)
                return
            }
        }
        // Нечего открывать — закрываем фрагмент.
        close()
    }
}
