package welratec.trakzee.models

/** One expense as the add/edit screen sends it; the overview uses it as its filter. Ids of "0" mean none chosen. */
class AddExpenseItem {
    var userId: Int = 0
    var projectId: Int = 0
    /**
     * These three ids are strings, so "none chosen" is the text "0", not the number 0 as for the
     * Int ids above.
     */
    var companyId: String = "0"
    var branchId: String = "0"
    var objectId: String = "0"
    var expenseId: Int = 0
    var categoryId: Int = 0
    var typeId: Int = 0
    var subTypeId: Int = 0
    var subTypeName: String = ""
    var amount: Double = 0.0
    var odometer: Double = 0.0
    var filledLiter: Double = 0.0
    var workHour: Int = 0
    var fromDate: Long = 0
    var toDate: Long = 0
    var description: String = ""
    var referenceNumber: String = ""
    var fileName: String = ""
    var fileAbsolutePath: String = ""
    var isImage: Boolean = false
}
