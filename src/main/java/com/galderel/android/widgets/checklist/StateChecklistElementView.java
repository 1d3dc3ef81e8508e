/*
 * Shows a state checklist element as a radio group of five states, a comment field and a
 * spare-parts row. Picking a radio maps its id to a state value "0" to "4", writes it to the
 * element's ".value" and calls notifyDataChanged. setDetailLabel maps the stored state back to a
 * radio with the listener detached. The spare-parts row shows only for state "2" and opens a
 * picker through the click listener. While attached to a window, the view listens on the event bus
 * for changes to its own translations and refreshes when they change.
 */
package com.galderel.android.widgets.checklist;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galderel.android.components.translation.Language;
import com.galderel.android.components.translation.TranslationRepository;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.checklist.element.StateChecklistElement;
import com.galderel.android.event.TranslationsChangedEvent;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.widgets.ClearableEditText;
import com.galderel.android.widgets.text.CustomFontTextInputLayout;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.extensions.StringExtensions;
import com.galderel.extensions.ViewExtensions;
import com.sap.checklists.widgets.IChecklistElementAttribute;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collection;

import org.greenrobot.eventbus.Subscribe;

import utilities.Trace;

public class StateChecklistElementView extends AbstractChecklistElementView<StateChecklistElement> implements RadioGroup.OnCheckedChangeListener, TextWatcher, ClearableEditText.ClearListener {
    
    /**
     * Holds two detail views, the state text and the comment field; the title list holds only the
     * label.
     */
    private final Collection<TextView> detailViews = new ArrayList<>(2);
    private final Collection<TextView> titleViews = new ArrayList<>(1);
    private TextView                   stateText;
    private CustomFontTextInputLayout  commentLayout;
    private ClearableEditText          commentText;
    private View                       internalView;
    private TextView                   sparePartsCountText;
    private View                       sparePartsGroup;
    private View                       sparePartsArrow;
    private CustomFontTextView         sparePartsText;
    private RadioGroup                 statesGroup;
    /**
     * Taken from the element in initialize; while it is null, translation events are ignored.
     */
    private TranslationRepository       translationComponent;
    
    public StateChecklistElementView(Context context) {
        super(context);
    }
    
    private static final String TAG = StateChecklistElementView.class.getSimpleName();
    
    @Override
    public void initialize(IChecklistElementClickListener onElementClickListener, IChecklistElementAttribute onElementAttributesListener, StateChecklistElement element, int position) {
        super.initialize(onElementClickListener, onElementAttributesListener, element, position);
        final TextView rowTextElementName = findViewById(R.id.label);
        stateText = findViewById(R.id.state_text);
        commentText = findViewById(R.id.comment_text);
        // The comment field gets the per-position id the other element views give their input
        // field (2131362111 + position). The count gets a generated id, so it equals no row's
        // field id.
        commentText.setId(2131362111 + position);
        commentLayout = findViewById(R.id.comment_layout);
        internalView = findViewById(R.id.detail_internal_image);
        sparePartsCountText = findViewById(R.id.spare_parts_count);
        sparePartsCountText.setId(View.generateViewId());
        statesGroup = findViewById(R.id.state_radio_group);
        sparePartsArrow = findViewById(R.id.spare_parts_arrow);
        sparePartsText = findViewById(R.id.spare_parts_label);
        getDetailViews().add(stateText);
        getDetailViews().add(commentText);
        getTitleViews().add(rowTextElementName);
        // The comment is set before the watcher is added, so loading it is not reported back as an
        // edit.
        commentText.setText(element.getComment());
        stateText.setAllCaps(true);
        commentText.addTextChangedListener(this);
        commentText.setOnClearListener(this);
        statesGroup.setOnCheckedChangeListener(this);
        translationComponent = element.getCurrentTranslationComponent();
        sparePartsGroup = findViewById(R.id.spare_parts_view);
        // Clicks are ignored in read-only mode, because updateUiState makes the group unclickable
        // there.
        sparePartsGroup.setOnClickListener(v -> pickSpareParts());
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.checklist_state_element_item_v2;
    }
    
    private void pickSpareParts() {
        final UserInfo userInfo = getElement().getSparePartsPickerUserInfo();
        // The absolute id lets the click receiver find which element the picked spare parts belong
        // to.
        userInfo.putInfo("checklist_element_absolute_id", getElement().getSeriesAbsoluteId());
        onElementClickListener.onElementClick(userInfo);
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to being attached and unregistration comes before super, so a
        // detached row gets no translation events.
        EventBusUtils.registerEventBus(this);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        EventBusUtils.unregisterEventBus(this);
        super.onDetachedFromWindow();
    }
    
