/*
 * Shows one selectable row with a person status: a label and a tinted status icon, plus a
 * checkmark that appears when the row is selected. Each constructor inflates the layout and looks
 * up the child views. initializeData must then be called to set the label, the icon tint and the
 * stored status. select switches between the selected look and the default look.
 */
package com.galderel.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galderel.android.components.translation.Language;
import com.galderel.android.utilities.DrawableProvider;
import com.sap.fsm.R;

public class PersonStatusItem extends LinearLayout {

    private String status;
    private ImageView personStatusActionImg;
    private ImageView personStatusIconImg;
    private TextView personStatusLabel;

    public PersonStatusItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public PersonStatusItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
    }

    public PersonStatusItem(Context context) {
        super(context);
        initializeView(context);
    }

    private void initializeView(Context context) {
        // The layout is inflated into this view, so its children belong to this LinearLayout, and
        // the findViewById calls below find them only because they run after inflation.
        LayoutInflater.from(context).inflate(R.layout.person_status_item, this);
        personStatusActionImg = findViewById(R.id.mPersonStatusActionImg);
        personStatusIconImg = findViewById(R.id.mPersonStatusIconImg);
        personStatusLabel = findViewById(R.id.mPersonStatusLabel);

        setBackgroundResource(R.drawable.bg_person_status_item);
        // The checkmark gets a blue tint once here and stays hidden until select(true) shows it.
        DrawableProvider.getInstance().applyOnImage(personStatusActionImg,
                ContextCompat.getDrawable(getContext(), R.drawable.sync_checkmark), DrawableProvider.DrawableMode.BLUE);
        personStatusActionImg.setVisibility(View.GONE);
    }

    public void initializeData(String status) {
        this.status = status;

        // An unrecognised status keeps this UNKNOWN icon mode and leaves the label text unchanged.
        DrawableProvider.DrawableMode statusDrawableMode = DrawableProvider.DrawableMode.PERSON_STATUS_UNKNOWN;
        // A null status makes this String switch throw NullPointerException, after the field has
        // already been set.
        switch(status) {
            case "AVAILABLE": {
                personStatusLabel.setText(Language.trans(R.string.Status_Available_PV));
                statusDrawableMode = DrawableProvider.DrawableMode.PERSON_STATUS_AVAILABLE;
                break;
            }
            case "NOT_AVAILABLE": {
                personStatusLabel.setText(Language.trans(R.string.Status_Away_PV));
                statusDrawableMode = DrawableProvider.DrawableMode.PERSON_STATUS_AWAY;
                break;
            }
            case "BUSY": {
                personStatusLabel.setText(Language.trans(R.string.Status_Busy_PV));
                statusDrawableMode = DrawableProvider.DrawableMode.PERSON_STATUS_BUSY;
                break;
            }
            case "ERRAND": {
                personStatusLabel.setText(Language.trans(R.string.Status_Errand_PV));
                statusDrawableMode = DrawableProvider.DrawableMode.PERSON_STATUS_ERRAND;
                break;
            }
        }
        // The icon tint is applied on every call, so calling again with a new status replaces the
        // previous tint.
        DrawableProvider.getInstance().applyOnImage(personStatusIconImg,
                ContextCompat.getDrawable(getContext(), R.drawable.ic_person_status), statusDrawableMode);
    }

    public void select(boolean selected) {
        if (selected) {
            personStatusActionImg.setVisibility(View.VISIBLE);
            // A selected row uses a plain colour background, which replaces the drawable
            // background.
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.selected_item_background));
        } else {
            personStatusActionImg.setVisibility(View.GONE);
            // Unselecting restores the drawable that initializeView set, so both looks stay the
            // same.
            setBackgroundResource(R.drawable.bg_person_status_item);
        }
    }

    public String getStatus() {
        // Returns the raw string passed to initializeData, or null if that method has not been
        // called.
        return status;
    }
}
