/*
 * Shows and edits a tracked object's profile: plate, type, three dates, two mileage values and
 * identity numbers, all held in an AddEditObjectItem shared through an activity-scoped
 * AddEditObjectViewModel. onViewReady observes that view model. Each emitted item is written into
 * the form by fillFormFields, and then initViews wires the click handlers, parses the stored dates
 * into calendars and starts loadObjects, which fills objectTypeMap and objectList from the
 * service. A type choice or a picked date is written straight back into the item, while typed text
 * reaches it only in onPause. validateDates checks that filled dates keep the order manufacture,
 * purchase, installation.
 */
package welratec.trakzee.reports.addobject

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.method.DigitsKeyListener
import android.util.Log
import android.view.Menu
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ViewIds
import app.base.BasePresenter
import app.callbacks.StringPairCallback
import app.dashboard.AddEditObjectViewModel
import app.network.ApiResponse
import com.bumptech.glide.Glide
import com.prosoftek.prosoftektrackingpro.R
import com.welratec.report.detail.componentes.ReportDetailEditText
import com.welratec.report.detail.componentes.ReportDetailTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Hashtable
import java.util.Locale
import welratec.trakzee.extra.AppHelper
import welratec.trakzee.extra.DateRangeHelper
import welratec.trakzee.extra.ImageHelper
import welratec.trakzee.models.AddEditObjectItem
import welratec.trakzee.models.ObjectItem
import welratec.trakzee.models.SpinnerItem
import welratec.trakzee.widget.BaseScreenFragment
import welratec.trakzee.widget.DateRangePicker
import welratec.trakzee.widget.MultiSelectionDialog2

/**
 * Implements RangeSelectionListener so that one picker serves all three date fields, with
 * dateFieldIndex telling the callbacks which field is being edited.
 */
class ObjectProfileFragment : BaseScreenFragment(), DateRangePicker.RangeSelectionListener {

    /**
     * Views found by id for getViewById. It is created lazily and emptied in onDestroyView, so
     * views from a destroyed hierarchy are not handed out after the view is recreated.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private lateinit var addEditObjectItem: AddEditObjectItem
    /**
     * Choices shown by singleChoiceDialog, one for each loaded type that has a vehicleType. It is
     * filled asynchronously by loadObjects, so it can still be empty if the dialog opens before
     * the response arrives.
     */
    private lateinit var objectList: ArrayList<SpinnerItem>
    private lateinit var singleChoiceDialog: MultiSelectionDialog2
    /**
     * Selected type id as a string. It is read from the item in initViews, replaced by the dialog
     * callback, and rewritten by loadObjects when it is "0".
     */
    private var categoryId: String? = null
    /**
     * Loaded types keyed by categoryId, used to find vehicleTypeId and imageUrl for a chosen id. A
     * later type with the same categoryId overwrites the earlier one.
     */
    private lateinit var objectTypeMap: Hashtable<Int, ObjectItem>
    /**
     * Current value of each date field. Each starts from the item's stored string, is replaced by
     * the picker result, and is compared in validateDates.
     */
    private lateinit var calInstallation: Calendar
    private lateinit var calPurchase: Calendar
    private lateinit var calManufacture: Calendar
    private lateinit var dateTimePickDialog: DateRangePicker
    private lateinit var addObjectViewModel: AddEditObjectViewModel
    /**
     * Date field that the open picker edits: 0 for manufacture, 1 for purchase, and any other
     * value for installation, as the when in onRangeSelected shows.
     */
    private var dateFieldIndex = 0