    @Subscribe
    public void onEvent(TranslationsChangedEvent event) {
        // Only events for this view's own translation component, in its current language, trigger
        // a refresh.
        if (translationComponent != null && event.isSameTranslationComponentAndLanguage(translationComponent, translationComponent.getLanguage())) {
            notifyDataChanged();
        }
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
    protected void setDetailLabel(@Nullable String state, boolean lastSection, boolean required, boolean readOnly, boolean modifiedContentInstance, boolean viewState) {
        stateText.setText(getElement().getDetailLabel());
        // check() would fire onCheckedChanged, which writes the value and calls notifyDataChanged
        // again. The listener is detached around it so a refresh never loops back into a write.
        statesGroup.setOnCheckedChangeListener(null);
        statesGroup.check(convertStateToRadioId(state));
        ViewExtensions.refreshButtons(statesGroup);
        statesGroup.setOnCheckedChangeListener(this);
        // Shows how many spare parts the element holds; the count is visible only in the
        // spare-parts state.
        sparePartsCountText.setText(String.valueOf(getElement().getItemCount()));
        sparePartsText.updateTranslationComponent(translationComponent);
        sparePartsText.setText(Language.trans(translationComponent, R.string.Checklist_SpareParts));
        final String comment = getElement().getComment();
        //show a dash in case of readonly and empty comment.
        if (readOnly) {
            // The watcher is removed so the dash is not stored as a comment. A blank comment such
            // as "  " also shows as "-".
            commentText.removeTextChangedListener(this);
            commentText.setText(StringExtensions.isNullOrBlank(comment) ? "-" : comment);
        }
    }
    
    @Override
    protected void updateUiState(@Nullable String state, boolean lastSection, boolean required, boolean readOnly, boolean modifiedContentInstance, boolean viewState) {
        super.updateUiState(state, lastSection, required, readOnly, modifiedContentInstance, viewState);
        // "2" is the value onCheckedChanged writes for the needs-spare-parts radio.
        final boolean isNeedsSpareParts = String.valueOf(2).equals(state);
        sparePartsText.setVisibility(isNeedsSpareParts ? View.VISIBLE : View.GONE);
        sparePartsArrow.setVisibility(isNeedsSpareParts ? View.VISIBLE : View.GONE);
        sparePartsCountText.setVisibility(isNeedsSpareParts ? View.VISIBLE : View.GONE);
        commentText.setEnabled(!readOnly);
        stateText.setTextColor(ContextCompat.getColor(getContext(), readOnly ? R.color.checklist_element_label : R.color.colorAccent));
        sparePartsText.setTextColor(ContextCompat.getColor(getContext(), readOnly ? R.color.checklist_element_label : R.color.checklist_element_description));
        sparePartsCountText.setBackgroundResource(readOnly ? R.drawable.btn_gray_round_corners : R.drawable.btn_accent_round_corners);
        sparePartsGroup.setClickable(!readOnly);
        
        final int count = statesGroup.getChildCount();
        // Each radio button is enabled or disabled on its own, since the group's enabled state
        // does not pass down to its children.
        for (int i = 0; i < count; i++) {
            final View child = statesGroup.getChildAt(i);
            child.setEnabled(!readOnly);
        }
        // The comment outline turns red only when viewState is set and the field is editable.
        AndroidUtils.setInputTextLayoutColor(ContextCompat.getColor(getContext(), viewState && !readOnly ? R.color.red_500 : R.color.checklist_element_label), commentLayout);
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        ViewExtensions.refreshButtons(group);
        String newValue = null;
        switch (checkedId) {
            case R.id.state_ok: {
                newValue = String.valueOf(0);
                break;
            }
            case R.id.state_needs_attention: {
                newValue = String.valueOf(1);
                break;
            }
            case R.id.state_needs_spare_parts: {
                newValue = String.valueOf(2);
                break;
            }
            case R.id.state_readjusted: {
                newValue = String.valueOf(3);
                break;
            }
            case R.id.state_not_checked: {
                newValue = String.valueOf(4);
                break;
            }
            // Any other id, such as the no-selection button or -1 when the group's check is
            // cleared, leaves newValue null, and null is what gets written.
            default: {
                break;
            }
        }
        
        getElement().setValueToInstance(".value", newValue);
        notifyDataChanged();
    }
    
    @IdRes
    @NonNull
    private int convertStateToRadioId(@Nullable String state) {
        // Mirrors onCheckedChanged, so 0 to 4 map back to the same radios. -1, or any number
        // outside 0 to 4, selects the no-selection button.
        switch (getStateIndex(state)) {
            case 0:
                return R.id.state_ok;
            case 1:
                return R.id.state_needs_attention;
            case 2:
                return R.id.state_needs_spare_parts;
            case 3:
                return R.id.state_readjusted;
            case 4:
                return R.id.state_not_checked;
            default:
                return R.id.state_no_selection;
        }
    }
    
    private int getStateIndex(@Nullable String state) {
        // A null or blank state gives -1. A non-numeric state such as "abc" is logged and also
        // gives -1, so it shows as no selection.
        int index = -1;
        if (StringExtensions.isNotNullNorBlank(state)) {
            try {
                index = Integer.parseInt(state);
            } catch (NumberFormatException e) {
                Trace.e(TAG, "Invalid checklist element state value: " + state, e);
            }
        }
        return index;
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
        String comment = editable.toString();
        // An empty comment is stored as null rather than "".
        getElement().setComment(comment.isEmpty() ? null : comment);
        // Updates the UI only when the length of the comment is low.
        if (comment.length() <= 1) {
            notifyDataChanged();
        }
    }
    
    @Override
    public void onClear(ClearableEditText editText) {
        // Clearing stores null directly and refreshes, whatever the comment's length was.
        getElement().setComment(null);
        notifyDataChanged();
    }
}
