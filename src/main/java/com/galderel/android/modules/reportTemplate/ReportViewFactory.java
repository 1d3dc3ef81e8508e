/*
 * Builds the input rows of a report form in code and attaches them to a parent layout. There are
 * three row views: a toggle, a text field and a logo picker. Each implements DataInterface, so the
 * caller can read every row the same way through getValue and isRequired. The static add methods
 * keep a fixed call order: create the view, set required, call setData to build its children, then
 * add it to the parent at full width and wrapped height and return it.
 */
package com.galderel.android.modules.reportTemplate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galderel.android.GalderelException;
import com.galderel.android.utilities.DisplayUtil;
import com.galderel.android.utilities.IOUtilities;
import com.galderel.android.widgets.CSEditTextView;
import com.galderel.android.widgets.descriptor.BaseRowView;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import utilities.Trace;

public class ReportViewFactory {
    // start Toggle View
    static class SimpleToggleView extends RelativeLayout implements View.OnClickListener, DataInterface {
        /**
         * Holds the current toggle state; getValue reports it and onClick flips it.
         */
        private boolean isOpenState;
        private String label;
        private boolean required;

        public SimpleToggleView(Context context) {
            super(context);
        }

        /**
         * Boxes the state so the toggle fits DataInterface; the returned value is never null.
         */
        @Override
        public Object getValue() {
            return Boolean.valueOf(isOpenState());
        }

        public boolean isOpenState() {
            return isOpenState;
        }

        /**
         * A toggle carries no media file, so this getter returns null and the setter below ignores
         * its argument.
         */
        @Override
        public String getOriginMediaFile() {
            return null;
        }

        @Override
        public void setOriginMediaFile(String originMediaFile) {
        }

        @Override
        public boolean isRequired() {
            return required;
        }

        /**
         * This listener is registered only on the toggle image built in setData, so v is that
         * ImageView. The state flips first, and the image is then chosen from the new state.
         */
        @Override
        public void onClick(View v) {
            this.isOpenState = !isOpenState;

            ImageView imageView = (ImageView) v;
            imageView.setImageResource(isOpenState ? com.galderel.coresuitemobile.R.drawable.toggle_btn_on
                    : com.galderel.coresuitemobile.R.drawable.toggle_btn_off);
        }

        /**
         * Builds the label on the left and the toggle image on the right, both vertically centred.
         * The label turns red when required, so setRequired must come before this call, as
         * addBooleanGroup does.
         */
        void setData(String label, boolean open) {
            // label View
            RelativeLayout.LayoutParams labelLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            labelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            labelLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            TextView labelView = new TextView(getContext());
            labelView.setId(R.id.mPrintingBooleanLabel);
            labelView.setText(label);
            labelView.setTextColor(isRequired() ? Color.RED : Color.BLACK);
            labelView.setTextSize(DisplayUtil.sp2px(18f, 1));
            addView(labelView, labelLayoutParams);

            // toggle btn
            RelativeLayout.LayoutParams mRowActionLabelLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mRowActionLabelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            mRowActionLabelLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            ImageView mRowActionLabel = new ImageView(getContext());
            mRowActionLabel.setId(R.id.mRowActionLabel);
            mRowActionLabel.setImageResource(open ? com.galderel.coresuitemobile.R.drawable.toggle_btn_on
                    : com.galderel.coresuitemobile.R.drawable.toggle_btn_off);
            mRowActionLabel.setOnClickListener(this);
            addView(mRowActionLabel, mRowActionLabelLayoutParams);
            // The stored state is set from the same open flag that chose the image, so the picture
            // and the value agree at the start.
            this.label = label;
            this.isOpenState = open;
        }

        /**
         * Changes only the stored state; the toggle image keeps whatever setData or the last click
         * showed.
         */
        public void setOpenState(boolean openState) {
            isOpenState = openState;
        }

