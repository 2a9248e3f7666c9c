/*
 * A search-filter panel made of sort, upload-date and duration spinners plus high-quality and
 * safe-search checkboxes, inflated into this ConstraintLayout. applyFilter copies a
 * VideoSearchFilter into the controls, and updateFilter writes the controls back, so the two make
 * a round trip. Sort is kept as a plain spinner position. Date and duration positions are turned
 * into second values through the integer arrays dateSecs and durationsSec, matched by index, so
 * each array must line up with its spinner's text array.
 */
package com.vk.catalog2.video

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.Spinner
import androidx.annotation.ArrayRes
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.vk.catalog2.core.CatalogArrayIds
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ViewIds
import com.vk.core.drawable.VkUiDrawableHelper
import com.vk.core.util.Screen

class VideoCatalogSearchFiltersView(context: Context) : ConstraintLayout(context) {
    private val qualityContainer: View
    private val safeContainer: View
    private val sortSpinner: Spinner
    private val dateSpinner: Spinner
    private val durationSpinner: Spinner
    private val highQualityCheckBox: CheckBox
    private val safeCheckBox: CheckBox
    /**
     * Entry i is the seconds value for position i of the duration spinner; a shorter array makes
     * updateFilter's lookup throw.
     */
    private val durationsSec: IntArray = context.resources.getIntArray(CatalogArrayIds.video_duration_sec)
    /**
     * Entry i is the value for position i of the date spinner, used in both directions by
     * applyFilter and updateFilter.
     */
    private val dateSecs: IntArray = context.resources.getIntArray(CatalogArrayIds.video_upload_date_sec)

    init {
        val view = LayoutInflater.from(context).inflate(LayoutIds.catalog_video_search_params, this, true)
        sortSpinner = view.findViewById<View>(ViewIds.spinner_sort_type) as Spinner
        dateSpinner = view.findViewById<View>(ViewIds.spinner_date_type) as Spinner
        durationSpinner = view.findViewById<View>(ViewIds.spinner_duration_type) as Spinner
        qualityContainer = view.findViewById<View>(ViewIds.quality_container)
        safeContainer = view.findViewById<View>(ViewIds.safe_container)
        highQualityCheckBox = view.findViewById<View>(ViewIds.filter_high_quality) as CheckBox
        safeCheckBox = view.findViewById<View>(ViewIds.filter_safe) as CheckBox
        // Safe search starts checked until applyFilter sets it.
        safeCheckBox!!.setChecked(true)

        // Tapping anywhere on a row toggles its checkbox through performClick, so the result is
        // the same as tapping the box itself.
        qualityContainer.setOnClickListener { highQualityCheckBox.performClick() }
        safeContainer.setOnClickListener { safeCheckBox.performClick() }

        // All three spinners use the same selected and dropdown layouts and differ only in their
        // text array.
        val sortSpinnerAdapter = createAdapter(context, LayoutIds.catalog_spinner_selected, CatalogArrayIds.video_search_sort)
        sortSpinnerAdapter.setDropDownViewResource(LayoutIds.catalog_spinner_dropdown)
        sortSpinner!!.setAdapter(sortSpinnerAdapter)
        val durationAdapter = createAdapter(context, LayoutIds.catalog_spinner_selected, CatalogArrayIds.video_search_duration)
        durationAdapter.setDropDownViewResource(LayoutIds.catalog_spinner_dropdown)
        durationSpinner!!.setAdapter(durationAdapter)
        val dateAdapter = createAdapter(context, LayoutIds.catalog_spinner_selected, CatalogArrayIds.video_search_date)
        dateAdapter.setDropDownViewResource(LayoutIds.catalog_spinner_dropdown)
        dateSpinner!!.setAdapter(dateAdapter)

        val background = VkUiDrawableHelper.createBackground(context)
        sortSpinner!!.setBackground(background)
        dateSpinner!!.setBackground(background)
        durationSpinner!!.setBackground(background)
        val popupBackground = VkUiDrawableHelper.createPopupBackground()
        sortSpinner!!.setPopupBackgroundDrawable(popupBackground)
        dateSpinner!!.setPopupBackgroundDrawable(popupBackground)
        durationSpinner!!.setPopupBackgroundDrawable(popupBackground)
    }

    fun applyFilter(filter: VideoSearchFilter) {
        safeCheckBox!!.setChecked(filter.safeSearch)
        highQualityCheckBox!!.setChecked(filter.highQuality)
        val count = sortSpinner!!.getAdapter().getCount()
        val sortIndex = filter.sort
        // A negative sort value is skipped, and the spinner keeps its current position.
        if (sortIndex >= 0 && count >= sortIndex) {
            sortSpinner!!.setSelection(filter.sort)
        }
        // A linear search for the entry equal to filter.sourceIndex: if it equals dateSecs[2], the
        // spinner moves to position 2. With no match the selection stays unchanged, and with
        // duplicate values the last match wins.
        var sourceIndex = 0
        for (dateSec in dateSecs) {
            if (filter.sourceIndex == dateSec) {
                dateSpinner!!.setSelection(sourceIndex)
            }
            sourceIndex++
        }
        // Same search for duration: a value found at index i selects position i, and a value not
        // in the array leaves the spinner as it was.
        var durationIndex = 0
        for (duration in durationsSec) {
            if (filter.duration == duration) {
                durationSpinner!!.setSelection(durationIndex)
            }
            durationIndex++
        }
    }

    /**
     * Overwrites every field it sets on the given filter, always from the current control state.
     */
    fun updateFilter(filter: VideoSearchFilter) {
        filter.safeSearch = safeCheckBox!!.isChecked
        filter.highQuality = highQualityCheckBox!!.isChecked
        filter.sort = sortSpinner!!.selectedItemPosition
        // Turns the selected duration position into seconds, for example position 1 into
        // durationsSec[1].
        filter.duration = durationsSec!![durationSpinner!!.selectedItemPosition]
        // Passes both the value at the selected date position and that position itself.
        filter.setSourceAndDateIndex(dateSecs!![dateSpinner!!.selectedItemPosition], dateSpinner!!.selectedItemPosition)
    }

    /**
     * Passing 0 as the field id makes ArrayAdapter treat the whole inflated layout as the
     * TextView.
     */
    class PaddedSpinnerAdapter(context: Context?, resource: Int, items: Array<CharSequence?>?) :
        ArrayAdapter<CharSequence?>(context, resource, 0, items) {
        private val padding = Screen.dp(8)

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Runs on every dropdown row, setting the list's vertical padding to the same value
            // and its horizontal padding to zero each time.
            parent.setPadding(0, padding, 0, padding)
            return super.getDropDownView(position, convertView, parent)
        }
    }

    companion object {
        /**
         * Loads the labels from a text-array resource, so the spinner positions follow that
         * array's order.
         */
        fun createAdapter(context: Context, @LayoutRes layoutRes: Int, @ArrayRes itemsRes: Int): PaddedSpinnerAdapter {
            val text = context.getResources().getTextArray(itemsRes)
            return PaddedSpinnerAdapter(context, layoutRes, text)
        }
    }
}
