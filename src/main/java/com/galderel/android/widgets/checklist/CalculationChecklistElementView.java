/*
 * Shows a calculation checklist element: its computed value, an expected-range hint and translated
 * error messages. setDetailLabel ignores its value parameter and reads the element's detail label,
 * maps "@error|..." markers to messages, and shows out-of-range results in red unless the element
 * is internal. While attached, the view is registered on the event bus and calls notifyDataChanged
 * on related-element and table-row-count events; it unregisters on detach. Clicking shows an error
 * dialog when the element has error detail, then runs the base click handling.
 */
package com.galderel.android.widgets.checklist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.checklist.element.CalculationChecklistElement;
import com.galderel.android.event.RelatedChecklistElementChangedEvent;
import com.galderel.android.event.RelatedChecklistElementChangedEventListener;
import com.galderel.android.event.TableRowCountChangedEvent;
import com.galderel.android.event.TableRowCountChangedListener;
import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.dialogs.MessageDialog;
import com.galderel.android.utilities.widgets.checklist.CalculationElementUtils;
import com.galderel.android.utilities.widgets.checklist.NumberInputElementUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.checklists.widgets.IChecklistElementAttribute;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collection;

import org.greenrobot.eventbus.Subscribe;

public class CalculationChecklistElementView extends AbstractChecklistElementView<CalculationChecklistElement>
        implements RelatedChecklistElementChangedEventListener,
        TableRowCountChangedListener {

    /**
     * Holds the single value view added in initialize.
     */
    private final Collection<TextView> detailViews = new ArrayList<>(1);
    private final Collection<TextView> titleViews = new ArrayList<>(1);
    private TextView detailTextView;
    private TextView rangeTextView;
    private View internalView;


    public CalculationChecklistElementView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.checklist_calculation_element_item_v2;
    }

    @Override
    public void initialize(@NonNull IChecklistElementClickListener onElementsClickListener,
                           @NonNull IChecklistElementAttribute onElementsAttributesListener,
                           @NonNull CalculationChecklistElement element,
                           int position) {
        super.initialize(onElementsClickListener, onElementsAttributesListener, element, position);
        final TextView labelTextView = findViewById(R.id.label_text_view);
        detailTextView = findViewById(R.id.detail_text_view);
        rangeTextView = findViewById(R.id.range_text_view);
        internalView = findViewById(R.id.detail_internal_image);
        detailViews.add(detailTextView);
        titleViews.add(labelTextView);
        // The row is made clickable so the error dialog in onClick can open.
        setElementClickable(true);
    }

    @Override
    protected boolean isClickableInternal() {
        // Clickability follows the attributes' edit permission.
        return onElementsAttributesListener.canBeEdited();
    }

    @Override
    protected void setDetailLabel(@Nullable String value, boolean canBeEdited, boolean isDeleted, boolean isAlInternal, boolean isValidEntry, boolean isHttpActive) {
        // The parameter is replaced by the element's own detail label, which carries either the
        // result or an error marker.
        value = getElement().getDetailLabel();
        super.setDetailLabel(value, canBeEdited, isDeleted, isAlInternal, isValidEntry, isHttpActive);
        // A value or error is shown only when both the label and the expression are non-blank;
        // otherwise the else branch explains what is missing.
        if (StringExtensions.isNotNullNorBlank(value) && StringExtensions
                .isNotNullNorBlank(getElement().getExpression())) {
            // Any label starting with the "@error|id|" prefix means a referenced element was not
            // found; the other markers must match exactly.
            if (value.startsWith("@error|id|")) {
                showExpectedLabel();
                detailTextView.setText(Language.trans(R.string.Checklist_Calculation_Element_Not_Found_T));
            } else if ("@error|compute".equals(value) || "@error|cyclic".equals(value)) {
                showExpectedLabel();
                detailTextView.setText(Language.trans(R.string.Checklist_Calculation_Invalid_Expression_T));
            } else if ("@error|zero".equals(value)) {
                showExpectedLabel();
                detailTextView.setText(Language.trans(R.string.Checklist_Calculation_Calculation_Error_T));
            } else if ("@error|null".equals(value)) {
                detailTextView.setText(Language.trans(R.string.smartform_calculation_null_value_for_input));
            } else {
                // Out of range: the range hint is shown and the value turns red unless the element
                // is internal. In range: the hint is hidden. The value is formatted in both cases.
                if (getElement().isOutOfRange()) {
                    showExpectedLabel();
                    if (!isAlInternal) {
                        //apply red color to the value
                        detailTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_500));
                    }
                } else {
                    rangeTextView.setVisibility(View.GONE);
                }
                //Format the value for display
                detailTextView.setText(CalculationElementUtils.getFormattedDetailLabel(value));
            }
            detailTextView.setVisibility(VISIBLE);
        } else {
            // With no label, or no expression, the range hint is shown; an expression without a
            // result hides the value, while a missing expression shows the no-expression message.
            showExpectedLabel();
            if (StringExtensions.isNotNullNorBlank(getElement().getExpression())) {
                detailTextView.setVisibility(GONE);
            } else {
                detailTextView.setText(Language.trans(R.string.Checklist_Calculation_No_Expression_L));
                detailTextView.setVisibility(VISIBLE);
            }
        }
    }

    @NonNull
    @Override
    protected Collection<TextView> getDetailViews() {
        return this.detailViews;
    }

    @NonNull
    @Override
    protected Collection<TextView> getTitleViews() {
        return this.titleViews;
    }

    @Nullable
    @Override
    protected View getInternalView() {
        return internalView;
    }

    @Override
    public void onClick(View v) {
        // The error detail is derived from the label and expression; the dialog opens only when it
        // is non-empty, and the base click handling runs either way.
        String errorDetail = CalculationElementUtils.getErrorDetail(getElement().getDetailLabel(), getElement().getExpression());
        if (JavaUtils.isNotNullNorEmptyString(errorDetail)) {
            MessageDialog overLengthAlertDialog = new MessageDialog.Builder()
                                                          .setTitle(Language.trans(R.string.Checklist_Calculation_Calculation_Error_T))
                                                          .setMessage(errorDetail)
                                                          .build();
            overLengthAlertDialog.show(getContext(), null);
        }
        super.onClick(v);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration on attach is paired with unregistering on detach, so only views on screen
        // receive recalculation events.
        EventBusUtils.registerEventBus(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtils.unregisterEventBus(this);
    }

    @Subscribe
    @Override
    public void onEvent(RelatedChecklistElementChangedEvent event) {
        // Only changes to elements this calculation depends on trigger a refresh.
        if (getElement().isRelatedTo(event.getElement())) {
            notifyDataChanged();
        }
    }

    private void showExpectedLabel() {
        String expectedRange = getExpectedRangeString();
        if (JavaUtils.isNotNullNorEmptyString(expectedRange)) {
            rangeTextView.setText(expectedRange);
            rangeTextView.setVisibility(VISIBLE);
        } else {
            rangeTextView.setVisibility(GONE);
        }
    }

    @Nullable
    public String getExpectedRangeString() {
        CalculationChecklistElement element = getElement();
        // The range and both bounds must be non-null; the hint is built from the bounds' string
        // forms, e.g. min 0 and max 10 give a hint from "0" and "10", and otherwise null hides the
        // range view.
        if (JavaUtils.areNotNull(element.getRange(), element.getMaxRange(), element.getMinRange())) {

            return NumberInputElementUtils
                           .buildExpectedRangeHint(element.getMinRange().toString(), element.getMaxRange().toString());
        }
        return null;
    }

    /**
     * Refreshes on every table row-count change, whichever table it comes from.
     */
    @Subscribe
    @Override
    public void onEvent(TableRowCountChangedEvent event) {
        //when there is a table row count change, re-calculate this element
        //to update the UI
        notifyDataChanged();
    }
}