        public void setRequired(boolean required) {
            this.required = required;
        }
    }
    // end Toggle View

    // start String View
    static class StringGroupView extends LinearLayout implements DataInterface {

        /**
         * The editor is created in setData; until then getValue returns null.
         */
        private CSEditTextView csEditTextView;
        private boolean required;

        public StringGroupView(Context context) {
            super(context);
        }

        @Override
        public String getOriginMediaFile() {
            return null;
        }

        @Override
        public void setOriginMediaFile(String originMediaFile) {
        }

        /**
         * Returns the typed text, or null when the editor is missing or its text is null or empty,
         * so an empty field reads the same as no answer.
         */
        @Override
        public Object getValue() {
            String str = null;
            if (csEditTextView != null) {
                String content = csEditTextView.getText();
                if (StringExtensions.isNotNullOrEmpty(content)) {
                    str = content;
                }
            }
            return str;
        }

        @Override
        public boolean isRequired() {
            return this.required;
        }

        /**
         * Stacks the label above the editor in a vertical layout, both at full width. The required
         * flag must be set first, because the label colour is read here.
         */
        void setData(CharSequence label, String value, boolean multiLine) {
            setOrientation(VERTICAL);

            // label View
            LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView labelView = new TextView(getContext());
            labelView.setId(R.id.mPrintingStringLabel);
            labelView.setText(label);
            labelView.setTextColor(isRequired() ? Color.RED : Color.BLACK);
            labelView.setTextSize(DisplayUtil.sp2px(18f, 1));
            addView(labelView, labelLayoutParams);

            // edittext
            this.csEditTextView = new CSEditTextView(getContext());
            csEditTextView.setId(R.id.mClearableWidget);
            csEditTextView.setCursorVisible(true);
            csEditTextView.setSingleLine(!multiLine);
            // A multi-line field shows eight lines with text starting at the top left; a
            // single-line field shows one line.
            if (multiLine) {
                csEditTextView.setLines(8);
                csEditTextView.setGravity(Gravity.TOP | Gravity.LEFT);
            } else {
                csEditTextView.setLines(1);
            }
            csEditTextView.setText(value);
            // The editor reuses the label's full-width, wrap-height layout parameters.
            addView(csEditTextView, labelLayoutParams);
        }

        public void setRequired(boolean required) {
            this.required = required;
        }
    }
    // end String View

