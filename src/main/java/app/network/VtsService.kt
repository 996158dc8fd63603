package app.network

import app.report.model.BrinoLin
import app.report.model.RentSummaryItem
import app.report.model.VehicleModelItem
import app.report.model.VehicleUtilizationItem
import app.report.model.VehicleUtilizationSummaryItem
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.*
import welratec.trakzee.models.ADASDetailModel
import welratec.trakzee.models.ADASSummaryModel
import welratec.trakzee.models.AcDetailItem
import welratec.trakzee.models.ActiveElockStatusBean
import welratec.trakzee.models.AdasEventFilterModel
import welratec.trakzee.models.AddAlertOverViewItem
import welratec.trakzee.models.AddAnnouncementItemNew
import welratec.trakzee.models.AddObjectOverview
import welratec.trakzee.models.AdminItem
import welratec.trakzee.models.AlertDetailCardItem
import welratec.trakzee.models.AlertGeofenceBean
import welratec.trakzee.models.AlertSummaryCardItem
import welratec.trakzee.models.AlertTypeBean
import welratec.trakzee.models.AlternateVoltageDetailModel
import welratec.trakzee.models.AlternatorVoltageSummaryModel
import welratec.trakzee.models.AnalogDataDetailItem
import welratec.trakzee.models.AnalogDataSummaryItem
import welratec.trakzee.models.AnnouncementForItem
import welratec.trakzee.models.AnnouncementOverViewItem
import welratec.trakzee.models.BranchItem
import welratec.trakzee.models.ChangeLanguageItem
import welratec.trakzee.models.ChannelStatusXML
import welratec.trakzee.models.CompanyDataItem
import welratec.trakzee.models.CreditItem
import welratec.trakzee.models.DashboardDetailItem
import welratec.trakzee.models.DashboardFleetUsageBean
import welratec.trakzee.models.DashboardSOCBean
import welratec.trakzee.models.DashboardStatusBean
import welratec.trakzee.models.DefaultItem
import welratec.trakzee.models.DeviceCommandModel
import welratec.trakzee.models.DeviceTypeItem
import welratec.trakzee.models.DigitalPortDetailItem
import welratec.trakzee.models.DigitalPortSummaryItem
import welratec.trakzee.models.DistanceClassificationBean
import welratec.trakzee.models.DriverAlertDetailModel
import welratec.trakzee.models.DriverAlertSummaryModel
import welratec.trakzee.models.DriverItem
import welratec.trakzee.models.EcoDrivingDetailItem
import welratec.trakzee.models.EcoDrivingSummaryItem
import welratec.trakzee.models.EfficiencySummaryItem
import welratec.trakzee.models.ElockBatteryStatusBean
import welratec.trakzee.models.ElockStatusItem
import welratec.trakzee.models.ElockViolationBean
import welratec.trakzee.models.EngineTemperatureDetailModel
import welratec.trakzee.models.EngineTempretureSummaryModel
import welratec.trakzee.models.EventWiseFuelUsageSummaryModel
import welratec.trakzee.models.ExpenseCategoryTypeItem
import welratec.trakzee.models.ExpenseDetailItem
import welratec.trakzee.models.ExpenseOverViewItem
import welratec.trakzee.models.ExpenseSubTypeSummaryDetail
import welratec.trakzee.models.ExpenseSubtypeSummaryItem
import welratec.trakzee.models.ExpenseSummaryItem
import welratec.trakzee.models.FilterItems
import welratec.trakzee.models.FindNearByAddress
import welratec.trakzee.models.FindNearByVehicle
import welratec.trakzee.models.FuelConsumptionItem
import welratec.trakzee.models.FuelDrainGraphModel
import welratec.trakzee.models.FuelEventDetailItem
import welratec.trakzee.models.FuelEventSummaryItem
import welratec.trakzee.models.FuelFillDrainSummaryItem
import welratec.trakzee.models.FuelFillDrainWithGraphItem
import welratec.trakzee.models.FuelStatusItem
import welratec.trakzee.models.FuelTripListItem
import welratec.trakzee.models.FuelTripSummaryItem
import welratec.trakzee.models.FuelUsageDetailItem
import welratec.trakzee.models.FuelUsageSummaryItem
import welratec.trakzee.models.GeofenceBean
import welratec.trakzee.models.GeofenceCategoryModel
import welratec.trakzee.models.GeofenceDataBean
import welratec.trakzee.models.GeofenceReportDetailItem
import welratec.trakzee.models.GeofenceSummaryItem
import welratec.trakzee.models.GeofenceSummaryReportItem
import welratec.trakzee.models.HealthIssueItem
import welratec.trakzee.models.IdleDetailItem
import welratec.trakzee.models.IdleSummaryItem
import welratec.trakzee.models.IgnitionDetailItem
import welratec.trakzee.models.IgnitionSummaryItem
import welratec.trakzee.models.InactiveDetailItem
import welratec.trakzee.models.InactiveSummaryItem
import welratec.trakzee.models.InvoiceDataModel
import welratec.trakzee.models.JobDetailBean
import welratec.trakzee.models.Live2g4gImageItem
import welratec.trakzee.models.LockUnlockDetailItem
import welratec.trakzee.models.LockUnlockSummaryItem
import welratec.trakzee.models.LoginBean
import welratec.trakzee.models.MaintenanceDetailItem
import welratec.trakzee.models.MaintenanceModeItem
import welratec.trakzee.models.MasterTemperatureDetailItem
import welratec.trakzee.models.MasterTemperatureSummaryItem
import welratec.trakzee.models.NameValueModel
import welratec.trakzee.models.ObjectEfficiencyDetailItem
import welratec.trakzee.models.ObjectItem
import welratec.trakzee.models.ObjectModeBean
import welratec.trakzee.models.POIDetailItem
import welratec.trakzee.models.POIItem
import welratec.trakzee.models.POISummaryItem
import welratec.trakzee.models.POITypeBean
import welratec.trakzee.models.ParkingObjectBean
import welratec.trakzee.models.PathDataModel
import welratec.trakzee.models.PoiFindNearByItem
import welratec.trakzee.models.RFIDDataItem
import welratec.trakzee.models.RPMDetailSummaryItem
import welratec.trakzee.models.RPMStatusItem
import welratec.trakzee.models.RPMSummaryItem
import welratec.trakzee.models.RagScoreItem
import welratec.trakzee.models.RegistrationItem
import welratec.trakzee.models.SignUpItem
import welratec.trakzee.models.ReminderOverviewItem
import welratec.trakzee.models.ReminderStatusAckItem
import welratec.trakzee.models.ReminderStatusItem
import welratec.trakzee.models.ReminderStatusReportItem
import welratec.trakzee.models.ReminderTypeItem
import welratec.trakzee.models.RenameLabelModel
import welratec.trakzee.models.ReportCustomization
import welratec.trakzee.models.ResellerItem
import welratec.trakzee.models.SMSEmailDetailModel
import welratec.trakzee.models.SMSEmailSummayModel
import welratec.trakzee.models.ScheduleCommandEditData
import welratec.trakzee.models.ScheduleCommandHistoryItem
import welratec.trakzee.models.ScheduleCommandItem
import welratec.trakzee.models.ScheduleCommandRawData
import welratec.trakzee.models.ScheduleReportDetailItem
import welratec.trakzee.models.ShareLocationItem
import welratec.trakzee.models.SingleVehicleOptionItem
import welratec.trakzee.models.SpeedVsDistanceItem
import welratec.trakzee.models.SpinnerItem
import welratec.trakzee.models.StopSummaryItem
import welratec.trakzee.models.StoppageDetailItem
import welratec.trakzee.models.SystemLogReportItem
import welratec.trakzee.models.TPMSItem
import welratec.trakzee.models.TireBrandFilterItem
import welratec.trakzee.models.TireEventDetailItem
import welratec.trakzee.models.TireEventSummaryItem
import welratec.trakzee.models.TireEventsModel
import welratec.trakzee.models.TireStatusItem
import welratec.trakzee.models.TodayAlertItem
import welratec.trakzee.models.TooltipBean
import welratec.trakzee.models.TravelDetailWithGraphItem
import welratec.trakzee.models.TripWisePlaybackItem
import welratec.trakzee.models.VehicleCostSummaryItem
import welratec.trakzee.models.VehicleItem
import welratec.trakzee.models.VehicleItems
import welratec.trakzee.models.VehicleRentItem
import welratec.trakzee.models.VehicleTireAllocationTireSummaryModel
import welratec.trakzee.models.ViolationDetailItem
import welratec.trakzee.models.ViolationSummaryItem
import welratec.trakzee.models.VorDashboardAndVehicleModel
import welratec.trakzee.models.VorGenerateInvoiceItem
import welratec.trakzee.models.VorVehiclePositionItem
import welratec.trakzee.models.WayPointItem
import welratec.trakzee.models.WidgetBean
import welratec.trakzee.models.WidgetRightsItem
import welratec.trakzee.roomdatabase.objectexpiry.ObjectExpiryItem
import welratec.trakzee.widget.vehicle.status.VehicleStatusInfo

/**
 * The server's one service. Every call goes to <base url>mobileservice?method=<name> with its
 * arguments as named parameters: form fields, a JSON body, or multipart parts where files go
 * along; a caller that holds a whole URL passes it as @Url. The route look-ups (getGoogleDirections,
 * getOsmRoute) are created on the map providers' own base URLs.
 */
interface VtsService {
    @FormUrlEncoded
    @POST("mobileservice?method=getServerInfo")
    fun getServerInfo(@Field("server_name") serverName: String?): Observable<ListResponse>

    @FormUrlEncoded
    @POST("mobileservice?method=login")
    suspend fun login(
        @Field("username") username: String?,
        @Field("password") password: String?,
        @Field("fcm_token") fcmToken: String?,
        @Field("device_id") deviceId: String?,
        @Field("remember_me") rememberMe: Boolean,
        @Field("project_id") projectId: Int
    ): LocalizedTextResponse<ArrayList<LoginBean>>

    @FormUrlEncoded
    @POST("mobileservice?method=getUserDefinedLabels")
    suspend fun getUserDefinedLabels(@Field("user_id") userId: Int): ApiResponse<ArrayList<RenameLabelModel>>

