/*
 * Lets the user pick, capture, preview, edit and name one attachment inside the hosting
 * AttachmentPickerActivity. The activity supplies the attachment, the allowed types, the size
 * limit and the checklist mode, and it receives the result. A tap on the preview opens a source
 * dialog. Its listener asks for permissions and starts a camera, video or content intent.
 * onActivityResult then names the attachment, chooses the URI to use and hands it to the
 * compression helpers on uiScope, whose callback rewrites the attachment type. refreshMediaView
 * reads that type to show an image, a PDF, an error dialog or a plain label, and it records
 * whether the save menu item may be enabled. A multi-selection from the content picker skips this
 * single-attachment path and is reported to the activity as a batch. The attachment, the pending
 * camera URI, the edit flag and the allowed type survive recreation through the saved state
 * bundle.
 */
package com.galderel.android.widgets.attachment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.galderel.android.BaseFragment;
import com.galderel.android.async.attachments.CompressAttachmentInput;
import com.galderel.android.components.analytics.AnalyticsLogger;
import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.components.location.LocationServiceKt;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.IDHelper;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.enums.EnumAttachmentAllowedType;
import com.galderel.android.entities.enums.EnumAttachmentType;
import com.galderel.android.entities.sync.attachmentbackgroundsync.AttachmentSyncDirection;
import com.galderel.android.entities.sync.attachmentbackgroundsync.SyncAttachmentManager;
import com.galderel.android.entities.util.DTOAttachmentUtilsKt;
import com.galderel.android.modules.attachment.AttachmentImageLoader;
import com.galderel.android.picker.AttachmentPickerActivity;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.FileUtil;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.utilities.file.FileUtils;
import com.galderel.android.utilities.imaging.ImageEditor;
import com.galderel.android.utilities.imaging.PhotoEditorSDKImageEditor;
import com.galderel.android.utilities.permissions.PermissionsListener;
import com.galderel.android.widgets.ClearableEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sap.components.display.ImageLoadingData;
import com.sap.fsm.R;
import com.sap.pdf.DefaultPdfViewListenerImpl;
import com.sap.pdf.FoxitPdfView;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import utilities.Trace;

/**
 * The host activity must be an AttachmentPickerActivity, since onActivityCreated casts
 * getActivity() to it and nearly every later path reads settings from it.
 */
public class AttachmentPickMediaFragment extends BaseFragment {

    /**
     * Argument key holding the position of a source option to launch directly on first creation. A
     * missing key reads as -1, and any negative value leaves the user to tap the preview instead.
     */
    public static final String MEDIA_OPTION = "media_option";
    /**
     * Request code handed to the image editor. onActivityResult treats it as one of the four codes
     * whose result carries a new file.
     */
    public static final int REQUEST_CODE_EDIT_IMAGE_ATTACHMENT = 3;
    private static final String TAG = "AttachmentPickMediaFragment";
    /**
     * Codes 0 to 2 tag the camera, video and content-picker intents started in runMediaIntent.
     * MAX_DIGITS caps the decimal places tried in the too-big message. TEXT_LIMITED_NUM is the
     * description length enforced by a LengthFilter.
     */
    private static final int REQUEST_CODE_CAPTURE_IMAGE       = 0,
                             REQUEST_CODE_CAPTURE_VIDEO       = 1,
                             REQUEST_CODE_PICK_FROM_FILE      = 2,
                             MAX_DIGITS                       = 2,
                             TEXT_LIMITED_NUM                 = 512;
    /**
     * Bundle keys written by onSaveInstanceState and read back in onActivityCreated when the
     * fragment is recreated.
     */
    private static final String ATTACHMENT_FRAGMENT_KEY         = "attachment_fragment_key",
                                ATTACHMENT_IS_EDIT_ALLOWED_KEY  = "attachment_is_edit_allowed",
                                ATTACHMENT_ALLOWED_TYPE_KEY     = "attachment_allowed_type",
                                ATTACHMENT_TEMP_URI             = "attachment_temp_uri";
    /**
     * Starts image editing under REQUEST_CODE_EDIT_IMAGE_ATTACHMENT and later extracts the edited
     * image URI from the returned intent.
     */
    private final ImageEditor imageEditor = new PhotoEditorSDKImageEditor();
    private static final double ATTACHMENT_SIZE_DIVIDER = 1048576.0; // bytes per MB (1024 * 1024)
    /**
     * Set in onActivityCreated. Members that can run before then must check it for null, as
     * setRunSyncOnStartUpNotRequired and onSaveInstanceState do.
     */
    private AttachmentPickerActivity attachmentPicker;
    private TextInputLayout descriptionLayout;
    private ClearableEditText descriptionInput;
    private TextView addMediaLabel;
    /**
     * URI of the camera output file. It is set just before the capture intent starts and cleared
     * as soon as onActivityResult consumes it, so a later result cannot pick up an old capture.
     */
    private Uri tempUri;
    private ImageView imageView;
    private View editButton;
    private FoxitPdfView pdfView;
    private View previewContainer;
    /**
     * Attachment being edited. Its type string drives refreshMediaView and is rewritten by the
     * callback in compressAttachment.
     */
    private DTOAttachment attachment;
    /**
     * Batch built from a multi-select ClipData. Only compressAttachments and its callback read it.
     */
    private List<CompressAttachmentInput> attachments;
    /**
     * Written only by updateUi and read by isSaveEnabled, so the save item follows the most recent
     * media refresh.
     */
    private boolean isAttachmentAvailable;
    /**
     * Restored from the bundle or taken from the activity. redirectToSelectedOption uses it to
     * choose the dialog listener.
     */
    private EnumAttachmentAllowedType allowedType;
    private final View.OnClickListener clickListener = new ClickListener();
    /**
     * Disabled around every programmatic setText and re-enabled afterwards, so it is enabled only
     * while the user is typing.
     */
    private final AttachmentNameFilter attachmentNameFilter = new AttachmentNameFilter();
    /**
     * Main-thread scope that runs the compression and editing callbacks. onDestroy cancels it.
     */
    private final CoroutineScope uiScope = ScopeProvider.INSTANCE.newScope(Dispatchers.getMain());
    /**
     * Filled asynchronously by refreshUserLastKnownLocation and null until that callback fires. It
     * is attached only to camera captures.
     */
    private Location userLocation;