    fun clearCachedViews() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_object_profile
    }


    override fun getScreenName(): String {
        return "object_profile"
    }

    /**
     * Parses with the user's date format, appending getTimeFormatPattern when includeTime is true;
     * with time format "12" the pattern becomes the date format followed by " hh:mm:ss a". Null or
     * empty text leaves the calendar at the current time. Unparsable text also leaves the current
     * time, because the exception is only printed.
     */
    private fun parseCalendar(dateText: String?, includeTime: Boolean): Calendar {
        val sdf = SimpleDateFormat(prefs.getDateFormat(), Locale.getDefault())
        val calendar = Calendar.getInstance()
        try {
            if (includeTime) {
                val sdfDateTime = SimpleDateFormat(
                    "${prefs.getDateFormat()} ${getTimeFormatPattern()}",
                    Locale.getDefault()
                )
                if ((dateText?.length ?: 0) > 0) {
                    calendar.time = sdfDateTime.parse(dateText)
                }
            } else {
                if ((dateText?.length ?: 0) != 0) {
                    calendar.time = sdf.parse(dateText)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return calendar
    }

    /**
     * Requests the user's object types on the io scheduler and handles the reply on the main
     * thread; it returns without a request when isFeatureAllowed is false. Every loaded type goes
     * into objectTypeMap, but only types with a vehicleType become SpinnerItems. Each
     * SpinnerItem's icon is looked up from the lower-cased type name, and the server image URL is
     * kept alongside it.
     */
    private fun loadObjects() {

        if (!isFeatureAllowed()) {
            clearFeatureCache()
            return
        }
        dismissProgress()
        val uid = prefs.getUserId()
        vtsService.getObjectTypes(uid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BasePresenter<ApiResponse<ArrayList<ObjectItem>>>(this) {
                override fun onSuccess(response: ApiResponse<ArrayList<ObjectItem>>) {
                    if (response.isSuccess) {
                        response.data?.let { list ->
                            for (i in list.indices) {
                                objectTypeMap[list[i].categoryId] = list[i]
                                list[i].vehicleType?.let { vehicleType ->
                                    val imageUrl = list[i].imageUrl
                                    val spinnerItem = SpinnerItem(
                                        list[i].categoryId.toString(),
                                        vehicleType,
                                        ImageHelper.getInstance(requireActivity()).getAddObjectIconResId(list[i].vehicleType?.lowercase(Locale.getDefault())!!),
                                        imageUrl
                                    )
                                    objectList.add(spinnerItem)
                                }
                            }

                            // Only a new object (category id "0") takes this branch. The call to
                            // first throws if no loaded item has category 2129.
                            if (categoryId == "0") { // fall back to category 2129 as the default object type
                                // Changing categoryId here also makes the type dialog open with
                                // this type checked. The item's vehicleModelId is taken from the
                                // matched type's vehicleTypeId.
                                categoryId = "2129"
                                val defaultCar = list.first { objectItem: ObjectItem -> objectItem.categoryId.toString() == categoryId }
                                defaultCar.vehicleTypeId?.let {
                                    addEditObjectItem.vehicleModelId = it.toInt()
                                }
                                // An empty URL makes setObjectTypeView show the local icon looked
                                // up for "default" instead of loading a remote image.
                                setObjectTypeView("Default","")
                            }
                        }
                    }
                }
            })
    }

    /**
     * Used both by parseCalendar and by onRangeSelected, so the installation date is written and
     * read back with the same pattern.
     */
    private fun getTimeFormatPattern(): String {
        // A stored time format of "12" adds the AM/PM marker to the 1–12 hour field "hh";
        // otherwise the 0–23 hour field "HH" is used.
        return if (!prefs.getTimeFormat().equals("12", true)) "HH:mm:ss" else "hh:mm:ss a"
    }

    /**
     * Must run after addEditObjectItem is set, since the calendars and categoryId are read from
     * it. It runs on every view-model emission, so each run creates a new dialog, picker and empty
     * objectList and starts another type load.
     */
    private fun initViews() {
        // if enter key then close keyboard
        (getViewById(ViewIds.etMileageBasedOnDuration) as ReportDetailEditText).valueEditText?.imeOptions = EditorInfo.IME_ACTION_DONE
        singleChoiceDialog =
            MultiSelectionDialog2(
                requireActivity(),
                R.style.FullScreenDialogFilter
            )
        objectList = ArrayList()
        // Manufacture and purchase dates are stored as dates only, while the installation date
        // also carries a time, matching how onRangeSelected formats each field.
        calManufacture = parseCalendar(addEditObjectItem.manufactureDate, false)
        calPurchase = parseCalendar(addEditObjectItem.purchaseDate, false)
        calInstallation = parseCalendar(addEditObjectItem.installationDate, true)

        categoryId = addEditObjectItem.categoryId.toString()

        // One picker is shared by all three date fields. This fragment is passed as its listener,
        // and its results arrive in onRangeSelected, onCancel and onDismiss.
        dateTimePickDialog = DateRangePicker(requireActivity())
        dateTimePickDialog.x(true)
        dateTimePickDialog.z(resources.getString(R.string.date))
        dateTimePickDialog.setListener(this, 31)

        loadObjects()

        (getViewById(ViewIds.tvObjectType) as ReportDetailTextView).setOnValueTextViewClick {
            showObjectTypeDialog(objectList, categoryId, getString(R.string.object_type))
        }
        (getViewById(ViewIds.tvManufactureDate) as ReportDetailTextView).setOnValueTextViewClick {
            AppHelper.utils.hideKeyboard(requireActivity(), getViewById(ViewIds.tvManufactureDate) as View)
            // dateFieldIndex is set before the picker opens, so that onRangeSelected updates this
            // field's calendar, item property and label.
            dateFieldIndex = 0
            dateTimePickDialog.f(calManufacture.time)
            dateTimePickDialog.t(false)
            dateTimePickDialog.u(false)
            dateTimePickDialog.g()
            dateTimePickDialog.h()
            // The saved flag is set true when a picker opens and back to false in onRangeSelected,
            // onCancel and onDismiss.
            addObjectViewModel.setSaved(true)
        }
        (getViewById(ViewIds.tvPurchaseDate) as ReportDetailTextView).setOnValueTextViewClick {
            AppHelper.utils.hideKeyboard(requireActivity(), getViewById(ViewIds.tvPurchaseDate) as View)
            dateFieldIndex = 1
            dateTimePickDialog.f(calPurchase.time)
            dateTimePickDialog.t(false)
            dateTimePickDialog.u(false)
            dateTimePickDialog.g()
             dateTimePickDialog.h()
            addObjectViewModel.setSaved(true)
        }
        (getViewById(ViewIds.tvInstallationDate) as ReportDetailTextView).setOnValueTextViewClick {
            AppHelper.utils.hideKeyboard(requireActivity(), getViewById(ViewIds.tvInstallationDate) as View)
            // The installation field is the only one whose picker setup depends on the stored time
            // format, in line with the date-and-time pattern used for it in onRangeSelected.
            dateFieldIndex = 2
            dateTimePickDialog.f(calInstallation.time)
            dateTimePickDialog.t(true)
            dateTimePickDialog.u(true)
            if (prefs.getTimeFormat().equals("12", true)) {
                dateTimePickDialog.i(true)
            } else {
                dateTimePickDialog.i(false)
            }
            dateTimePickDialog.g()
             dateTimePickDialog.h()
            addObjectViewModel.setSaved(true)
        }
        // Handles a type choice. vehicleModelId, categoryId and imageUrl on the item change only
        // when the chosen id is in objectTypeMap, while objectType and the shown label are updated
        // in any case. checkId must be an integer string, because it is parsed with toInt.
        singleChoiceDialog.setIntegration(object : StringPairCallback {
            override fun onValueChanged(checkId: String, checkName: String) {
                categoryId = checkId
                if (objectTypeMap.containsKey(categoryId!!.toInt())) {
                    addEditObjectItem.vehicleModelId = objectTypeMap[checkId.toInt()]!!.vehicleTypeId!!.toInt()
                    addEditObjectItem.categoryId = checkId.toInt()
                    addEditObjectItem.imageUrl = objectTypeMap[checkId.toInt()]?.imageUrl!!
                }
                addEditObjectItem.objectType = checkName
                setObjectTypeView(checkName, objectTypeMap[checkId.toInt()]?.imageUrl!!)
            }
        })
        (getViewById(ViewIds.etMileageBasedOnDistance) as ReportDetailEditText).valueEditText?.keyListener =
            DigitsKeyListener.getInstance(false, true)
        (getViewById(ViewIds.etMileageBasedOnDuration) as ReportDetailEditText).valueEditText?.keyListener =
            DigitsKeyListener.getInstance(false, true)
    }

    /**
     * checkedId is the id shown as selected and must be non-null here.
     */
    private fun showObjectTypeDialog(
        objectList: ArrayList<SpinnerItem>,
        checkedId: String?,
        title: String
    ) {
        singleChoiceDialog.setToolbarTitle(title)
        singleChoiceDialog.setItems(objectList, checkedId!!)
        singleChoiceDialog.show()
    }

    /**
     * Copies the item into the form. Mileage values are shown through toString, so a stored 0.0
     * appears as "0.0". objectType and imageUrl must be non-null.
     */
    private fun fillFormFields() {

        (getViewById(ViewIds.etPlateNumber) as ReportDetailEditText).setValueText(addEditObjectItem.plateNumber)
        Log.e("TAG", "setData: ${addEditObjectItem.objectType}")
        Log.e("TAG", "setData: ${addEditObjectItem.imageUrl}")
        setObjectTypeView(addEditObjectItem.objectType!!,addEditObjectItem.imageUrl!!)

        (getViewById(ViewIds.tvManufactureDate) as ReportDetailTextView).setValueText(addEditObjectItem.manufactureDate)
        (getViewById(ViewIds.tvPurchaseDate) as ReportDetailTextView).setValueText(addEditObjectItem.purchaseDate)
        (getViewById(ViewIds.tvInstallationDate) as ReportDetailTextView).setValueText(addEditObjectItem.installationDate)
        (getViewById(ViewIds.etMileageBasedOnDistance) as ReportDetailEditText).setValueText(addEditObjectItem.mileageBasedOnDistance.toString())
        (getViewById(ViewIds.etMileageBasedOnDuration) as ReportDetailEditText).setValueText(addEditObjectItem.mileageBasedOnDuration.toString())
        (getViewById(ViewIds.etRegistrationNumber) as ReportDetailEditText).setValueText(addEditObjectItem.registrationNumber)
        (getViewById(ViewIds.etVinNo) as ReportDetailEditText).setValueText(addEditObjectItem.vinNo)
        (getViewById(ViewIds.etEngineNo) as ReportDetailEditText).setValueText(addEditObjectItem.engineNo)
    }

    /**
     * Puts the type name and an icon on the type field. The local icon is looked up from the name
     * with spaces removed and lower-cased, so "Pickup Truck" becomes "pickuptruck", and it is used
     * only when imageUrl is empty. Otherwise Glide loads the image at 50 by 50 pixels and sets it
     * as the left drawable once ready, whereas the local icon is set as the start drawable.
     */
    private fun setObjectTypeView(objectType : String, imageUrl : String) {

        val resId =ImageHelper.getInstance(requireActivity()).getAddObjectIconResId(objectType.replace(" ","").trim().lowercase(Locale.getDefault())
        )
        val drawable= ContextCompat.getDrawable(requireActivity(),resId)
        if(imageUrl != "") {
            Glide.with(this).load(imageUrl).into(object :
                com.bumptech.glide.request.target.CustomTarget<Drawable?>(
                    50,
                    50
                ) {
                // Nothing is removed from the view here, so the last drawable stays after the
                // request is cleared.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(
                    resource: Drawable,
                    transition: com.bumptech.glide.request.transition.Transition<in Drawable?>?
                ) {
                    (getViewById(ViewIds.tvObjectType) as ReportDetailTextView).valueTextView?.setCompoundDrawablesWithIntrinsicBounds(resource,null,null,null)
                }

            })
        }else {
            (getViewById(ViewIds.tvObjectType) as ReportDetailTextView).valueTextView?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                drawable,
                null,
                null,
                null
            )
        }
            (getViewById(ViewIds.tvObjectType) as ReportDetailTextView).setValueText(objectType)
            // Drawable padding comes from a dimension resource and is applied whichever icon
            // branch ran.
            val paddingStart = requireActivity().resources.getDimension(R.dimen.object_type_start_margin).toInt()
            (getViewById(ViewIds.tvObjectType) as ReportDetailTextView).valueTextView?.setCompoundDrawablePadding(paddingStart)

    }

    /**
     * The view model is obtained from the activity, so the item is shared with other screens of
     * that activity. initViews is reached only through the observer below, so the lateinit fields
     * it sets are unset until the first item is emitted.
     */
    override fun onViewReady(v: View, savedInstanceState: Bundle?) {
        addObjectViewModel = ViewModelProvider(requireActivity()).get(AddEditObjectViewModel::class.java)
        objectTypeMap = Hashtable()
        addEditObjectItem =
            AddEditObjectItem()
        addObjectViewModel.addEditObject.observe(
            viewLifecycleOwner,
            Observer<AddEditObjectItem> {
                addEditObjectItem = it
                fillFormFields()
                initViews()
            })
        // When loading becomes true, g is called on the picker created in initViews.
        addObjectViewModel.loading.observe(viewLifecycleOwner, Observer {
            if (it == true) {
                dateTimePickDialog.g()
            }
        })
        setHasOptionsMenu(true)
    }

    /**
     * Only calFrom is used. It replaces the edited field's calendar and is formatted into both the
     * item and the visible field. Manufacture and purchase use the date format alone; installation
     * adds getTimeFormatPattern, so the value can be parsed back by parseCalendar with includeTime
     * true.
     */
    override fun onRangeSelected(calFrom: Calendar, calTo: Calendar) {
        var dateString = ""
        val reportDetailTextViewId: Int = when (dateFieldIndex) {
            0 -> {
                calManufacture = calFrom
                dateString =
                    DateRangeHelper.formatMillis(
                        prefs.getDateFormat(),
                        calManufacture.timeInMillis
                    )
                addEditObjectItem.manufactureDate = dateString.toString()
                ViewIds.tvManufactureDate
            }
            1 -> {
                calPurchase = calFrom
                dateString =
                    DateRangeHelper.formatMillis(
                        prefs.getDateFormat(),
                        calPurchase.timeInMillis
                    )
                addEditObjectItem.purchaseDate = dateString.toString()
                ViewIds.tvPurchaseDate
            }
            else -> {
                calInstallation = calFrom
                val pattern =
                    prefs.getDateFormat() + " " + getTimeFormatPattern()
                dateString = DateRangeHelper.formatMillis(
                    pattern, calInstallation.timeInMillis
                )
                addEditObjectItem.installationDate = dateString.toString()
                ViewIds.tvInstallationDate
            }
        }
        (getViewById(reportDetailTextViewId) as ReportDetailTextView).setValueText(dateString.toString())
        dateTimePickDialog.d()
        addObjectViewModel.setSaved(false)
    }

    override fun onCancel() {
        dateTimePickDialog.g()
        addObjectViewModel.setSaved(false)
    }

    override fun onDismiss() {
        addObjectViewModel.setSaved(false)
    }

    /**
     * Checks viewCache first, then falls back to findViewById on the fragment's view and caches
     * what it finds. It returns null when there is no view or no match, and misses are not cached.
     * Callers cast with a non-null as, so every id they pass must exist in the layout while the
     * view is alive.
     */
    fun getViewById(id: Int): View?{
        if (viewCache == null) viewCache = hashMapOf()
        var view = viewCache?.get(id)
        if (view == null){
            view = this.view?.findViewById<View>(id) ?: return null
            viewCache?.put(id, view)
        }
        return view
    }

    override fun onPause() {
        addEditObjectItem.plateNumber =
            (getViewById(ViewIds.etPlateNumber) as ReportDetailEditText).getValueText()!!
        addEditObjectItem.registrationNumber =
            (getViewById(ViewIds.etRegistrationNumber) as ReportDetailEditText).getValueText()!!
        addEditObjectItem.vinNo = (getViewById(ViewIds.etVinNo) as ReportDetailEditText).getValueText()!!
        addEditObjectItem.engineNo =
            (getViewById(ViewIds.etEngineNo) as ReportDetailEditText).getValueText()!!
        if ((getViewById(ViewIds.etMileageBasedOnDistance) as ReportDetailEditText).getValueText()!!.length == 0)
            addEditObjectItem.mileageBasedOnDistance = 0.0
        else
            addEditObjectItem.mileageBasedOnDistance =
                (getViewById(ViewIds.etMileageBasedOnDistance) as ReportDetailEditText).getValueText()!!.toDouble()
        if ((getViewById(ViewIds.etMileageBasedOnDuration) as ReportDetailEditText).getValueText()!!.length == 0)
            addEditObjectItem.mileageBasedOnDuration = 0.0
        else
            addEditObjectItem.mileageBasedOnDuration =
                (getViewById(ViewIds.etMileageBasedOnDuration) as ReportDetailEditText).getValueText()!!.toDouble()
        super.onPause()
    }

    /**
     * Hides the apply, save and add actions while this screen is shown. An action missing from the
     * menu is skipped by the safe call.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.menu_apply)?.isVisible = false
        menu.findItem(R.id.menu_save)?.isVisible = false
        menu.findItem(R.id.menu_add)?.isVisible = false
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * Returns true after showing a message when filled dates are out of order, and false
     * otherwise. A pair is compared only when both of its fields show text. Purchase must not
     * precede manufacture, and installation must not precede either of them. Equal dates pass
     * because before is strict.
     */
    fun validateDates(): Boolean{
        if((getViewById(ViewIds.tvManufactureDate) as ReportDetailTextView).getValueText()!!.length > 0 && (getViewById(ViewIds.tvPurchaseDate) as ReportDetailTextView).getValueText()!!.length > 0 &&(getViewById(ViewIds.tvInstallationDate) as ReportDetailTextView).getValueText()!!.length > 0){

            if (calPurchase.before(calManufacture) || calInstallation.before(calManufacture) || calInstallation.before(
                    calPurchase
                )
            ){
                showActivityMessage(
                    if (calPurchase.before(calManufacture)) {
                        getString(R.string.add_object_purchase_date_validation_message)
                    } else {
                        getString(R.string.add_object_installation_date_validation_message_one)
                    }
                )

                return true
            }
        }
        // The combined check above already covers all three orders when every field is filled, so
        // these pairwise checks can only return true when exactly one field is empty.
        if((getViewById(ViewIds.tvManufactureDate) as ReportDetailTextView).getValueText()!!.length > 0 && (getViewById(ViewIds.tvPurchaseDate) as ReportDetailTextView).getValueText()!!.length > 0){
            if (calPurchase.before(calManufacture) ){
                showActivityMessage(getString(R.string.add_object_purchase_date_validation_message))
                return true
            }
        }
        if((getViewById(ViewIds.tvManufactureDate) as ReportDetailTextView).getValueText()!!.length > 0 && (getViewById(ViewIds.tvInstallationDate) as ReportDetailTextView).getValueText()!!.length > 0){
            if (calInstallation.before(calManufacture) ){
                showActivityMessage(getString(R.string.add_object_installation_date_validation_message_one))
                return true

            }
        }

        if((getViewById(ViewIds.tvPurchaseDate) as ReportDetailTextView).getValueText()!!.length > 0 && (getViewById(ViewIds.tvInstallationDate) as ReportDetailTextView).getValueText()!!.length > 0){
            if (calInstallation.before(calPurchase) ){
                showActivityMessage(getString(R.string.add_object_installation_date_validation_message_two))
                return true
            }
        }
        return false
    }

}
