/*
 * Scrollable list of rows built from string arrays, each giving an icon resource id, a label and
 * an optional detail. init must come first, since it stores the list and the density.
 * notifyDataChanged then builds one vertical LinearLayout of rows with boxed backgrounds and thin
 * dividers, or a single hint box when the list is empty. Its result tells whether any entry had a
 * label. A click listener given to this view is applied to that inner layout.
 */
package com.galderel.android.widgets.descriptor;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galderel.android.utilities.DisplayUtil;
import com.galderel.android.utilities.MobileConfig;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;

public class MergeGroupView extends ScrollView {

    private ArrayList<String[]> values;

    /**
     * Held until notifyDataChanged builds the inner layout; setting it afterwards does not reach a
     * layout that is already built.
     */
    private View.OnClickListener clickListener;

    private float density;

    public MergeGroupView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public MergeGroupView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MergeGroupView(Context context)
    {
        super(context);
    }

    public void init(ArrayList<String[]> listValues)
    {
        this.values = listValues;
        // Density turns the 5dp divider margins into pixels.
        density = MobileConfig.getMobileConfig(getContext()).getDensity();
    }

    @Override
    public void setOnClickListener(OnClickListener l)
    {
        // Not passed to super, so this scroll view itself does not react to clicks.
        clickListener = l;
    }

    public boolean notifyDataChanged() {
        Context context = getContext();

        // With a null or empty list, a single hint box is shown and false is returned.
        if (values == null || values.size() == 0) {
            TextView textArea = new TextView(context);
            textArea.setBackgroundResource(R.drawable.bg_box_single_no_shadow);
            textArea.setHint(R.string.General_NoValue);
            addView(textArea, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return false;
        }

        LinearLayout linearValues = new LinearLayout(context);
        addView(linearValues, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        linearValues.setOrientation(LinearLayout.VERTICAL);
        linearValues.setId(this.getId() + 153);
        linearValues.setOnClickListener(clickListener);
        int numberOfValues = values.size();
        int numberOfEmpty = 0;

        for (int i = 0; i < values.size(); i++) {
            String[] array = values.get(i);
            // An entry that is null or has a null label counts as empty and produces no row.
            if(array == null || array[1] == null) {
                numberOfEmpty++;
                continue;
            }

            View v = initializeRow(array);

            // if only one value, set as full box
            if (numberOfValues == numberOfEmpty + 1) {
                v.setBackgroundResource(R.drawable.bg_box_single_no_shadow);
            } else {
                if (i - numberOfEmpty == 0) {
                    v.setBackgroundResource(R.drawable.bg_box_top);
                } else if (i - numberOfEmpty == numberOfValues - 1) {
                    v.setBackgroundResource(R.drawable.bg_box_bottom);
                } else {
                    v.setBackgroundResource(R.drawable.bg_box_middle);
                }
            }

            linearValues.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // A divider follows every entry except the one at the final index: a 1px white strip
            // with 5dp side margins that holds a 1px line in the detail divider colour.
            if (i != numberOfValues - 1) {
                //if this is not the last element which is going to be added
                LinearLayout divider = new LinearLayout(context);
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                dividerParams.leftMargin = DisplayUtil.dip2px(5, density);
                dividerParams.rightMargin = DisplayUtil.dip2px(5, density);
                divider.setBackgroundColor(Color.WHITE);

                TextView div = new TextView(context);
                LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                div.setBackgroundColor(getResources().getColor(R.color.detail_divider));
                divider.addView(div, divParams);

                linearValues.addView(divider, dividerParams);
            }
        }

        //check if all elements are empty
        if(numberOfEmpty == numberOfValues) {
            return false;
        }

        return true;
    }

    private View initializeRow(String[] array) {
        // Each array needs three elements. array[0] must be a decimal integer, used as the start
        // drawable resource id, or parseInt throws NumberFormatException; array[1] is the label,
        // and array[2] is an optional detail that is hidden when null or empty.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.merge_row, null);
        ((TextView)(v.findViewById(R.id.mRowTextLabel))).setCompoundDrawablesRelativeWithIntrinsicBounds(Integer.parseInt(array[0]), 0, 0, 0);
        ((TextView)(v.findViewById(R.id.mRowTextLabel))).setText(array[1]);
        if(StringExtensions.isNotNullOrEmpty(array[2])) {
            ((TextView)(v.findViewById(R.id.mRowDetailTextLabel))).setText(array[2]);
        } else {
            ((TextView)(v.findViewById(R.id.mRowDetailTextLabel))).setVisibility(GONE);
        }

        return v;
    }
}
