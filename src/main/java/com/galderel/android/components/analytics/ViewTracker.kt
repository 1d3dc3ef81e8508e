/*
 * Turns a screen object's runtime class into a readable view name and passes that name to
 * AnalyticsLogger.recordView. The nullable-receiver extension takes any object's javaClass and
 * forwards it to trackView(Class). That function picks one of two private lookup tables, depending
 * on whether the class is an Activity subtype, and then looks up that exact Class object. Only
 * classes listed as keys produce a record. Any other class, and any null receiver or null class,
 * ends quietly with no logger call. Both tables are read-only maps built once when the file's
 * top-level values are initialised.
 */
package com.galderel.android.components.analytics

import android.app.Activity
import com.galderel.android.AppStartActivity
import com.galderel.android.BaseFragment
import com.galderel.android.ChangePasswordActivity
import com.galderel.android.ChooseCompanyActivity
import com.galderel.android.home.HomeActivity
import com.galderel.android.home.HomeReportFragment
import com.galderel.android.home.NoConnectionActivity
import com.galderel.android.home.SyncActivity
import com.galderel.android.home.compact.CompactActivitiesFragment
import com.galderel.android.home.timeline.TimelineAssignmentsFragment
import com.galderel.android.modules.act.ActivityCalendarFragment
import com.galderel.android.modules.act.ActivityDetailContainer
import com.galderel.android.modules.act.ActivityFilterContainer
import com.galderel.android.modules.act.ActivityListFragment
import com.galderel.android.modules.act.feedback.ActivityFeedbackCodePicker
import com.galderel.android.modules.act.feedback.ActivityFeedbackDetailsContainer
import com.galderel.android.modules.act.subtype.ActivitySubtypeListFragment
import com.galderel.android.modules.act.topic.ActivityTopicListFragment
import com.galderel.android.modules.act.workflow.ActivityTravelStepDetailContainer
import com.galderel.android.modules.act.workflow.ActivityWorkItemsStepDetailContainer
import com.galderel.android.modules.act.workflow.ActivityWorkflowStepListFragment
import com.galderel.android.modules.act.workflow.htmlreport.CheckoutHtmlReportDetailContainer
import com.galderel.android.modules.act.workflow.htmlreport.CheckoutHtmlReportSettingsContainer
import com.galderel.android.modules.act.workflow.htmlreport.HtmlReportDetailContainer
import com.galderel.android.modules.act.workflow.htmlreport.printandsend.HtmlReportSettingsContainer
import com.galderel.android.modules.act.workflow.offlinereport.CheckoutSummaryScreenDetailContainer
import com.galderel.android.modules.act.workflow.offlinereport.settings.OfflineReportSettingsContainer
import com.galderel.android.modules.actFeedback.ActivityFeedbackListFragment
import com.galderel.android.modules.address.AddressDetailContainer
import com.galderel.android.modules.address.AddressListFragment
import com.galderel.android.modules.alert.AlertCalendarFragment
import com.galderel.android.modules.alert.AlertDetailContainer
import com.galderel.android.modules.alert.AlertListFragment
import com.galderel.android.modules.alert.AlertRowDetailContainer
import com.galderel.android.modules.approvals.ApprovalDetailContainer
import com.galderel.android.modules.approvals.ApprovalModuleListFragment
import com.galderel.android.modules.approvals.DocumentDraftContainer
import com.galderel.android.modules.assignmentstatus.AssignmentStatusCreationContainer
import com.galderel.android.modules.assignmentstatus.AssignmentStatusListFragment
import com.galderel.android.modules.attachment.AttachmentListFragment
import com.galderel.android.modules.barcode.ui.BarcodeScannerActivity
import com.galderel.android.modules.batch.BatchQuantityDetailContainer
import com.galderel.android.modules.batch.BatchQuantityListFragment
import com.galderel.android.modules.bp.BusinessPartnerDetailContainer
import com.galderel.android.modules.bp.BusinessPartnerFilterContainer
import com.galderel.android.modules.bp.BusinessPartnerListFragment
import com.galderel.android.modules.branch.BranchFragment
import com.galderel.android.modules.businessPartnerGroup.BusinessPartnerGroupFragment
import com.galderel.android.modules.callType.ServiceCallTypeFragment
import com.galderel.android.modules.category.CategoryListFragment
import com.galderel.android.modules.cause.CauseDetailFragment
import com.galderel.android.modules.cause.CausesFragment
import com.galderel.android.modules.checkIn.CheckInDetailContainer
import com.galderel.android.modules.checklistAssignment.ChecklistAssignmentDetailContainer
import com.galderel.android.modules.checklistAssignment.ChecklistAssignmentListFragment
import com.galderel.android.modules.checklistInstance.ChecklistInstanceCreationContainer
import com.galderel.android.modules.checklistInstance.ChecklistInstanceEditionContainer
import com.galderel.android.modules.checklistInstance.ChecklistInstanceFilterContainer
import com.galderel.android.modules.checklistInstance.ChecklistInstanceListFragment
import com.galderel.android.modules.checklistInstance.ChecklistTemplateFilterContainer
import com.galderel.android.modules.checklistTemplate.ChecklistFavTemplateListFragment
import com.galderel.android.modules.checklistTemplate.ChecklistTemplateGroupListFragment
import com.galderel.android.modules.checklistTemplate.ChecklistTemplateListFragment
import com.galderel.android.modules.checkout.ServiceCheckoutDetailContainer
import com.galderel.android.modules.checkout.workflow_driven.ServiceCheckoutConfirmContainer
import com.galderel.android.modules.checkout.workflow_driven.WorkflowDrivenServiceCheckoutDetailContainer
import com.galderel.android.modules.competitor.CompetitorDetailContainer
import com.galderel.android.modules.competitor.product.CompetitorProductDetailContainer
import com.galderel.android.modules.competitor.product.CompetitorProductListFragment
import com.galderel.android.modules.conflict.base.UnsupportedConflictMergingActivity
import com.galderel.android.modules.conflict.lists.ConflictListActivity
import com.galderel.android.modules.conflict.lists.ValidationErrorList
import com.galderel.android.modules.conflict.merger.DateMerger
import com.galderel.android.modules.conflict.merger.DurationMerger
import com.galderel.android.modules.conflict.merger.NumberMerger
import com.galderel.android.modules.conflict.merger.ObjectMerger
import com.galderel.android.modules.conflict.merger.TextMerger
import com.galderel.android.modules.conflict.merger.list.ListMerger
import com.galderel.android.modules.conflict.resolution.ErrorMergeActivity
import com.galderel.android.modules.contact.ContactDetailContainer
import com.galderel.android.modules.contact.ContactListFragment
import com.galderel.android.modules.currency.CurrencyFragment
import com.galderel.android.modules.databaseinspector.DatabaseInspector
import com.galderel.android.modules.defect.DefectDetailContainer
import com.galderel.android.modules.defect.DefectListFragment
import com.galderel.android.modules.effort.EffortCalendarFragment
import com.galderel.android.modules.effort.EffortDayListFragment
import com.galderel.android.modules.effort.EffortDetailContainer
import com.galderel.android.modules.effort.EffortFilterContainer
import com.galderel.android.modules.effort.EffortListFragment
import com.galderel.android.modules.ehs.EhsOverviewDetailContainer
import com.galderel.android.modules.equipment.EquipmentDetailContainer
import com.galderel.android.modules.equipment.EquipmentFilterContainer
import com.galderel.android.modules.equipment.EquipmentHierarchyListFragment
import com.galderel.android.modules.equipment.EquipmentListFragment
import com.galderel.android.modules.erpError.ERPErrorDetailContainer
import com.galderel.android.modules.erpError.ERPErrorListFragment
import com.galderel.android.modules.expenseMaterials.ExpenseCalendarFragment
import com.galderel.android.modules.expenseMaterials.ExpenseDetailContainer
import com.galderel.android.modules.expenseMaterials.MaterialDetailContainer
import com.galderel.android.modules.expenseMaterials.MileageDetailContainer
import com.galderel.android.modules.expenseMaterials.MileageListFragment
import com.galderel.android.modules.expenseMaterials.TaxDetailContainer
import com.galderel.android.modules.expenseMaterials.TaxListFragment
import com.galderel.android.modules.expenseMaterials.expenselist.ExpenseListFragment
import com.galderel.android.modules.expenseMaterials.materiallist.MaterialListFragment
import com.galderel.android.modules.expenseType.ExpenseTypeListFragment
import com.galderel.android.modules.filter.GroupCheckoutFilterContainer
import com.galderel.android.modules.group.GroupDetailContainer
import com.galderel.android.modules.group.GroupListFragment
import com.galderel.android.modules.homescreen.PersonStatusHistory
import com.galderel.android.modules.homescreen.PersonStatusScreen
import com.galderel.android.modules.incident.IncidentDetailContainer
import com.galderel.android.modules.incident.IncidentFilterContainer
import com.galderel.android.modules.incident.IncidentListFragment
import com.galderel.android.modules.invoice.InvoiceDetailContainer
import com.galderel.android.modules.invoice.InvoiceListFragment
import com.galderel.android.modules.item.ItemDetailContainer
import com.galderel.android.modules.item.ItemGroupListFragment
import com.galderel.android.modules.item.ItemListFragment
import com.galderel.android.modules.item.ItemModuleBasketContainer
import com.galderel.android.modules.journal.JournalListFragment
import com.galderel.android.modules.logbook.LogbookModuleContainer
import com.galderel.android.modules.login.LoginActivity
import com.galderel.android.modules.login.SAMLAuthenticationActivity
import com.galderel.android.modules.origin.ServiceCallOriginFragment
import com.galderel.android.modules.paymentTerm.PaymentTermFragment
import com.galderel.android.modules.paymentType.PaymentTypeFragment
import com.galderel.android.modules.people.PersonDetailContainer
import com.galderel.android.modules.people.PersonListFragment
import com.galderel.android.modules.priceList.PriceListFragment
import com.galderel.android.modules.problemType.ServiceCallProblemTypeFragment
import com.galderel.android.modules.productionOrder.ProductionOrderListFragment
import com.galderel.android.modules.purchaseorder.PurchaseOrderDetailContainer
import com.galderel.android.modules.purchaseorder.PurchaseOrderListFragment
import com.galderel.android.modules.report.ReportDataDetailActivity
import com.galderel.android.modules.report.ReportDataListFragment
import com.galderel.android.modules.reportPreview.ReportPreviewActivity
import com.galderel.android.modules.reportPreview.ReportSignaturePicker
import com.galderel.android.modules.reportPreview.SignAndRateReportActivity
import com.galderel.android.modules.reportPreview.SignableReportPreviewActivity
import com.galderel.android.modules.reportPreview.SignaturePickerActivity
import com.galderel.android.modules.reportTemplate.PrintingContainer
import com.galderel.android.modules.reportTemplate.ReportTemplateListFragment
import com.galderel.android.modules.reservation.PersonReservationDetailContainer
import com.galderel.android.modules.reservedMaterial.ReservedMaterialDetailContainer
import com.galderel.android.modules.reservedMaterial.ReservedMaterialListFragmentNew
import com.galderel.android.modules.salesOpportunity.CompetitorListFragment
import com.galderel.android.modules.salesOpportunity.IndustryListFragment
import com.galderel.android.modules.salesOpportunity.InformationSourceListFragment
import com.galderel.android.modules.salesOpportunity.InterestLevelListFragment
import com.galderel.android.modules.salesOpportunity.ReasonListFragment
import com.galderel.android.modules.salesOpportunity.SaleOpportunityFilterContainer
import com.galderel.android.modules.salesOpportunity.SalesOpportunityDetailContainer
import com.galderel.android.modules.salesOpportunity.SalesOpportunityListFragment
import com.galderel.android.modules.salesOpportunity.SalesOpportunityStageDetailContainer
import com.galderel.android.modules.salesOpportunity.SalesStageDTOListFragment
import com.galderel.android.modules.salesQuotation.SalesQuotationDetailContainer
import com.galderel.android.modules.salesQuotation.SalesQuotationListFragment
import com.galderel.android.modules.salesorder.SaleItemDetailContainer
import com.galderel.android.modules.salesorder.SalesOrderDetailContainer
import com.galderel.android.modules.salesorder.SalesOrderListFragment
import com.galderel.android.modules.serialnumber.SerialNumberDetailContainer
import com.galderel.android.modules.serialnumber.SerialNumberListFragment
import com.galderel.android.modules.serviceAssignment.ServiceAssignmentDetailContainer
import com.galderel.android.modules.serviceCall.ServiceCallCalendarFragment
import com.galderel.android.modules.serviceCall.ServiceCallDetailContainer
import com.galderel.android.modules.serviceCall.ServiceCallFilterContainer
import com.galderel.android.modules.serviceCall.ServiceCallListFragment
import com.galderel.android.modules.serviceContract.ServiceContractDetailContainer
import com.galderel.android.modules.serviceContract.ServiceContractListFragment
import com.galderel.android.modules.settings.ScreenConfigurationPrefsFragmentActivity
import com.galderel.android.modules.settings.SettingsPrefsFragmentActivity
import com.galderel.android.modules.settings.URLPrefsFragmentActivity
import com.galderel.android.modules.shippingType.ShippingTypeFragment
import com.galderel.android.modules.status.ServiceCallStatusFragment
import com.galderel.android.modules.stockTransfer.StockTransferDetailContainer
import com.galderel.android.modules.syncattachment.SyncAttachmentFragment
import com.galderel.android.modules.syncattachment.SyncAttachmentStatusFragment
import com.galderel.android.modules.team.TeamDetailsContainer
import com.galderel.android.modules.team.TeamMemberListFragment
import com.galderel.android.modules.team.TeamTimeFrameListFragment
import com.galderel.android.modules.teams.TeamsListFilterContainer
import com.galderel.android.modules.teams.TeamsListFragment
import com.galderel.android.modules.timeProject.TimeProjectListFragment
import com.galderel.android.modules.timeSubTask.TimeSubTaskDetailContainer
import com.galderel.android.modules.timeSubTask.TimeSubTaskListFragment
import com.galderel.android.modules.timeTask.TimeTaskDetailContainer
import com.galderel.android.modules.timeTask.TimeTaskListFragment
import com.galderel.android.modules.tools.AddToolListFragment
import com.galderel.android.modules.tools.ReservedToolListFragment
import com.galderel.android.modules.tools.ToolDetailContainer
import com.galderel.android.modules.tools.ToolsFilterContainer
import com.galderel.android.modules.tools.UsedToolListFragment
import com.galderel.android.modules.udo_value.UdoValueListFragment
import com.galderel.android.modules.usage.UsageFragment
import com.galderel.android.modules.warehouse.WareHouseDetailContainer
import com.galderel.android.modules.warehouse.WarehouseListFragment
import com.galderel.android.modules.web.WebModuleContainer
import com.galderel.android.modules.workTime.WorkTimeCalendarFragment
import com.galderel.android.modules.workTime.WorkTimeDetailContainer
import com.galderel.android.modules.workTime.WorkTimeListFragment
import com.galderel.android.modules.workTimeTask.WorkTimeTaskListFragment
import com.galderel.android.picker.AddressInfoPickerActivity
import com.galderel.android.picker.AttachmentPickerActivity
import com.galderel.android.picker.ChecklistItemsPicker
import com.galderel.android.picker.ChecklistSignaturePicker
import com.galderel.android.picker.ObjectPickerActivity
import com.galderel.android.picker.TextArrayPicker
import com.galderel.android.picker.TextPicker
import com.galderel.android.picker.TimerPicker
import com.galderel.android.picker.numeric.NumberPicker
import com.galderel.android.widgets.multipleSearch.MultipleSearchActivity

