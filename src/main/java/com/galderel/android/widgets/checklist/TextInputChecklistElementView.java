/*
 * Shows one text-input checklist element as an editable row and keeps it in step with the
 * element's stored value. initialize binds the views, sets up the optional barcode icon, starts
 * the first value load and then registers this view for element change callbacks.
 * showValueFromInstance reads the element's detail label off the main thread and writes it into
 * the EditText, with the text watcher detached during the write. User edits reach
 * afterTextChanged, which stores the text under ".value". Element changes, value resets and
 * branding color changes each trigger a fresh load through the shared uiScope.
 */
package com.galderel.android.widgets.checklist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;

import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.entities.checklist.AbstractChecklistElement;
import com.galderel.android.entities.checklist.element.TextInputChecklistElement;
import com.galderel.android.entities.checklist.element.TextInputChecklistElementValueChangeCallback;
import com.galderel.android.entities.enums.BrandingColor;
import com.galderel.android.entities.enums.BrandingType;
import com.galderel.android.modules.act.SimpleAsyncUIJob;
import com.galderel.android.modules.barcode.BarcodeScanRequestEvent;
import com.galderel.android.modules.barcode.IBarcodeScanRequester;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.branding.BrandingViewComponent;
import com.sap.checklists.widgets.IChecklistElementAttribute;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;

import utilities.Trace;

public class TextInputChecklistElementView extends AbstractChecklistElementView<TextInputChecklistElement> implements TextWatcher, BrandingViewComponent.BrandingStyleableView, IBarcodeScanRequester, TextInputChecklistElementValueChangeCallback {

    private static final String TAG = TextInputChecklistElementView.class.getSimpleName();
    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow; its color
     * callback lands in onBrandingChanged.
     */
    private final BrandingViewComponent urlBrandingViewComponent = new BrandingViewComponent(this);
    /**
     * Receives rowTextDetail in initialize and is handed to the base class through getDetailViews.
     */
    private final Collection<TextView> detailViews = new ArrayList<>(1);
    /**
     * Immutable empty list returned by getTitleViews, so the base class gets no title views from
     * here; the label text is set directly in setTitleLabel.
     */
    private final Collection<TextView> titleViews = Collections.emptyList();
    private EditText rowTextDetail;
    private TextView rowLabel;
    private View rowTextDetailInternalImage;
    private TextView validationErrorMessageView;
    private boolean supportsBarcodeScanning;
    private ImageView barcodeIcon;
    /**
     * Color applied to detected links; it starts as colorAccent in initialize and is replaced by
     * the branding color in onBrandingChanged.
     */
    @ColorInt
    private int urlColor;
    /**
     * Resolved lazily in updateBarcodeIcon; zero means it has not been looked up yet.
     */
    private int disabledIconColor;
    /**
     * Scope for the value-load jobs; it is cancelled on detach and replaced with a new one, so a
     * later re-attach can still run loads.
     */
    private CoroutineScope uiScope = ScopeProvider.INSTANCE.newScope(Dispatchers.getMain());

    public TextInputChecklistElementView(Context context) {
        super(context);
    }

