/*
 * Shows one row of a row-descriptions element as a multi-line text label. initialize binds the
 * label and, if a row description exists at the element's row index, applies that row's font and
 * background colors. notifyDataChanged copies the element's detail label into the view after the
 * base update. Both the title and the detail view collections are empty, so the base class manages
 * neither, and there is no internal view.
 */
package com.galderel.android.widgets.checklist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.entities.checklist.element.RowDescriptionChecklistElement;
import com.galderel.android.entities.checklist.element.RowDescriptionsChecklistElement;
import com.galderel.android.utilities.AndroidUtils;
import com.sap.checklists.widgets.IChecklistElementAttribute;
import com.sap.fsm.R;

import java.util.Collection;
import java.util.Collections;

public class RowDescriptionsChecklistElementView extends AbstractChecklistElementView<RowDescriptionsChecklistElement> {

    private TextView rowTextLabel;

    /**
     * Label views should not have any titles in order to have proper vertical alignment
     * Examples: row_description, fixed text labels, ...
     */
    private final Collection<TextView> titleViews = Collections.emptyList();
    /**
     * The label is left out of the detail views, so the base detail handling does not reach it and
     * its text is set directly in notifyDataChanged.
     */
    private final Collection<TextView> detailViews = Collections.emptyList();

    public RowDescriptionsChecklistElementView(Context context) {
        super(context);
    }

    @Override
    public void initialize(IChecklistElementClickListener clickListener, IChecklistElementAttribute attributes, RowDescriptionsChecklistElement element, int position) {
        super.initialize(clickListener, attributes, element, position);

        rowTextLabel = findViewById(R.id.checklist_label_detail);
        // This lets long descriptions wrap onto several lines instead of staying on one.
        rowTextLabel.setSingleLine(false);

        // The row index selects the matching description from the collection. A null entry skips
        // styling and keeps the layout's colors.
        RowDescriptionChecklistElement child = element.getRowDescriptionCollection().get(element.getRowIndex());
        if (child != null) {
            AndroidUtils.setTextViewAppearance(rowTextLabel, child.getFontColor(), child.getBackgroundColor());
        }
    }

    @Override
    public void notifyDataChanged() {
        super.notifyDataChanged();
        // This runs after super, so the label always ends up showing the element's current detail
        // label.
        rowTextLabel.setText(getElement().getDetailLabel());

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
        // Returns null because this element has no internal view.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        // This is the same layout used by LabelChecklistElementView, which is why the label id is
        // shared.
        return R.layout.checklist_label_element_item_v2;
    }
}
