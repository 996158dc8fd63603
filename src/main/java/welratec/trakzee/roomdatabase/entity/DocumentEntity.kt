package welratec.trakzee.roomdatabase.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One document of an object: either already on the server (attachmentPath) or picked on the device
 * and not yet uploaded (filePath). documentType and fileType are 0 for an image, 1 for a PDF.
 */
class DocumentEntity : Serializable {
    @Expose
    @SerializedName("vehicle_id")
    var vehicleId: Int = 0

    @Expose
    @SerializedName("company_id")
    var companyId: Int = 0

    @Expose
    @SerializedName("object_id")
    var objectId: Int = 0

    @Expose
    @SerializedName("user_id")
    var userId: Int = 0

    @Expose
    @SerializedName("document_type")
    var documentType: Int = 0

    @Expose
    @SerializedName("document_type_id")
    var documentTypeId: Int = 0

    @Expose
    @SerializedName("document_type_name")
    var documentTypeName: String = ""

    @Expose
    @SerializedName("image_id")
    var imageId: String = ""

    @Expose
    @SerializedName("document_name")
    var documentName: String = ""

    @Expose
    @SerializedName("attachment_path")
    var attachmentPath: String = ""

    @Expose
    @SerializedName("issue_date")
    var issueDate: String = ""

    @Expose
    @SerializedName("expiry_date")
    var expiryDate: String = ""

    var filePath: String = ""
    var fileType: Int = 0
    var isDeleted: Boolean = false
    var isUpdated: Boolean = false

    /** The local file while one is picked, otherwise the server's copy. */
    val path: String
        get() = filePath.ifEmpty { attachmentPath }

    /** Only a document the server already holds can be downloaded. */
    val isDownloadable: Boolean
        get() = attachmentPath.isNotEmpty()
}