    @POST("mobileservice?method=getReportCustomization")
    suspend fun getReportCustomization(@Body body: JsonObject): ApiResponse<ReportCustomization>

    @POST("mobileservice?method=getReportCustomization2")
    suspend fun getReportCustomization2(@Body body: JsonObject): ApiResponse<ReportCustomization>

    @POST("mobileservice?method=getUserDashboardWidgetRights")
    suspend fun getUserDashboardWidgetRights(@Body body: JsonObject): ApiResponse<WidgetRightsItem>

    // dashboard widgets

    @POST("mobileservice?method=getNonStopDrivingViolationWidgetData")
    suspend fun getNonStopDrivingViolationWidgetData(@Body body: JsonObject): ApiResponse<WidgetBean>

    @POST("mobileservice?method=getObjectModeWidget")
    suspend fun getObjectModeWidget(@Body body: JsonObject): ApiResponse<ObjectModeBean>

    @POST("mobileservice?method=getObjectTypeWidgetData")
    suspend fun getObjectTypeWidgetData(@Body body: JsonObject): ApiResponse<ObjectModeBean>

    @POST("mobileservice?method=getOverSpeedWidgetData")
    suspend fun getOverSpeedWidgetData(@Body body: JsonObject): ApiResponse<WidgetBean>

    @POST("mobileservice?method=getAddressBookOverStayWidgetData")
    suspend fun getAddressBookOverStayWidgetData(@Body body: JsonObject): ApiResponse<WidgetBean>

    @POST("mobileservice?method=getSmsLogWidgetData")
    suspend fun getSmsLogWidgetData(@Body body: JsonObject): ApiResponse<ObjectModeBean>

    @POST("mobileservice?method=getSocStatus")
    suspend fun getSocStatus(@Body body: JsonObject): ApiResponse<DashboardSOCBean>

    @POST("mobileservice?method=getScheduleReportStatusWidgetData")
    suspend fun getScheduleReportStatusWidgetData(@Body body: JsonObject): ApiResponse<ObjectModeBean>

    @POST("mobileservice?method=getSosViolationWidget")
    suspend fun getSosViolationWidget(@Body body: JsonObject): ApiResponse<WidgetBean>

    @POST("mobileservice?method=getSeatBeltViolationWidgetData")
    suspend fun getSeatBeltViolationWidgetData(@Body body: JsonObject): ApiResponse<WidgetBean>

    @POST("mobileservice?method=getStayAwayZoneWidget")
    suspend fun getStayAwayZoneWidget(@Body body: JsonObject): ApiResponse<WidgetBean>

    @POST("mobileservice?method=getStayInZoneWidgetData")
    suspend fun getStayInZoneWidgetData(@Body body: JsonObject): ApiResponse<WidgetBean>

    @POST("mobileservice?method=getTemperatureWidgetData")
    suspend fun getTemperatureWidgetData(@Body body: JsonObject): ApiResponse<WidgetBean>

    @POST("mobileservice?method=getViolationLogWidgetData")
    suspend fun getViolationLogWidgetData(@Body body: JsonObject): ApiResponse<ObjectModeBean>

    @POST("mobileservice?method=getWebVsMobileUsersWidgetData")
    suspend fun getWebVsMobileUsersWidgetData(@Body body: JsonObject): ApiResponse<ObjectModeBean>

    @POST("mobileservice?method=getZoneOverStayViolationWidgetData")
    suspend fun getZoneOverStayViolationWidgetData(@Body body: JsonObject): ApiResponse<WidgetBean>

    @POST("mobileservice?method=saveUserFeedBack")
    suspend fun saveUserFeedBack(@Body body: JsonObject): ApiResponse<JsonObject>

    @POST("mobileservice?method=getZoneOverSpeedWidgetData")
    suspend fun getZoneOverSpeedWidgetData(@Body body: JsonObject): ApiResponse<WidgetBean>

    @POST("mobileservice?method=saveUserDashboardDateFilter")
    suspend fun saveUserDashboardDateFilter(@Body body: JsonObject): ApiResponse<JsonObject>

    @POST("mobileservice?method=getAcMisUsedWidgetData")
    suspend fun getAcMisUsedWidgetData(@Body body: JsonObject): ApiResponse<WidgetBean>

    @POST("mobileservice?method=getElockActiveStatus")
    suspend fun getElockActiveStatus(@Body body: JsonObject): ApiResponse<ActiveElockStatusBean>

    @POST("mobileservice?method=getApplicationUsageWidgetData")
    suspend fun getApplicationUsageWidgetData(@Body body: JsonObject): ApiResponse<ObjectModeBean>

    @POST("mobileservice?method=dashboardExpense")
    suspend fun dashboardExpense(@Body body: JsonObject): ApiResponse<ObjectModeBean>

    @POST("mobileservice?method=getDataFrequencyWidgetData")
    suspend fun getDataFrequencyWidgetData(@Body body: JsonObject): ApiResponse<ObjectModeBean>

    @POST("mobileservice?method=getDevicesVsProjectWidgetData")
    suspend fun getDevicesVsProjectWidgetData(@Body body: JsonObject): ApiResponse<ObjectModeBean>

    @POST("mobileservice?method=getDistanceClassification")
    suspend fun getDistanceClassification(@Body body: JsonObject): ApiResponse<DistanceClassificationBean>

    @POST("mobileservice?method=getDriverBehaviorWidgetData")
    suspend fun getDriverBehaviorWidgetData(@Body body: JsonObject): ApiResponse<WidgetBean>

    @POST("mobileservice?method=getElockBatteryStatus")
    suspend fun getElockBatteryStatus(@Body body: JsonObject): ApiResponse<ElockBatteryStatusBean>

    @POST("mobileservice?method=getElockViolation")
    suspend fun getElockViolation(@Body body: JsonObject): ApiResponse<ElockViolationBean>

    @POST("mobileservice?method=getEmailLogWidgetData")
    suspend fun getEmailLogWidgetData(@Body body: JsonObject): ApiResponse<ObjectModeBean>

    @POST("mobileservice?method=getFaultyDeviceWidgetData")
    suspend fun getFaultyDeviceWidgetData(@Body body: JsonObject): ApiResponse<ObjectModeBean>

    @POST("mobileservice?method=getFleetMaintenanceReminderWidget")
    suspend fun getFleetMaintenanceReminderWidget(@Body body: JsonObject): ApiResponse<WidgetBean>

    @POST("mobileservice?method=getFleetRenewalReminderWidgetData")
    suspend fun getFleetRenewalReminderWidgetData(@Body body: JsonObject): ApiResponse<WidgetBean>

    @POST("mobileservice?method=getFleetStatusWidgetData")
    suspend fun getFleetStatusWidgetData(@Body body: JsonObject): ApiResponse<DashboardStatusBean>

    @POST("mobileservice?method=getFleetUsagesWidgetData")
    suspend fun getFleetUsagesWidgetData(@Body body: JsonObject): ApiResponse<DashboardFleetUsageBean>

    @POST("mobileservice?method=getFleetWorkLoadWidgetData")
    suspend fun getFleetWorkLoadWidgetData(@Body body: JsonObject): ApiResponse<ObjectModeBean>

    @POST("mobileservice?method=getFuelVsDistanceWidgetData")
    suspend fun getFuelVsDistanceWidgetData(@Body body: JsonObject): ApiResponse<WidgetBean>

    @POST("mobileservice?method=getDriverWithMoreAlertsWidgetData")
    suspend fun getDriverWithMoreAlertsWidgetData(@Body body: JsonObject): ApiResponse<ObjectModeBean>

    @POST("mobileservice?method=getVehicleWithMoreAlertsWidgetData")
    suspend fun getVehicleWithMoreAlertsWidgetData(@Body body: JsonObject): ApiResponse<ObjectModeBean>

    @POST("mobileservice?method=getNightDrivingViolationWidget")
    suspend fun getNightDrivingViolationWidget(@Body body: JsonObject): ApiResponse<WidgetBean>

    @POST("mobileservice?method=getFuelWidgetData")
    suspend fun getFuelWidgetData(@Body body: JsonObject): ApiResponse<WidgetBean>

    @POST("mobileservice?method=getIdleWidgetData")
    suspend fun getIdleWidgetData(@Body body: JsonObject): ApiResponse<WidgetBean>

    @POST("mobileservice?method=getInactiveDeviceWidgetData")
    suspend fun getInactiveDeviceWidgetData(@Body body: JsonObject): ApiResponse<ObjectModeBean>

    @POST("mobileservice?method=getJobWidgetData")
    suspend fun getJobWidgetData(@Body body: JsonObject): ApiResponse<WidgetBean>

    @POST("mobileservice?method=getModelWiseDeviceWidgetData")
    suspend fun getModelWiseDeviceWidgetData(@Body body: JsonObject): ApiResponse<WidgetBean>

    @POST("mobileservice?method=addModifiedUserDashboardConfig")
    suspend fun addModifiedUserDashboardConfig(@Body body: JsonObject): ApiResponse<JsonObject>

    // app/dashboard view models

    @POST("mobileservice?method=getExpenseSubTypeDetail")
    suspend fun getExpenseSubTypeDetail(
        @Body body: JsonObject
    ): ApiResponse<ArrayList<ExpenseSubTypeSummaryDetail.ExpenseSubtypeSummaryDetailItem>>

    @POST("mobileservice?method=getExpenseSubTypeSummary")
    suspend fun getExpenseSubTypeSummary(
        @Body body: JsonObject
    ): ApiResponse<ArrayList<ExpenseSubtypeSummaryItem>>

    @POST("mobileservice?method=getUserCustomization")
    suspend fun getUserCustomization(@Body body: JsonObject): ApiResponse<JsonObject>

    @POST("mobileservice?method=saveUserCustomization")
    suspend fun saveUserCustomization(@Body body: JsonObject): ApiResponse<JsonObject>

    @POST("mobileservice?method=getFuelLevelChartData")
    suspend fun getFuelLevelChartData(@Body body: JsonObject): ApiResponse<FuelDrainGraphModel>

    @Multipart
    @POST("mobileservice?method=getAnnouncementList")
    suspend fun getAnnouncementList(
        @Part("params") params: RequestBody
    ): ApiResponse<ArrayList<AnnouncementOverViewItem>>

