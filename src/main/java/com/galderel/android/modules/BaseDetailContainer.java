/*
 * Adds object creation, print-and-send, barcode scanning into screen-config fields, web module
 * menu entries and UDF checks before saving to the persistent detail screen. initializeData reads
 * the UserInfo from the intent. For the create action type, onGoModuleTypeLoaded then loads the
 * related object named there. When the screen configuration is applied, the configurator callback
 * runs the subclass hook, builds the barcode parser and shows any function evaluation errors.
 * Building the options menu refreshes the create button, and a chosen option turns into an intent
 * through getCreationUserInfo and getCreationIntent. The screen is on the event bus only between
 * onStart and onStop, and onDestroy releases the print, options and barcode components before the
 * superclass.
 */
package com.galderel.android.modules;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.RowRedirecterComponentKt;
import com.galderel.android.components.screenconfig.single.IBarcodeParserConfiguration;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DTOUtil;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.utils.IDescriptorUtils;
import com.galderel.android.entities.InlineContainer;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.creatableobjectoption.BaseCreatableObjectOptionComparator;
import com.galderel.android.entities.creatableobjectoption.CreatableObjectOption;
import com.galderel.android.entities.data.UdfValue;
import com.galderel.android.entities.data.WebModuleEntity;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOChecklistInstance;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOExpense;
import com.galderel.android.entities.dto.DTOMaterial;
import com.galderel.android.entities.dto.DTOMileage;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dto.DTOSalesQuotation;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOStockTransfer;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOTimeEffort;
import com.galderel.android.entities.dto.DTOWorkTime;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.menuactions.UserActionBlockedOnSyncProcessor;
import com.galderel.android.entities.menuactions.WebModuleExtraMenuAction;
import com.galderel.android.entities.userinfo.UserInfoUtils;
import com.galderel.android.event.TranslationsChangedEvent;
import com.galderel.android.modules.act.ActivityDetailContainer;
import com.galderel.android.modules.barcode.OnBarcodeClickedListenerKt;
import com.galderel.android.modules.barcode.parser.IBarcodeParser;
import com.galderel.android.modules.barcode.parser.IBarcodeParserKt;
import com.galderel.android.modules.reportTemplate.printandsend.PrintAndSendComponent;
import com.galderel.android.modules.reportTemplate.printandsend.PrintAndSendConfiguration;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader;
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor;
import com.galderel.android.ui.screenconfig.configurators.DetailContainerScreenConfigurator;
import com.galderel.android.ui.screenconfig.configurators.IScreenConfigurator;
import com.galderel.android.ui.screenconfig.empty.EmptyScreenConfigValuesLoader;
import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.RefreshManager;
import com.galderel.android.utilities.dialogs.MessageDialog;
import com.galderel.android.utilities.udf.UdfValueValidator;
import com.dynatrace.android.callback.Callback;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * base component for Details screens
 */
public abstract class BaseDetailContainer<T extends DTOSyncObject> extends PersistentDetailContainer<T> implements PrintAndSendComponent.PrintPdfUpdateParameter {

    public static final String EXTRA_KEY_HAS_CALLING_ACTIVITY = "hasCallingActivity";
    /**
     * One print-and-send component per screen; activity results are forwarded to it and it is
     * destroyed in onDestroy.
     */
    private final PrintAndSendComponent<T> printAndSendComponent = new PrintAndSendComponent<>();
    /**
     * Routes regular print-and-send requests back into printPDF without preview.
     */
    private final PrintAndSendComponent.Listener printAndSendComponentListener = new PrintAndSendListener();
    /**
     * Loads the creatable options that decide whether the create button shows; released in
     * onDestroy.
     */
    private final CreatableOptionsComponent<T> creatableOptionsComponent = new CreatableOptionsComponent<>();
    /**
     * Stays null until a barcode parser configuration arrives while barcode configuration is
     * enabled; scans are ignored while it is null.
     */
    private IBarcodeParser barcodeParser;