    /**
     * Takes the display name of the returned document and writes it to the attachment's file name,
     * its description and the description field. It returns without changes if the URI cannot be
     * wrapped or the document has no name.
     */
    private void processAttachmentWithData(Intent data) {
        DocumentFile file = DocumentFile.fromSingleUri(getContext(), data.getData());

        if (file == null || file.getName() == null) {
            return;
        }

        if (attachmentPicker.isPickingForChecklist()) {
            // For checklists the file name becomes GUID + extension and the description
            // is filled from the picked file's name.

            String attachmentFileName = IDHelper.addDashesToId(attachment.realGuid()) +
                    DTOAttachmentUtilsKt.fetchExtension(attachment, true);
            // The description gets the full picked name, e.g. report.pdf. The text field gets that
            // name passed through removeExtensionFromFileName. The stored file name is the dashed
            // GUID plus the extension fetched from the attachment.
            String fileName = file.getName();

            attachment.setFileName(attachmentFileName);

            descriptionInput.setText(DTOAttachmentUtilsKt.removeExtensionFromFileName(JavaUtils.getEmptyWhenNull(fileName)));

            attachment.setDescription(fileName);
        } else {
            // Outside checklist mode the picked name is kept unchanged as the stored file name.
            String fileName = file.getName();

            attachment.setFileName(fileName);
            descriptionInput.setText(DTOAttachmentUtilsKt.removeExtensionFromFileName(JavaUtils.getEmptyWhenNull(fileName)));

            attachment.setDescription(fileName);
        }
    }

