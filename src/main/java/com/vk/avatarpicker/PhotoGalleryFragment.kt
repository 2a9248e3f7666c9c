/*
 * Queries the media store once, when the view is built, and shows each result as a centred text
 * cell in a three-column grid. The pair list and the name list share indices, so a tapped position
 * finds its path, which goes to the activity as a file URI in a gallery item.
 */
package com.vk.avatarpicker

import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.vk.mediastore.system.MediaStoreEntry
import com.vk.photogallery.dto.GalleryItem
import com.vk.photogallery.dto.GalleryMediaItem
import java.io.File

/**
 * The device's photos from the media store, newest first, in a grid under their file names; the
 * one tapped goes to the host activity, a [ResultListener].
 */
class PhotoGalleryFragment : Fragment() {

    interface ResultListener {
        fun onMediaSelected(result: GalleryItem)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val photos = loadPhotos()
        // Only the last path segment is shown, so a path ending in /DCIM/a.jpg shows as a.jpg.
        val names = photos.map { File(it.second).name }
        return GridView(requireContext()).apply {
            numColumns = 3
            setBackgroundColor(0xffffffff.toInt())
            // simple_list_item_1 is a single TextView, which is why the cell can be cast and
            // centred.
            adapter = object : ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1, names) {
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
                    (super.getView(position, convertView, parent) as TextView).apply { gravity = Gravity.CENTER }
            }
            // If the activity is not a ResultListener, the tap does nothing.
            setOnItemClickListener { _, _, position, _ ->
                val uri = Uri.fromFile(File(photos[position].second))
                (activity as? ResultListener)?.onMediaSelected(GalleryMediaItem(MediaStoreEntry(uri, false)))
            }
        }
    }

    /** Each photo's id and path. */
    private fun loadPhotos(): List<Pair<Long, String>> {
        val photos = ArrayList<Pair<Long, String>>()
        // A null cursor leaves the list empty, and use closes the cursor even if reading throws.
        requireContext().contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA), null, null,
            MediaStore.MediaColumns.DATE_ADDED + " DESC")?.use { cursor ->
            while (cursor.moveToNext()) {
                // Columns 0 and 1 follow the projection's order: id, then path.
                photos.add(cursor.getLong(0) to cursor.getString(1))
            }
        }
        return photos
    }

    companion object {
        fun newInstance(): PhotoGalleryFragment = PhotoGalleryFragment()
    }
}
