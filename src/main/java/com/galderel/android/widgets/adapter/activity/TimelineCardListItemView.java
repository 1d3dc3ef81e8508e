/*
 * Compound view for one timeline card entry: it inflates its own layout into itself, caches its
 * icon and text views and two text colors once, and later refreshes them from a descriptor in
 * updateData. Rows whose detail text is blank are hidden instead of filled, and whether a label is
 * present decides the detail text's color and line limit.
 */
package com.galderel.android.widgets.adapter.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galderel.android.descriptor.activity.TimelineCardItemDescriptor;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

public class TimelineCardListItemView extends RelativeLayout {
    private ImageView iconView;
    private TextView labelTextView;
    private TextView detailTextView;
    private TextView detailSubTextView;

    private int normalItemTextColor;
    private int labeledItemTextColor;

    public TimelineCardListItemView(Context context) {
        super(context);
        init(context);
    }

    public TimelineCardListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimelineCardListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below search this view.
        LayoutInflater.from(context).inflate(R.layout.assignment_list_card_item, this, true);

        int padding = getResources().getDimensionPixelSize(R.dimen.padding_large);
        // Set equal padding from all sides
        setPadding(padding, padding, padding, padding);


        iconView = findViewById(com.galderel.R.id.icon);
        labelTextView = findViewById(R.id.itemLabel);
        detailTextView = findViewById(R.id.itemDetails);
        detailSubTextView = findViewById(R.id.itemDetailsSubtext);

        // Colors are resolved once here, so each update only swaps stored ints.
        normalItemTextColor = ContextCompat.getColor(context, R.color.text_gray);
        labeledItemTextColor = ContextCompat.getColor(context, R.color.assignment_text_notes_grey);
    }

    void updateData(@NonNull TimelineCardItemDescriptor descriptor) {
        // Blank detail text hides the whole row; its text and icon keep their previous values.
        if(StringExtensions.isNullOrBlank(descriptor.getDetailText())){
            AndroidUtils.setVisibilityIfDifferent(this, GONE);
        } else {
            AndroidUtils.setTextOrHideIfEmpty(descriptor.getLabelText(), labelTextView);
            detailTextView.setText(descriptor.getDetailText());
            AndroidUtils.setTextOrHideIfEmpty(descriptor.getDetailSubText(), detailSubTextView);

            // Only a positive value is treated as an icon; otherwise the image is cleared so a
            // reused view does not keep an older icon.
            if(descriptor.getImageResource() > 0){
                iconView.setImageResource(descriptor.getImageResource());
            } else {
                iconView.setImageDrawable(null);
            }

            // Example: with no label the detail uses the normal color and one line; with a label
            // it uses the labeled color and up to two lines.
            if(StringExtensions.isNullOrBlank(descriptor.getLabelText())) {
                detailTextView.setTextColor(normalItemTextColor);
                detailTextView.setMaxLines(1);
            } else {
                detailTextView.setTextColor(labeledItemTextColor);
                detailTextView.setMaxLines(2);
            }
            // Re-shows a row hidden by an earlier call with blank detail text.
            AndroidUtils.setVisibilityIfDifferent(this, VISIBLE);
        }
        // The id is set in both branches, including when the row is hidden.
        this.setId(descriptor.getItemId());
    }
}
