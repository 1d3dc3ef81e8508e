/*
 * Shows a read-only text label in a checklist. initialize binds the label, registers a branding
 * listener and applies the element's Bold or Title style. The base class then writes the text
 * through setDetailLabel, which turns web URLs into links and strips their underlines using the
 * color last reported by onBrandingChanged. The label is the only detail view and there are no
 * title views. Detaching from the window unregisters the branding listener.
 */
package com.galderel.android.widgets.checklist;

import android.content.Context;
import android.graphics.Typeface;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galderel.android.entities.checklist.element.LabelChecklistElement;
import com.galderel.android.entities.enums.BrandingColor;
import com.galderel.android.entities.enums.BrandingType;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.branding.BrandingViewComponent;
import com.galderel.android.widgets.text.FontCache;
import com.sap.checklists.widgets.IChecklistElementAttribute;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class LabelChecklistElementView extends AbstractChecklistElementView<LabelChecklistElement>
        implements BrandingViewComponent.BrandingStyleableView {

    private TextView rowTextLabel;
    private View internalView;
    /**
     * Label views should not have any titles in order to have proper vertical alignment
     * Examples: row_description, fixed text labels, ...
     */
    private final Collection<TextView> titleViews = Collections.emptyList();
    private final Collection<TextView> detailViews = new ArrayList<>(1);
    private final BrandingViewComponent brandingViewComponent = new BrandingViewComponent(this);
    /**
     * Holds the color passed to onBrandingChanged and stays 0 until the first callback arrives;
     * setDetailLabel hands it to stripUnderlines for the link text.
     */
    private int urlColor = 0;

    public LabelChecklistElementView(Context context) {
        super(context);
    }

    @Override
    public void initialize(IChecklistElementClickListener clickListener, IChecklistElementAttribute attributes, LabelChecklistElement element, int position) {
        super.initialize(clickListener, attributes, element, position);

        // The component is set up for text branding with the secondary color; this register call
        // is paired with unregister in onDetachedFromWindow.
        brandingViewComponent.init(true, BrandingType.TEXT, BrandingColor.SECONDARY);
        brandingViewComponent.register();

        rowTextLabel = findViewById(R.id.checklist_label_detail);
        internalView = findViewById(R.id.detail_internal_image);

        // The label is the only entry, so the base class applies its detail handling to this
        // single TextView.
        detailViews.add(rowTextLabel);

        // Styles are matched case-sensitively. "Bold" loads font 0 from FontCache at the medium
        // size, "Title" uses blue-gray 800 at the very big size, and any other value, null
        // included, keeps the layout's appearance. getDimension returns pixels, which is why
        // COMPLEX_UNIT_PX is passed.
        if ("Bold".equals(element.getStyle())) {
            Typeface typefaceBold = FontCache.load(getContext(), 0);
            rowTextLabel.setTypeface(typefaceBold);
            rowTextLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_medium_default));

        } else if ("Title".equals(element.getStyle())) {
            rowTextLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.blue_gray_800));
            rowTextLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_very_big));
        }

    }

    @Override
    protected void setDetailLabel(@Nullable String detailLabel, boolean displayedFromInstance, boolean mandatory, boolean isEmpty, boolean showError, boolean showInvalid) {
        super.setDetailLabel(detailLabel, displayedFromInstance, mandatory, isEmpty, showError, showInvalid);
        // This runs after super so that links are found in the text the base just set;
        // stripUnderlines then restyles those links with urlColor.
        Linkify.addLinks(rowTextLabel, Linkify.WEB_URLS);
        JavaUtils.stripUnderlines(rowTextLabel, urlColor);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        brandingViewComponent.unregister();
    }

    @Override
    public void onBrandingChanged(@NotNull BrandingViewComponent brandingViewComponent, int colorState, @NotNull BrandingType brandingType) {
        // Only the color is kept; it takes effect the next time setDetailLabel runs.
        urlColor = colorState;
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
        return internalView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.checklist_label_element_item_v2;
    }

    /**
     * Returns false, so this label is reported as one that cannot be disabled or enabled.
     */
    @Override
    protected boolean canBeDisabledOrEnabled() {
        return false;
    }

    @Override
    public void showAttachmentPicker(boolean visible) {
        // no need for this implementation
    }
}
