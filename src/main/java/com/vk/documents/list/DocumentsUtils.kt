/*
 * Turns a document-types API response into per-type document lists and tab fragments, reads picker
 * results into pending attachments, and opens or downloads single documents.
 * pairDocumentsWithTypes and createTypedFragments both walk response.types and cut the shared
 * document list with filterByType. openDocumentById loads a document, then openDocument shows it
 * as an image or in a WebView, and otherwise falls back to an external PDF viewer or a download.
 * Downloads first ask for storage permission and only then name the file with buildFileName. The
 * request codes 101 and 103 link openMediaPicker and pickDocuments to the branches of
 * parseResultAttachments.
 */
package com.vk.documents.list

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.pdf.PdfDocument
import android.net.Uri
import com.vk.api.base.Document
import com.vk.api.base.VkPaginationList
import com.vk.api.docs.DocsGetById
import com.vk.attachpicker.PhotoVideoAttachActivity
import com.vk.bridges.AuthBridge
import com.vk.bridges.ImageViewer
import com.vk.bridges.imageViewer
import com.vk.common.links.OpenCallback
import com.vk.core.extensions.withLoadingOptions
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.AppContextHolder
import com.vk.core.util.DownloadUtils
import com.vk.core.util.showToast
import com.vk.core.util.toActivity
import com.vk.documents.TypedDocumentsListFragment
import com.vk.im.engine.internal.utils.FileDocUtils
import com.vk.permission.PermissionHelper
import com.vtosters.lite.api.execute.DocsGetTypes
import com.vtosters.lite.attachments.DocumentAttachment
import com.vtosters.lite.attachments.PendingDocumentAttachment
import com.vtosters.lite.fragments.files.FilePickerFragment
import com.vtosters.lite.general.fragments.WebViewFragment
import com.vtosters.lite.upload.Upload
import java.io.File

/**
 * Holds no fields, so every member works only on its arguments and app-wide helpers.
 */
object DocumentsUtils {

    /**
     * Возвращает код вкладки "Все типы"
     */
    @JvmStatic
    fun getAllTypeId(): Int {
        // filterByType and the document-count choice compare against this id to mark the tab that
        // shows every type.
        return DocsGetTypes.Type.ALL.id
    }

    /**
     * Фильтрует список документов по типу
     */
    private fun filterByType(items: VkPaginationList<Document>, typeId: Int, docsCount: Int): VkPaginationList<Document> {
        // Не фильтруем если создаем вкладку "Все типы"
        if (typeId != getAllTypeId()) {
            // Sized to the expected count of this type, so adding matches rarely needs to regrow
            // the list.
            val filteredList = ArrayList<Document>(docsCount)
            for (doc in items.items) {
                if (doc.type == typeId) {
                    filteredList.add(doc)
                }
            }
            // The flag is true while fewer matches were found than docsCount: docsCount 10 with 4
            // matches gives true, and 10 matches gives false.
            val isNext = filteredList.size < docsCount
            return VkPaginationList(filteredList, docsCount, isNext)
        }
        // The list for every type is returned as it is, not copied.
        return items
    }

    /**
     * Example: title " a/b " with ext "pdf" gives "a_b.pdf", and a title that already ends in
     * ".pdf" is left unchanged. A blank title uses the URI's last path segment. If that segment is
     * null, no extension is added and null is returned.
     */
    private fun buildFileName(uri: Uri, title: String?, ext: String?): String? {
        var fileName = if (!title.isNullOrBlank()) {
            title.trim().replace('/', '_')
        } else {
            uri.lastPathSegment
        }

        if (ext != null) {
            val extWithDot = ".$ext"
            if (fileName != null && !fileName.endsWith(extWithDot)) {
                fileName = "$fileName$extWithDot"
            }
        }

        return fileName
    }

    private fun requestStoragePermission(
            context: Context,
            onPermissionGranted: (() -> (Unit))? = null,
            onPermissionsDenied: ((List<String>) -> (Unit))? = null
    ) {
        // Both handlers default to null, so a caller can skip either outcome; downloadDocument
        // passes no denial handler.
        PermissionHelper.requestPermissions(
                context,
                PermissionHelper.storagePermissions(),
                2131888674,
                2131888674,
                onPermissionGranted,
                onPermissionsDenied
        )
    }

