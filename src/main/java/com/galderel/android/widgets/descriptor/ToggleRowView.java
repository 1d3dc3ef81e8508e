/*
 * Shows a detail row with an icon, a label and a switch, whose on or off state comes either from a
 * plain descriptor flag or from reflection bind arguments stored in the descriptor's user info.
 * initialize inflates the views and reads the bind arguments and the table of real values from
 * user info. notifyDataChanged works out isOn from the last bound value and sets the switch. When
 * the user flips the switch, the listener writes the matching real values back into the bind
 * arguments, notifies the row action listener and saves a preset. isOn() is the single source of
 * the state for the switch, the listener and accessibility.
 */
package com.galderel.android.widgets.descriptor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.ToggleRowDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.utils.UdfValueUtilsKt;
import com.galderel.android.modules.OnRowActionListener;
import com.galderel.android.widgets.CustomSwitch;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class ToggleRowView extends BaseRowView {

    private ToggleRowDescriptor descriptor;
    /**
     * When non-empty, the switch state is taken from the last element of bindArgs[0].values
     * instead of descriptor.isToggleOn.
     */
    private ReflectArgs[] bindArgs;
    private TextView rowTextLabel;
    private CustomSwitch rowActionLabel;
    private LinearLayout rootView;
    private ImageView rowIcon;
    /**
     * Cached result of the reflection comparison; it is refreshed only in notifyDataChanged, not
     * when the switch changes.
     */
    private boolean isOn;
    /**
     * Pairs of values for each bind argument: an even index is written when the switch goes from
     * off to on, and an odd index when it goes from on to off.
     */
    private Object[] realValues;
    /**
     * realValues[0], the value that counts as on when reading bindArgs[0].
     */
    private Object trueValue;

    public ToggleRowView(Context context) {
        super(context);
    }

    public ToggleRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initialize(@Nullable BaseRowDescriptor dbDescriptor, @Nullable OnRowActionListener callback, @Nullable OnVisibilityChangedListener changedListener, boolean isErpErrorDetail) {
        super.initialize(dbDescriptor, callback, changedListener, isErpErrorDetail);

        descriptor = (ToggleRowDescriptor) dbDescriptor;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        rootView = (LinearLayout) inflater.inflate(R.layout.detail_toggle_row, null);
        rowIcon = rootView.findViewById(R.id.mRowIconImg);
        rowTextLabel = rootView.findViewById(R.id.mRowTextLabel);
        rowActionLabel = rootView.findViewById(R.id.mRowActionLabel);

        // Dynamically bound values
        final UserInfo userInfo = dbDescriptor != null ? dbDescriptor.mUserInfo : null;
        if (userInfo != null) {
            // Both entries are read by key from user info and cast; a missing key leaves the field
            // null, and reflection mode then stays off.
            bindArgs = (ReflectArgs[]) userInfo.getInfoValue("general_dto_bind_args");
            realValues = (Object[]) userInfo.getInfoValue("picker_toggle_real_values");
            if (realValues != null) {
                trueValue = realValues[0];
            }
        }
    }

    @Override
    public void notifyDataChanged() {
        if (descriptor != null) {

            updateVisibilityInGroup();

            // The container itself never takes touches; only the switch reacts.
            rootView.setEnabled(false);
            rootView.setClickable(false);

            if (descriptor.icon != null) {
                rowIcon.setVisibility(View.VISIBLE);
                rowIcon.setImageDrawable(descriptor.icon);
            } else {
                // Without a drawable, the descriptor decides whether the icon space is hidden or
                // kept.
                rowIcon.setVisibility(descriptor.getRowIconVisibility());
            }

            if (BaseRowView.updateTextView(descriptor, rowTextLabel)) {
                // The colour marks whether the label state is enabled; here the tag is set on the
                // row view itself, not on the label.
                updateTextColor(rowTextLabel,
                        descriptor.isLabelStateEnabled() ? R.color.details_singleline_row_label : R.color.disabled);
                setTag(descriptor.getLabel());
            }

            if (isUsingReflection()) {
                ArrayList<Object> values = bindArgs[0].values;
                if (values != null) {
                    // Only the most recent bound value decides the state, for example values ["a",
                    // "TRUE"] are judged by "TRUE".
                    final Object lastValue = values.get(values.size() - 1);
                    // Example: trueValue "Yes" and last value "yes" match ignoring case; a last
                    // value that parses as a true UDF boolean also turns the switch on.
                    if (trueValue instanceof String && lastValue instanceof String) {
                        String trueString = (String) this.trueValue;
                        String lastString = (String) lastValue;
                        isOn = trueString.equalsIgnoreCase(lastString) || UdfValueUtilsKt.getBooleanFromUdfValue(lastString);
                    } else {
                        if (lastValue instanceof String) {
                            isOn = this.trueValue.equals(lastValue) || UdfValueUtilsKt.getBooleanFromUdfValue((String) lastValue);
                        } else {
                            if (lastValue instanceof Boolean) {
                                // A Boolean last value turns the switch on either by equality with
                                // trueValue or by being true itself.
                                isOn = this.trueValue.equals(lastValue) || (boolean) lastValue;
                            } else {
                                isOn = this.trueValue.equals(lastValue);
                            }
                        }
                    }
                }
            }

            // setChecked runs before the listener is replaced, so with an editable row the
            // previous listener is still attached at that moment.
            rowActionLabel.setChecked(isOn());
            if (descriptor.isEditable()) {
                rowActionLabel.setOnCheckedChangeListener(new CheckChangedListener());
            } else {
                // Read-only rows drop the listener and disable the switch so it cannot be toggled.
                rowActionLabel.setOnCheckedChangeListener(null);
                rowActionLabel.setClickable(false);
                rowActionLabel.setEnabled(false);
            }

            LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (rootView.getParent() == null) {
                addView(rootView, linearLayout);
            }
        }

        super.notifyDataChanged();
    }

    @NonNull
    @Override
    public Collection<TextView> getLabelViews() {
        return Collections.singletonList(rowTextLabel);
    }

    @Override
    public void setBackgroundResource(int resId) {
        rootView.setBackgroundResource(resId);
    }

    @Override
    public ToggleRowDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Checks the existence of the ReflectArgs array
     *
     * @return true if it is using reflection, otherwise false
     */
    private boolean isUsingReflection() {
        return bindArgs != null && bindArgs.length > 0;
    }

    /**
     * Returns whether it is On/True or not
     *
     * @return false if it is Off/False, otherwise true
     */
    private boolean isOn() {
        // Reflection mode wins over the descriptor flag whenever bindArgs holds at least one
        // entry.
        if (isUsingReflection()) {
            return isOn;
        }

        return descriptor.isToggleOn;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setChecked(isOn());
    }

    private final class CheckChangedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (isUsingReflection()) {
                int index;
                for (int i = 0; i < bindArgs.length; i++) {
                    // Uses the state from before the flip: when on, argument i gets
                    // realValues[2i+1], when off realValues[2i]. With two arguments, three real
                    // values and isOn true, i=0 writes index 1 and i=1 skips index 3.
                    index = isOn ? i * 2 + 1 : i * 2;
                    if (index >= 0 && index < realValues.length) {
                        ArrayList<Object> values = bindArgs[i].values;
                        // Replaces the last bound value in place, the same slot notifyDataChanged
                        // reads.
                        values.set(values.size() - 1, realValues[index]);
                    }
                }
            }

            // The action is always reported as MODE_SWITCH, whatever the descriptor's mode.
            getRowActionListener().onClickAction(IDescriptor.ActionModeType.MODE_SWITCH, descriptor.mUserInfo, descriptor.id);
            if (descriptor.getCreationPresetValues() != null)
                descriptor.getCreationPresetValues().savePresetValue(getId(), !isOn());

            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
        }
    }
}
