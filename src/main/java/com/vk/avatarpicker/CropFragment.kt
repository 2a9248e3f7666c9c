/*
 * Shows the image from the Uri argument in a CropImageView locked to a square, and on Done crops
 * it, writes it as a JPEG to a temporary file and hands the file Uri to the host. The host is the
 * attached context when it implements ResultListener; otherwise results and cancellations go
 * nowhere. The ContextThemeWrapper made in onAttach is used to inflate the layout and is retheme'd
 * by applyTheme. The crop job is kept in disposable, which blocks a second start while it runs and
 * is disposed with the view.
 */
package com.vk.avatarpicker

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import core.utils.io.files.FileUtils
import com.vk.core.concurrent.VkExecutors
import com.vk.core.extensions.isNotDisposed
import com.vk.core.ui.themes.Themable
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.crop.CropAspectRatio
import com.vk.crop.CropImageView
import com.vk.crop.GeometryState
import com.vk.extensions.setClickListener
import com.vk.imageloader.VKImageLoader
import com.vk.medianative.MediaImageEncoder
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers

class CropFragment : Fragment(), Themable {

    private var disposable: Disposable? = null
    private lateinit var imageUri: Uri

    private lateinit var contextWrapper: ContextThemeWrapper
    private lateinit var cropImageView: CropImageView
    private lateinit var doneButton: View
    private lateinit var toolbar: Toolbar

    private var listener: ResultListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a ResultListener leaves listener null, so every callback is skipped.
        listener = context as? ResultListener
        contextWrapper = ContextThemeWrapper(context, VKThemeHelper.themeResId())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the argument is missing; newInstance always supplies it.
        imageUri = arguments?.getParcelable(Args.IMAGE_URI)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating through the wrapper gives the layout the theme from VKThemeHelper rather than
        // the inflater's own.
        val themedInflater = inflater.cloneInContext(contextWrapper)
        return themedInflater.inflate(LayoutResources.fragment_crop, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing drops a crop still in progress, so onCropped is not delivered after the view
        // is gone.
        disposable?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cropImageView = view.requireViewById(AvatarPickerIds.crop_image_view)
        doneButton = view.requireViewById(AvatarPickerIds.done_button)
        toolbar = view.requireViewById(AvatarPickerIds.toolbar)

        doneButton.setClickListener {
            // Ends any running animation before the crop region is read.
            cropImageView.finishAnimations()
            // A new crop starts only when the previous job is not still active, so repeated taps
            // do not start parallel jobs.
            if (!disposable.isNotDisposed()) {
                // Cropping and saving run off the main thread, the result is delivered on it
                disposable = Observable.fromCallable { saveBitmapToFile(cropBitmap()) }
                        .subscribeOn(VkExecutors.backgroundScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<Uri> { uri -> listener?.onCropped(uri) }, ErrorLogger)
            }
        }
        toolbar.setNavigationOnClickListener { listener?.onCropCancelled() }
        VKImageLoader.loadBitmap(imageUri)
                .subscribe(Consumer<Bitmap> { bitmap ->
                    val state = GeometryState(bitmap.width.toFloat(), bitmap.height.toFloat())
                    // The bitmap's own width and height form the initial geometry, and the crop
                    // frame is fixed to CropAspectRatio.SQUARE.
                    cropImageView.setBitmap(bitmap, state, CropAspectRatio.SQUARE, true, true)
                }, ErrorLogger)
    }

    override fun applyTheme() {
        contextWrapper.setTheme(VKThemeHelper.themeResId())
    }

    private fun cropBitmap(): Bitmap {
        // The output width is the overlay's crop width, truncated to a whole number.
        val maxWidth = cropImageView.overlayView().cropWidth.toInt()
        return cropImageView.cropBitmap(maxWidth)
    }

    private fun saveBitmapToFile(bitmap: Bitmap): Uri {
        val outputFile = FileUtils.createTempFile()
        MediaImageEncoder.encodeJpegWithoutCompression(bitmap, outputFile)
        // Uri.fromFile gives a file: scheme Uri pointing at the new temporary file.
        return Uri.fromFile(outputFile)
    }

    private object Args {

        const val IMAGE_URI = "arg_image_uri"
    }

    interface ResultListener {

        fun onCropped(uri: Uri)

        fun onCropCancelled()
    }

    companion object Factory {
        fun newInstance(imageUri: Uri): CropFragment {
            val args = Bundle()
            args.putParcelable(Args.IMAGE_URI, imageUri)
            val fragment = CropFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