    @POST("mobileservice?method=getAnnouncementDropdownData")
    suspend fun getAnnouncementDropdownData(
        @Body body: JsonObject
    ): ApiResponse<ArrayList<AddAnnouncementItemNew>>

    @POST("mobileservice?method=getAnnouncementFor")
    suspend fun getAnnouncementFor(@Body body: JsonObject): ApiResponse<ArrayList<AnnouncementForItem>>

    @Multipart
    @POST("mobileservice?method=setAnnouncementData")
    suspend fun setAnnouncementData(
        @Part("params") params: RequestBody,
        @Part file: MultipartBody.Part?
    ): ApiResponse<JsonObject>

    @POST("mobileservice?method=getUserCompany")
    suspend fun getUserCompany(@Body body: JsonObject): ApiResponse<ArrayList<VehicleStatusInfo>>

    @POST("mobileservice?method=getUserBranch")
    suspend fun getUserBranch(@Body body: JsonObject): ApiResponse<ArrayList<VehicleStatusInfo>>

    @POST("mobileservice?method=getUserVehicle2")
    suspend fun getUserVehicle2(@Body body: JsonObject): ApiResponse<ArrayList<VehicleItem>>

    @POST("mobileservice?method=getExpireVehicleData")
    suspend fun getExpireVehicleData(@Body body: JsonObject): ApiResponse<ArrayList<ObjectExpiryItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getTireBrandData")
    suspend fun getTireBrandData(@Field("user_id") userId: Int): ApiResponse<ArrayList<TireBrandFilterItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getMaintenanceType")
    suspend fun getMaintenanceType(@Field("user_id") userId: Int): ApiResponse<ArrayList<SpinnerItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getFilterData")
    suspend fun getFilterData(@Field("user_id") userId: Int): ApiResponse<ArrayList<FilterItems>>

    @FormUrlEncoded
    @POST("mobileservice?method=getGeofenceData")
    suspend fun getGeofenceData(@Field("user_id") userId: Int): ApiResponse<ArrayList<GeofenceDataBean>>

    @POST("mobileservice?method=sendLocationOfMultipleVehicle")
    suspend fun sendLocationOfMultipleVehicle(@Body body: JsonObject): ApiResponse<ShareLocationItem>

    @POST
    suspend fun saveTableFormData(@Url url: String, @Body body: JsonObject): ApiResponse<JsonObject>

    @POST("mobileservice?method=getReminderConsiderationType")
    suspend fun getReminderConsiderationType(@Body body: JsonObject): ApiResponse<ArrayList<SpinnerItem>>

    @POST("mobileservice?method=getReminderData")
    suspend fun getReminderData(@Body body: JsonObject): ApiResponse<ReminderStatusAckItem>

    @POST("mobileservice?method=getReminderReport")
    suspend fun getReminderReport(@Body body: JsonObject): ApiResponse<ArrayList<ReminderStatusReportItem>>

    @POST("mobileservice?method=getMiniReminder")
    suspend fun getMiniReminder(@Body body: JsonObject): ApiResponse<ArrayList<ReminderOverviewItem>>

    @POST("mobileservice?method=getMiniReminderType")
    suspend fun getMiniReminderType(@Body body: JsonObject): ApiResponse<ArrayList<ReminderTypeItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getResellers")
    suspend fun getResellers(
        @Field("user_id") userId: Int,
        @Field("admin_id") adminId: String?
    ): ApiResponse<ArrayList<ResellerItem>>

    @POST("mobileservice?method=acknowledgeReminder")
    suspend fun acknowledgeReminder(@Body body: JsonObject): ApiResponse<JsonObject>

    @POST("mobileservice?method=addMiniReminder")
    suspend fun addMiniReminder(@Body body: JsonObject): ApiResponse<JsonObject>

    @POST("mobileservice?method=addMiniReminder2")
    suspend fun addMiniReminder2(@Body body: JsonObject): ApiResponse<JsonObject>

    @FormUrlEncoded
    @POST("mobileservice?method=getAdmins")
    suspend fun getAdmins(@Field("user_id") userId: Int): ApiResponse<ArrayList<AdminItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getCompany")
    suspend fun getCompany(
        @Field("user_id") userId: Int,
        @Field("admin_id") adminId: String?,
        @Field("reseller_id") resellerId: String?
    ): ApiResponse<ArrayList<CompanyDataItem>>

    @POST("mobileservice?method=updateScreenProject")
    suspend fun updateScreenProject(@Body body: JsonObject): ApiResponse<JsonObject>

    @POST("mobileservice?method=getUserLanguage")
    suspend fun getUserLanguage(@Body body: JsonObject): ApiResponse<ArrayList<ChangeLanguageItem>>

    @POST("mobileservice?method=setUserMapType")
    suspend fun setUserMapType(@Body body: JsonObject): ApiResponse<JsonObject>

    @POST("mobileservice?method=setUserLanguages")
    suspend fun setUserLanguages(@Body body: JsonObject): ApiResponse<JsonObject>

    @POST("mobileservice?method=getTpmsTabData")
    suspend fun getTpmsTabData(@Body body: JsonObject): ApiResponse<TPMSItem>

    // extra, service, expense, tooltip

    @POST
    suspend fun postToUrl(@Url url: String, @Body body: JsonArray): ApiResponse<JsonObject>

    @Multipart
    @POST("mobileservice?method=uploadMiniImage")
    suspend fun uploadMiniImage(
        @Part("object_id") objectId: Int,
        @Part("category_id") categoryId: Int,
        @Part("document_type_id") documentTypeId: Int,
        @Part("description") description: RequestBody,
        @Part("doc_path") docPath: RequestBody,
        @Part("date_format") dateFormat: RequestBody,
        @Part("issue_date") issueDate: RequestBody,
        @Part("expiry_date") expiryDate: RequestBody,
        @Part("remarks") remarks: RequestBody,
        @Part file: MultipartBody.Part?
    ): ApiResponse<JsonObject>

    @FormUrlEncoded
    @POST("mobileservice?method=getBranchData")
    suspend fun getBranchData(
        @Field("user_id") userId: Int,
        @Field("company_id") companyId: String?
    ): ApiResponse<ArrayList<BranchItem>>

    @POST("mobileservice?method=getUserCompany2")
    suspend fun getUserCompany2(@Body body: JsonObject): ApiResponse<ArrayList<DefaultItem>>

    @POST("mobileservice?method=getExpenseTypes")
    suspend fun getExpenseTypes(@Body body: JsonObject): ApiResponse<ArrayList<ExpenseCategoryTypeItem>>

    @POST("mobileservice?method=getUserVehicle")
    suspend fun getUserVehicle(@Body body: JsonObject): ApiResponse<ArrayList<VehicleItem>>

    @Multipart
    @POST("mobileservice?method=postExpense")
    suspend fun postExpense(
        @Part("user_id") userId: Int,
        @Part("project_id") projectId: Int,
        @Part("expense_type") expenseType: Int,
        @Part("company_name") companyName: RequestBody,
        @Part("branch_name") branchName: RequestBody,
        @Part("object_name") objectName: RequestBody,
        @Part("category_id") categoryId: Int,
        @Part("type_id") typeId: Int,
        @Part("sub_type_id") subTypeId: Int,
        @Part("sub_type_name") subTypeName: RequestBody,
        @Part("amount") amount: Double,
        @Part("description") description: RequestBody,
        @Part("from_date") fromDate: Long,
        @Part("to_date") toDate: Long,
        @Part("work_hour") workHour: Int,
        @Part("odometer") odometer: Double,
        @Part("filled_liter") filledLiter: Double,
        @Part("expense_id") expenseId: Int,
        @Part("reference_number") referenceNumber: RequestBody,
        @Part("file_name") fileName: RequestBody?,
        @Part("file_path") filePath: RequestBody?,
        @Part file: MultipartBody.Part?
    ): ApiResponse<ExpenseOverViewItem>

    @POST("mobileservice?method=getTrackingWidgets")
    suspend fun getTrackingWidgets(@Body body: JsonObject): ApiResponse<TooltipBean>

    @POST("mobileservice?method=getTooltipOptions")
    suspend fun getTooltipOptions(@Body body: JsonObject): ApiResponse<SingleVehicleOptionItem>

    @POST("mobileservice?method=getJobTabData")
    suspend fun getJobTabData(@Body body: JsonObject): ApiResponse<JobDetailBean>

    @POST("mobileservice?method=sendElockCommand")
    suspend fun sendElockCommand(@Body body: JsonObject): ApiResponse<JsonObject>

    // report view models