/**
 * Records the currently shown activity or fragment as a named view in analytics.
 */

fun Any?.trackView() = this?.run { trackView(javaClass) }

/**
 * Resolves a class to a name in two steps: first it chooses a table by Activity ancestry, then it
 * looks the class up as an exact key. Passing null skips everything and never touches analytics.
 * Nothing is returned to the caller; the only effect is the recordView call, which happens at most
 * once per invocation. Example: for a class for which Activity::class.java.isAssignableFrom is
 * true and which equals SyncActivity::class.java, the first table yields "Sync - Foreground" and
 * that string is recorded.
 */
fun trackView(viewClass: Class<*>?) {
    // Here run serves only as a null guard. Inside the block the code still uses the parameter
    // name rather than the receiver, and both refer to the same non-null Class.
    viewClass?.run {
        // isAssignableFrom is true when viewClass is Activity itself or any subclass of it, so
        // inheritance decides which table is used. The lookup that follows, however, compares
        // exact Class objects. A subclass of a listed activity therefore selects this table but
        // finds no entry, which leaves viewName null and records nothing.
        val viewName = if (Activity::class.java.isAssignableFrom(viewClass)) {
            // The lookup uses Class equality, which is identity, on a table whose keys are typed
            // as Any. An Activity subtype missing from this table yields null here, even if the
            // same class is also listed in the fragment table.
            ACTIVITY_CLASS_TO_NAME[viewClass]
        } else {
            // Every class that is not an Activity subtype lands here, whatever it is: fragments,
            // but also any other object passed through the extension. Example: calling trackView
            // on a String instance looks up String::class.java here, finds nothing and gets null,
            // so nothing is recorded. Classes listed only in the activity table can never be
            // matched from this branch.
            FRAGMENT_CLASS_TO_NAME[viewClass]
        }

        // This null check is what turns unlisted screens into a silent no-op. Only a mapped string
        // reaches the logger, and a class with no entry produces neither a record nor an error.
        viewName?.run {
            // The recorded value is exactly the string stored in the map, such as "Logbook" or
            // "Checklist Instance List". Changing a value therefore changes the name that
            // analytics shows for that screen, while the class key decides which screen triggers
            // it.
            AnalyticsLogger.recordView(viewName)
        }
    }
}

