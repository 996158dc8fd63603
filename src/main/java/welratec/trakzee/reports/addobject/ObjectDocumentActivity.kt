/*
 * Lists the non-deleted documents held in the shared ExtraState.instance.items in a two-column
 * grid, and rebuilds that list when ObjectDocumentDialogActivity returns. ExtraState is the single
 * source both screens read and write: loadDocuments only filters it, and onActivityResult replaces
 * it with freshly built DocumentEntity objects. Files picked in the form without an image id are
 * also queued through attachmentDao on a background thread, and helper.init() is then called on
 * the main thread. Downloads go through DocumentAdapter's listener and ask for storage permission
 * only below Android 10.
 */
package welratec.trakzee.reports.addobject

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.DocumentAdapter
import app.dashboard.AddEditObjectViewModel
import com.prosoftek.prosoftektrackingpro.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.android.synthetic.main.activity_object_document.*
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.ExtraState
import welratec.trakzee.models.AddEditObjectItem
import welratec.trakzee.roomdatabase.attachement.AttachmentItem
import welratec.trakzee.roomdatabase.entity.DocumentEntity
import welratec.trakzee.util.DialogUtils
import welratec.trakzee.widget.BaseActivity

/**
 * Acts as the adapter's download listener, so taps on a document's download action arrive in
 * onDownload.
 */
class ObjectDocumentActivity : BaseActivity(), DocumentAdapter.OnDownloadListener {
    private lateinit var addEditObjectItem: AddEditObjectItem

    private var objectId = 0
    /**
     * Last timestamp handed out by buildDocument, kept so every generated image id in this
     * activity is strictly increasing.
     */
    private var lastImageTime = 0L
    private lateinit var mAdapter: DocumentAdapter

    /**
     * Must run before loadDocuments, because mAdapter is lateinit and the grid needs its adapter
     * attached.
     */
    private fun init() {
        mAdapter = DocumentAdapter(this, this)
        rvObjectDocument.layoutManager = GridLayoutManager(this, 2)
        rvObjectDocument.adapter = mAdapter
        mAdapter.setItemClickListener { item, position ->
            requestDelete(item, position)
        }
    }

    /**
     * Reloads on every resume, so changes made to ExtraState while another screen was on top are
     * shown.
     */
    override fun onResume() {
        super.onResume()
        loadDocuments()
    }

    /**
     * With removeSingle, the adapter gets the filtered list plus the position to remove instead of
     * a full reset.
     */
    private fun loadDocuments(
        removeSingle: Boolean = false,
        position: Int = -1
    ) {
        // Copies into a new ArrayList, so the adapter never holds the shared list itself; items
        // flagged isDeleted are skipped.
        val documents = ArrayList(ExtraState.instance.items.filter { !it.isDeleted })
        tvNoData.visibility = if (documents.isNotEmpty()) GONE else VISIBLE
        if (removeSingle)
            mAdapter.removeDocumentAt(documents, position)
        else
            mAdapter.setDocuments(documents)
        // The title carries the visible count, for example three remaining documents add " (3)"
        // after the documents string.
        setTitleText(getString(R.string.documents) + " (${documents.size})")
    }

    private fun downloadDocument(path: String) {
        com.tbruyelle.rxpermissions2.RxPermissions(this@ObjectDocumentActivity)
            .requestEach(WRITE_EXTERNAL_STORAGE)
            .subscribe(object : io.reactivex.Observer<com.tbruyelle.rxpermissions2.Permission> {
                override fun onComplete() {}

                // If permission is granted, the file downloads. If it is denied with no rationale
                // to show, which Android reports after a permanent denial, the user is offered a
                // way to settings. A plain denial does nothing.
                override fun onNext(permission: com.tbruyelle.rxpermissions2.Permission) {
                    if (permission.granted)
                        AppHelper.utils.downloadFile(this@ObjectDocumentActivity, path)
                    else if (!permission.shouldShowRequestPermissionRationale)
                        showConfirmDialog(
                            getString(R.string.storage_permission),
                            getString(R.string.storage_permission_document_download),
                            getString(R.string.go_to_settings),
                            getString(R.string.cancel)
                        )
                }

                override fun onSubscribe(d: io.reactivex.disposables.Disposable) {}

                override fun onError(e: Throwable) {}
            })
    }

    /**
     * Fills the ids from the object item, this activity's current objectId and the logged-in user.
     */
    private fun buildDocument(name: String, type: Int): DocumentEntity {
        return DocumentEntity().apply {
            this.vehicleId = this@ObjectDocumentActivity.addEditObjectItem.vehicleId
            this.companyId = this@ObjectDocumentActivity.addEditObjectItem.companyId
            this.objectId = this@ObjectDocumentActivity.objectId
            this.userId = userPrefs.userId
            this.documentType = type
            // Uses the current time, or one past the last value if the clock has not moved. Two
            // calls in the same millisecond 1000 therefore yield 1000 and 1001.
            this@ObjectDocumentActivity.lastImageTime = maxOf(System.currentTimeMillis(), this@ObjectDocumentActivity.lastImageTime + 1)
            // For vehicle 5, company 2, object 9 and time 1001, this gives "5_2_9_1001".
            this.imageId = "${this@ObjectDocumentActivity.addEditObjectItem.vehicleId}_${this@ObjectDocumentActivity.addEditObjectItem.companyId}_${this@ObjectDocumentActivity.objectId}_${this@ObjectDocumentActivity.lastImageTime}"
            this.documentName = name
        }
    }

