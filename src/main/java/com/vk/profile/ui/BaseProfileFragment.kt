/*
 * Shows one user's profile in a layout built in code: a toolbar with a back arrow, a 200 by 200
 * photo and the name in larger text. ProfileNavigator writes the fragment's arguments.
 * onCreateView reads only the uid from them and asks users.get for that user. When the answer
 * arrives, it fills the toolbar title, the name and the photo.
 */
package com.vk.profile.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.vk.api.users.UsersGetOne
import com.vk.core.fragments.BaseFragment
import com.vk.imageloader.view.VKImageView
import com.vk.navigation.Navigator
import com.vk.stat.scheme.SchemeStat
import com.vtosters.lite.R

/** A person's profile: photo and name, loaded by users.get. */
class BaseProfileFragment : BaseFragment() {

    /** Opens the profile of [uid]; the screen, ref, ref tag and track code say where it was opened from. */
    class ProfileNavigator @JvmOverloads constructor(uid: Int, ref: String? = null) : Navigator(BaseProfileFragment::class.java) {
        /**
         * The uid and ref are written when the navigator is built. Each with call writes one more
         * key and returns the same navigator, so the calls can be chained.
         */
        init {
            args.putInt(ARG_UID, uid)
            args.putString(ARG_REF, ref)
        }

        fun withScreen(screen: SchemeStat.EventScreen) = apply { args.putString(ARG_SCREEN, screen.name) }

        fun withReferrer(screen: SchemeStat.EventScreen?) = apply { args.putString(ARG_SCREEN, screen?.name) }

        fun withRefTag(refTag: String?) = apply { args.putString(ARG_REF_TAG, refTag) }

        fun withTrackCode(trackCode: String?) = apply { args.putString(ARG_TRACK_CODE, trackCode) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val toolbar = Toolbar(context)
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        // Back in the toolbar hands off to the activity's back handling; if no activity is
        // attached, the click does nothing.
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        val photo = VKImageView(context)
        val name = TextView(context).apply { textSize = 20f }
        root.addView(toolbar)
        root.addView(photo, LinearLayout.LayoutParams(200, 200))
        root.addView(name)
        // requireArguments throws when the fragment has no arguments, so it must be opened with a
        // bundle such as ProfileNavigator's, and a missing uid reads as 0. addDisposable ties the
        // request to the fragment. The views are filled only on success, because the error
        // callback does nothing.
        addDisposable(UsersGetOne(requireArguments().getInt(ARG_UID)).toUiObservable().subscribe({ user ->
            toolbar.title = user.fullName
            name.text = user.fullName
            photo.load(user.photo)
        }, { }))
        return root
    }

    /**
     * These keys are shared by the navigator that writes the arguments and onCreateView that reads
     * them, so both sides change together.
     */
    private companion object {
        const val ARG_UID = "uid"
        const val ARG_REF = "ref"
        const val ARG_SCREEN = "screen"
        const val ARG_REF_TAG = "ref_tag"
        const val ARG_TRACK_CODE = "track_code"
    }
}
