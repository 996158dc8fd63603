/*
 * Lets a subclass get a local File from the camera, the gallery or the system document picker, and
 * passes that file to onFileSelected. The dialogs lead to pickImageOrCapture or
 * openDocumentPicker. Both store the requested base name in pendingFileName and then start an
 * activity for result under one of three request codes. onActivityResult routes each result by its
 * code. Camera results reuse the cameraFile set by createCaptureUri. Gallery and document results
 * are copied from their content Uri into the app's external files folder by copyUriToFile.
 */
package app.base

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.prosoftek.prosoftektrackingpro.R
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import welratec.trakzee.util.DialogUtils
import welratec.trakzee.widget.BaseActivity
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

abstract class MediaPickerActivity : BaseActivity() {
    /**
     * Base name for the next output file. Each launch method sets it, and copyUriToFile replaces
     * it with the picked item's display name when its query returns a cursor.
     */
    private var pendingFileName = ""
    /**
     * Target of the current camera capture, kept so that onActivityResult can pass it on, because
     * the camera writes the image to the Uri given in EXTRA_OUTPUT.
     */
    private var cameraFile: File? = null

    /**
     * mimeType is used only on the document path, while filename reaches both paths. The dialog is
     * not cancelable, so it closes only through the cancel button or a choice.
     */
    fun showDocumentOrImageDialog(mimeType: String, filename: String) {
        val options: Array<CharSequence> = arrayOf(getString(R.string.image), getString(R.string.document))
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.select_document_or_image))
        builder.setCancelable(false)
        builder.setNegativeButton(getString(R.string.cancel), CancelClickListener.instance)
        builder.setItems(options) { _, which ->
            when (which) {
                0 -> {
                    showCameraOrGalleryDialog(filename)
                }
                1 -> {
                    openDocumentPicker(mimeType, filename)
                }
                else -> return@setItems
            }
        }
        builder.show()
    }

    /**
     * Second step of the image path: index 0 opens the camera and index 1 the gallery, both with
     * the same base name.
     */
    fun showCameraOrGalleryDialog(filename: String) {
        val options: Array<CharSequence> = arrayOf(getString(R.string.camera), getString(R.string.gallery))
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.select_image))
        builder.setCancelable(false)
        builder.setNegativeButton(getString(R.string.cancel), DismissClickListener.instance)
        builder.setItems(options) { _, which ->
            when (which) {
                0 -> {
                    pickImageOrCapture(filename, useCamera = true)
                }
                1 -> {
                    pickImageOrCapture(filename, useCamera = false)
                }
                else -> return@setItems
            }
        }
        builder.show()
    }

    /**
     * Any result other than RESULT_OK, including the user backing out, is ignored and no callback
     * fires. Images report isDocument false and picked documents report true.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode != RESULT_OK) return

        when (requestCode) {
            // No intent data is read here; the image is whatever the camera wrote to cameraFile.
            REQUEST_CAMERA_IMAGE -> cameraFile?.let { onFileSelected(it, false) }

            REQUEST_PICK_IMAGE -> intent?.data?.let {
                onFileSelected(copyUriToFile(it), false)
            }

            REQUEST_PICK_DOCUMENT -> intent?.data?.let {
                onFileSelected(copyUriToFile(it), true)
            }
        }
    }

    /**
     * Receives the chosen file; isDocument is true only on the document picker path.
     */
    abstract fun onFileSelected(file: File, isDocument: Boolean)

    private fun openDocumentPicker(mimeType: String, filename: String) {
        pendingFileName = filename
        // CATEGORY_OPENABLE limits the choices to items that can be opened as a stream, which
        // copyUriToFile needs in order to read them.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = mimeType
        }
        startActivityForResult(intent, REQUEST_PICK_DOCUMENT)
    }

    private fun pickImageOrCapture(filename: String, useCamera: Boolean) {
        pendingFileName = filename
        // Without camera permission, a dialog first explains the need, and its button starts the
        // runtime request.
        if (useCamera) {
            if (hasPermission(Manifest.permission.CAMERA)) {
                startCameraCapture()
            } else {
                val title = getString(R.string.camera_permission)
                val message = getString(R.string.camera_permission_take_image)
                val enable = getString(R.string.enable)
                DialogUtils.showSingleButtonDialog(this, title, message, enable, true, object : DialogUtils.ActionCallback {
                    override fun onButtonClick() {
                        checkCameraPermission()
                    }
                })
            }
        } else {
            // Builds the type string image/jpeg,image/png for the gallery intent.
            val intent = Intent(Intent.ACTION_PICK).apply {
                var mimeTypes = "image/jpeg"
                mimeTypes += ","
                mimeTypes += "image/png"
                type = mimeTypes
            }
            startActivityForResult(intent, REQUEST_PICK_IMAGE)
        }
    }

    private fun startCameraCapture() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            // The camera writes its image to this Uri, and createCaptureUri also records the
            // target file in cameraFile.
            putExtra(MediaStore.EXTRA_OUTPUT, createCaptureUri())
        }
        startActivityForResult(intent, REQUEST_CAMERA_IMAGE)
    }

    private fun checkCameraPermission()  {
        RxPermissions(this).requestEach(Manifest.permission.CAMERA).subscribe(object : Observer<Permission> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
            }

            // Emits once per requested permission. If it is granted, capture starts. A denial
            // where no rationale may be shown leads to a dialog whose positive button is labelled
            // for settings. A denial where a rationale may still be shown does nothing.
            override fun onNext(result: Permission) {
                when {
                    result.granted -> startCameraCapture()

                    !result.shouldShowRequestPermissionRationale -> {
                        val title = getString(R.string.camera_permission)
                        val message = getString(R.string.camera_permission_take_image)
                        val positiveButton = getString(R.string.go_to_settings)
                        val negativeButton = getString(R.string.cancel)

                        showConfirmDialog(title, message, positiveButton, negativeButton)
                    }
                }
            }

            override fun onError(e: Throwable) {
            }
        })
    }

    private fun copyStreamToFile(file: File, inputStream: InputStream) {
        // use closes the output stream even if the copy throws; the input stream is left to the
        // caller.
        FileOutputStream(file).use {
            inputStream.copyTo(it)
        }
    }

    /**
     * Copies a content Uri to a local file and returns it. Example: display name scan.v2.pdf with
     * type application/pdf gives the base name scan and the file scan.pdf.
     */
    private fun copyUriToFile(uri: Uri): File {
        contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            cursor.moveToFirst()
            val name = cursor.getString(nameIndex)
            pendingFileName = name
            // Keep the display name without its extension; the extension comes from the MIME type
            val index1 = name.indexOf('.', startIndex = 0)
            pendingFileName = if (index1 >= 0) name.substring(0, index1) else name
        }
        // The extension comes from the Uri's MIME type, not from the display name; a type not
        // listed in mimeExtension gives no extension.
        val file = File(getExternalFilesDir(DIR_NAME), pendingFileName + mimeExtension(uri))

        // If no stream can be opened, the File is still returned without being written.
        contentResolver.openInputStream(uri)?.also { inputStream ->
            copyStreamToFile(file, inputStream)
        }
        return file
    }

    private fun createCaptureUri(): Uri {
        // A captured image is named with the base name plus .png.
        val file = File(getExternalFilesDir(DIR_NAME), "$pendingFileName.png")
        cameraFile = file
        // FileProvider turns the app-private file into a content Uri that the camera app can write
        // to; the authority must match the provider declared for this app.
        return FileProvider.getUriForFile(this, "com.example.fleettracker.provider", file)
    }

    /**
     * Maps only PNG, JPEG and PDF; for example, image/jpeg gives .jpeg.
     */
    private fun mimeExtension(uri: Uri) = when (contentResolver.getType(uri)) {
        "image/png" -> ".png"
        "image/jpeg" -> ".jpeg"
        "application/pdf" -> ".pdf"
        else -> ""
    }

    companion object {
        /**
         * Subfolder of getExternalFilesDir that holds every file this class writes.
         */
        private const val DIR_NAME = ".trakzee"
        /**
         * Request codes let onActivityResult tell which launch a result belongs to, so the three
         * must stay distinct.
         */
        private const val REQUEST_CAMERA_IMAGE = 1000
        private const val REQUEST_PICK_IMAGE = 1001
        private const val REQUEST_PICK_DOCUMENT = 1002
    }
}
