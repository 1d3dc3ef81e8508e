package com.galderel.android.widgets.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galderel.android.entities.enums.BrandingColor;
import com.galderel.android.entities.enums.BrandingType;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.ClosableSpinner;
import com.galderel.android.widgets.branding.BrandingViewComponent;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A labelled spinner is a view that interprets a value by offering a selection of possible items,
 * accompanied by a label describing the interpreted value.
 * Since the widget keeps an internal array of values shifted to the right, in order to include
 * the placeholder value "-" at position 0, clients should query getSelectedItemPosition() and
 * subsequently adjust the value to include that shift. Conversely, when providing the widget with
 * the selected item to display, clients should use setSelection() to ensure that the placeholder
 * value has not been clobbered.
 */
public class LabelledSpinner
        extends LinearLayout
        implements AdapterView.OnItemSelectedListener, BrandingViewComponent.BrandingStyleableView {

    private TextView labelView;
    private ClosableSpinner spinner;
    private View dividerView;

    private OnItemChosenListener onItemChosenListener;

    private final BrandingViewComponent urlBrandingViewComponent = new BrandingViewComponent(this);
    private String dropDownLabelText;

    @ColorInt
    private int urlColor = ContextCompat.getColor(getContext(), R.color.colorAccent);
    private Drawable spinnerBackground;

    public LabelledSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context, attrs);
    }

    public LabelledSpinner(Context context) {
        this(context, null);
    }

    private void initializeViews(Context context, AttributeSet attrs) {

        urlBrandingViewComponent.init(true, BrandingType.TEXT, BrandingColor.SECONDARY);

        String labelledSpinnerText;
        TypedArray themedAttributes = context.obtainStyledAttributes(
                attrs,
                com.galderel.coresuitemobile.R.styleable.LabelledSpinner,
                0,
                0
        );
        // the first attribute holds the label text
        labelledSpinnerText = themedAttributes.getString(0);
        // Index 0 is read directly, so the label attribute has to remain first in the
        // LabelledSpinner styleable.
        themedAttributes.recycle();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_labelled_spinner, this, true);

        setOrientation(VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Children are found by position, so widget_labelled_spinner must keep its order: label,
        // spinner, divider.
        labelView = (TextView) getChildAt(0);
        labelView.setText(labelledSpinnerText);

        spinner = (ClosableSpinner) getChildAt(1);
        spinner.setOnItemSelectedListener(this);

        dividerView = getChildAt(2);
        dividerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.checklist_element_label));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Touch listeners go to the inner spinner rather than to this container.
        spinner.setOnTouchListener(l);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Focus is handed to the spinner so keyboard and accessibility focus land on the
        // selectable control.
        spinner.requestFocus();
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    public TextView getLabel() {
        return labelView;
    }

    public Spinner getSpinner() {
        return spinner;
    }

    public View getDivider() {
        return dividerView;
    }

    public void setLabelText(final CharSequence text) {
        labelView.setText(text);
    }

    /**
     * Builds a list with the "-" placeholder at index 0 and the caller's items from index 1. For
     * example, ["A","B"] becomes ["-","A","B"].
     */
    public void setItemsArray(@NonNull List<String> items) {
        int placeholderPosition = 0;
        List<String> placeholderItems = new ArrayList<>(items.size());
        placeholderItems.add("-");
        placeholderItems.addAll(placeholderPosition + 1, items);

        // The adapter is null the first time setItemsArray is called; after that it is reused.
        if (spinner.getAdapter() == null) {
            // Using our own adapter class allows us to replace the placeholder text
            ArrayAdapter<String> adapter = new CustomAdapter(getContext(), android.R.layout.simple_spinner_item, placeholderItems);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
        } else {
            // The listener is detached while the adapter contents are replaced, so clearing and
            // re-inserting items does not report selections to clients.
            spinner.setOnItemSelectedListener(null);
            @SuppressWarnings("unchecked")
            ArrayAdapter<String> adapter = (ArrayAdapter<String>) spinner.getAdapter();
            adapter.clear();
            final int size = placeholderItems.size();
            for (int i = 0; i < size; i++) {
                adapter.insert(placeholderItems.get(i), i);
            }
            adapter.notifyDataSetChanged();
            // dont' optimize, Repeating order due to repeated call of onItemSelected after setSelection is called
            spinner.setOnItemSelectedListener(this);
        }
    }

    /**
     * Caller positions are zero-based over the caller's items. For example, 0 selects spinner row
     * 1. Positions outside the list are ignored; -1 selects the placeholder.
     */
    public void setSelection(int selectedItemPos) {
        // Add a placeholder value at position 0, so clients have to manually adjust
        // their codes selected item positions by adding 1 when querying
        // getSelectedItemPosition(). we will inform parent when not equal to 0.
        int pos = selectedItemPos + 1;
        if (pos >= 0 && pos < spinner.getCount()) {
            spinner.setSelection(pos);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        spinner.setEnabled(enabled);

        // Disables the arrow and the underline cross line
        if (spinnerBackground == null) {
            spinnerBackground = spinner.getBackground();
        }
        spinner.setBackground(enabled ? spinnerBackground : null);
    }

    public void setOnItemChosenListener(OnItemChosenListener listener) {
        onItemChosenListener = listener;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View selectedItemView, int position, long id) {
        // The very first call to the AdapterView.OnItemSelectedListener after it was set is always
        // made immediately after setting it up. we ignore it.
        if (!isInitialized) {
            // Swallows the first callback. A later reattach in setItemsArray does not reset this
            // flag.
            isInitialized = true;
        } else if (onItemChosenListener != null) {
            if (position == 0) {
                onNothingSelected(adapterView);
            } else {
                onItemChosenListener.onItemChosen(this, adapterView, selectedItemView, position - 1, id);
            }
        }
    }

    // Handle clients being able to cancel their selection
    // Without internal placeholders, this is the only place that the spinner would never invoke
    // onItemSelected with position 0, so we handle this by propagating to the onItemChosenListener
    // interface's method to notify clients that an empty item is now selected.
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // See onItemSelected.
        if (!isInitialized) {
            isInitialized = true;
        } else if (onItemChosenListener != null) {
            onItemChosenListener.onNothingChosen(this, adapterView);
        }
    }

    public void setDropDownLabelText(String dropDownLabelText) {
        this.dropDownLabelText = dropDownLabelText;
    }

    @Override
    public void onBrandingChanged(@NotNull BrandingViewComponent component, int color, @NotNull BrandingType brandingType) {
        urlColor = color;
    }

    /**
     * Shared by onItemSelected and onNothingSelected, so whichever runs first is the callback that
     * gets ignored.
     */
    private boolean isInitialized;

    public interface OnItemChosenListener {
        void onItemChosen(View labelledSpinner, AdapterView<?> adapterView, View itemView, int position, long id);

        void onNothingChosen(View labelledSpinner, AdapterView<?> adapterView);
    }

    // The value at position 0 is a placeholder value
    class CustomAdapter extends ArrayAdapter<String> {

        public CustomAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // Text for the collapsed spinner: row 0 shows the drop-down label while the spinner is
            // enabled, and "-" while it is disabled.
            TextView view = (TextView) super.getView(position, convertView, parent);
            view.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            // Remove any padding added by android:textAppearanceSmall attribute in the
            // layout description of widget_labelled_spinner.
            view.setPadding(0, 0, 0, 0);
            if (position == 0) {
                if (spinner.isEnabled()) {
                    view.setText(dropDownLabelText);
                } else {
                    view.setText("-");
                }
            }
            return view;
        }

        @NonNull
        @Override
        public View getDropDownView(int position,
                                    @Nullable View convertView,
                                    @NonNull ViewGroup parent) {
            View view;

            // Linkify turns URLs in the row into URLSpans; rows that end up without any link fall
            // back to a plain drop-down view.
            TextView v = (TextView) super.getDropDownView(position, convertView, parent);
            v.setOnClickListener(null);
            v.setClickable(false);
            v.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            v.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
            Linkify.addLinks(v, Linkify.WEB_URLS);
            if (!JavaUtils.isNotNullNorEmptyString(v.getText()) || !(v.getText() instanceof SpannableString)) {
                view = super.getDropDownView(position, convertView, parent);
                view.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                view.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                return view;
            }

            SpannableString text = (SpannableString) v.getText();
            URLSpan[] urls = text.getSpans(0, v.getText().length(), URLSpan.class);

            if (urls.length == 0) {
                view = super.getDropDownView(position, convertView, parent);
                view.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                view.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                return view;
            } else { // contains at least one link
                // A row with a link handles its own click: it selects the row, notifies listeners
                // with the row position, then closes the spinner.
                v.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        /*
                        We have to manually manage the spinner clicks using onItemSelected because in the setOnItemSelectedListener
                        it will return the correct position, while inside onItemClick we will always get -1.
                        In order to navigate to link, we have to open the spinner as a drop down in the layout an click it as we have
                        no reference on the TextView while having options (dropDownView) in getDropDownView
                        */
                        spinner.setSelection(position);
                        onItemSelected(spinner, v, position, v.getId());
                        spinner.performClick();
                        spinner.dismiss();
                    }
                });

                // strip potential underlines, searching for all underline spans (we could also search for URLSpan, but it might
                // leave other underlines intact)
                JavaUtils.stripUnderlines(v, urlColor);
                return v;
            }
        }
    }
}