    /**
     * Handles results for the capture, video, content-pick and edit requests. The name filter
     * stays disabled while this method writes description text and is re-enabled only at its end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears the flag that runMediaIntent set when the external intent started.
        setRunSyncOnStartUpNotRequired(false);
        attachmentNameFilter.setEnabled(false);
        final boolean hasData = data != null;
        final boolean isCaptured = requestCode == REQUEST_CODE_CAPTURE_IMAGE;
        final boolean isPicked = resultCode == Activity.RESULT_OK;
        // Any successful result with a single URI names the attachment first, so the branches
        // below already see the picked file name.
        if (isPicked &&
                (isCaptured || requestCode == REQUEST_CODE_CAPTURE_VIDEO || requestCode == REQUEST_CODE_PICK_FROM_FILE || requestCode == REQUEST_CODE_EDIT_IMAGE_ATTACHMENT) &&
                hasData && data.getData() != null) {
            processAttachmentWithData(data);
        }
        final ComponentActivity context = getActivity();
        // A multi-selection arrives as ClipData and is compressed as a batch. That path skips the
        // single-attachment handling below.
        if (isPicked && requestCode == REQUEST_CODE_PICK_FROM_FILE && hasData && data.getClipData() != null) {
            extractAttachmentsFromClipData(data.getClipData());
        } else if (isPicked && (hasData || (isCaptured && tempUri != null))) {
            Uri uriToCompress = null;
            String originalFilePath = null;
            long creationDateTimePicked = 0;
            // For edit results, the edited URI is first mapped through the attachment and the
            // completion event is logged. Only after that mapping is the editor's output file
            // deleted asynchronously.
            if ((requestCode == REQUEST_CODE_EDIT_IMAGE_ATTACHMENT)) {
                Uri editedImageUri = hasData && data != null ? imageEditor.getEditedImage(data) : null;
                if (editedImageUri != null) {
                    AnalyticsLogger.INSTANCE.logEvent("Image Editing Completed");
                    uriToCompress = DTOAttachmentUtilsKt.extractAttachmentUri(attachment, editedImageUri);
                    FileUtils.deleteFileAsync(editedImageUri.getPath());
                    originalFilePath = FileUtil.getRealFilePath(context, uriToCompress);
                }
            } else if (isCaptured) {
                // For a camera capture, the creation time is the current time and the description
                // starts as the attachment GUID.
                uriToCompress = tempUri;
                //clear tempUri is used once to avoid reuse
                tempUri = null;
                originalFilePath = FileUtil.getRealFilePath(context, uriToCompress);
                creationDateTimePicked = TimeUtil.getCurrentTime();
                attachment.setDescription(attachment.realGuid());
                descriptionInput.setText(attachment.getDescription());
            } else {
                // For a library pick, the creation date is read from the real file path, and the
                // returned URI is mapped through the attachment.
                originalFilePath = FileUtil.getRealFilePath(context, data.getData());
                creationDateTimePicked = DTOAttachmentUtilsKt.getAttachmentCreationDate(originalFilePath);
                uriToCompress = DTOAttachmentUtilsKt.extractAttachmentUri(attachment, data.getData());
                if (!attachmentPicker.isPickingForChecklist()) {
                    // Fill description.
                    attachment.setDescription(attachment.getFileName());
                }
            }

            //fall back to a still pending temporary uri
            if (uriToCompress == null && tempUri != null) {
                uriToCompress = tempUri;
                //clear tempUri is used once to avoid reuse
                tempUri = null;
            }
            // Without any URI, this branch does nothing, not even a refresh.
            if (uriToCompress != null) {
                long attachmentMaxSize = attachmentPicker.getAttachmentMaxSize();
                // Marks the picker as holding a new attachment. It also stops any upload still
                // running for this attachment id before that attachment's content is replaced.
                attachmentPicker.setHasPickerNewAttachment(true);

                SyncAttachmentManager.INSTANCE.cancelAttachmentProcessing(attachment.id, AttachmentSyncDirection.UPLOAD);

                CompressAttachmentInput input = DTOAttachmentUtilsKt.getDtoAttachmentCompressInput(
                        context,
                        attachment,
                        uriToCompress,
                        creationDateTimePicked,
                        originalFilePath,
                        attachmentPicker.getAllowedAttachmentTypes(),
                        attachmentMaxSize);
                // A null input means the file could not be turned into a compression input. In
                // that case the view is only redrawn from the current state.
                if (input != null) {
                    // Only camera captures carry the location, so files picked from storage are
                    // never tagged with the device's current position.
                    compressAttachment(input.path,
                            input.attachmentType,
                            attachment,
                            attachmentMaxSize,
                            isCaptured ? userLocation : null);
                }
                else {
                    refreshMediaView();
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED && isInlineMode() && context != null) {
            // In inline mode, cancelling the external picker also backs out of this screen.
            context.onBackPressed();
        } else if (resultCode != Activity.RESULT_CANCELED) {
            // Other non-cancel outcomes, such as an OK result with no usable data, just redraw the
            // current state.
            refreshMediaView();
        }
        attachmentNameFilter.setEnabled(true);
    }

    /**
     * Reads the in_inline_mode argument. It defaults to false when the arguments or the key are
     * missing.
     */
    private boolean isInlineMode() {
        Bundle args = getArguments();
        return args != null && args.getBoolean("in_inline_mode", false);
    }

    /**
     * Shows a loading state and builds compression inputs for the selection, using the activity's
     * related class and GUID, allowed types, size limit and checklist flag. When the inputs
     * arrive, it stores them and compresses them. The lambda returns null to satisfy the Kotlin
     * function type.
     */
    private void extractAttachmentsFromClipData(ClipData clipData) {
        showLoading(true, 0);

        DTOAttachmentUtilsKt.getAttachmentsFromClipData(
                getActivity(),
                clipData,
                attachmentPicker.getRelatedClass(),
                attachmentPicker.getRelatedGuid(),
                attachmentPicker.getAllowedAttachmentTypes(),
                attachmentPicker.getAttachmentMaxSize(),
                attachmentPicker.isPickingForChecklist(),
                dtoAttachmentCompressInputs -> {
                    hideLoading(true, 0);
                    this.attachments = dtoAttachmentCompressInputs;

                    // compress the extracted attachments
                    compressAttachments();

                    return null;
                }
        );
    }

    /**
     * Compresses {@link #attachments} list <br/>
     * @see #attachments
     */
    private void compressAttachments() {
        // Runs on uiScope. The literal true is the one argument that differs from the
        // single-attachment call, which passes false.
        showLoading(true, 0);

        DTOAttachmentUtilsKt.compressAndSaveAttachments(attachments,
                attachmentPicker.getAllowedAttachmentTypes(),
                attachmentPicker.getAttachmentMaxSize(),
                attachmentPicker.isPickingForChecklist(),
                true,
                (dtoAttachments, isWarning, reason) -> {
                    hideLoading(true, 0);

                    // Counts the stored inputs, not the returned attachments, to tell the activity
                    // whether several files were picked.
                    boolean hasMultipleAttachments = attachments != null && attachments.size() > 1;

                    attachmentPicker.onNewAttachmentsPicked(
                            dtoAttachments,
                            hasMultipleAttachments,
                            isWarning
                    );
                }, uiScope);
    }