    /**
     * Обрабатывает Intent с результатами работы пикера медиа контента,
     * возвращает PendingDocumentAttachment по результатам работы пикера
     */
    fun parseResultAttachments(intent: Intent, requestCode: Int): ArrayList<PendingDocumentAttachment> {
        val attachments = ArrayList<PendingDocumentAttachment>()

        // 101 is the code used by openMediaPicker and 103 the one used by pickDocuments; any other
        // code yields an empty list.
        if (requestCode == 101) {
            // Without the result bundle, the empty list is returned at once.
            val imagesBundle = intent.getBundleExtra("result_attachments") ?: return attachments
            val imagesList = imagesBundle.getParcelableArrayList<Uri>("result_files")

            imagesList?.forEach {
                // Only file and content URIs become attachments; any other scheme is skipped
                // silently.
                if (it.scheme == ContentResolver.SCHEME_FILE || it.scheme == ContentResolver.SCHEME_CONTENT) {
                    val lastSegment = it.lastPathSegment
                    val split = lastSegment?.split(".") ?: emptyList()
                    // "photo.jpg" splits into ["photo", "jpg"] and gives "jpg". A name with no dot
                    // splits into one element, so the whole name becomes the extension. A null
                    // segment gives an empty list and so "".
                    val ext = if (split.isEmpty()) "" else split[split.size - 1]

                    var thumbSrc = ""
                    val info = FileDocUtils.analyze(AppContextHolder.appContext, it)
                    // The URI itself serves as the thumbnail only for images and videos; other
                    // files keep an empty thumbnail.
                    if (info.isImage || info.isVideo) {
                        thumbSrc = it.toString()
                    }

                    attachments.add(
                            PendingDocumentAttachment(
                                    it.lastPathSegment,
                                    it.toString(), File(it.path).length().toInt(),
                                    thumbSrc,
                                    0, Upload.nextId(), ext
                            )
                    )
                }
            }
        } else if (requestCode == 103) {
            // When the "files" extra is missing, the list stays empty.
            intent.getStringArrayListExtra("files")?.let {
                attachments.addAll(it.map { PendingDocumentAttachment.fromFilePath(it) })
            }
        }
        return attachments
    }

    /**
     * Создает список с парами <список документов - тип документов>
     */
    fun pairDocumentsWithTypes(response: DocsGetTypes.Result): List<Pair<VkPaginationList<Document>, DocsGetTypes.Type>> {
        // Pairs keep the order of response.types.
        val pairs = ArrayList<Pair<VkPaginationList<Document>, DocsGetTypes.Type>>()

        response.types.forEach { type ->
            val typeId = type.docType.id

            // The all-types tab counts the whole response list's total, while each other tab uses
            // the count its type reports.
            val docsCount = if (typeId == getAllTypeId()) response.documents.total else type.count
            // Фильтрация списка документов по их типу
            val documents = filterByType(response.documents, typeId, docsCount)
            pairs.add(Pair(documents, type.docType))
        }

        return pairs
    }

    /**
     * Создает вкладки с документами различных типов
     *
     * @return возвращает лист с созданными фрагментами и лист с соответствующими фрагментам заголовками вкладок
     */
    fun createTypedFragments(ownerId: Int, response: DocsGetTypes.Result, isLoadable: Boolean): Pair<ArrayList<TypedDocumentsListFragment>, List<String>> {
        val fragments = ArrayList<TypedDocumentsListFragment>()
        // Both lists are filled in the same loop, so a fragment and its tab title share an index.
        val titles = ArrayList<String>()

        response.types.forEach { type ->
            val typeId = type.docType.id

            val docsCount = if (typeId == getAllTypeId()) response.documents.total else type.count
            val items = filterByType(response.documents, typeId, docsCount)

            val builder = TypedDocumentsListFragment.FragmentBuilder()
            builder.withOwnerId(ownerId)
            builder.withTypeId(typeId)
            builder.withPreloadedItems(items)

            if (!isLoadable) {
                // Without the loadable flag, the tab is built without pull-to-refresh.
                builder.withoutSwipeRefresh()
            }

            fragments.add(builder.createFragment() as TypedDocumentsListFragment)
            // The title is resolved with the application context, not an activity.
            titles.add(AppContextHolder.appContext.getString(type.docType.titleResId))
        }

        return Pair(fragments, titles)
    }