    public static SimpleToggleView addBooleanGroup(String label, Boolean selected, ViewGroup parent, boolean required) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only rows added by this method get a top margin: 10 dip, converted to pixels for the
        // parent's context.
        layoutParams.topMargin = DisplayUtil.dip2px(parent.getContext(), 10);
        SimpleToggleView mBoolean = new SimpleToggleView(parent.getContext());
        mBoolean.setRequired(required);
        // A null selected value starts the toggle off.
        mBoolean.setData(label, selected == null ? false : selected);
        parent.addView(mBoolean, layoutParams);
        return mBoolean;
    }

    /**
     * The view is returned typed as LinearLayout; a caller reads its value by casting it to
     * DataInterface.
     */
    public static LinearLayout addStringGroup(CharSequence label, String defaultValue, ViewGroup parent, boolean multiLine, boolean required) {
        StringGroupView stringView = new StringGroupView(parent.getContext());
        stringView.setRequired(required);
        stringView.setData(label, defaultValue, multiLine);
        parent.addView(stringView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return stringView;
    }

    /**
     * Gives common read access to report rows. getValue returns the value to store, and isRequired
     * returns the flag set when the row was built. Only the logo row keeps an origin media file;
     * the other rows return null and ignore writes.
     */
    public interface DataInterface {
        String getOriginMediaFile();

        void setOriginMediaFile(String mediaFile);

        Object getValue();

        boolean isRequired();
    }

    // start Logo View
    static class LogoGroupView extends LinearLayout implements ReportViewFactory.DataInterface, View.OnClickListener {
        private static final String TAG = LogoGroupView.class.getSimpleName();
        private ImageView previewView;
        private ImageView clearView;
        ViewGroup rowGroup;
        private boolean required;
        /**
         * originFilePath is only stored and returned through the media file methods;
         * packageFilePath is the file that getValue reads.
         */
        private String originFilePath;
        private String packageFilePath;

        public LogoGroupView(Context context) {
            super(context);
        }

        @Override
        public String getOriginMediaFile() {
            return originFilePath;
        }

        @Override
        public void setOriginMediaFile(String originMediaFile) {
            originFilePath = originMediaFile;
        }

        /**
         * Reads the file at packageFilePath as Base64 text. The result is null when there is no
         * path, when the path is empty, or when the read fails, which is logged.
         */
        @Override
        public Object getValue() {
            Object result = null;

            try {
                if (packageFilePath != null && packageFilePath.length() > 0) {
                    result = IOUtilities.readFromFileByBase64(packageFilePath);
                }
            } catch (GalderelException e) {
                Trace.e(TAG, "Decode custom logo file failed! file is: " + packageFilePath, e);
            }

            return result;
        }

        @Override
        public boolean isRequired() {
            return required;
        }

        /**
         * Only the clear button is handled here. It hides the preview and itself and drops the
         * stored path, so getValue returns null afterwards.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.mClearLogo) {
                previewView.setVisibility(View.GONE);
                clearView.setVisibility(View.GONE);
                // reset custom logo file
                setObjectForStore(null);
            }
        }

        /**
         * Adds the label, then the inflated logo row below it, and wires the clear button,
         * registering a touch delegate for it through BaseRowView. rowGroup, previewView and
         * clearView exist only after this runs, so setImageBitmap and setOnClickListener must not
         * be called before it.
         */
        void setData(CharSequence label) {
            setOrientation(VERTICAL);

            // label View
            LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView labelView = new TextView(getContext());
            labelView.setId(R.id.mPrintingAttachmentLabel);
            labelView.setText(label);
            labelView.setTextColor(isRequired() ? Color.RED : Color.BLACK);
            labelView.setTextSize(DisplayUtil.sp2px(18f, 1));
            addView(labelView, labelLayoutParams);

            // logo widget
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The row is inflated with no parent, so its layout parameters are set by hand from
            // the label's full-width, wrap-height params.
            rowGroup = (ViewGroup) inflater.inflate(R.layout.pdf_report_customlogo, null);
            rowGroup.setLayoutParams(labelLayoutParams);
            previewView = rowGroup.findViewById(R.id.mAddLogoImage);
            clearView = rowGroup.findViewById(R.id.mClearLogo);
            clearView.setOnClickListener(this);
            BaseRowView.addTouchDelegate(clearView);
            addView(rowGroup);
        }

        /**
         * Shows the preview and the clear button together, the reverse of a clear click. The path
         * that getValue reads is set separately through setObjectForStore.
         */
        public void setImageBitmap(Bitmap bitmap) {
            previewView.setVisibility(View.VISIBLE);
            clearView.setVisibility(View.VISIBLE);
            previewView.setImageBitmap(bitmap);
        }

        public void setObjectForStore(String dataString) {
            packageFilePath = dataString;
        }

        /**
         * Clicks go to the inflated logo row instead of the whole view, so a caller's listener
         * fires only on taps inside that row.
         */
        @Override
        public void setOnClickListener(OnClickListener listener) {
            rowGroup.setOnClickListener(listener);
        }

        public void setRequired(boolean required) {
            this.required = required;
        }
    }
    // end Logo View

    public static LogoGroupView addLogoAttachmentGroup(String label, ViewGroup parent, boolean required) {
        LogoGroupView logoView = new LogoGroupView(parent.getContext());
        logoView.setRequired(required);
        logoView.setData(label);
        parent.addView(logoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return logoView;
    }
}