    @FormUrlEncoded
    @POST("mobileservice?method=getStopPageDetailSummary")
    suspend fun getStopPageDetailSummary(
        @Field("user_id") userId: Int,
        @Field("report_type") reportType: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("action") action: String?
    ): ApiResponse<ArrayList<StoppageDetailItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getStoppageSummary")
    suspend fun getStoppageSummary(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("vehicle_ids") vehicleIds: String?,
        @Field("action") action: String?,
        @Field("language") language: String?
    ): ApiResponse<ArrayList<StopSummaryItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getTireEventDetailData")
    suspend fun getTireEventDetailData(
        @Field("vehicle_id") vehicleId: Int,
        @Field("action") action: String?
    ): ApiResponse<ArrayList<TireEventDetailItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getTireEventSummaryData")
    suspend fun getTireEventSummaryData(
        @Field("vehicle_ids") vehicleIds: String?,
        @Field("brand_id") brandId: String?,
        @Field("event") event: Int,
        @Field("action") action: String?,
        @Field("language") language: String?
    ): ApiResponse<ArrayList<TireEventSummaryItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getAcDetail")
    suspend fun getAcDetail(
        @Field("user_id") userId: Int,
        @Field("report_type") reportType: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("action") action: String?
    ): ApiResponse<ArrayList<AcDetailItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getAcMisusedSummary")
    suspend fun getAcMisusedSummary(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("vehicle_ids") vehicleIds: String?,
        @Field("action") action: String?,
        @Field("time_zone") timeZone: String?
    ): ApiResponse<ArrayList<welratec.trakzee.models.AcMisusedSummaryItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getAcMisusedDetail")
    suspend fun getAcMisusedDetail(
        @Field("user_id") userId: Int,
        @Field("vehicle_id") vehicleId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("action") action: String?
    ): ApiResponse<ArrayList<welratec.trakzee.models.AcMisusedDetailItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getTripSummary")
    suspend fun getTripSummary(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("vehicle_ids") vehicleIds: String?,
        @Field("action") action: String?,
        @Field("time_zone") timeZone: String?
    ): ApiResponse<ArrayList<welratec.trakzee.models.TripSummaryItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getTravelSummary")
    suspend fun getTravelSummary(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("vehicle_ids") vehicleIds: String?,
        @Field("action") action: String?,
        @Field("time_zone") timeZone: String?
    ): ApiResponse<ArrayList<welratec.trakzee.models.TravelAndStopSummaryItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getAcSummary")
    suspend fun getAcSummary(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("vehicle_ids") vehicleIds: String?,
        @Field("action") action: String?,
        @Field("time_zone") timeZone: String?
    ): ApiResponse<ArrayList<welratec.trakzee.models.AcSummaryItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getTripDetail")
    suspend fun getTripDetail(
        @Field("user_id") userId: Int,
        @Field("vehicle_id") vehicleId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("action") action: String?
    ): ApiResponse<ArrayList<welratec.trakzee.models.TripListItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getTravelDetailData")
    suspend fun getTravelDetailData(
        @Field("user_id") userId: Int,
        @Field("report_type") reportType: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("action") action: String?
    ): ApiResponse<TravelDetailWithGraphItem>

    @FormUrlEncoded
    @POST("mobileservice?method=getTrakzeeAlertDataSecondLevel")
    suspend fun getTrakzeeAlertDataSecondLevel(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("alert_id") alertId: Int,
        @Field("alert_type") alertType: Int,
        @Field("is_second_level") isSecondLevel: Boolean,
        @Field("action") action: String?,
        @Field("time_zone") timeZone: String?
    ): ApiResponse<ArrayList<AlertDetailCardItem>>

    @POST("mobileservice?method=getVehicleCostReport")
    suspend fun getVehicleCostReport(@Body body: JsonObject): ApiResponse<ArrayList<VehicleCostSummaryItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getCardViewAlertData")
    suspend fun getCardViewAlertData(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("alerts_protocol") alertsProtocol: String?,
        @Field("action") action: String?,
        @Field("time_zone") timeZone: String?
    ): ApiResponse<ArrayList<AlertSummaryCardItem>>

    @POST("mobileservice?method=getObjectTireEventSummaryReport")
    suspend fun getObjectTireEventSummaryReport(
        @Body body: JsonObject
    ): ApiResponse<ArrayList<TireEventsModel>>

    @FormUrlEncoded
    @POST("mobileservice?method=getAnalogDataDetail")
    suspend fun getAnalogDataDetail(
        @Field("user_id") userId: Int,
        @Field("vehicle_id") vehicleId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("analog_sensor_id") analogSensorId: Int,
        @Field("action") action: String?
    ): ApiResponse<ArrayList<AnalogDataDetailItem>>

    @POST("mobileservice?method=getObjectTireReport")
    suspend fun getObjectTireReport(
        @Body body: JsonObject
    ): ApiResponse<ArrayList<VehicleTireAllocationTireSummaryModel>>

    @FormUrlEncoded
    @POST("mobileservice?method=getAnalogDataSummary")
    suspend fun getAnalogDataSummary(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("analog_data_protocol") analogDataProtocol: String?,
        @Field("action") action: String?,
        @Field("time_zone") timeZone: String?
    ): ApiResponse<ArrayList<AnalogDataSummaryItem>>

    @POST("mobileservice?method=getFillDrain")
    suspend fun getFillDrain(@Body body: JsonObject): ApiResponse<ArrayList<FuelFillDrainSummaryItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getFuelTripDetail")
    suspend fun getFuelTripDetail(
        @Field("user_id") userId: Int,
        @Field("vehicle_id") vehicleId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("action") action: String?
    ): ApiResponse<ArrayList<FuelTripListItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getFuelTripSummary")
    suspend fun getFuelTripSummary(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("vehicle_ids") vehicleIds: String?,
        @Field("action") action: String?,
        @Field("company_id") companyId: String?
    ): ApiResponse<ArrayList<FuelTripSummaryItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getGeofenceDetailDetail")
    suspend fun getGeofenceDetailDetail(
        @Field("user_id") userId: Int,
        @Field("vehicle_id") vehicleId: Int,
        @Field("alert_type_id") alertTypeId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("action") action: String?,
        @Field("company_id") companyId: String?
    ): ApiResponse<ArrayList<GeofenceReportDetailItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getDigitalPortDetailItem")
    suspend fun getDigitalPortDetailItem(
        @Field("user_id") userId: Int,
        @Field("vehicle_id") vehicleId: Int,
        @Field("type_name") typeName: String?,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("action") action: String?
    ): ApiResponse<ArrayList<DigitalPortDetailItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getDigitalPortSummary")
    suspend fun getDigitalPortSummary(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("report_type") reportType: String?,
        @Field("action") action: String?,
        @Field("report_filter") reportFilter: String?
    ): ApiResponse<ArrayList<DigitalPortSummaryItem>>

    @POST("mobileservice?method=getElockViolationSummary")
    suspend fun getElockViolationSummary(@Body body: JsonObject): ApiResponse<ArrayList<ViolationSummaryItem>>

    @POST("mobileservice?method=getElockViolationDetail")
    suspend fun getElockViolationDetail(@Body body: JsonObject): ApiResponse<ArrayList<ViolationDetailItem>>

    @POST("mobileservice?method=setReportViewSelection")
    suspend fun setReportViewSelection(@Body body: JsonObject): ApiResponse<JsonObject>

    @FormUrlEncoded
    @POST("mobileservice?method=getInactiveSummary")
    suspend fun getInactiveSummary(
        @Field("user_id") userId: Int,
        @Field("from_date_time") fromDateTime: String?,
        @Field("to_date_time") toDateTime: String?,
        @Field("vehicle_ids") vehicleIds: String?,
        @Field("time_zone") timeZone: String?,
        @Field("preference_id") preferenceId: Int
    ): ApiResponse<ArrayList<InactiveSummaryItem>>

    @POST("mobileservice?method=getElockUnlockSummary")
    suspend fun getElockUnlockSummary(@Body body: JsonObject): ApiResponse<ArrayList<LockUnlockSummaryItem>>

    @POST("mobileservice?method=getElockUnlockDetail")
    suspend fun getElockUnlockDetail(@Body body: JsonObject): ApiResponse<ArrayList<LockUnlockDetailItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getDashboardData")
    suspend fun getDashboardData(
        @Field("user_id") userId: Int,
        @Field("vehicle_status") vehicleStatus: String?,
        @Field("vehicle_ids") vehicleIds: String?,
        @Field("time_zone") timeZone: String?,
        @Field("preference_id") preferenceId: Int
    ): ApiResponse<ArrayList<DashboardDetailItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getPOISummaryDetail")
    suspend fun getPOISummaryDetail(
        @Field("user_id") userId: Int,
        @Field("from_date_time") fromDateTime: String?,
        @Field("to_date_time") toDateTime: String?,
        @Field("vehicle_ids") vehicleIds: Int,
        @Field("poi_ids") poiIds: Int,
        @Field("time_zone") timeZone: String?,
        @Field("preference_id") preferenceId: Int
    ): ApiResponse<ArrayList<POIDetailItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getPOISummaryReport")
    suspend fun getPOISummaryReport(
        @Field("client_id") clientId: Int,
        @Field("start_date") startDate: String?,
        @Field("end_date") endDate: String?,
        @Field("vehicle_id") vehicleId: String?,
        @Field("category_id") categoryId: Int,
        @Field("action_type") actionType: String?,
        @Field("time_zone") timeZone: String?
    ): ApiResponse<ArrayList<POISummaryItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getRIFDData")
    suspend fun getRIFDData(
        @Field("client_id") clientId: Int,
        @Field("start_date") startDate: String?,
        @Field("end_date") endDate: String?,
        @Field("vehicle_id") vehicleId: String?,
        @Field("action_type") actionType: String?,
        @Field("time_zone") timeZone: String?
    ): ApiResponse<ArrayList<RFIDDataItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getRagScore")
    suspend fun getRagScore(
        @Field("client_id") clientId: Int,
        @Field("start_date") startDate: String?,
        @Field("end_date") endDate: String?,
        @Field("company_id") companyId: String?,
        @Field("branch_id") branchId: String?,
        @Field("rag_score_type") ragScoreType: String?,
        @Field("action_type") actionType: String?,
        @Field("time_zone") timeZone: String?
    ): ApiResponse<ArrayList<RagScoreItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getSmsEmailDetail")
    suspend fun getSmsEmailDetail(
        @Field("client_id") clientId: Int,
        @Field("type") type: Int,
        @Field("start_date") startDate: String?,
        @Field("end_date") endDate: String?,
        @Field("action_type") actionType: String?,
        @Field("time_zone") timeZone: String?
    ): ApiResponse<ArrayList<SMSEmailDetailModel>>

    @FormUrlEncoded
    @POST("mobileservice?method=getSmsEmailSummary")
    suspend fun getSmsEmailSummary(
        @Field("client_id") clientId: Int,
        @Field("start_date") startDate: String?,
        @Field("end_date") endDate: String?,
        @Field("vehicle_id") vehicleId: String?,
        @Field("action_type") actionType: String?,
        @Field("time_zone") timeZone: String?
    ): ApiResponse<ArrayList<SMSEmailSummayModel>>