    private fun requestDelete(item: DocumentEntity, position: Int) {
        DialogUtils.showCheckboxDialog(
            this,
            getString(R.string.delete),
            getString(R.string.do_you_want_to_delete_this_record),
            getString(R.string.yes),
            getString(R.string.no),
            true,
            object : DialogUtils.ConfirmCallback {
                override fun onPositive() {
                }

                override fun onNegative() {
                    // The item is the same object held in ExtraState, so flagging it here is
                    // enough for the reload's filter to drop it from the list and the count.
                    item.isDeleted = true
                    loadDocuments(true, position)
                }
            }
        )
    }

    override fun onDownload(attachmentPath: String) {
        // Android 10 and later skip this check. Older versions without the permission get an
        // explanation dialog first, and the request itself only starts from its button.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !hasPermission(WRITE_EXTERNAL_STORAGE)) {
            DialogUtils.showSingleButtonDialog(
                this,
                getString(R.string.storage_permission),
                getString(R.string.storage_permission_document_pick),
                getString(R.string.enable), true,
                object : DialogUtils.ActionCallback {
                    override fun onButtonClick() {
                        downloadDocument(attachmentPath)
                    }
                })
        } else
            AppHelper.utils.downloadFile(this, attachmentPath)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        when {
            // Every result code and request code still reaches super.onActivityResult below.
            resultCode == RESULT_OK -> {
                when (requestCode) {
                    // result of ObjectDocumentDialogActivity
                    102 -> {
                        try {
                            if (ExtraState.instance.items.isNotEmpty()) {
                                val docs = ArrayList<DocumentEntity>()
                                val pending = ArrayList<AttachmentItem>()
                                // Each item's objectId is copied into the field before
                                // buildDocument reads it, so every document gets its own object's
                                // id. After the loop, the field holds the last item's id.
                                ExtraState.instance.items.filter { !it.isDeleted }.map {
                                    objectId = it.objectId
                                    val document = buildDocument(
                                        it.documentName,
                                        if (it.documentType == 0) 0 else 1
                                    )
                                    // A document that already has an image id keeps it instead of
                                    // the generated one.
                                    if (it.imageId.isNotEmpty()) document.imageId = it.imageId
                                    document.attachmentPath = it.attachmentPath
                                    document.filePath = it.filePath
                                    document.documentTypeId = it.documentTypeId
                                    document.documentTypeName = it.documentTypeName
                                    document.expiryDate = it.expiryDate
                                    document.issueDate = it.issueDate
                                    // A file just picked in the form (no image id yet) waits in
                                    // attachment_detail until ObjectDocumentSyncService uploads it.
                                    if (it.imageId.isEmpty() && it.filePath.isNotEmpty())
                                        pending.add(AttachmentItem(0, document.vehicleId, document.companyId, 0,
                                            document.documentType, document.documentTypeId, document.documentName,
                                            document.imageId, document.filePath, document.issueDate, document.expiryDate, false))
                                    docs.add(document)
                                }
                                // The shared list is replaced only after the whole loop succeeds.
                                // If an exception is caught below, ExtraState keeps its previous
                                // items.
                                ExtraState.instance.items = docs
                                loadDocuments()
                                // The screen is refreshed before the database writes, so the list
                                // does not wait on the inserts. helper.init() runs only after
                                // every pending row is inserted.
                                if (pending.isNotEmpty()) CoroutineScope(Dispatchers.IO).launch {
                                    pending.forEach { database.attachmentDao.insert(it) }
                                    withContext(Dispatchers.Main) { helper.init() }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_object_document)
        initToolbar()
        val objectViewModel = ViewModelProvider(this).get(AddEditObjectViewModel::class.java)
        // The object item and the adapter are set up only when the launching intent carries
        // extras.
        if (intent.extras != null) {
            addEditObjectItem = intent.getSerializableExtra("objectItem") as AddEditObjectItem
            init()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add_object, menu)
        // Apply and save are hidden on this screen, leaving only add.
        menu.findItem(R.id.menu_apply)?.isVisible = false
        menu.findItem(R.id.menu_save)?.isVisible = false
        menu.findItem(R.id.menu_add)?.isVisible = true

        menu.findItem(R.id.menu_add).setOnMenuItemClickListener {
            val intent = Intent(this, ObjectDocumentDialogActivity::class.java)
            // Request code 102 is the one onActivityResult matches to rebuild the document list.
            startActivityForResult(intent, 102)
            true
        }
        return true
    }
}
