/*
 * Browses storage from the external storage root in one ListView. A tap on a folder makes it
 * current and lists it again; a tap on a small enough file ends the fragment with RESULT_OK. The
 * click handler and show each list and sort the folder by name, so a row position points at the
 * same file in both.
 */
package com.vtosters.lite.fragments.files

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.vk.core.fragments.FragmentImpl
import com.vk.navigation.Navigator
import java.io.File

/**
 * Picks a file from the device's storage: folders open, a file no larger than the maximum size is
 * returned as the one path of the result's "files" list.
 */
class FilePickerFragment : FragmentImpl() {

    class Builder : Navigator(FilePickerFragment::class.java) {
        fun withMaxSize(maxSize: Long): Builder {
            args.putLong(ARG_MAX_SIZE, maxSize)
            return this
        }
    }

    private var folder: File = Environment.getExternalStorageDirectory()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = ListView(inflater.context)
        show(list)
        list.setOnItemClickListener { _, _, position, _ ->
            val file = (folder.listFiles() ?: emptyArray()).sortedBy { it.name }[position]
            when {
                file.isDirectory -> {
                    folder = file
                    show(list)
                }
                // Without a size argument the limit is Long.MAX_VALUE; a larger file does nothing
                // when tapped.
                file.length() <= requireArguments().getLong(ARG_MAX_SIZE, Long.MAX_VALUE) -> {
                    setResult(Activity.RESULT_OK, Intent().putStringArrayListExtra("files", arrayListOf(file.absolutePath)))
                    finish()
                }
            }
        }
        return list
    }

    private fun show(list: ListView) {
        // An unreadable folder lists as empty; folders get a trailing slash.
        val names = (folder.listFiles() ?: emptyArray()).sortedBy { it.name }.map { if (it.isDirectory) it.name + "/" else it.name }
        list.adapter = ArrayAdapter(list.context, android.R.layout.simple_list_item_1, names)
    }

    private companion object {
        const val ARG_MAX_SIZE = "max_size"
    }
}