    @FormUrlEncoded
    @POST("mobileservice?method=getSpeedVSDistance")
    suspend fun getSpeedVSDistance(
        @Field("client_id") clientId: Int,
        @Field("start_date") startDate: String?,
        @Field("end_date") endDate: String?,
        @Field("vehicle_id") vehicleId: String?,
        @Field("action_type") actionType: String?,
        @Field("time_zone") timeZone: String?
    ): ApiResponse<ArrayList<SpeedVsDistanceItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getGeofenceSummaryReportData")
    suspend fun getGeofenceSummaryReportData(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("type") type: String?,
        @Field("operation") operation: String?,
        @Field("time_zone") timeZone: String?
    ): ApiResponse<ArrayList<GeofenceSummaryReportItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getIdleDetailSummaryReport")
    suspend fun getIdleDetailSummaryReport(
        @Field("user_id") userId: Int,
        @Field("vehicle_ids") vehicleIds: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("action") action: String?,
        @Field("time_zone") timeZone: String?
    ): ApiResponse<ArrayList<IdleDetailItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getIdleSummary")
    suspend fun getIdleSummary(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("type") type: String?,
        @Field("operation") operation: String?,
        @Field("time_zone") timeZone: String?
    ): ApiResponse<ArrayList<IdleSummaryItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getIgnitionDetail")
    suspend fun getIgnitionDetail(
        @Field("user_id") userId: Int,
        @Field("vehicle_ids") vehicleIds: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("operation") operation: String?
    ): ApiResponse<ArrayList<IgnitionDetailItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getIgnitionSummary")
    suspend fun getIgnitionSummary(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("type") type: String?,
        @Field("operation") operation: String?,
        @Field("time_zone") timeZone: String?
    ): ApiResponse<ArrayList<IgnitionSummaryItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getInactiveDetailData")
    suspend fun getInactiveDetailData(
        @Field("user_id") userId: Int,
        @Field("vehicle_id") vehicleId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("type") type: String?,
        @Field("time_zone") timeZone: String?
    ): ApiResponse<ArrayList<InactiveDetailItem>>

    @POST("mobileservice?method=getElockStatusSummary")
    suspend fun getElockStatusSummary(@Body body: JsonObject): ApiResponse<ArrayList<ElockStatusItem>>

    @POST("mobileservice?method=getNewExpenseDetailReport")
    suspend fun getNewExpenseDetailReport(@Body body: JsonObject): ApiResponse<ExpenseDetailItem>

    @POST("mobileservice?method=getExpenseReport")
    suspend fun getExpenseReport(@Body body: JsonObject): ApiResponse<ArrayList<ExpenseSummaryItem>>

    @POST("mobileservice?method=getReportVehicle")
    suspend fun getReportVehicle(@Body body: JsonObject): ApiResponse<ArrayList<VehicleItem>>

    @POST("mobileservice?method=getFuelConsumption")
    suspend fun getFuelConsumption(@Body body: JsonObject): ApiResponse<ArrayList<FuelConsumptionItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getDriverAlertDetail")
    suspend fun getDriverAlertDetail(
        @Field("user_id") userId: Int,
        @Field("driver_id") driverId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("alert_type") alertType: Int,
        @Field("alert_sub_type") alertSubType: Int,
        @Field("action") action: String?
    ): ApiResponse<ArrayList<DriverAlertDetailModel>>

    @FormUrlEncoded
    @POST("mobileservice?method=getDriverAlertSummary")
    suspend fun getDriverAlertSummary(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("filter") filter: String?,
        @Field("action") action: String?,
        @Field("sub_action") subAction: String?
    ): ApiResponse<ArrayList<DriverAlertSummaryModel>>

    @FormUrlEncoded
    @POST("mobileservice?method=getEcoDrivingDetail")
    suspend fun getEcoDrivingDetail(
        @Field("p_id") pId: String?,
        @Field("action") action: String?,
        @Field("sub_action") subAction: String?
    ): ApiResponse<EcoDrivingDetailItem>

    @FormUrlEncoded
    @POST("mobileservice?method=getEcoDrivingSummary")
    suspend fun getEcoDrivingSummary(
        @Field("user_id") userId: Int,
        @Field("company_id") companyId: String?,
        @Field("brand_id") brandId: String?,
        @Field("driver_ids") driverIds: String?,
        @Field("rating") rating: String?,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("action") action: String?,
        @Field("sub_action") subAction: String?
    ): ApiResponse<EcoDrivingSummaryItem>

    @POST("mobileservice?method=getEfficiencyDetailReport")
    suspend fun getEfficiencyDetailReport(
        @Body body: JsonObject
    ): ApiResponse<ArrayList<ObjectEfficiencyDetailItem>>

    @POST("mobileservice?method=getEfficiencySummary")
    suspend fun getEfficiencySummary(@Body body: JsonObject): ApiResponse<ArrayList<EfficiencySummaryItem>>

    @POST("mobileservice?method=getRpmStatusReport")
    suspend fun getRpmStatusReport(@Body body: JsonObject): ApiResponse<ArrayList<RPMStatusItem>>

    @POST("mobileservice?method=getRpmSummaryReport")
    suspend fun getRpmSummaryReport(@Body body: JsonObject): ApiResponse<ArrayList<RPMSummaryItem>>

    @POST("mobileservice?method=getRpmDetailSummaryReport")
    suspend fun getRpmDetailSummaryReport(
        @Body body: JsonObject
    ): ApiResponse<ArrayList<RPMDetailSummaryItem>>

    // Rx callers: main/

    @FormUrlEncoded
    @POST("mobileservice?method=getTodayAlerts")
    fun getTodayAlerts(
        @Field("user_id") userId: Int,
        @Field("category_id") categoryId: Int
    ): Observable<ApiResponse<TodayAlertItem>>

    @POST("mobileservice?method=getEngineParameter")
    fun getEngineParameter(@Body body: JsonObject): Observable<ApiResponse<HealthIssueItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getTripWisePlayback")
    fun getTripWisePlayback(
        @Field("user_id") userId: Int,
        @Field("vehicle_id") vehicleId: Int,
        @Field("project_id") projectId: Int,
        @Field("from_date_time") fromDateTime: Long,
        @Field("to_date_time") toDateTime: Long,
        @Field("is_trip_wise") isTripWise: String?
    ): Observable<ApiResponse<TripWisePlaybackItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=registerUser")
    fun registerUser(
        @Field("user_id") userId: Int,
        @Field("imei_no") imeiNo: Long,
        @Field("admin_id") adminId: Int,
        @Field("reseller_id") resellerId: Int,
        @Field("object_name") objectName: String?,
        @Field("name") name: String?,
        @Field("user_name") userName: String?,
        @Field("password") password: String?,
        @Field("mobile_no") mobileNo: String?,
        @Field("country") country: String?,
        @Field("state") state: String?,
        @Field("zone_name") zoneName: String?,
        @Field("sim_card") simCard: String?,
        @Field("gps_device_model_id") gpsDeviceModelId: Int
    ): Observable<ApiResponse<RegistrationItem>>

    // SignUpActivity: the device's sign-up data by IMEI (no caller named this method; see that class)
    @FormUrlEncoded
    @POST("mobileservice?method=getSignUpData")
    fun getSignUpData(@Field("imei_no") imeiNo: Long): Observable<ApiResponse<SignUpItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getVideoHistoryFileList")
    fun getVideoHistoryFileList(
        @Field("request_id") requestId: Int,
        @Field("trip_id") tripId: String?
    ): Observable<ApiResponse<JsonObject>>

    @FormUrlEncoded
    @POST("mobileservice?method=setStreamingStatusWithTimeRange")
    fun setStreamingStatusWithTimeRange(
        @Field("vehicle_id") vehicleId: Int,
        @Field("trigger_from") triggerFrom: String?,
        @Field("from_time") fromTime: Long,
        @Field("to_time") toTime: Long,
        @Field("channel_number") channelNumber: String?,
        @Field("storage_server") storageServer: String?,
        @Field("camera_type_name") cameraTypeName: String?,
        @Field("imei_no") imeiNo: Long,
        @Field("trip_id") tripId: String?
    ): Observable<ApiResponse<JsonObject>>

    @GET
    fun getChannelStatusXml(@Url url: String): Observable<ChannelStatusXML>

    @GET
    fun getChannelStatus(@Url url: String): Observable<ChannelStatusXML>

    @GET
    fun fetchChannelStatusXml(@Url url: String): Observable<ChannelStatusXML>

    @GET
    fun fetchByUrl(@Url url: String): Observable<JsonObject>

    @FormUrlEncoded
    @POST("mobileservice?method=getLiveStreamUrl")
    fun getLiveStreamUrl(
        @Field("vehicle_id") vehicleId: Int,
        @Field("action") action: String?,
        @Field("channel_number") channelNumber: String?,
        @Field("storage_server") storageServer: String?,
        @Field("camera_type_name") cameraTypeName: String?,
        @Field("imei_no") imeiNo: Long,
        @Field("dl_value") dlValue: String?
    ): Observable<ApiResponse<JsonObject>>

    @FormUrlEncoded
    @POST("mobileservice?method=getLiveStream")
    fun getLiveStream(
        @Field("vehicle_id") vehicleId: Int,
        @Field("action") action: String?,
        @Field("channel_id") channelId: String?,
        @Field("receiver_url") receiverUrl: String?,
        @Field("camera_type") cameraType: String?,
        @Field("imei_no") imeiNo: Long,
        @Field("user_id") userId: Int
    ): Observable<ApiResponse<JsonObject>>

    @FormUrlEncoded
    @POST("mobileservice?method=setStreamingStatus")
    fun setStreamingStatus(
        @Field("vehicle_id") vehicleId: Int,
        @Field("action") action: String?,
        @Field("storage_server") storageServer: String?,
        @Field("imei_no") imeiNo: Long,
        @Field("channel_number") channelNumber: String?,
        @Field("event_type") eventType: String?
    ): Observable<ApiResponse<JsonObject?>>

    @FormUrlEncoded
    @POST("mobileservice?method=getDashCamLiveVideo")
    fun getDashCamLiveVideo(
        @Field("vehicle_id") vehicleId: Int,
        @Field("action") action: String?,
        @Field("camera_type_name") cameraTypeName: String?,
        @Field("imei_no") imeiNo: Long,
        @Field("channel_number") channelNumber: String?
    ): Observable<ApiResponse<JsonObject>>

    @POST("mobileservice?method=getCameraImages")
    fun getCameraImages(@Body body: JsonObject): Observable<ApiResponse<Live2g4gImageItem>>