/**
 * Holds the names for screens resolved through the Activity branch, keyed by the screen's Class.
 * The declared key type is Any, so any class literal compiles here. An entry only takes effect if
 * trackView's isAssignableFrom test sends that class to this table. mapOf keeps insertion order,
 * and if a key were repeated only its last value would be kept. To track a new screen of this
 * kind, add the exact runtime class that will be passed in, not a superclass.
 */
private val ACTIVITY_CLASS_TO_NAME: Map<Any, String> = mapOf(
        AppStartActivity::class.java to "Splash",

        LoginActivity::class.java to "Login",
        SAMLAuthenticationActivity::class.java to "SAML Login",
        ChangePasswordActivity::class.java to "Change Password",
        ChooseCompanyActivity::class.java to "Change Password",
        HomeActivity::class.java to "Home",

        // Person Status
        PersonStatusScreen::class.java to "Person Status",
        PersonStatusHistory::class.java to "Person Status History",

        BusinessPartnerDetailContainer::class.java to "Business Partner",
        AlertDetailContainer::class.java to "Alert",
        AlertRowDetailContainer::class.java to "Alert Row",
        ActivityDetailContainer::class.java to "Activity",
        ServiceAssignmentDetailContainer::class.java to "Service Assignment",
        InvoiceDetailContainer::class.java to "Invoice",
        EffortDetailContainer::class.java to "Effort",
        EffortFilterContainer::class.java to "Efforts Filter",
        MaterialDetailContainer::class.java to "Material",
        TimeSubTaskDetailContainer::class.java to "Time SubTask",
        TimeTaskDetailContainer::class.java to "Time Task",
        ServiceCallDetailContainer::class.java to "Service Call",
        WareHouseDetailContainer::class.java to "Warehouse",
        WorkTimeDetailContainer::class.java to "WorkTime",
        ServiceContractDetailContainer::class.java to "Service Contract",
        GroupDetailContainer::class.java to "Group",
        ConflictListActivity::class.java to "Conflict List",
        ValidationErrorList::class.java to "Validation Error List",
        ErrorMergeActivity::class.java to "Conflict Merge",
        UnsupportedConflictMergingActivity::class.java to "Unsupported Conflict Merge",
        AddressDetailContainer::class.java to "Address",
        TeamDetailsContainer::class.java to "Team",
        TeamsListFilterContainer::class.java to "Teams Filter",
        ChecklistInstanceFilterContainer::class.java to "Checklists Filter",
        ChecklistTemplateFilterContainer::class.java to "Checklist Templates Filter",
        PersonDetailContainer::class.java to "Person",
        ContactDetailContainer::class.java to "Contact",
        TextPicker::class.java to "Text Picker",
        NumberPicker::class.java to "Number Picker",
        AttachmentPickerActivity::class.java to "Attachment Picker",
        ObjectPickerActivity::class.java to "Object Picker",
        TimerPicker::class.java to "Time Picker",
        TextArrayPicker::class.java to "Text Array Picker",
        AddressInfoPickerActivity::class.java to "Address Info Picker",
        URLPrefsFragmentActivity::class.java to "Authentication Settings",
        SettingsPrefsFragmentActivity::class.java to "Settings",
        ScreenConfigurationPrefsFragmentActivity::class.java to "Screen Configuration Settings",
        ToolsFilterContainer::class.java to "Tool Filter",
        EquipmentFilterContainer::class.java to "Equipment Filter",

        ToolDetailContainer::class.java to "Tool",
        EquipmentDetailContainer::class.java to "Equipment",
        ItemDetailContainer::class.java to "Item",
        ERPErrorDetailContainer::class.java to "ERP Error",
        SerialNumberDetailContainer::class.java to "Serial Number",
        SalesOrderDetailContainer::class.java to "Sales Order",
        SaleItemDetailContainer::class.java to "Sale Item",
        SalesQuotationDetailContainer::class.java to "Sales Quotation",
        WebModuleContainer::class.java to "Web Module",
        ItemModuleBasketContainer::class.java to "Item Picker",
        SalesOpportunityDetailContainer::class.java to "Sales Opportunity",
        MileageDetailContainer::class.java to "Mileage",
        SalesOpportunityStageDetailContainer::class.java to "Sales Opportunity Stage",
        ExpenseDetailContainer::class.java to "Expense",
        TaxDetailContainer::class.java to "Tax",
        SaleOpportunityFilterContainer::class.java to "Sale Opportunity Filter",
        IncidentFilterContainer::class.java to "Incident Filter",
        BarcodeScannerActivity::class.java to "Barcode Scanner",
        ActivityFilterContainer::class.java to "Activity Filter",
        ServiceCheckoutDetailContainer::class.java to "Service Checkout",
        BusinessPartnerFilterContainer::class.java to "Business Partner Filter",
        ServiceCallFilterContainer::class.java to "Service Call Filter",
        ChecklistInstanceCreationContainer::class.java to "Checklist Instance Creation",
        ChecklistInstanceEditionContainer::class.java to "Checklist Instance Edition",
        ChecklistSignaturePicker::class.java to "Checklist Signature Picker",
        ReportSignaturePicker::class.java to "Report Signature Picker",
        ChecklistItemsPicker::class.java to "Checklist Items Picker",
        PrintingContainer::class.java to "Cloud Report Generator",
        AssignmentStatusCreationContainer::class.java to "Assignment Status Creation",
        ReportDataDetailActivity::class.java to "Report Data Details",
        GroupCheckoutFilterContainer::class.java to "Group Checkout Filter",
        CheckInDetailContainer::class.java to "Check-In",
        ChecklistAssignmentDetailContainer::class.java to "Checklist Assignment",
        ApprovalDetailContainer::class.java to "Approval",
        DocumentDraftContainer::class.java to "Document Draft",
        IncidentDetailContainer::class.java to "Incident",
        DefectDetailContainer::class.java to "Defect",
        ReservedMaterialDetailContainer::class.java to "Reserved Material",
        StockTransferDetailContainer::class.java to "Stock Transfer",
        BatchQuantityDetailContainer::class.java to "Batch Quantity",
        ActivityFeedbackDetailsContainer::class.java to "Activity Feedback",
        ActivityFeedbackCodePicker::class.java to "Activity Feedback Code Picker",
        CompetitorProductDetailContainer::class.java to "Competitor Product",
        CompetitorDetailContainer::class.java to "Competitor",
        MultipleSearchActivity::class.java to "General Search",
        SyncActivity::class.java to "Sync - Foreground",
        PurchaseOrderDetailContainer::class.java to "Purchase Order",
        WorkflowDrivenServiceCheckoutDetailContainer::class.java to "Workflow Driven Checkout",
        ReportPreviewActivity::class.java to "Report Preview",
        SignableReportPreviewActivity::class.java to "Signable Report Preview",
        SignaturePickerActivity::class.java to "Signature Picker",
        SignAndRateReportActivity::class.java to "Rating Picker",
        ServiceCheckoutConfirmContainer::class.java to "Checkout Confirmation",
        EhsOverviewDetailContainer::class.java to "Ehs Overview",
        ActivityTravelStepDetailContainer::class.java to "Activity Travel",
        CheckoutSummaryScreenDetailContainer::class.java to "Checkout - Summary Screen",
        OfflineReportSettingsContainer::class.java to "Summary Screen Settings",
        CheckoutHtmlReportSettingsContainer::class.java to "Checkout - HTML Settings",
        CheckoutHtmlReportDetailContainer::class.java to "Checkout - HTML",
        ActivityWorkItemsStepDetailContainer::class.java to "Activity Work Items",
        NoConnectionActivity::class.java to "No Internet Connection",
        HtmlReportSettingsContainer::class.java to "HTML Report Settings",
        HtmlReportDetailContainer::class.java to "HTML Report",
        DatabaseInspector::class.java to "Database Inspector",
        PersonReservationDetailContainer::class.java to "Person Reservation",
        LogbookModuleContainer::class.java to "Logbook"
)