    @SuppressLint("CheckResult")
    fun openDocumentById(oid: Int,
                         did: Int,
                         accessKey: String?,
                         context: Context, callback: OpenCallback?) {
        // If the context has no activity, no request is made and the callback is never called.
        context.toActivity()?.let { activity ->
            val docId = accessKey ?: AuthBridge.getInstance().defaultAccessKey()
            // A null access key falls back to the default one from AuthBridge before the document
            // is requested by owner and id.
            DocsGetById(oid, did, docId).toUiObservable()
                .withLoadingOptions(activity)
                .subscribe({ doc ->
                    openDocument(doc, activity) {
                        // Если это не pdf, то возвращаемся и загружаем как обычно
                        if (doc.ext == "pdf") {
                            val pdfDocument = PdfDocument()
                            // Control reaches this fallback only when openDocument could neither
                            // preview the document nor open it in a WebView. A PDF's URL is then
                            // handed to an external viewer, and a missing viewer is reported
                            // through callback.onError.
                            val i = Intent(Intent.ACTION_VIEW)
                            i.setDataAndType(Uri.parse(doc.url), "application/pdf")
                            try {
                                activity.startActivity(i)
                            } catch (e: ActivityNotFoundException) {
                                // Устройство не поддерживает просмотр документов
                                callback?.onError()
                            }
                        } else {
                            // Documents of every other extension are saved through the
                            // permission-gated download.
                            downloadDocument(doc, activity)
                        }
                    }
                    // Success is reported once the document is loaded and dispatched, whichever
                    // branch handled it.
                    callback?.onSuccess()
                }, {callback?.onError()})
        }
    }

    fun downloadAndOpen(uri: Uri, title: String?, ext: String?, context: Context, finishCallback: (() -> Unit)?) {
        // finishCallback runs in both the granted and denied branches, so the caller hears back
        // once the permission request is answered.
        requestStoragePermission(context, onPermissionGranted = {
            context.showToast(2131890764, 0)
            DownloadUtils.downloadAndOpen(context, buildFileName(uri, title, ext), uri.toString())
            finishCallback?.invoke()
        }, onPermissionsDenied = {
            context.showToast(2131886884, 0)
            finishCallback?.invoke()
        })
    }

    fun openDocument(doc: Document, activity: Activity, fallback: ((Document) -> (Unit))? = null) {
        when {
            // With no preview, the WebView is tried first and then the fallback. With a null
            // fallback, nothing happens.
            doc.preview.isNullOrEmpty() -> {
                // Если документ не миниатюра картинки
                if (doc.canOpenInWebView()) {
                    val builder = WebViewFragment.Builder(doc.viewUrl)
                    builder.withDocument(doc)
                    builder.open(activity)
                } else fallback?.invoke(doc)
            }
            else -> imageViewer.showMedia(0,
                    listOf(DocumentAttachment(doc)),
                    activity,
                    object : ImageViewer.ViewerCallback {
                        override fun titleFor(position: Int, count: Int): String? {
                            return doc.title
                        }
                    }
            )
        }
    }

    /**
     * Начинает скачивание документа
     */
    fun downloadDocument(document: Document, context: Context) {
        // When permission is refused, nothing happens here, because no denial handler is passed.
        requestStoragePermission(context, onPermissionGranted = {
            val url = Uri.parse(document.url)
            DownloadUtils.download(context, buildFileName(url, document.title, document.ext), document.url)
        })
    }

    /**
     * Открывает файловый пикер
     */
    fun pickDocuments(fragmentImpl: FragmentImpl) {
        val builder = FilePickerFragment.Builder()
        builder.withMaxSize(209715200L)
        // Its result comes back with code 103 as the "files" string list that
        // parseResultAttachments reads.
        builder.openForResult(fragmentImpl, 103)
    }

    /**
     * Открывает пикер медиа контента
     */
    fun openMediaPicker(fragmentImpl: FragmentImpl, docsLimit: Int) {
        // docsLimit caps the selection, and the result returns with code 101 as the
        // "result_attachments" bundle that parseResultAttachments reads.
        val intent = Intent(fragmentImpl.getActivity(), PhotoVideoAttachActivity::class.java).putExtra("selection_limit", docsLimit).putExtra("prevent_styling", true).putExtra("media_type", 111)
        fragmentImpl.startActivityForResult(intent, 101)
    }
}