    @POST("mobileservice?method=updateParkingVehicles")
    fun updateParkingVehicles(@Body body: JsonObject): Observable<ApiResponse<JsonObject>>

    @FormUrlEncoded
    @POST("mobileservice?method=getParkingMapObjectData")
    fun getParkingMapObjectData(
        @Field("user_id") userId: Int,
        @Field("fcm_token") fcmToken: String?,
        @Field("company_id") companyId: String?,
        @Field("branch_id") branchId: String?,
        @Field("vehicle_ids") vehicleIds: String?,
        @Field("parking_mode") parkingMode: String?,
        @Field("is_parking_violation") isParkingViolation: Int
    ): Observable<ApiResponse<ArrayList<ParkingObjectBean>>>

    @POST("mobileservice?method=setParking")
    fun setParking(@Body body: JsonObject): Observable<ApiResponse<JsonObject>>

    @POST("mobileservice?method=findNearByAddress")
    fun findNearByAddress(@Body body: JsonObject): Observable<ApiResponse<ArrayList<FindNearByAddress>>>

    @POST("mobileservice?method=findNearByPoi")
    fun findNearByPoi(@Body body: JsonObject): Observable<ApiResponse<ArrayList<FindNearByAddress>>>

    @POST("mobileservice?method=findNearByVehicle")
    fun findNearByVehicle(@Body body: JsonObject): Observable<ApiResponse<ArrayList<FindNearByVehicle>>>

    @POST("mobileservice?method=getPoiCategories")
    fun getPoiCategories(@Body body: JsonObject): Observable<ApiResponse<ArrayList<PoiFindNearByItem>>>

    @FormUrlEncoded
    @POST("mobileservice?method=fetchVideoUrl")
    fun fetchVideoUrl(
        @Field("user_id") userId: Int,
        @Field("project_id") projectId: Int,
        @Field("screen_id") screenId: Int,
        @Field("session_key") sessionKey: String?
    ): Observable<ApiResponse<JsonObject>>

    // vor, brinolin, widget

    @Multipart
    @POST("mobileservice?method=generateVorInvoice")
    fun generateVorInvoice(
        @Part("vor_invoice_id") vorInvoiceId: Int,
        @Part("rent_time") rentTime: RequestBody,
        @Part("return_time") returnTime: RequestBody,
        @Part("sub_total") subTotal: Double,
        @Part("other_data") otherData: RequestBody,
        @Part("company_logo_id") companyLogoId: Int,
        @Part("company_address") companyAddress: RequestBody,
        @Part("duration") duration: RequestBody,
        @Part("discount") discount: Double,
        @Part("type") type: RequestBody,
        @Part("travel_duration") travelDuration: RequestBody,
        @Part("initial_payment") initialPayment: Double,
        @Part("contact_no") contactNo: RequestBody,
        @Part("rent_total") rentTotal: Double,
        @Part("name") name: RequestBody,
        @Part("paid_initial_rent") paidInitialRent: Double,
        @Part("vehicle_count") vehicleCount: Int,
        @Part("email") email: RequestBody,
        @Part("travel_distance") travelDistance: RequestBody,
        @Part("vehicle_name") vehicleName: RequestBody,
        @Part generatedInvoice: MultipartBody.Part?,
        @Part("rent_duration") rentDuration: RequestBody
    ): Observable<ApiResponse<VorGenerateInvoiceItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getInvoiceDetail")
    fun getInvoiceDetail(
        @Field("user_id") userId: Int,
        @Field("invoice_id") invoiceId: Int,
        @Field("vehicle_ids") vehicleIds: String?
    ): Observable<ApiResponse<InvoiceDataModel>>

    @FormUrlEncoded
    @POST("mobileservice?method=sendInvoiceMail")
    fun sendInvoiceMail(
        @Field("user_id") userId: Int,
        @Field("email") email: String?,
        @Field("invoice_id") invoiceId: Int
    ): Observable<ApiResponse<JsonObject>>

    @FormUrlEncoded
    @POST("mobileservice?method=getVehicleRentCharges")
    fun getVehicleRentCharges(
        @Field("user_id") userId: Int,
        @Field("vehicle_ids") vehicleIds: String?,
        @Field("duration_scale") durationScale: String?,
        @Field("is_invoice") isInvoice: Boolean,
        @Field("invoice_id") invoiceId: Int,
        @Field("return_time") returnTime: String?,
        @Field("rent_time") rentTime: String?,
        @Field("return_date") returnDate: String?,
        @Field("initial_payment") initialPayment: Double,
        @Field("duration") duration: String?
    ): Observable<ApiResponse<VehicleRentItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getVehiclePosition")
    fun getVehiclePosition(
        @Field("user_id") userId: Int,
        @Field("account_id") accountId: String?,
        @Field("vehicle_ids") vehicleIds: String?
    ): Observable<ApiResponse<VorVehiclePositionItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getVehicleRent")
    fun getVehicleRent(
        @Field("user_id") userId: Int,
        @Field("vehicle_ids") vehicleIds: String?,
        @Field("duration_scale") durationScale: String?,
        @Field("is_invoice") isInvoice: Boolean,
        @Field("duration") duration: Int
    ): Observable<ApiResponse<VehicleRentItem>>

    @Multipart
    @POST("mobileservice?method=generateInvoice")
    fun generateInvoice(
        @Part("user_id") userId: Int,
        @Part proofAttachment: MultipartBody.Part?,
        @Part("full_name") fullName: RequestBody,
        @Part("email") email: RequestBody,
        @Part("mobile_number") mobileNumber: RequestBody,
        @Part("address") address: RequestBody,
        @Part("duration_scale") durationScale: RequestBody,
        @Part("duration") duration: Int,
        @Part("total_rent") totalRent: Double,
        @Part("received_amount") receivedAmount: Double,
        @Part("id_proof_type") idProofType: RequestBody,
        @Part("vehicle_ids") vehicleIds: RequestBody,
        @Part("company_id") companyId: Int,
        @Part("outside_geofence_ids") outsideGeofenceIds: RequestBody
    ): Observable<ApiResponse<VorGenerateInvoiceItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getVorDashboardAndVehicle")
    fun getVorDashboardAndVehicle(
        @Field("user_id") userId: Int,
        @Field("audit_action") auditAction: String?,
        @Field("screen_id") screenId: String?,
        @Field("screen_type") screenType: String?,
        @Field("project_id") projectId: Int,
        @Field("is_refresh") isRefresh: String?
    ): Observable<ApiResponse<VorDashboardAndVehicleModel>>

    @FormUrlEncoded
    @POST("mobileservice?method=getVehicleModelData")
    fun getVehicleModelData(@Field("user_id") userId: Int): Observable<ApiResponse<VehicleModelItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getRentSummary")
    fun getRentSummary(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("search") search: String?,
        @Field("branch_ids") branchIds: String?,
        @Field("vehicle_model_ids") vehicleModelIds: String?,
        @Field("report_type") reportType: String?
    ): Observable<ApiResponse<RentSummaryItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getVehicleUtilizationDetail")
    fun getVehicleUtilizationDetail(
        @Field("user_id") userId: Int,
        @Field("vehicle_id") vehicleId: Int,
        @Field("vehicle_group_id") vehicleGroupId: Int,
        @Field("vehicle_type") vehicleType: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("filter") filter: String?,
        @Field("time_zone") timeZone: String?
    ): Observable<ApiResponse<VehicleUtilizationItem?>>

    @FormUrlEncoded
    @POST("mobileservice?method=getRentStatus")
    fun getRentStatus(
        @Field("user_id") userId: Int,
        @Field("group_id") groupId: String?,
        @Field("branch_ids") branchIds: String?,
        @Field("rent_filter") rentFilter: String?,
        @Field("status_filter") statusFilter: String?
    ): Observable<ApiResponse<app.report.model.RentStatusItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getRentDetail")
    fun getRentDetail(
        @Field("user_id") userId: Int,
        @Field("rent_id") rentId: Int,
        @Field("rent_status_id") rentStatusId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("status_filter") statusFilter: String?,
        @Field("time_zone") timeZone: String?
    ): Observable<ApiResponse<app.report.model.RentDetail>>

    @FormUrlEncoded
    @POST("mobileservice?method=getVehicleUtilizationSummary")
    fun getVehicleUtilizationSummary(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("search") search: String?,
        @Field("branch_ids") branchIds: String?,
        @Field("vehicle_model_ids") vehicleModelIds: String?,
        @Field("status") status: String?
    ): Observable<ApiResponse<VehicleUtilizationSummaryItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getBrinoLinData")
    fun getBrinoLinData(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("company_ids") companyIds: String?,
        @Field("filter_mode") filterMode: String?
    ): Observable<ApiResponse<BrinoLin>>

    @FormUrlEncoded
    @POST("mobileservice?method=getGpsDeviceModels")
    fun getGpsDeviceModels(
        @Field("user_id") userId: Int,
        @Field("admin_id") adminId: String?,
        @Field("reseller_id") resellerId: String?
    ): Observable<ApiResponse<ArrayList<DeviceTypeItem>>>

    @GET("json")
    fun getGoogleDirections(
        @Query("origin") origin: String,
        @Query("destination") destination: String,
        @Query("sensor") sensor: String,
        @Query("mode") mode: String,
        @Query("alternatives") alternatives: String,
        @Query("key") key: String?
    ): Observable<WayPointItem>

    @GET("gosmore.php")
    fun getOsmRoute(
        @Query("format") format: String,
        @Query("flat") flat: Double,
        @Query("flon") flon: Double,
        @Query("tlat") tlat: Double,
        @Query("tlon") tlon: Double,
        @Query("v") v: String,
        @Query("layer") layer: String
    ): Observable<JsonObject>

    // Rx callers: reports/

    @FormUrlEncoded
    @POST("mobileservice?method=getAdasDetailData")
    fun getAdasDetailData(
        @Field("p_id") pId: String?,
        @Field("status") status: String?
    ): Observable<ApiResponse<ADASDetailModel>>

