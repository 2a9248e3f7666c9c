/*
 * Inflates a Spinner, adds it to the toolbar in place of the title, and clears the title and
 * subtitle. Every selection calls onItemChosen, which returns false.
 */
package com.vk.common.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import com.vtosters.lite.R

/**
 * Helps you set Spinner as toolbar's title
 */
open class ToolbarSpinnerContainer(private val activity: Activity, private val toolbar: Toolbar) {

    val spinner: Spinner

    init {
        // The spinner is inflated without a parent, so its layout params come from the addView
        // call below: wrap_content width and match_parent height.
        spinner = activity.layoutInflater.inflate(R.layout.toolbar_spinner, null) as Spinner
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                onItemChosen()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        toolbar.addView(spinner, Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        toolbar.title = null
        toolbar.subtitle = null
    }

    fun onItemChosen(): Boolean {
        return false
    }
}