    /**
     * Read from the "linked.creational.type" user info key, which getCreationUserInfo sets to true
     * for screens opened from the create button, and handed to the descriptor for create-type
     * screens.
     */
    private boolean isLinkedCreation;

    private static final String UDF_VALIDATION_FAILED_DIALOG_TAG = "UDF_VALIDATION_FAILED_DIALOG_TAG";

    /**
     * Maps the DTO class to the string resource id used as the creation screen title, or 0 when no
     * branch matches. For DTOActivity, a "subUserInfoType" naming CHECKOUT gives the checkout
     * title and any other enum name gives the create title. A value that is not an enum constant
     * name throws IllegalArgumentException, is caught and falls through to the final return 0.
     * Without that key the create title is returned.
     */
    private static <T extends DTOSyncObject> int getObjectCreationTitle(Class<T> dTOClass, Map<String, String> subInfo) {
        if (dTOClass == DTOBusinessPartner.class) {
            return R.string.BusinessPartner_CreateTitle_L;
        } else if (dTOClass == DTOContact.class) {
            return R.string.Contact_CreateTitle_L;
        } else if (dTOClass == DTOAddress.class) {
            return R.string.Address_CreateTitle_L;
        } else if (dTOClass == DTOActivity.class) {
            int createActivityTitle = R.string.CreateActivity_Title_L;
            if (subInfo != null && subInfo.containsKey("subUserInfoType")) {
                try {
                    ExtraMenuAction.ExtraMenuActionType externalType = ExtraMenuAction.ExtraMenuActionType.valueOf(subInfo.get("subUserInfoType"));
                    switch (externalType) {
                        case CHECKOUT:
                            return R.string.ActivityDetails_CheckoutExternal_L;
                        default:
                            return createActivityTitle;
                    }
                } catch (IllegalArgumentException ignore) {
                }
            } else {
                return createActivityTitle;
            }
        } else if (dTOClass == DTOSalesOpportunity.class) {
            // Lead and opportunity screens share DTOSalesOpportunity, so the application flag
            // picks between the lead title and the opportunity title.
            return GalderelApplication.isLeadOpportunityWithStagesAvailable() ? R.string.leads_create_lead : R.string.Opportunity_CreateOpp_L;
        } else if (dTOClass == DTOServiceCall.class) {
            return R.string.General_CreateServiceCall_L;
        } else if (dTOClass == DTOSalesOrder.class) {
            return R.string.SalesOrder_Create_L;
        } else if (dTOClass == DTOSalesQuotation.class) {
            return R.string.CSSalesQuotation_Create_L;
        } else if (dTOClass == DTOTimeEffort.class) {
            return R.string.HomeScreen_NewEffort_B;
        } else if (dTOClass == DTOWorkTime.class) {
            return R.string.General_CreateWorktime_L;
        } else if (dTOClass == DTOExpense.class) {
            return R.string.Expense_CreateExpense_T;
        } else if (dTOClass == DTOMaterial.class) {
            return R.string.Material_CreateMaterial_T;
        } else if (dTOClass == DTOMileage.class) {
            return R.string.General_CreateMileage_L;
        } else if (dTOClass == DTOChecklistInstance.class) {
            return R.string.General_CreateChecklist_L;
        } else if (dTOClass == DTOStockTransfer.class) {
            return R.string.stock_transfer_title;
        }
        // Classes without a mapping get 0, which getCreationUserInfo passes on unchanged as the
        // title.
        return 0;
    }

    @Override
    protected void initializeData() {
        // The intent must carry a UserInfo under this key; with none, the getBoolean call below
        // would fail on null. onTranslationsLoaded calls this method again, which reads the same
        // extra anew.
        mUserInfo = (UserInfo) getIntent().getParcelableExtra("general_user_info_key");
        // Set before delegating to the superclass, so the value is ready when onGoModuleTypeLoaded
        // hands it to the descriptor.
        isLinkedCreation = mUserInfo.getBoolean("linked.creational.type", false);

        super.initializeData();
    }

