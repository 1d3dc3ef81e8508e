/*
 * Shows a signature checklist element as a finger-paint canvas plus an editable signing-person
 * field, and keeps both in step with the element. Strokes reach the element through
 * onPaintChanged, which saves the painted bitmap or clears the values. Typed names reach it
 * through afterTextChanged, which writes the description. setDetailLabel refreshes the name and
 * asks attachmentProvider for the stored signature, which comes back through the attachment
 * callbacks. An image that is already available is decoded off the UI thread by
 * displaySignatureJob; one that needs downloading shows a loading bitmap until
 * onAttachmentDownloaded decodes the cached file. initialize looks up every view field, so it must
 * run before the other methods.
 */
package com.galderel.android.widgets.checklist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.checklist.element.SignatureChecklistElement;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.modules.act.SimpleAsyncUIJob;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.widgets.checklist.AttachmentAvailableCallback;
import com.galderel.android.utilities.widgets.checklist.AttachmentDownloadCallback;
import com.galderel.android.utilities.widgets.checklist.AttachmentElementUtils;
import com.galderel.android.widgets.ClearableEditText;
import com.galderel.android.widgets.ClickableFingerPaintView;
import com.sap.checklists.widgets.IChecklistElementAttribute;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collection;

import kotlinx.coroutines.CoroutineScope;

import utilities.Trace;

/**
 * The same instance is the canvas listener, the text watcher for the signing-person field and the
 * attachment callback handed to the provider and to the downloader.
 */
public class SignatureChecklistElementView extends AbstractChecklistElementView<SignatureChecklistElement> implements ClickableFingerPaintView.OnPaintChangedListener, TextWatcher, AttachmentDownloadCallback, AttachmentAvailableCallback {
    
    private static final String TAG = SignatureChecklistElementView.class.getSimpleName();
    
    /**
     * Filled once in initialize and handed to the base class through getDetailViews and
     * getTitleViews; each holds a single view.
     */
    private final Collection<TextView> detailViews = new ArrayList<>(1);
    private final Collection<TextView> titleViews = new ArrayList<>(1);
    private ClearableEditText   signingPersonView;
    private View                rowTextDetailInternalImage;
    private ClickableFingerPaintView fingerPaintView;
    private View                fingerPaintContainer;
    private View                fullScreen;
    private View                cleanView;
    private View                readOnlyView;
    private View                signHereLabelView;
    private View                signHereLogoView;
    /**
     * One job per view, so starting a new decode can cancel the one still running.
     */
    private final SimpleAsyncUIJob<Bitmap>      displaySignatureJob                         = new SimpleAsyncUIJob<>();
    /**
     * Holds the attachment it last found; getAttachment reads that cache, and the download
     * callbacks depend on it.
     */
    private final SignatureChecklistElementAttachmentProvider<SignatureChecklistElement> attachmentProvider = new SignatureChecklistElementAttachmentProvider<>(this);
    
    public SignatureChecklistElementView(Context context) {
        super(context);
    }
    