/**
 * Holds the names for screens resolved through the non-Activity branch. Keys are limited at
 * compile time to Class objects of BaseFragment subtypes, so only such classes can be added,
 * although the lookup accepts any class and simply misses. Like the activity table, it matches
 * exact classes only: a subclass of a listed fragment produces no record unless it is listed
 * itself. Values here are what analytics will show for each fragment screen.
 */
private val FRAGMENT_CLASS_TO_NAME: Map<Class<out BaseFragment>, String> = mapOf(
        TimelineAssignmentsFragment::class.java to "Timeline View",
        CompactActivitiesFragment::class.java to "Compact View",
        HomeReportFragment::class.java to "Reports View",
        BusinessPartnerListFragment::class.java to "Business Partner List",
        ActivityCalendarFragment::class.java to "Activity Calendar",
        ActivityListFragment::class.java to "Activity List",
        TimeTaskListFragment::class.java to "Time Task List",
        TimeSubTaskListFragment::class.java to "Time SubTask List",
        AlertCalendarFragment::class.java to "Alert Calendar",
        AlertListFragment::class.java to "Alert List",
        ActivitySubtypeListFragment::class.java to "Activity SubType List",
        ActivityWorkflowStepListFragment::class.java to "Workflow Step List",
        ActivityTopicListFragment::class.java to "Activity Topic List",
        ServiceCallCalendarFragment::class.java to "Service Call Calendar",
        ServiceCallListFragment::class.java to "Service Call List",
        ERPErrorListFragment::class.java to "ERP Error List",
        ItemListFragment::class.java to "Item List",
        ItemGroupListFragment::class.java to "Item Group List",
        ProductionOrderListFragment::class.java to "Production Order List",
        ExpenseTypeListFragment::class.java to "Expense Type List",
        SalesQuotationListFragment::class.java to "Sales Quotation List",
        EffortListFragment::class.java to "Effort List",
        EffortCalendarFragment::class.java to "Effort Calendar",
        EffortDayListFragment::class.java to "Effort Day List",
        AttachmentListFragment::class.java to "Attachment List",
        AddressListFragment::class.java to "Address List",
        PersonListFragment::class.java to "Person List",
        TeamsListFragment::class.java to "Team List",
        TeamTimeFrameListFragment::class.java to "Team Time Frame List",
        TeamMemberListFragment::class.java to "Team Member List",
        ContactListFragment::class.java to "Contact List",
        SalesOpportunityListFragment::class.java to "Sales Opportunity List",
        ExpenseCalendarFragment::class.java to "Expense Calendar",
        ExpenseListFragment::class.java to "Expense List",
        MaterialListFragment::class.java to "Material List",
        SalesOrderListFragment::class.java to "Sales Order List",
        InvoiceListFragment::class.java to "Invoice List",
        ListMerger::class.java to "List Merger",
        ObjectMerger::class.java to "Object Merger",
        TextMerger::class.java to "Text Merger",
        NumberMerger::class.java to "Number Merger",
        DurationMerger::class.java to "Duration Merger",
        DateMerger::class.java to "Date Merger",
        ShippingTypeFragment::class.java to "Shipping Type List",
        WorkTimeCalendarFragment::class.java to "WorkTime Calendar",
        WorkTimeListFragment::class.java to "WorkTime List",
        ChecklistInstanceListFragment::class.java to "Checklist Instance List",
        ReportTemplateListFragment::class.java to "Report Template List",
        PriceListFragment::class.java to "Price List",
        SalesStageDTOListFragment::class.java to "Sales Stage List",
        PaymentTypeFragment::class.java to "Payment Type List",
        TimeProjectListFragment::class.java to "Time Project List",
        PaymentTermFragment::class.java to "Payment Term List",
        ChecklistTemplateListFragment::class.java to "Checklist Template List",
        ChecklistFavTemplateListFragment::class.java to "Checklist Template Favourites List",
        ChecklistTemplateGroupListFragment::class.java to "Checklist Template Group List",
        EquipmentListFragment::class.java to "Equipment List",
        EquipmentHierarchyListFragment::class.java to "Equipment Hierarchy List",
        UsedToolListFragment::class.java to "Used Tool List",
        ReservedToolListFragment::class.java to "Reserved Tool List",
        AddToolListFragment::class.java to "Add Tool List",
        MileageListFragment::class.java to "Mileage List",
        TaxListFragment::class.java to "Tax List",
        IncidentListFragment::class.java to "Incident List",
        ServiceCallOriginFragment::class.java to "Service Call Origin List",
        ServiceCallProblemTypeFragment::class.java to "Service Call Problem Type List",
        ServiceCallTypeFragment::class.java to "Service Call Type List",
        ServiceCallStatusFragment::class.java to "Service Call Status List",
        ServiceContractListFragment::class.java to "Service Contract List",
        GroupListFragment::class.java to "Group List",
        BusinessPartnerGroupFragment::class.java to "Business Partner Group List",
        WarehouseListFragment::class.java to "Warehouse List",
        UsageFragment::class.java to "Usage List",
        BranchFragment::class.java to "Branch List",
        InterestLevelListFragment::class.java to "Interest Level List",
        CategoryListFragment::class.java to "Category List",
        InformationSourceListFragment::class.java to "Information Source List",
        IndustryListFragment::class.java to "Industry List",
        CompetitorListFragment::class.java to "Competitor List",
        ReasonListFragment::class.java to "Reason List",
        CurrencyFragment::class.java to "Currency List",
        SerialNumberListFragment::class.java to "Serial Number List",
        WorkTimeTaskListFragment::class.java to "WorkTime Task List",
        ReportDataListFragment::class.java to "Report Data List",
        ChecklistAssignmentListFragment::class.java to "Checklist Assignment List",
        ApprovalModuleListFragment::class.java to "Approval List",
        DefectListFragment::class.java to "Defect List",
        CauseDetailFragment::class.java to "Cause Details",
        CausesFragment::class.java to "Cause List",
        ReservedMaterialListFragmentNew::class.java to "Reserved Material List",
        BatchQuantityListFragment::class.java to "Batch Quantity List",
        CompetitorProductListFragment::class.java to "Competitor Product List",
        JournalListFragment::class.java to "Journal List",
        PurchaseOrderListFragment::class.java to "Purchase Order List",
        ActivityFeedbackListFragment::class.java to "Activity Feedback List",
        AssignmentStatusListFragment::class.java to "Assignment Status List",
        UdoValueListFragment::class.java to "UDO Value List",
        SyncAttachmentFragment::class.java to "Attachment Synchronization",
        SyncAttachmentStatusFragment::class.java to "Attachment Synchronization Status"
)