    /**
     * Compresses 1 attachment<br/>
     * @param attachmentPath Path of the attachment which will be compressed
     * @param attachmentType Type of attachment which will be compressed. @see EnumAttachmentType
     * @param attachment The dto of attachment which will be compressed
     * @param maxSize Max file size of the compressed file
     * @param userLocation If attachment has been taken by camera, then photo location can be taken
     */
    private void compressAttachment(@NonNull String attachmentPath,
                                    @NonNull EnumAttachmentType attachmentType,
                                    DTOAttachment attachment,
                                    long maxSize,
                                    final @Nullable Location userLocation) {
        // The size limit reaches the helper twice: inside the input as maxSize, and directly from
        // getAttachmentMaxSize. Both come from the same activity value.
        showLoading(true, 0);

        DTOAttachmentUtilsKt.compressAndSaveAttachments(
                Collections.singletonList(new CompressAttachmentInput(attachmentPath, attachmentType, attachment, maxSize, userLocation)),
                attachmentPicker.getAllowedAttachmentTypes(),
                attachmentPicker.getAttachmentMaxSize(),
                attachmentPicker.isPickingForChecklist(),
                false,
                (dtoAttachments, hasError, reason) -> {
                    hideLoading(true, 0);

                    // Once the fragment is detached, the type is not updated and no view is
                    // touched.
                    if (!isDetached()) {
                        if (hasError) {
                            // Reason 0 marks the attachment as too big, and reasons 2 and -1 mark
                            // it as unpickable. Any other reason leaves the type as it was.
                            // Example: reason 0 sets EXCEED_MAXSIZE, so the refresh below shows
                            // the size dialog.
                            switch (reason) {
                                case 0:
                                    this.attachment.setType(EnumAttachmentType.EXCEED_MAXSIZE.name());
                                    break;
                                case 2:
                                    this.attachment.setType(EnumAttachmentType.CANNOT_PICK.name());
                                    break;
                                case -1:
                                    this.attachment.setType(EnumAttachmentType.CANNOT_PICK.name());
                                    break;
                            }
                        } else {
                            // On success the type becomes the detected type. Example: a PDF type
                            // selects the PDF preview in refreshMediaView.
                            this.attachment.setType(attachmentType.name());
                        }
                        refreshMediaView();
                    }
                }, uiScope);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. The views are looked up in onViewCreated.
        return inflater.inflate(R.layout.fragment_attachment_pick_media, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        previewContainer = view.findViewById(R.id.preview_container);
        // The image view id comes from a different R class than the other views.
        imageView = view.findViewById(com.galderel.R.id.image);
        pdfView = view.findViewById(R.id.pdf_view);
        addMediaLabel = view.findViewById(R.id.add_media_label);
        descriptionLayout = view.findViewById(R.id.description_layout);
        descriptionInput = view.findViewById(R.id.description_text);
        editButton = view.findViewById(R.id.edit_button);
    }

    /**
     * Launches a source directly when MEDIA_OPTION holds a non-negative position. Example: option
     * 0 with allowedType Image reaches ChooseImageTypeDialogListener, which calls pickImage. The
     * dialog argument is null, which ChooseDialogListener.onClick never reads.
     */
    private void redirectToSelectedOption() {
        Bundle args = getArguments();
        int mediaOption = -1;
        if (args != null) {
            mediaOption = args.getInt(MEDIA_OPTION, -1);
        }

        if (mediaOption >= 0) {
            getOptionsToChooseListener(allowedType).onClick(
                    null,
                    mediaOption);
        }
    }

    /**
     * Connects the fragment to its host. It restores state from the bundle when recreated and
     * otherwise reads it from the activity, then sets up listeners and draws the media.
     * attachmentPicker and attachment must be assigned before refreshMediaView and the listeners
     * run.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        attachmentNameFilter.setEnabled(false);

        attachmentPicker = (AttachmentPickerActivity) getActivity();
        boolean isEditionAllowed;
        if (savedInstanceState != null) {
            // retrieve from savedInstance state
            attachment = savedInstanceState.getParcelable(ATTACHMENT_FRAGMENT_KEY);
            // Restoring the pending camera URI lets a capture started before recreation still be
            // collected in onActivityResult.
            String tempUriString = savedInstanceState.getString(ATTACHMENT_TEMP_URI);
            if (JavaUtils.isNotNullNorEmptyString(tempUriString)) {
                tempUri = Uri.parse(tempUriString);
            }
            // Missing keys read as false and null, because onSaveInstanceState writes the edit
            // flag and the allowed type only when their sources are non-null.
            isEditionAllowed = savedInstanceState.getBoolean(ATTACHMENT_IS_EDIT_ALLOWED_KEY);
            allowedType = (EnumAttachmentAllowedType) savedInstanceState.getSerializable(ATTACHMENT_ALLOWED_TYPE_KEY);
        } else {
            // Get from the parent activity.
            attachment = attachmentPicker.getAttachment();
            isEditionAllowed = attachmentPicker.isEditionAllowed();
            allowedType = attachmentPicker.getAllowedType();
        }

        if(attachment != null) {
            descriptionInput.setText(DTOAttachmentUtilsKt.removeExtensionFromFileName(JavaUtils.getEmptyWhenNull(attachment.getFileName())));
        }

        // Only an editable picker gets click listeners, the input filters and the validation
        // watcher. Otherwise the field is disabled and taps on the preview do nothing.
        if (isEditionAllowed) {
            previewContainer.setOnClickListener(clickListener);
            imageView.setOnClickListener(clickListener);
            editButton.setOnClickListener(clickListener);

            pdfView.setListener(new DefaultPdfViewListenerImpl() {

                @Override
                public void onClick() {
                    // Passes pdfView itself so that the pdf_view case in ClickListener matches.
                    clickListener.onClick(pdfView);
                }
            });

            // Filters run in array order, so the length cap applies before attachmentNameFilter
            // sees the text.
            descriptionInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(TEXT_LIMITED_NUM), attachmentNameFilter});
            descriptionInput.addTextChangedListener(new AttachmentDescriptionWatcher());
        } else {
            descriptionInput.setEnabled(false);
        }

        refreshMediaView();
        setHasOptionsMenu(true);

        // The direct launch happens only on first creation, so recreating the fragment does not
        // reopen the camera or picker.
        if (savedInstanceState == null) {
            redirectToSelectedOption();
        }
        refreshUserLastKnownLocation();

        attachmentNameFilter.setEnabled(true);
    }

    /**
     * Requests the current location with the flag set to true. The failure callback does nothing,
     * so userLocation keeps its previous value. Both lambdas return null for the Kotlin function
     * types.
     */
    private void refreshUserLastKnownLocation() {
        LocationServiceKt.getUserCurrentLocation(
                getContext(),
                true,
                (location) -> {
                    userLocation = location;
                    return null;
                },
                () -> null);
    }

    /**
     * Saves what onActivityCreated needs. The edit flag is read live from the activity, not from a
     * field.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(ATTACHMENT_FRAGMENT_KEY, this.attachment);
        if(tempUri != null) {
            // Save and retrieve tempUri path with bundle
            outState.putString(ATTACHMENT_TEMP_URI, tempUri.toString());
        }
        if(attachmentPicker != null) {
            outState.putBoolean(ATTACHMENT_IS_EDIT_ALLOWED_KEY, attachmentPicker.isEditionAllowed());
        }
        if (allowedType !=null) {
            outState.putSerializable(ATTACHMENT_ALLOWED_TYPE_KEY, allowedType);
        }
    }

    /**
     * This is called again whenever refreshMediaView or the description watcher invalidates the
     * menu, so the save item tracks both the media state and the name.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.create_screen_menu, menu);

        MenuItem saveMenuItem = menu.findItem(R.id.item_save);
        boolean isSaveEnabled = isSaveEnabled();
        saveMenuItem.setEnabled(isSaveEnabled);

        if (!isSaveEnabled) {
            // Tint the icon to show the disabled state.
            saveMenuItem.setIcon(AndroidUtils.getTintedVectorDrawable(
                            R.drawable.save_checkmark_white,
                            ContextCompat.getColor(getContext(), R.color.blue_gray_800)));
        }
    }

    /**
     * The save will be enabled only if:<br/>
     * - there is an attachment for edit <br/>
     * - attachment name is not invalid<br/>
     * - has edition mode <br/>
     *
     * @return boolean If the save button shall be enabled or not
     */
    private boolean isSaveEnabled() {
        // A null field text becomes an empty string before the name check.
        return this.isAttachmentAvailable &&
                attachmentPicker.isEditionAllowed() &&
                AttachmentNameFilterKt.isValidAttachmentName(JavaUtils.getEmptyWhenNull(descriptionInput.getText()).toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The keyboard is hidden before the attachment is handed back to the activity.
        if (item.getItemId() == R.id.item_save) {
            AndroidUtils.hideSoftInputFromWindow(getActivity());
            saveAttachment();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Derives the final name and description from the field text, passing the translated unnamed
     * label and the checklist flag. It then marks the attachment incomplete and unsynchronized
     * before the activity takes it.
     */
    private void saveAttachment() {
        DTOAttachmentUtilsKt.prepareAttachmentNameAndDescription(attachment,
                descriptionInput.getText().toString(),
                Language.trans(R.string.CreateActivity_Unnamed_L),
                attachmentPicker.isPickingForChecklist());


        attachment.setComplete(false);
        attachment.setSynchronized(false);

        attachmentPicker.callbackActivityResult();
    }

    /**
     * Redraws the preview from the attachment's type string. A missing type or an error type shows
     * the add-media label with no preview. Image and PDF types load the file, and any other type
     * shows its name in the label. It finishes by invalidating the options menu, so the save item
     * follows isAttachmentAvailable as set through updateUi.
     */
    private void refreshMediaView() {

        attachmentNameFilter.setEnabled(false);

        imageView.setBackgroundColor(Color.WHITE);

        if(attachment == null || !JavaUtils.isNotNullNorEmptyString(attachment.getType())){
            updateUi(View.VISIBLE, View.INVISIBLE, false, false);
        } else {
            String fileName;

            // Checklist attachments store a GUID-based file name, so the visible name comes from
            // the description instead.
            if (attachmentPicker.isPickingForChecklist()) {
                fileName = attachment.getDescription();
            } else {
                fileName = attachment.getFileName();
            }

            descriptionInput.setText(DTOAttachmentUtilsKt.removeExtensionFromFileName(JavaUtils.getEmptyWhenNull(fileName)));

            // The type must be the name of an EnumAttachmentType constant, because valueOf throws
            // IllegalArgumentException for any other string.
            switch (EnumAttachmentType.valueOf(attachment.getType())) {
                case CANNOT_PICK:
                    showDialog(Language.trans(R.string.General_DataModificationError_ATTACHMENT_CANNOT_PICK_ERROR));
                    updateUi(View.VISIBLE, View.INVISIBLE, false, false);
                    break;
                case CANNOT_SUPPORT:
                    showDialog(Language.trans(R.string.General_DataModificationError_ATTACHMENT_MODIFICATION_ERROR));
                    updateUi(View.VISIBLE, View.INVISIBLE, false, false);
                    break;
                case PNG:
                case JPEG:
                case JPG:
                case BMP:
                case TIFF:
                case TIF:
                    imageView.setVisibility(View.VISIBLE);
                    pdfView.setVisibility(View.INVISIBLE);
                    // Image types allow the edit button, subject to the cache and edition checks
                    // in updateUi.
                    updateUi(null, View.INVISIBLE, View.VISIBLE, true, true);
                    File attachmentFile = getAttachmentsFile(attachment);

                    new AttachmentImageLoader().load(imageView, attachmentFile, ImageLoadingData.create(true));
                    break;
                case PDF:
                    imageView.setVisibility(View.INVISIBLE);
                    pdfView.setVisibility(View.VISIBLE);
                    // PDFs show the preview but never enable the edit button.
                    updateUi(null, View.INVISIBLE, View.VISIBLE, true, false);

                    File pdfAttachmentFile = getAttachmentsFile(attachment);

                    try {
                        pdfView.open(pdfAttachmentFile, 0, false);
                    } catch (IOException e) {
                        Trace.e(TAG, "Error opening pdf file [" + pdfAttachmentFile + "]", e);
                    }
                    break;
                case EXCEED_MAXSIZE:
                    // The size comes from the attachment. If it reports 0, the length of the file
                    // named by fileContent is used instead, and a missing file gives 0 again.
                    long attachmentSizeBytes = attachment.fetchFileSize();
                    if (attachmentSizeBytes == 0) {
                        // The file might be deleted.
                        File f = null;
                        if (attachment != null && !JavaUtils.isNullOrEmptyString(attachment.getFileContent())) {
                            f = new File(attachment.getFileContent());
                        }

                        attachmentSizeBytes = f == null ? 0 : f.length();
                    }

                    // Example: 5,488,000 bytes against a 5,242,880-byte limit gives about 5.2338
                    // MB against exactly 5 MB.
                    BigDecimal actualSizeMb = BigDecimal.valueOf(attachmentSizeBytes / ATTACHMENT_SIZE_DIVIDER);
                    BigDecimal maxSizeMb = BigDecimal.valueOf(attachmentPicker.getAttachmentMaxSize() / ATTACHMENT_SIZE_DIVIDER);

                    // Find the smallest number of decimal places (up to MAX_DIGITS) at which the
                    // truncated actual size is larger than the truncated max size.
                    int scale = 0;
                    // Continuing the example, scale 0 gives 5 - 5 = 0, so the loop goes on, and
                    // scale 1 gives 5.2 - 5.0 = 0.2, which is above 0, so it stops at 1. If the
                    // sizes agree to one decimal, such as 5.004 against 5.0, the loop runs out and
                    // scale ends at MAX_DIGITS, a value that is never itself tested.
                    for (; scale < MAX_DIGITS; scale++) {
                        BigDecimal actualBigDecimal = actualSizeMb.setScale(scale, RoundingMode.DOWN);
                        BigDecimal maxBigDecimal = maxSizeMb.setScale(scale, RoundingMode.DOWN);
                        BigDecimal sub = actualBigDecimal.subtract(maxBigDecimal);
                        if (sub.doubleValue() > 0) {
                            break;
                        }
                    }

                    // Passes the found scale for the actual size and 1 for the limit to
                    // changeDigitFormat, then returns the view to the add-media state.
                    showDialog(Language.trans(R.string.General_AttachmentTooBig, JavaUtils.changeDigitFormat(actualSizeMb, scale), JavaUtils.changeDigitFormat(maxSizeMb, 1)));
                    updateUi(View.VISIBLE, View.INVISIBLE, false, false);
                    break;
                default:
                    // Any other type still counts as available, with the type name shown in the
                    // label and the description visible, but editing is off.
                    updateUi(attachment.getType(), View.VISIBLE, View.VISIBLE, true, false);
                    break;
            }
        }

        Activity activity = getActivity();
        if (activity != null) {
            // Triggers onCreateOptionsMenu again so the save item reflects the new availability.
            activity.invalidateOptionsMenu();
        }

        attachmentNameFilter.setEnabled(true);
    }

    /**
     * A cached attachment resolves to its cache path. Otherwise fileContent is treated as the file
     * path.
     */
    private @NonNull File getAttachmentsFile(@NonNull DTOAttachment picked) {
        return DTOAttachmentUtilsKt.isAttachmentCached(picked) ?
                new File(picked.fetchAttachmentCachedFilePath()) :
                new File(picked.getFileContent());
    }

    /**
     * Shorthand that leaves the label text unchanged.
     */
    private void updateUi(int addMediaLabelVisibility, int descriptionLayoutVisibility, boolean isAttachmentAvailable, boolean attachmentEditEnabled) {
        updateUi(null, addMediaLabelVisibility, descriptionLayoutVisibility, isAttachmentAvailable, attachmentEditEnabled);
    }

    private void updateUi(@Nullable String addMediaLabelText,
                          int addMediaLabelVisibility,
                          int descriptionLayoutVisibility,
                          boolean isAttachmentAvailable,
                          boolean attachmentEditEnabled) {
        // Null or empty text keeps the label's current text.
        if (JavaUtils.isNotNullNorEmptyString(addMediaLabelText)) {
            addMediaLabel.setText(addMediaLabelText);
        }

        addMediaLabel.setVisibility(addMediaLabelVisibility);
        descriptionLayout.setVisibility(descriptionLayoutVisibility);

        this.isAttachmentAvailable = isAttachmentAvailable;

        // Hiding both previews here keeps an earlier image or PDF from staying visible behind the
        // label.
        if (!isAttachmentAvailable) {
            imageView.setVisibility(View.INVISIBLE);
            pdfView.setVisibility(View.INVISIBLE);
        }

        // The edit button is visible only when three conditions hold: the attachment is cached,
        // the caller allows editing for this type, and the picker allows edition.
        editButton.setVisibility(DTOAttachmentUtilsKt.isAttachmentCached(attachment) && attachmentEditEnabled && attachmentPicker.isEditionAllowed() ? View.VISIBLE : View.INVISIBLE);
    }

    private void showDialog(CharSequence msg) {
        new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setPositiveButton(Language.trans(R.string.General_OK_L), null)
                .show();
    }

    /**
     * Image and Video get their own option arrays, and every other allowed type gets the full
     * list.
     */
    @ArrayRes
    public static int getOptionsToChoose(@NonNull EnumAttachmentAllowedType allowedType) {
        switch (allowedType) {
            case Image:
                return R.array.attachment_picker_items_images_only;
            case Video:
                return R.array.attachment_picker_items_video_only;
            default:
                return R.array.attachment_picker_items;
        }
    }

    /**
     * The Image and Video listeners handle positions 0 and 1, and the rest handles 0 to 2. Any
     * other position only deletes the current file.
     */
    @NonNull
    public DialogInterface.OnClickListener getOptionsToChooseListener(@NonNull EnumAttachmentAllowedType allowedType) {
        switch (allowedType) {
            case Image:
                return new ChooseImageTypeDialogListener();
            case Video:
                return new ChooseVideoTypeDialogListener();
            default:
                return new ChooseAnyTypeDialogListener();
        }
    }

    /**
     * Reads the allowed type from the activity at tap time, not from the allowedType field.
     */
    private void showChooseDialog() {
        EnumAttachmentAllowedType allowedAttachmentType = attachmentPicker.getAllowedType();
        int optionsToChoose = getOptionsToChoose(allowedAttachmentType);
        DialogInterface.OnClickListener listener = getOptionsToChooseListener(allowedAttachmentType);
        new AlertDialog.Builder(getActivity())
                .setTitle(Language.trans(R.string.AttachmentEditor_ChooseMediaSource_L))
                .setItems(optionsToChoose, listener)
                .create().show();
    }

    /**
     * Opens the image editor for PNG, JPEG, JPG and BMP attachments. Any other or empty type does
     * nothing. onActivityResult handles results under REQUEST_CODE_EDIT_IMAGE_ATTACHMENT.
     */
    private void editAttachment() {
        if (attachment != null) {
            String value = attachment.getType();
            if (JavaUtils.isNotNullNorEmptyString(value)) {
                switch (EnumAttachmentType.valueOf(value)) {
                    case PNG:
                    case JPEG:
                    case JPG:
                    case BMP:
                        // Prefers the cached copy over fileContent, the same choice
                        // getAttachmentsFile makes.
                        String filePath = DTOAttachmentUtilsKt.isAttachmentCached(attachment)
                                ? attachment.fetchAttachmentCachedFilePath()
                                : attachment.getFileContent();

                        Uri filePathUri = Uri.fromFile(new File(filePath));
                        imageEditor.editImage(filePathUri, getActivity(), REQUEST_CODE_EDIT_IMAGE_ATTACHMENT, uiScope);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the scope stops pending compression and editing callbacks from running after
        // the fragment is destroyed.
        ScopeProvider.INSTANCE.cancel(uiScope);

        super.onDestroy();
    }

    /**
     * Forwards to the activity only once it is known. runMediaIntent sets the flag when an
     * external intent starts, and onActivityResult clears it.
     */
    private void setRunSyncOnStartUpNotRequired(boolean required) {
        if (attachmentPicker != null) {
            attachmentPicker.setRunSyncOnStartUpNotRequired(required);
        }
    }

    /**
     * Clears the error for a valid name. Otherwise it shows the empty-name message for empty text
     * and the general invalid message for anything else. A null Editable counts as empty.
     */
    private void validateAttachmentName(@Nullable Editable name) {
        String nameAsString = (name == null) ? "" : name.toString();

        if (AttachmentNameFilterKt.isValidAttachmentName(nameAsString)) {
            descriptionLayout.setError(null);
        } else {
            int errorMsgId = nameAsString.isEmpty() ?
                    R.string.attachment_invalid_name_error_empty : R.string.attachment_invalid_name_error;

            String errorMsg = Language.trans(errorMsgId);
            descriptionLayout.setError(errorMsg);
        }
    }

    /**
     * Position 0 records a video and position 1 opens the content picker.
     */
    private class ChooseVideoTypeDialogListener extends ChooseDialogListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            super.onClick(dialog, which);
            switch (which) {
                case 0:
                    pickVideo();
                    break;
                case 1:
                    pickLibrary();
                    break;
            }
        }
    }

    /**
     * Position 0 takes a photo and position 1 opens the content picker.
     */
    private class ChooseImageTypeDialogListener extends ChooseDialogListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            super.onClick(dialog, which);
            switch (which) {
                case 0:
                    pickImage();
                    break;
                case 1:
                    pickLibrary();
                    break;
            }
        }
    }

    /**
     * Positions 0, 1 and 2 map to photo, video and content picker.
     */
    private class ChooseAnyTypeDialogListener extends ChooseDialogListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            super.onClick(dialog, which);
            switch (which) {
                case 0:
                    pickImage();
                    break;
                case 1:
                    pickVideo();
                    break;
                case 2:
                    pickLibrary();
                    break;
            }
        }
    }

    /**
     * Runs before any source starts. It deletes the file named by the current attachment's
     * fileContent, so the old media is removed even if the user then cancels.
     */
    private class ChooseDialogListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // delete existing file
            if (JavaUtils.isNotNullNorEmptyString(attachment.getFileContent())) {
                FileUtil.deleteFile(attachment.getFileContent());
            }
        }