    @Override
    public void initialize(IChecklistElementClickListener onElementClickListener, IChecklistElementAttribute onElementAttributesListener, SignatureChecklistElement element, int position) {
        super.initialize(onElementClickListener, onElementAttributesListener, element, position);
        
        // These lookups run after super.initialize; every view field stays null until then.
        TextView rowTextElementName = findViewById(R.id.label);
        fingerPaintView = findViewById(R.id.finger_paintview);
        signingPersonView = findViewById(R.id.description);
        // The field's id is a shared base plus the row position, so position 3 gets base + 3 and
        // each row's field has its own id.
        signingPersonView.setId(position + 2131362111);
        
        cleanView = findViewById(R.id.clear);
        signHereLabelView = findViewById(R.id.sign_here_label);
        signHereLogoView = findViewById(R.id.sign_here_logo);
        rowTextDetailInternalImage = findViewById(R.id.detail_internal_image);
        fingerPaintContainer = findViewById(R.id.finger_paint_container);
        
        fullScreen = findViewById(R.id.fullScreen);
        readOnlyView = findViewById(R.id.read_only_label);
        
        getDetailViews().add(signingPersonView);
        getTitleViews().add(rowTextElementName);
        fingerPaintView.setOnPaintChangedListener(this);
        // The outline follows focus: selected while focused, and on losing focus error or plain
        // dashed depending on element.isError() at that moment.
        fingerPaintView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                fingerPaintContainer.setBackgroundResource(R.drawable.selected_outline);
            } else {
                if (element.isError()) {
                    fingerPaintContainer.setBackgroundResource(R.drawable.error_dashed_outline);
                } else {
                    fingerPaintContainer.setBackgroundResource(R.drawable.dashed_outline);
                }
            }
        });
        
        cleanView.setOnClickListener(v -> fingerPaintView.clear());
        fullScreen.setOnClickListener(v -> {
            // Use the view main state (read-only or editable)
            UserInfo userInfo = element.getPickerUserInfo(onElementAttributesListener.canBeEdited() && !onElementAttributesListener.isClosed());
            // The absolute id lets the click receiver find this exact element.
            userInfo.putInfo("checklist_element_absolute_id", element.getSeriesAbsoluteId());
            onElementClickListener.onElementClick(userInfo);
        });
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.checklist_signature_element_item_v2;
    }
    
    @NonNull
    @Override
    protected Collection<TextView> getDetailViews() {
        return detailViews;
    }
    
    @NonNull
    @Override
    protected Collection<TextView> getTitleViews() {
        return titleViews;
    }
    
    @Nullable
    @Override
    protected View getInternalView() {
        return rowTextDetailInternalImage;
    }
    
    @Override
    public void onValuesReset() {
        super.onValuesReset();
    
        // setText fires the TextWatcher, so the watcher is detached first; otherwise resetting
        // would write the description straight back to the element.
        signingPersonView.removeTextChangedListener(this);
        signingPersonView.setText(getElement().getDescription());
        signingPersonView.addTextChangedListener(this);
        
        fingerPaintView.clear();
    }
    
    // Updates the signing person and the attachment.
    @Override
    protected void setDetailLabel(@Nullable String state, boolean lastSection, boolean required, boolean readOnly, boolean modifiedContentInstance, boolean viewState) {
    
        final String description = getElement().getDescription();
        // set the description value without triggering the text watcher, only when it differs.
        signingPersonView.removeTextChangedListener(this);
        // The comparison ignores case, so a field showing "Anna" is left alone when the
        // description is "anna". The text is not replaced while it already matches, and the cursor
        // does not jump while typing.
        if (!signingPersonView.getText().toString().equalsIgnoreCase(description)) {
            signingPersonView.setText(description);
            if (JavaUtils.isNotNullNorEmptyString(description)) {
                // Puts the cursor after the last character; it is skipped for a null or empty
                // description, where there is nothing to select past.
                signingPersonView.setSelection(description.length());
            }
        }
        signingPersonView.addTextChangedListener(this);
    
        // Looks up the attachment with the view's UI scope; the result arrives through the
        // attachment callbacks below.
        attachmentProvider.updateAttachment(getUiScope(), this);
        //don't show dash in case of not readonly
        if (readOnly && JavaUtils.isNullOrEmptyString(getElement().getDescription())) {
            // The watcher is removed so the dash is not stored as the signer's name. It stays
            // detached until the next setDetailLabel or onValuesReset adds it again.
            signingPersonView.removeTextChangedListener(this);
            signingPersonView.setText("-");
        }
    }
    
    @Nullable
    private DTOAttachment getAttachment() {
        // Returns null until the provider has cached an attachment; every caller checks for that.
        return attachmentProvider.getCachedAttachment();
    }
    
    /**
     * Updates the view's UI to reflect the element's state.
     */
    @Override
    protected void updateUiState(@Nullable String state, boolean lastSection, boolean required, boolean readOnly, boolean modifiedContentInstance, boolean viewState) {
        super.updateUiState(state, lastSection, required, readOnly, modifiedContentInstance, viewState);
        // In read-only mode all editing affordances go; the read-only label shows in every section
        // except the last.
        if (readOnly) {
            signingPersonView.setFixedClearIconVisibility(false, true);
            fullScreen.setVisibility(View.GONE);
            cleanView.setVisibility(View.GONE);
            signHereLabelView.setVisibility(View.GONE);
            signHereLogoView.setVisibility(View.GONE);
            readOnlyView.setVisibility(lastSection ? View.GONE : View.VISIBLE);
        } else {
            if (lastSection) {
                signHereLabelView.setVisibility(View.GONE);
                signHereLogoView.setVisibility(View.GONE);
                readOnlyView.setVisibility(View.GONE);
            } else {
                fullScreen.setVisibility(View.VISIBLE);
                // Entering editable mode in a non-last section drops any background signature
                // bitmap from the canvas.
                fingerPaintView.setOriginalBitmap(null);
                cleanView.setVisibility(View.VISIBLE);
                signHereLabelView.setVisibility(View.VISIBLE);
                signHereLogoView.setVisibility(View.VISIBLE);
                readOnlyView.setVisibility(View.GONE);
            }
            // The clear icon shows only when the field has text, and it is hidden when the field
            // is read-only.
            signingPersonView.setFixedClearIconVisibility(!signingPersonView.isEmpty(), false);
        }
        
        if (!readOnly) {
            if (fingerPaintView.hasFocus()) {
                fingerPaintContainer.setBackgroundResource(R.drawable.selected_outline);
            } else {
                // Here the error outline follows viewState, while the focus listener above uses
                // element.isError().
                if (viewState) {
                    fingerPaintContainer.setBackgroundResource(R.drawable.error_dashed_outline);
                } else {
                    fingerPaintContainer.setBackgroundResource(R.drawable.dashed_outline);
                }
            }
        }
        fingerPaintView.setEnabled(!readOnly);
        signingPersonView.setEnabled(!readOnly);
    }
    
    private void displaySignature(@NonNull final String file) {
        // Cancelling first stops an older, slower decode from overwriting the signature just
        // requested.
        displaySignatureJob.cancel();
        displaySignatureJob.run(new SimpleAsyncUIJob.Delegate<Bitmap>() {
            
            @Nullable
            @Override
            public Bitmap background() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // decodeFile returns null when the file cannot be decoded, so ui may receive null.
                return BitmapFactory.decodeFile(file, options);
            }
            
            @Override
            public void ui(@Nullable Bitmap result) {
                fingerPaintView.setOriginalBitmap(result);
                fingerPaintView.invalidate();
                // Clear and full-screen buttons appear only when the element is not read-only and
                // the attributes allow editing.
                boolean showClearButton = !getElement().isReadOnly() && onElementsAttributesListener.canBeEdited();
                cleanView.setVisibility(showClearButton ? View.VISIBLE : View.GONE);
                fullScreen.setVisibility(showClearButton ? View.VISIBLE : View.GONE);
            }
            
            @NonNull
            @Override
            public CoroutineScope getScope() {
                return getUiScope();
            }
        });
    }
    
    @Override
    public void onPaintChanged(boolean isCleared) {
        // The clear button stays visible only while strokes remain and editing is allowed; a
        // cleared canvas hides it.
        cleanView.setVisibility(!isCleared && !getElement().isReadOnly() && onElementsAttributesListener.canBeEdited() ? View.VISIBLE : View.GONE);
        cleanView.invalidate();
        if (isCleared) {
            // A cleared canvas wipes the element's stored values and brings the "sign here" hints
            // back.
            getElement().clearValues();
            signHereLabelView.setVisibility(View.VISIBLE);
            signHereLogoView.setVisibility(View.VISIBLE);
        } else {
            // Every stroke change saves the whole current bitmap, so the element always holds the
            // latest signature.
            getElement().saveSignature(fingerPaintView.getPaintedBitmap(true));
        }
    }
    
    @Override
    public void onStartedDrawing() {
        // The hints disappear as soon as the first stroke starts, before any bitmap is saved.
        signHereLabelView.setVisibility(View.GONE);
        signHereLogoView.setVisibility(View.GONE);
    }
    
    @Override
    public void onChanged(String newValue) {
        // Do nothing.
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing.
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing.
    }
    
    @Override
    public void afterTextChanged(Editable editable) {
        String description = editable.toString();
        // The element keeps the raw text, even when it is empty, while the instance value gets
        // null for empty text. Typing "B" stores "B" in both; deleting it stores "" and null.
        getElement().setDescription(description);
        if (!TextUtils.isEmpty(description)) {
            getElement().setValueToInstance(".description", description);
        } else {
            getElement().setValueToInstance(".description", null);
        }
    }
    
    @Override
    public void onAttachmentDownloadFailed() {
        // Do nothing.
    }
    
    @Override
    public void onAttachmentDownloaded() {
        // After a download the file is read from the cached file with its file name, not from the
        // cached path used in onImageAttachmentAvailable.
        DTOAttachment attachment = getAttachment();
        if (attachment != null) {
            Trace.i(TAG, "#onAttachmentDownloaded displaying attachment");
            displaySignature(attachment.fetchAttachmentCachedFileWithFileName());
        } else {
            Trace.w(TAG, "#onAttachmentDownloaded no attachment was available, skipped showing attachment");
        }
    }
    
    @Override
    public void onAttachmentNotAvailable() {
        // With no attachment there is nothing to show, so any previous signature bitmap is
        // removed.
        fingerPaintView.clearBitmap();
    }
    
    @Override
    public void onAttachmentUnknownType() {
        // Do nothing.
    }
    
    @Override
    public void onAttachmentNeedsDownloading() {
        // A placeholder bitmap shows while the download runs. The clear button and hints are
        // hidden so the user cannot draw over it.
        fingerPaintView.setOriginalBitmap(BitmapFactory.decodeResource(getResources(), com.galderel.coresuitemobile.R.drawable.module_list_loading_bg_black));
        fingerPaintView.invalidate();
        cleanView.setVisibility(View.GONE);
        signHereLabelView.setVisibility(View.GONE);
        signHereLogoView.setVisibility(View.GONE);
        // The download only starts if the provider cached an attachment. Success comes back
        // through onAttachmentDownloaded; a failure is ignored.
        if (getAttachment() != null) {
            AttachmentElementUtils.downloadAttachment(getContext(), getAttachment(), this);
        }
    }
    
    @Override
    public void onImageAttachmentAvailable() {
        DTOAttachment attachment = getAttachment();
        if (attachment != null) {
            // An image that is already local is decoded straight from its cached path, with no
            // download.
            displaySignature(attachment.fetchAttachmentCachedFilePath());
        }
    }
    
    @Override
    public void onDocumentAttachmentAvailable() {
        // Do nothing.
    }
}