    @FormUrlEncoded
    @POST("mobileservice?method=getAdasEventFilters")
    fun getAdasEventFilters(
        @Field("user_id") userId: Int
    ): Observable<ApiResponse<ArrayList<AdasEventFilterModel>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getADASEventSummary")
    fun getADASEventSummary(
        @Field("user_id") userId: Int,
        @Field("company_ids") companyIds: String?,
        @Field("branch_ids") branchIds: String?,
        @Field("driver_ids") driverIds: String?,
        @Field("vehicle_ids") vehicleIds: String?,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("status") status: String?,
        @Field("language") language: String?
    ): Observable<ApiResponse<ADASSummaryModel>>

    @FormUrlEncoded
    @POST("mobileservice?method=getDriverList")
    fun getDriverList(
        @Field("user_id") userId: Int,
        @Field("company_ids") companyIds: String?,
        @Field("branch_ids") branchIds: String?
    ): Observable<ApiResponse<DriverItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getAlertFilterData")
    fun getAlertFilterData(@Field("user_id") userId: Int): Observable<ApiResponse<ArrayList<AlertTypeBean>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getAddAlertDataOverview")
    fun getAddAlertDataOverview(
        @Field("user_id") userId: Int,
        @Field("company_ids") companyIds: String?,
        @Field("branch_ids") branchIds: String?,
        @Field("type_ids") typeIds: String?,
        @Field("audit_action") auditAction: String?,
        @Field("screen_id") screenId: String?,
        @Field("screen_type") screenType: String?,
        @Field("audit_info") auditInfo: String?,
        @Field("is_refresh") isRefresh: String?
    ): Observable<ApiResponse<ArrayList<AddAlertOverViewItem>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getCompanyRights")
    fun getCompanyRights(
        @Field("user_id") userId: Int,
        @Field("screen_id") screenId: String?,
        @Field("audit_action") auditAction: String?,
        @Field("screen_type") screenType: String?,
        @Field("audit_info") auditInfo: Any?,
        @Field("is_refresh") isRefresh: Int
    ): Observable<ApiResponse<ArrayList<CompanyDataItem>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getGeofenceRecord")
    fun getGeofenceRecord(
        @Field("user_id") userId: Int,
        @Field("geofence_id") geofenceId: String?
    ): Observable<ApiResponse<GeofenceBean>>

    @FormUrlEncoded
    @POST("mobileservice?method=getHelpVideo")
    fun getHelpVideo(
        @Field("user_id") userId: Int,
        @Field("project_id") projectId: Int,
        @Field("screen_id") screenId: Int,
        @Field("language") language: String?
    ): Observable<ApiResponse<JsonObject>>

    @FormUrlEncoded
    @POST("mobileservice?method=addUpdateGeofenceData")
    fun addUpdateGeofenceData(
        @Field("user_id") userId: Int,
        @Field("name") name: String?,
        @Field("color") color: String?,
        @Field("title") title: String?,
        @Field("coordinates") coordinates: String?,
        @Field("mode") mode: String?,
        @Field("radius") radius: String?,
        @Field("geofence_id") geofenceId: String?,
        @Field("description") description: String?,
        @Field("action") action: String?,
        @Field("stroke_color") strokeColor: String?,
        @Field("audit_action") auditAction: String?,
        @Field("audit_info") auditInfo: String?,
        @Field("old_geofence_id") oldGeofenceId: String?,
        @Field("category_id") categoryId: String?
    ): io.reactivex.Single<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("mobileservice?method=addNewGeofence")
    fun addNewGeofence(
        @Field("user_id") userId: Int,
        @Field("name") name: String?,
        @Field("color") color: String?,
        @Field("title") title: String?,
        @Field("coordinates") coordinates: String?,
        @Field("mode") mode: String?,
        @Field("radius") radius: String?,
        @Field("geofence_id") geofenceId: String?,
        @Field("description") description: String?,
        @Field("action") action: String?,
        @Field("stroke_color") strokeColor: String?,
        @Field("audit_action") auditAction: String?,
        @Field("screen_id") screenId: String?,
        @Field("screen_type") screenType: String?,
        @Field("audit_info") auditInfo: String?,
        @Field("old_geofence_id") oldGeofenceId: String?,
        @Field("category_id") categoryId: String?
    ): io.reactivex.Single<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("mobileservice?method=getGeofenceCategories")
    fun getGeofenceCategories(
        @Field("user_id") userId: Int
    ): Observable<ApiResponse<ArrayList<GeofenceCategoryModel>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getGeofenceSummaryData")
    fun getGeofenceSummaryData(
        @Field("user_id") userId: Int,
        @Field("company_ids") companyIds: String?,
        @Field("branch_ids") branchIds: String?,
        @Field("audit_action") auditAction: String?,
        @Field("screen_id") screenId: String?,
        @Field("screen_type") screenType: String?,
        @Field("audit_info") auditInfo: String?,
        @Field("is_refresh") isRefresh: String?
    ): Observable<ApiResponse<ArrayList<GeofenceSummaryItem>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getAddObjectOverview")
    fun getAddObjectOverview(
        @Field("user_id") userId: Int,
        @Field("company_ids") companyIds: String?,
        @Field("branch_ids") branchIds: String?,
        @Field("type_ids") typeIds: String?,
        @Field("audit_action") auditAction: String?,
        @Field("screen_id") screenId: String?,
        @Field("screen_type") screenType: String?,
        @Field("audit_info") auditInfo: String?,
        @Field("is_refresh") isRefresh: String?
    ): Observable<ApiResponse<ArrayList<AddObjectOverview>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getDeviceTypes")
    fun getDeviceTypes(
        @Field("user_id") userId: Int,
        @Field("admin_id") adminId: String?,
        @Field("reseller_id") resellerId: String?
    ): Observable<ApiResponse<ArrayList<DeviceTypeItem>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getDeviceTypes")
    fun getDeviceTypes(
        @Field("company_id") companyId: String?
    ): Observable<ApiResponse<ArrayList<NameValueModel>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getObjectTypes")
    fun getObjectTypes(@Field("user_id") userId: Int): Observable<ApiResponse<ArrayList<ObjectItem>>>

    @FormUrlEncoded
    @POST("mobileservice?method=sendSmsCommandToDevice")
    fun sendSmsCommandToDevice(
        @Field("gps_device_model_type_id") gpsDeviceModelTypeId: String?,
        @Field("admin_id") adminId: String?,
        @Field("reseller_id") resellerId: String?,
        @Field("company_id") companyId: String?,
        @Field("activation_value") activationValue: String?,
        @Field("apn") apn: String?,
        @Field("cell_id") cellId: String?,
        @Field("sim_number") simNumber: String?
    ): Observable<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("mobileservice?method=getPoiSummary")
    fun getPoiSummary(
        @Field("user_id") userId: Int,
        @Field("company_ids") companyIds: String?,
        @Field("branch_ids") branchIds: String?,
        @Field("type_ids") typeIds: String?,
        @Field("audit_action") auditAction: String?,
        @Field("screen_id") screenId: String?,
        @Field("screen_type") screenType: String?,
        @Field("audit_info") auditInfo: String?,
        @Field("is_refresh") isRefresh: String?
    ): Observable<ApiResponse<ArrayList<POIItem>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getPoiData")
    fun getPoiData(@Field("poi_id") poiId: String?): Observable<ApiResponse<welratec.trakzee.models.POIDataBean>>

    @FormUrlEncoded
    @POST("mobileservice?method=deletePoiData")
    fun deletePoiData(
        @Field("action") action: String?,
        @Field("poi_id") poiId: String?,
        @Field("old_poi_id") oldPoiId: String?
    ): io.reactivex.Single<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("mobileservice?method=getPOISummaryFilterData")
    fun getPOISummaryFilterData(@Field("screen_id") screenId: String?): Observable<ApiResponse<ArrayList<POITypeBean>>>

    @FormUrlEncoded
    @POST("mobileservice?method=addPoiData")
    fun addPoiData(
        @Field("company_id") companyId: String?,
        @Field("poi_type_id") poiTypeId: String?,
        @Field("poi_name") poiName: String?,
        @Field("description") description: String?,
        @Field("lat") lat: String?,
        @Field("lon") lon: String?,
        @Field("radius") radius: String?,
        @Field("mode") mode: String?,
        @Field("poi_id") poiId: String?,
        @Field("audit_action") auditAction: String?,
        @Field("old_poi_id") oldPoiId: String?
    ): io.reactivex.Single<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("mobileservice?method=getPoiTypes")
    fun getPoiTypes(@Field("user_id") userId: Int): Observable<ApiResponse<ArrayList<POITypeBean>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getAlternateVoltageDetail")
    fun getAlternateVoltageDetail(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("vehicle_id") vehicleId: String?,
        @Field("redirect_screen_id") redirectScreenId: String?,
        @Field("filter_type") filterType: String?,
        @Field("time_zone") timeZone: String?
    ): Observable<ApiResponse<AlternateVoltageDetailModel>>

    @FormUrlEncoded
    @POST("mobileservice?method=getAlternateVoltageSummary")
    fun getAlternateVoltageSummary(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("vehicle_ids") vehicleIds: String?,
        @Field("report_mode") reportMode: String?,
        @Field("company_id") companyId: String?
    ): Observable<ApiResponse<ArrayList<AlternatorVoltageSummaryModel>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getCredit")
    fun getCredit(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("status") status: String?,
        @Field("project_id") projectId: Int
    ): Observable<ApiResponse<ArrayList<CreditItem>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getEngineTemperaturesDetail")
    fun getEngineTemperaturesDetail(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("vehicle_id") vehicleId: String?,
        @Field("redirect_screen_id") redirectScreenId: String?,
        @Field("filter_mode") filterMode: String?,
        @Field("language") language: String?
    ): Observable<ApiResponse<EngineTemperatureDetailModel>>