    @Override
    public void initialize(IChecklistElementClickListener clickListener, IChecklistElementAttribute attributes, final TextInputChecklistElement element, final int index) {
        super.initialize(clickListener, attributes, element, index);
        urlBrandingViewComponent.init(true, BrandingType.TEXT, BrandingColor.SECONDARY);
        urlColor = ContextCompat.getColor(getContext(), R.color.colorAccent);

        // initialise simple detail view
        rowTextDetail = (EditText) findViewById(R.id.detail_text);
        // Adds the row index to a fixed base so each row's EditText gets its own id; for example,
        // index 3 gives that base plus 3.
        rowTextDetail.setId(index + 2131362111);
        // The OR keeps any input flags already set by the layout and adds plain text with sentence
        // capitalisation.
        rowTextDetail.setInputType(rowTextDetail.getInputType() | EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES);

        // initialize the detail internal image
        rowTextDetailInternalImage = findViewById(R.id.detail_internal_image);
        // initialise simple title view
        rowLabel = (TextView) findViewById(R.id.label);

        // Single-line only when the element is neither multiline nor read-only, so read-only text
        // can wrap.
        rowTextDetail.setSingleLine(!element.isMultiline() && !element.isReadOnly());

        validationErrorMessageView = findViewById(R.id.validation_message);

        supportsBarcodeScanning = element.isBarcodeScanningEnabled();
        // The icon is looked up only when scanning is enabled; otherwise barcodeIcon stays null,
        // and updateBarcodeIcon checks for that.
        if (supportsBarcodeScanning) {
            barcodeIcon = findViewById(R.id.barcode_supported_icon);
            barcodeIcon.setVisibility(VISIBLE);
            barcodeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Trace.i(TAG, "User clicked on barcode icon - starting barcode scanner...");
                    // Passes this view as the requester, so the scanned value comes back through
                    // onBarcodeScanned.
                    EventBusUtils.post(new BarcodeScanRequestEvent(TextInputChecklistElementView.this));
                }
            });
        }

        detailViews.add(rowTextDetail);

        showValueFromInstance(element);

        // Bound after the initial load has been started; later element changes arrive through
        // onValueChanged.
        element.bindCallback(this);
    }

    /**
     * The background step reads the detail label. The UI step swaps it into the EditText with this
     * watcher removed, so showing the stored value does not fire afterTextChanged and write it
     * straight back. The watcher is re-added after linkify and recoloring.
     */
    private void showValueFromInstance(AbstractChecklistElement element) {
        createAndRunJob(new SimpleAsyncUIJob.Delegate<String>() {
            @NotNull
            @Override
            public CoroutineScope getScope() {
                return uiScope;
            }

            @Nullable
            @Override
            public String background() {
                return element.getDetailLabel();
            }

            @Override
            public void ui(@Nullable String result) {
                rowTextDetail.removeTextChangedListener(TextInputChecklistElementView.this);
                rowTextDetail.setText(result);
                // Marks web URLs as links; stripUnderlines then recolors them with the current
                // urlColor.
                Linkify.addLinks(rowTextDetail, Linkify.WEB_URLS);
                // Remove the underline and set the text color to match the color configured in the branding theme.
                JavaUtils.stripUnderlines(rowTextDetail, urlColor);
                rowTextDetail.addTextChangedListener(TextInputChecklistElementView.this);
            }
        });
    }

    @VisibleForTesting
    protected void createAndRunJob(SimpleAsyncUIJob.Delegate<String> delegate) {
        new SimpleAsyncUIJob<String>().run(delegate);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        urlBrandingViewComponent.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling drops any pending load that would otherwise update views after detach; the
        // new scope keeps showValueFromInstance usable afterwards.
        ScopeProvider.INSTANCE.cancel(uiScope);
        uiScope = ScopeProvider.INSTANCE.newScope(Dispatchers.getMain());
        urlBrandingViewComponent.unregister();
        super.onDetachedFromWindow();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.checklist_textinput_element_item_v2;
    }

    @Override
    protected boolean isClickableInternal() {
        return false;
    }

    @NonNull
    @Override
    protected Collection<TextView> getDetailViews() {
        return detailViews;
    }

    @NonNull
    @Override
    protected TextView getValidationErrorMessageView() {
        return validationErrorMessageView;
    }

    @Override
    protected void setTitleLabel(@Nullable String label, boolean canToggle, boolean readOnly, boolean disabled, boolean selected, boolean hasError) {
        rowLabel.setText(label);
    }

    @Override
    protected void setDetailLabel(@Nullable String label, boolean canToggle, boolean readOnly, boolean disabled, boolean selected, boolean hasError) {
        // it's not used, it's lazy loaded
    }

    @Override
    protected void updateUiState(@Nullable String label, boolean canToggle, boolean readOnly, boolean disabled, boolean selected, boolean hasError) {
        super.updateUiState(label, canToggle, readOnly, disabled, selected, hasError);

        // A disabled row that cannot toggle shows "-" as a placeholder; the watcher is removed
        // first so the placeholder is not stored as the value.
        if (disabled && !canToggle) {
            rowTextDetail.removeTextChangedListener(this);
            rowTextDetail.setText("-");
        }

        updateBarcodeIcon(disabled);
        // Red only for an error on an enabled row; a disabled row with an error stays gray.
        rowLabel.setTextColor(ContextCompat.getColor(getContext(),
                hasError && !disabled ? R.color.red_500 : R.color.blue_gray_300));
    }

    private void updateBarcodeIcon(boolean disabled) {
        if (supportsBarcodeScanning && barcodeIcon != null) {
            barcodeIcon.setEnabled(!disabled);
            final Drawable barcodeIconDrawable;
            if (disabled) {
                // Zero acts as "not yet resolved", so the color resource is read at most once
                // while it stays non-zero.
                if (disabledIconColor == 0) {
                    disabledIconColor = ContextCompat.getColor(barcodeIcon.getContext(), R.color.checklist_icon_disabled);
                }
                barcodeIconDrawable = AndroidUtils.getTintedVectorDrawable(R.drawable.ic_barcode, disabledIconColor);
            } else {
                barcodeIconDrawable = AndroidUtils.getVectorDrawable(R.drawable.ic_barcode);
            }
            barcodeIcon.setImageDrawable(barcodeIconDrawable);
        }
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
        showValueFromInstance(getElement());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable textInput) {
        Trace.i(TAG, "#afterTextChanged");
        // Each change writes the whole current text to the ".value" path; this also happens for
        // scanned barcodes, because the watcher is attached then.
        getElement().setValueToInstance(".value", textInput.toString());
    }

    @Override
    public void onBrandingChanged(@NonNull BrandingViewComponent cmp, int color, @NonNull BrandingType bt) {
        // Reloads the value so the links are redrawn in the new color.
        urlColor = color;
        showValueFromInstance(getElement());
    }

    @Override
    public void onBarcodeScanned(@Nullable String barcode) {
        Trace.i(TAG, "Updating field with scanned barcode " + barcode);
        // The watcher is attached here, so afterTextChanged stores the scanned text in the
        // element.
        rowTextDetail.setText(barcode);
    }

    @Override
    public void onValueChanged() {
        showValueFromInstance(getElement());
    }
}