    @Override
    protected void onGoModuleTypeLoaded(CreatableObjectPresetValues presetValues) {
        super.onGoModuleTypeLoaded(presetValues);
        // Only the create action type loads the related object; the related class and guid come
        // from the user info that getCreationUserInfo or createActivity wrote.
        if (goModuleType == MODULE_TYPE_CREATE) {
            Class<T> dtoType = mUserInfo.getObjectClass("dto_related_class");
            String id = mUserInfo.getString("dto_related_guid");

            // Loads the object of the related class and guid with the preset values applied. The
            // result is handled by the listener from the superclass.
            initializeObject(dtoType, id, presetValues, new PersistentLoadingListener(false));

            // Tells the descriptor whether this create screen was opened as a linked creation from
            // another object.
            getDescriptor().setIsLinkedCreation(isLinkedCreation);
        }
    }

    @Override
    protected final void onDetailsGroupViewExpanded(String title, int height) {
        // Scrolls down by the expanded group's height, except when the group's title matches the
        // translated "more info" label (ignoring case) and the object has inline UDF values. For
        // example, expanding "More Info" on an object with two UDFs does not scroll, while any
        // other group scrolls by its height.
        if (!Language.trans(R.string.Opportunity_MoreInfo).equalsIgnoreCase(title) || targetObject.getUdfValues() == null || !JavaUtils.isNotEmpty(targetObject.getUdfValues().getInline())) {
            mDetailScrollLayout.smoothScrollBy(0, height);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the print-and-send component first. It receives the target object
        // and rebindPersistentToRefresh as the way to refresh the screen afterwards.
        printAndSendComponent.onActivityResult(this, requestCode, resultCode, data, printAndSendComponentListener, targetObject, this::rebindPersistentToRefresh);
        // Barcode results are recognised by result code, request code and data together, so other
        // results pass through untouched.
        if (OnBarcodeClickedListenerKt.isBarcodeScanSuccessful(resultCode, requestCode, data)) {
            onNewBarcodeScanned(OnBarcodeClickedListenerKt.getScannedBarcode(data));
        }
    }

    /**
     * Acts only when barcode configuration is enabled and a parser exists, and only for a
     * screen-configurable descriptor; otherwise the scan is dropped. parse must run before
     * setValuesOnFields, which writes the parsed values through the values loader. The async UI
     * refresh then shows them.
     */
    protected void onNewBarcodeScanned(@NonNull String barcode) {
        if (isBarcodeConfigurationEnabled() && barcodeParser != null) {
            IDescriptor descriptor = getDescriptor();
            if (descriptor instanceof ScreenConfigurableDescriptor) {
                ScreenConfigValuesLoader<T> valuesLoader = ((ScreenConfigurableDescriptor<T>) descriptor).getScreenConfigValuesLoader();
                barcodeParser.parse(barcode);
                barcodeParser.setValuesOnFields(valuesLoader);
                refreshUiWithCurrentDTOAsync(null);
            }
        }
    }

    /**
     * Delivered only while registered between onStart and onStop, and acted on only for
     * screen-configurable descriptors.
     */
    @Subscribe
    public void onTranslationsLoaded(TranslationsChangedEvent event) {
        IDescriptor descriptor = getDescriptor();
        if (descriptor instanceof ScreenConfigurableDescriptor) {
            // just reload all data to get translated labels for fields and groups
            initializeData();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with the unregister call in onStop, so events are received only
        // while the screen is started.
        EventBusUtils.registerEventBus(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusUtils.unregisterEventBus(this);
    }

    @NonNull
    @Override
    protected final ArrayList<ExtraMenuAction> getAllExtraMenuActions(@NonNull T targetObject,
                                                                      ArrayList<DTOReportTemplate> reportTemplates) {
        // Appends one WebModuleExtraMenuAction for each web module registered for the object's
        // class to the superclass actions. Each entry is first given the object's real guid and
        // upper-case DTO name.
        ArrayList<ExtraMenuAction> extraMenuActions = super.getAllExtraMenuActions(targetObject, reportTemplates);

        List<WebModuleEntity> webEntries = WebModuleEntity.getWebContainersByObjectType(targetObject.getClass());
        for (WebModuleEntity entry : webEntries) {
            entry.setCloudId(targetObject.realGuid());
            entry.setCurrentObjectType(DTOUtil.getUpperCaseDTOName(targetObject.getClass()));

            extraMenuActions.add(new WebModuleExtraMenuAction(entry));
        }

        return extraMenuActions;
    }

    @Override
    protected boolean canBeSaved(T object) {
        // Null means "not yet decided". It stays null unless a set-up descriptor whose loader
        // supports DTO screen config gives the verdict.
        Boolean descriptorValidation = null;
        IDescriptor descriptor = getDescriptor();
        if (descriptor instanceof ScreenConfigurableDescriptor) {
            ScreenConfigurableDescriptor<T> configurableDescriptor = ((ScreenConfigurableDescriptor) descriptor);
            if (configurableDescriptor.isSetUpFinished()) {
                ScreenConfigValuesLoader<T> valuesLoader = configurableDescriptor.getScreenConfigValuesLoader();
                if (valuesLoader.supportsDtoScreenConfig()) {
                    // if descriptor is setup and do have screen config
                    // descriptor decides if it can be saved or not
                    descriptorValidation = configurableDescriptor.canBeSaved();
                }
            }
        }

        // make default validation only if setup descriptor do not support dto screen config
        if (descriptorValidation == null) {
            // Default path: the object must be non-null and report itself saveable.
            boolean result = object != null && object.canBeSaved();
            if (result && checkRequiredFieldFromUI()) {
                // Reached only with result true, so result simply becomes the outcome of the
                // required-descriptor check on groupViewDescriptors.
                result &= IDescriptorUtils.areAllRequiredDescriptorsValid(groupViewDescriptors);
            }
            descriptorValidation = result;
        }

        return descriptorValidation;
    }

    @Nullable
    @Override
    protected IScreenConfigurator<T> onCreateScreenConfigurator() {
        // The loader comes from the subclass hook and is shared by the configurator and the
        // applied callback.
        ScreenConfigValuesLoader<T> valuesLoader = onCreateScreenConfigValuesLoader();
        IScreenConfigurator<T> configurator = new DetailContainerScreenConfigurator<>(
                valuesLoader,
                data -> {
                    // Once configuration is applied, the callback runs the subclass hook first,
                    // then builds the barcode parser from the configuration, then shows function
                    // evaluation errors.
                    onScreenConfigurationApplied(valuesLoader);
                    onBarcodeParserConfigurationLoaded(data.getBarcodeParserConfiguration());
                    showFunctionEvaluationErrors(data.getFunctionEvaluationErrors());
                    return null;
                }
        );

        return configurator;
    }

    /**
     * Shows nothing for an empty list. Otherwise it builds one message: the translated header, a
     * colon and a blank line, then each error in bold, separated by blank lines. For errors "a"
     * and "b" the message reads header, ":\n\n", bold a, "\n\n", bold b.
     */
    private void showFunctionEvaluationErrors(List<String> errors) {
        if (!errors.isEmpty()) {
            String title = Language.trans(R.string.General_Warning_L);
            Editable message = new SpannableStringBuilder(Language.trans(R.string.error_evaluating_function)).append(":\n\n");
            for (int i = 0; i < errors.size(); i++) {
                if (i > 0) {
                    message.append("\n\n");
                }
                SpannableString errorMessage = new SpannableString(errors.get(i));
                errorMessage.setSpan(new StyleSpan(Typeface.BOLD), 0, errorMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                message.append(errorMessage);
            }
            // The dialog is created inside runOnUiThread, so it is built on the UI thread
            // whichever thread delivers the callback.
            runOnUiThread(() -> {
                new AlertDialog.Builder(this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(Language.trans(R.string.General_OK_L), null)
                        .show();
            });
        }
    }

    protected void onBarcodeParserConfigurationLoaded(@Nullable IBarcodeParserConfiguration barcodeParserConfiguration) {
        // A null configuration, or disabled barcode support, leaves the current parser as it is.
        if (isBarcodeConfigurationEnabled() && barcodeParserConfiguration != null) {
            barcodeParser = IBarcodeParser.Factory.newBarcodeParser(barcodeParserConfiguration);
        }
    }

    /**
     * Subclasses that support DTO Screen config must override this method to supply specific {@link ScreenConfigValuesLoader}
     * as a component that is used to apply values on fields.
     * This method should always return non null value if dto supports DTO Screen config to make it work!
     *
     * @return {@link ScreenConfigValuesLoader}
     */
    protected ScreenConfigValuesLoader<T> onCreateScreenConfigValuesLoader() {
        return new EmptyScreenConfigValuesLoader<>();
    }

    /**
     * Callback method that is invoked when the screen configuration was applied.
     *
     * @param valuesLoader {@link ScreenConfigValuesLoader}
     */
    protected void onScreenConfigurationApplied(@NonNull ScreenConfigValuesLoader<T> valuesLoader) {
    }

    /**
     * Hook run when the user picks an option in the creation dialog. Returning true stops the
     * default creation intent for that option; the default returns false so the intent is started.
     */
    protected boolean onInterceptObjectCreationAction(CreatableObjectOption option) {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The scan item is added before the superclass builds the rest of the menu.
        if (isBarcodeConfigurationEnabled()) {
            IBarcodeParserKt.addScanBarcodeToMenu(this, menu);
        }

        boolean returnFlag = super.onCreateOptionsMenu(menu);
        // The "disable_actions" flag in the user info keeps the create button from being
        // refreshed.
        if (!UserInfoUtils.isFlagEnabled(getUserInfo(), "disable_actions")) {
            refreshCreateObjectButton();
        }
        return returnFlag;
    }

    /**
     * Defaults to false, which disables the scan menu item, parser creation and scan handling;
     * subclasses return true to enable them.
     */
    protected boolean isBarcodeConfigurationEnabled() {
        return false;
    }

    /**
     * Overridden the behavior to fall back to scenario when udf validation fails.
     */
    @Override
    public void onDefaultSavedAction() {
        if (!areExistingUdfsValid()) {

            MessageDialog.Builder dialogBuilder = new MessageDialog.Builder()
                    .setMessage(Language.trans(R.string.udf_value_validation_failed_msg))
                    .setTitle(Language.trans(R.string.General_Warning_L));

            MessageDialog messageDialog = dialogBuilder.build();
            // The dialog fragment is shown under a fixed tag in the support fragment manager.
            messageDialog.show(getSupportFragmentManager(), UDF_VALIDATION_FAILED_DIALOG_TAG);

            // terminating calling of super.onDefaultSavedAction() as udf's validation fails
            return;
        }
        super.onDefaultSavedAction();
    }

    @Override
    protected void onExtraMenuClick(int position, int extraGroupID) {
        super.onExtraMenuClick(position, extraGroupID);
        // The clicked position is compared with the enum ordinal, so this fires only when the
        // clicked position equals the ordinal of CREATE_ACTIVITY.
        if (position == ExtraMenuAction.ExtraMenuActionType.CREATE_ACTIVITY.ordinal()) {
            createActivity();
        }
    }

    /**
     * Opens ActivityDetailContainer with request code 124 and a create-type UserInfo. The UserInfo
     * binds "id" to DTOActivity, carries the translated title and names this object's class and
     * real guid as the related object. onGoModuleTypeLoaded reads those two related keys for
     * create-type screens.
     */
    private void createActivity() {
        final Intent intent = new Intent(this, ActivityDetailContainer.class);
        UserInfo info = new UserInfo();
        // The create action type makes the target screen create a new activity linked to this object
        // through the related class and guid below.
        info.putInfo("general_target_activity_action_type", MODULE_TYPE_CREATE);
        info.putInfo("general_dto_bind_args", new ReflectArgs[]{new ReflectArgs("id", DTOActivity.class)});
        info.putInfo("general_target_activity_titile", Language.trans(R.string.CreateActivity_Title_L));
        info.putInfo("dto_related_class", targetObject.getClass());
        info.putInfo("dto_related_guid", targetObject.realGuid());
        intent.putExtra("general_user_info_key", (Parcelable) info);
        startActivityForResult(intent, 124);
    }

    /**
     * Returns false at the first inline UDF value whose non-empty validation regex rejects its
     * shown content. Values with no regex or null content are skipped. No UDF values gives true.
     */
    protected boolean areExistingUdfsValid() {
        final UdfValueValidator validator = new UdfValueValidator();
        if (InlineContainer.isNotEmpty(targetObject.getUdfValues())) {
            // Cast assumes the inline list is an ArrayList. A single validator is reused by
            // setting each value's regex before validating.
            final ArrayList<UdfValue> udfValues = (ArrayList<UdfValue>) targetObject.getUdfValues().getInline();
            if (JavaUtils.isNotEmpty(udfValues)) {
                for (int i = 0; i < udfValues.size(); i++) {
                    final UdfValue udfValue = udfValues.get(i);
                    final String udfRegex = udfValue.getUdfMeta().getValidationRegex();
                    if (JavaUtils.isNotNullNorEmptyString(udfRegex) && udfValue.getShowContent() != null) {
                        validator.setValidationRegex(udfRegex);
                        if (!validator.validate(udfValue.getShowContent())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * to be overriden in case special behaviour, otherwise default will be shown
     */
    protected boolean isPDFTemplateExtraMenuAvaliable(T dto, ArrayList<DTOReportTemplate> reportTemplates) {
        // Default rule: the DTO must allow PDF printing and at least one report template must
        // exist.
        return dto.canPrintPDF() && JavaUtils.isNotEmpty(reportTemplates);
    }

    /**
     * Part of the PrintPdfUpdateParameter contract; printPDF passes this screen as that parameter
     * to the print-and-send component.
     */
    @Override
    public void onPrepareIntent(Intent intent) {
        // nothing to do
    }

    /**
     * Receives print-and-send callbacks from the component and turns a regular request into a
     * non-preview print of the target object.
     */
    private final class PrintAndSendListener implements PrintAndSendComponent.Listener {

        @Override
        public void onRegularPrintAndSend(@Nullable String templateName) {
            printPDF(templateName, false);
        }

    }

    /**
     * Starts the print and send flow with the given configuration.
     *
     * @param configuration print and send configuration
     */
    protected final void printAndSend(@NonNull PrintAndSendConfiguration configuration) {
        // Final, so every subclass starts print-and-send through the shared component and
        // listener.
        printAndSendComponent.start(this, configuration, printAndSendComponentListener);
    }

    /**
     * Prints PDF of the current object with the given template.
     */
    protected final void printPDF(@Nullable String templateName, boolean preview) {
        printPDF(templateName, preview, targetObject);
    }

    protected final void printPDF(String templateName, boolean preview, DTOSyncObject object) {
        // The screen is passed twice: once as the activity that runs printing, once as the
        // PrintPdfUpdateParameter.
        printAndSendComponent.printPdfInternal(templateName, preview, object, BaseDetailContainer.this, this);
    }

    /**
     * It refreshes the create object option
     */
    protected void refreshCreateObjectButton() {
        // Does nothing until both the root layout and the target object exist.
        if (JavaUtils.areNotNull(mScreenRootLayout, targetObject)) {
            final View plus = mScreenRootLayout.findViewById(R.id.createDetailFAB);
            final IDescriptor descriptor = getDescriptor();
            final LinearLayout detailRootLayout = mDetailRootLayout;

            // The options are sorted by a comparator that asks this screen for each action's
            // position and filtered through canInvokeAction. The callback then sets the button
            // state.
            CreatableOptionsComponent.LoadingData<T> data = new CreatableOptionsComponent.LoadingData<>(
                    targetObject,
                    new CreatableObjectOptionComparator(),
                    this::canInvokeAction,
                    options -> {
                        // The button is hidden for any goModuleType other than 1, when the
                        // descriptor reports ERP errors, when no options are left, or when the
                        // object is inactive. For example, goModuleType 1, three options, an
                        // active object and no errors show it.
                        boolean invisibleBtn = goModuleType != 1;
                        if (descriptor != null) {
                            invisibleBtn |= descriptor.hasErpErrors();
                        }
                        invisibleBtn = invisibleBtn || JavaUtils.isEmpty(options) || targetObject.getInactive();

                        if (invisibleBtn) {
                            plus.setVisibility(View.GONE);
                            // The bottom padding follows the button: the plain margin while it is
                            // hidden and the larger create margin while it is shown.
                            detailRootLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.detail_containers_bottom_margin));
                        } else {
                            plus.setVisibility(View.VISIBLE);
                            plus.setOnClickListener(v -> {
                                final UserActionBlockedOnSyncProcessor processor = UserActionBlockedOnSyncProcessor.INSTANCE;
                                // The creation dialog opens only when the background-sync check
                                // returns true.
                                if (processor.showMessageOnBackgroundSync(null, BaseDetailContainer.this, null)) {
                                    showCreatableObjectsDialog(options);
                                }
                            });
                            detailRootLayout.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.detail_containers_with_create_bottom_margin));
                        }
                        return null;
                    }
            );
            creatableOptionsComponent.loadCreatableOptions(data);
        }
    }

    private void showCreatableObjectsDialog(List<? extends CreatableObjectOption> options) {
        String[] optionLabels = new String[options.size()];
        for (int i = 0; i < options.size(); i++) {
            optionLabels[i] = options.get(i).getContentLabel();
        }

        // The dialog is built from a custom layout whose list holds one row per option, in list
        // order.
        final View plusView = getLayoutInflater().inflate(R.layout.common_plus_layout, null);
        final AlertDialog dialog;
        dialog = new AlertDialog.Builder(this)
                .setTitle(Language.trans(R.string.Create_General_F))
                .setView(plusView).create();
        ListView listOption = plusView.findViewById(android.R.id.list);
        listOption.setAdapter(new OptionListAdapter(options));
        listOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The Dynatrace callbacks bracket the click; exit sits in finally so it runs even
                // if starting creation throws.
                Callback.onItemClick_enter(view, position);
                try {
                    // The dialog is dismissed before the option is handled, so an intercepting
                    // subclass starts from a closed dialog.
                    dialog.dismiss();
                    CreatableObjectOption option = options.get(position);
                    if (!onInterceptObjectCreationAction(option)) {
                        // The option supplies the target screen, the DTO class, any prepared
                        // UserInfo, the sub info, the extras and the request code.
                        startCreationIntent(getCreationIntent(option.getDetailContainerClass(), option.getTargetDTOClass(), option.getSpecialUserInfo(), option.getSubUserInfo(), option.getExtras()), option.requestCode);
                    }
                } finally {
                    Callback.onItemClick_exit();
                }
            }
        });

        dialog.show();
    }

    /**
     * constructs and prepares the userInfo for creation.
     *
     * @param targetDTO the targetDTO class
     */
    protected UserInfo getCreationUserInfo(UserInfo userInfo, Map<String, String> subUserInfo, Class<? extends DTOSyncObject> targetDTO, @Nullable Bundle extras) {
        // With no UserInfo given, builds a create UserInfo with the class-based title, an "id"
        // bind to the target DTO, and this object's guid and class as the related object. It then
        // copies the card action extras into it and sets the sales order BP validity comment flag.
        if (userInfo == null) {
            ReflectArgs reflectArgs = new ReflectArgs("id", targetDTO);
            userInfo = UserInfo.getCreateActivityUserInfo(getObjectCreationTitle(targetDTO, subUserInfo),
                    new ReflectArgs[]{reflectArgs}, targetObject.realGuid(), targetObject.getClass());
            final Bundle cardActionExtras = extras;
            final UserInfo info = userInfo;
            RowRedirecterComponentKt.copyFromBundleToUserInfo(cardActionExtras, info);
            userInfo.putInfo("sales_order_creation_check_bp_validity_comment", Boolean.TRUE);
        }
        // These two flags are set on every UserInfo, including one passed in, which is changed in
        // place. The linked flag becomes isLinkedCreation in the opened screen's initializeData.
        userInfo.putInfo("general_target_activity_is_editing", Boolean.TRUE);
        userInfo.putInfo("linked.creational.type", Boolean.TRUE);
        return userInfo;
    }

    protected Intent getCreationIntent(Class<? extends Activity> detailContainer, Class<? extends DTOSyncObject> targetDTO, UserInfo userInfo, Map<String, String> subUserInfo, @Nullable Bundle extras) {
        final Intent intent = new Intent(this, detailContainer);
        intent.putExtra("general_user_info_key", (Parcelable) getCreationUserInfo(userInfo, subUserInfo, targetDTO, extras));
        // The extras go into the UserInfo and also onto the intent itself.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    protected final void startCreationIntent(@NonNull Intent intent, int requestCode) {
        // A request code of -1 maps to 200; any other code is used as is, so -1 gives 200 and 124
        // stays 124.
        startActivityForResult(intent, requestCode == -1 ? 200 : requestCode);
    }

    /**
     * Shows one label row per creatable option, in the order of the given list.
     */
    private class OptionListAdapter extends BaseAdapter {

        private final List<? extends CreatableObjectOption> options;

        private OptionListAdapter(List<? extends CreatableObjectOption> options) {
            this.options = options;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            // All rows report id 0; clicks are resolved by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A row without a holder tag is inflated anew; otherwise its tagged holder is reused.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.common_plus_option_item, null);
                holder.mOptionLabel = convertView.findViewById(R.id.mOptionLabel);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final CreatableObjectOption option = options.get(position);

            // The label takes the option's attached view id on every bind, so a reused row always
            // carries the id of its current option.
            holder.mOptionLabel.setId(option.getAttachedViewId());
            holder.mOptionLabel.setText(option.getContentLabel());

            return convertView;
        }

        class ViewHolder {
            TextView mOptionLabel;
        }
    }

    /**
     * Sorts options by the container's own action positions.
     */
    private final class CreatableObjectOptionComparator extends BaseCreatableObjectOptionComparator {

        @Override
        public int getActionPosition(@Nullable String actionName) {
            return BaseDetailContainer.this.getActionPosition(actionName);
        }
    }

    @Override
    protected void executeDelete() {
        // Deletes through DeleteDtoTask so related lists are marked for refresh first.
        new DeleteDtoTask().execute();
    }

    private class DeleteDtoTask extends DeletePersistentTask {

        @Override
        protected Void doInBackground(Void... voids) {
            // When the fetched object exists, the class of its related object is flagged in
            // RefreshManager before the superclass deletion runs.
            if (targetObject.fetchObject() != null) {
                RefreshManager.getInstance().needRefresh(targetObject.fetchObject().getRelatedObject().getClass());
            }
            return super.doInBackground(voids);
        }
    }

    @Override
    protected void onDestroy() {
        // The components are released before super.onDestroy.
        printAndSendComponent.onDestroy();
        creatableOptionsComponent.release();
        if (barcodeParser != null) {
            barcodeParser.release();
        }

        super.onDestroy();
    }

    @Override
    protected void applyPresetValues(@Nullable UserInfo userInfo, @NonNull T dto) {
        // Does nothing without a "preset_value_map" entry. Otherwise each id and value pair is
        // written through a fresh values loader set up on the given DTO.
        if (userInfo != null && userInfo.containsKey("preset_value_map")) {
            Map<String, String> map = (Map<String, String>) userInfo.getInfoValue("preset_value_map");
            ScreenConfigValuesLoader<T> valuesLoader = onCreateScreenConfigValuesLoader();
            valuesLoader.setup(dto);
            map.forEach((id, value) -> {
                valuesLoader.setValue(id, value);
            });
        }
    }
}