        void pickImage() {
            pickMedia(MediaStore.ACTION_IMAGE_CAPTURE);
        }

        void pickVideo() {
            pickMedia(MediaStore.ACTION_VIDEO_CAPTURE);
        }

        void pickLibrary() {
            pickMedia(Intent.ACTION_GET_CONTENT);
        }

        /**
         * Chooses the permissions for the action and starts the intent only after they are
         * granted. Example: on Android 13 a library pick asks for the three media read
         * permissions, while a photo or video capture asks only for the camera.
         */
        private void pickMedia(@NonNull String mediaAction) {
            String[] neededPermissions;

            if (AndroidUtils.isAndroid13OrHigher()) {
                neededPermissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_AUDIO,
                        Manifest.permission.READ_MEDIA_VIDEO};
            } else {
                neededPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            }

            if (!mediaAction.equals(Intent.ACTION_GET_CONTENT)) {
                neededPermissions = new String[]{Manifest.permission.CAMERA};
            }

            requestPermission(new ChooseDialogPermissionListener(neededPermissions) {
                @Override
                protected void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                    super.onPermissionsGranted(requestCode, perms);

                    runMediaIntent(mediaAction);
                }
            });
        }

        /**
         * Builds and starts the intent only if the activity is still running and the fragment is
         * attached. Otherwise the request is dropped without feedback.
         */
        private void runMediaIntent(@NonNull String mediaAction) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing() && !isDetached()) {
                Intent intent = new Intent(mediaAction);
                int requestCode = 0;
                if (mediaAction.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
                    requestCode = REQUEST_CODE_CAPTURE_IMAGE;

                    //save image temporary to cache directory so that it can be used when activity result is called.
                    File file = new File(FileUtil.getAttachmentCachedFilePath(attachment.realGuid() + ".jpg"));

                    // The URI is kept in tempUri, and onSaveInstanceState saves it, so the result
                    // handler can find the photo.
                    tempUri = FileUtil.getExposeSafeUri(activity, file);

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                    // Write access lets the camera app store the photo at that URI.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else if (mediaAction.equals(MediaStore.ACTION_VIDEO_CAPTURE)) {
                    requestCode = REQUEST_CODE_CAPTURE_VIDEO;
                    intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (mediaAction.equals(Intent.ACTION_GET_CONTENT)) {
                    requestCode = REQUEST_CODE_PICK_FROM_FILE;
                    // Any MIME type can be chosen here. The compression helpers are passed the
                    // allowed types later.
                    intent.setType("*/*");

                    // With multiple selection, several files come back as ClipData and take the
                    // batch path in onActivityResult.
                    if (attachmentPicker.isMultipleAllowed()) {
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    }
                }

                startActivityForResult(intent, requestCode);
                // Set after starting the intent, and reset to false by onActivityResult.
                setRunSyncOnStartUpNotRequired(true);
            }
        }

        /**
         * Supplies a fixed permission list to PermissionsListener. The anonymous subclass in
         * pickMedia overrides onPermissionsGranted to start the intent.
         */
        private class ChooseDialogPermissionListener extends PermissionsListener {

            private final String[] permissions;

            ChooseDialogPermissionListener(String... permissions) {
                super();

                this.permissions = permissions;
            }

            @NonNull
            @Override
            protected String[] getNeededPermissions() {
                return permissions;
            }
        }
    }

    private class AttachmentDescriptionWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Every edit revalidates the name and rebuilds the options menu, so the save item tracks
         * the name's validity.
         */
        @Override
        public void afterTextChanged(Editable s) {
            validateAttachmentName(s);
            getActivity().invalidateOptionsMenu();
        }
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The preview container, the image and the PDF view open the source dialog, and the
            // edit button opens the image editor.
            switch (v.getId()) {
                case R.id.preview_container:
                case com.galderel.R.id.image:
                case R.id.pdf_view:
                    showChooseDialog();
                    break;
                case R.id.edit_button:
                    editAttachment();
                    break;
            }
        }
    }
}