    @FormUrlEncoded
    @POST("mobileservice?method=getEngineTemperaturesSummary")
    fun getEngineTemperaturesSummary(
        @Field("company_id") companyId: String?,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("vehicle_id") vehicleId: String?,
        @Field("filter_type") filterType: String?,
        @Field("login_type") loginType: String?
    ): Observable<ApiResponse<ArrayList<EngineTempretureSummaryModel>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getEventWiseFuelUsageSummary")
    fun getEventWiseFuelUsageSummary(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("vehicle_ids") vehicleIds: String?,
        @Field("report_mode") reportMode: String?,
        @Field("project_id") projectId: Int
    ): Observable<ApiResponse<ArrayList<EventWiseFuelUsageSummaryModel>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getEventWiseFuelUsageDetail")
    fun getEventWiseFuelUsageDetail(
        @Field("user_id") userId: Int,
        @Field("vehicle_id") vehicleId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("project_id") projectId: Int
    ): Observable<ApiResponse<ArrayList<welratec.trakzee.models.EventWiseFuelUsageDetailModel>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getFuelStatus")
    fun getFuelStatus(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("vehicle_ids") vehicleIds: String?,
        @Field("report_mode") reportMode: String?,
        @Field("language") language: String?
    ): Observable<ApiResponse<ArrayList<FuelStatusItem>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getFuelEventDetailData")
    fun getFuelEventDetailData(
        @Field("user_id") userId: Int,
        @Field("vehicle_id") vehicleId: String?,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("status") status: String?,
        @Field("project_id") projectId: Int
    ): Observable<ApiResponse<ArrayList<FuelEventDetailItem>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getFuelEventSummaryData")
    fun getFuelEventSummaryData(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("vehicle_ids") vehicleIds: String?,
        @Field("mode") mode: String?,
        @Field("project_id") projectId: Int
    ): Observable<ApiResponse<ArrayList<FuelEventSummaryItem>>>

    @POST("mobileservice?method=getFuelFillDrainDetail")
    fun getFuelFillDrainDetail(@Body body: JsonObject): Observable<ApiResponse<FuelFillDrainWithGraphItem>>

    @FormUrlEncoded
    @POST("mobileservice?method=getFuelUsageDetail")
    fun getFuelUsageDetail(
        @Field("user_id") userId: Int,
        @Field("vehicle_id") vehicleId: String?,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("filter") filter: String?,
        @Field("auth_token") authToken: String?
    ): Observable<ApiResponse<ArrayList<FuelUsageDetailItem>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getFuelUsageSummary")
    fun getFuelUsageSummary(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("vehicle_ids") vehicleIds: String?,
        @Field("report_mode") reportMode: String?,
        @Field("time_zone") timeZone: String?
    ): Observable<ApiResponse<ArrayList<FuelUsageSummaryItem>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getTripPath")
    fun getTripPath(
        @Field("user_id") userId: Int,
        @Field("vehicle_id") vehicleId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?
    ): Observable<ApiResponse<PathDataModel>>

    @FormUrlEncoded
    @POST("mobileservice?method=getTripPath")
    fun getTripPathList(
        @Field("user_id") userId: Int,
        @Field("vehicle_id") vehicleId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?
    ): Call<ListResponse>

    @POST("mobileservice?method=getVehicleMaintenanceStatus")
    fun getVehicleMaintenanceStatus(@Body body: JsonObject): Observable<ApiResponse<JsonObject>>

    @POST("mobileservice?method=getMaintenanceStartDate")
    fun getMaintenanceStartDate(@Body body: JsonObject): Observable<ApiResponse<JsonObject>>

    @FormUrlEncoded
    @POST("mobileservice?method=getCompanyList")
    fun getCompanyList(@Field("user_id") userId: Int): Observable<ApiResponse<ArrayList<CompanyDataItem>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getBranchList")
    fun getBranchList(
        @Field("user_id") userId: Int,
        @Field("company_id") companyId: String?
    ): Observable<ApiResponse<ArrayList<BranchItem>>>

    @POST("mobileservice?method=getMaintenanceModes")
    fun getMaintenanceModes(@Body body: JsonObject): Observable<ApiResponse<ArrayList<MaintenanceModeItem>>>

    @POST("mobileservice?method=getMaintenanceVehicles")
    fun getMaintenanceVehicles(@Body body: JsonObject): Observable<ApiResponse<ArrayList<VehicleItems>>>

    @POST("mobileservice?method=saveMaintenance")
    fun saveMaintenance(@Body body: JsonObject): Observable<ApiResponse<JsonObject>>

    @POST("mobileservice?method=getMaintenanceData")
    fun getMaintenanceData(@Body body: JsonObject): Observable<ApiResponse<ArrayList<MaintenanceDetailItem>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getReminderStatus")
    fun getReminderStatus(
        @Field("user_id") userId: Int,
        @Field("status_ids") statusIds: String?,
        @Field("maintenance_ids") maintenanceIds: String?,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("vehicle_ids") vehicleIds: String?,
        @Field("filter") filter: String?,
        @Field("project_id") projectId: Int
    ): Observable<ApiResponse<ArrayList<ReminderStatusItem>>>

    @FormUrlEncoded
    @POST("mobileservice?method=saveScheduleReport")
    fun saveScheduleReport(
        @Field("screen_id") screenId: String,
        @Field("detail_screen_id") detailScreenId: String,
        @Field("report_id") reportId: Int,
        @Field("user_id") userId: Int,
        @Field("project_id") projectId: Int,
        @Field("schedule_for") scheduleFor: String,
        @Field("emails") emails: String
    ): Observable<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("mobileservice?method=getScheduleReportDetails")
    fun getScheduleReportDetails(
        @Field("screen_id") screenId: Int,
        @Field("user_id") userId: Int,
        @Field("project_id") projectId: Int
    ): Observable<ApiResponse<ArrayList<ScheduleReportDetailItem>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getScheduleCommandSummaryData")
    fun getScheduleCommandSummaryData(
        @Field("screen_access_element_id") screenAccessElementId: String?,
        @Field("company_ids") companyIds: String?,
        @Field("device_type_ids") deviceTypeIds: String?,
        @Field("status") status: String?,
        @Field("user_id") userId: Int
    ): Observable<ApiResponse<ArrayList<ScheduleCommandItem>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getScheduleHistoryData")
    fun getScheduleHistoryData(
        @Field("user_id") userId: Int,
        @Field("schedule_command_id") scheduleCommandId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?
    ): Observable<ApiResponse<ArrayList<ScheduleCommandHistoryItem>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getGeofenceAreaList")
    fun getGeofenceAreaList(
        @Field("user_id") userId: Int,
        @Field("vehicle_ids") vehicleIds: String?,
        @Field("geofence_type") geofenceType: Int
    ): Observable<ApiResponse<ArrayList<AlertGeofenceBean>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getScheduleCommandData")
    fun getScheduleCommandData(
        @Field("schedule_command_id") scheduleCommandId: Int
    ): Observable<ApiResponse<ScheduleCommandEditData>>

    @FormUrlEncoded
    @POST("mobileservice?method=getRawData")
    fun getRawData(
        @Field("language_code") languageCode: String?
    ): Observable<ApiResponse<ScheduleCommandRawData>>

    @FormUrlEncoded
    @POST("mobileservice?method=getDeviceBasedVehicle")
    fun getDeviceBasedVehicle(
        @Field("user_id") userId: Int,
        @Field("company_id") companyId: String?,
        @Field("device_type_id") deviceTypeId: Int
    ): Observable<ApiResponse<ArrayList<NameValueModel>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getDeviceCommand")
    fun getDeviceCommand(
        @Field("user_id") userId: Int,
        @Field("company_id") companyId: String?,
        @Field("device_type_id") deviceTypeId: Int
    ): Observable<ApiResponse<DeviceCommandModel>>

    @FormUrlEncoded
    @POST("mobileservice?method=insertScheduleCommandData")
    fun insertScheduleCommandData(
        @Field("data") data: String?,
        @Field("audit_action") auditAction: String?,
        @Field("schedule_command_id") scheduleCommandId: String?,
        @Field("audit_info") auditInfo: String?,
        @Field("screen_id") screenId: String?,
        @Field("project_id") projectId: Int
    ): Observable<ApiResponse<Any>>

    @FormUrlEncoded
    @POST("mobileservice?method=getSystemLogReportData")
    fun getSystemLogReportData(
        @Field("company_id") companyId: String?,
        @Field("vehicle_ids") vehicleIds: String?,
        @Field("filter_mode") filterMode: String?,
        @Field("user_id") userId: Int
    ): Observable<ApiResponse<ArrayList<SystemLogReportItem>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getTemperatureDetail")
    fun getTemperatureDetail(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("vehicle_id") vehicleId: String?,
        @Field("port_id") portId: Int,
        @Field("status") status: String?,
        @Field("user_token") userToken: String?
    ): Observable<ApiResponse<ArrayList<MasterTemperatureDetailItem>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getTemperatureSummary")
    fun getTemperatureSummary(
        @Field("company_id") companyId: String?,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("vehicle_ids") vehicleIds: String?,
        @Field("mode") mode: String?,
        @Field("time_zone") timeZone: String?
    ): Observable<ApiResponse<ArrayList<MasterTemperatureSummaryItem>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getTireSatausData")
    fun getTireSatausData(
        @Field("company_ids") companyIds: String?,
        @Field("branch_ids") branchIds: String?,
        @Field("filter_index") filterIndex: Int,
        @Field("status") status: String?,
        @Field("account_id") accountId: Int
    ): Observable<ApiResponse<ArrayList<TireStatusItem>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getPathData")
    fun getPathData(
        @Field("user_id") userId: Int,
        @Field("vehicle_id") vehicleId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?
    ): Observable<ApiResponse<welratec.trakzee.models.PathDataModel>>

    @FormUrlEncoded
    @POST("mobileservice?method=getAlertTypes")
    fun getAlertTypes(
        @Field("user_id") userId: Int
    ): Observable<ApiResponse<ArrayList<welratec.trakzee.models.AlertTypeBean>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getDebit")
    fun getDebit(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("status") status: String?,
        @Field("project_id") projectId: Int
    ): Observable<ApiResponse<ArrayList<welratec.trakzee.models.DebitSummaryItem>>>

    @FormUrlEncoded
    @POST("mobileservice?method=getTemperatureDetailSummary")
    fun getTemperatureDetailSummary(
        @Field("user_id") userId: Int,
        @Field("from_date") fromDate: String?,
        @Field("to_date") toDate: String?,
        @Field("vehicle_id") vehicleId: String?,
        @Field("port_id") portId: Int,
        @Field("user_token") userToken: String?
    ): Observable<ApiResponse<ArrayList<welratec.trakzee.models.MasterTemperatureDetailSummaryItem>>>
}
