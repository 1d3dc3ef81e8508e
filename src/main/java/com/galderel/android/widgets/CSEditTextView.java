/*
 * Compound view that inflates an EditText and a clear button into this layout and forwards most
 * text, input and layout calls to the inner EditText. At construction, the styled attributes are
 * applied first. Then a TextWatcher is attached that shows or hides the clear button and passes
 * each change to an OnTextChangedListener. Input filters collect in one list that is applied whole
 * on each addition. The branding component, registered while the view is attached, supplies the
 * colour used when web links are styled.
 */
package com.galderel.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.galderel.android.entities.enums.BrandingColor;
import com.galderel.android.entities.enums.BrandingType;
import com.galderel.android.utilities.DrawableProvider;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.branding.BrandingViewComponent;
import com.galderel.android.widgets.descriptor.BaseRowView;
import com.galderel.extensions.StringExtensions;
import com.dynatrace.android.callback.Callback;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CSEditTextView extends RelativeLayout implements View.OnClickListener, BrandingViewComponent.BrandingStyleableView {
    /**
     * Every filter added through setMaxLength or addFilters stays here, and each such call pushes
     * the whole list to the EditText, replacing what it held.
     */
    private final List<InputFilter> inputFilters = new ArrayList<InputFilter>();
    private final BrandingViewComponent brandingViewComponent = new BrandingViewComponent(this);
    /**
     * The listener given to setOnClickListener; it is invoked with this view as the source when
     * the inner EditText is clicked.
     */
    private OnClickListener clickListener;
    private RelativeLayout layout;
    private EditText editText = null;
    private ImageButton clearView = null;
    /**
     * Tied to single-line mode by setSingleLine. When false, the watcher hides the clear button
     * entirely.
     */
    private boolean clearable = true;
    private OnTextClearListener onTextClearListener;
    private OnTextChangedListener onTextChangedListener;
    private final TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A clearable field keeps the clear button's space with INVISIBLE when empty; a field
            // that is not clearable collapses it with GONE.
            if (isClearable()) {
                String editTextName = s.toString();
                if (StringExtensions.isNotNullOrEmpty(editTextName)) {
                    editTextName = s.toString();
                } else {
                    editTextName = "";
                }

                int visibility = editTextName.length() > 0 ? VISIBLE : INVISIBLE;
                clearView.setVisibility(visibility);
            } else {
                clearView.setVisibility(GONE);
            }

            // The listener hears of every change, whether or not the field is clearable.
            if (onTextChangedListener != null) {
                onTextChangedListener.afterTextChanged(CSEditTextView.this, s);
            }
        }
    };
    /**
     * Only disableEditable changes this, setting it to false; nothing here sets it back.
     */
    private boolean editable = true;
    /**
     * The colour last delivered by onBrandingChanged, 0 until then; setAutoLinkMask passes it to
     * stripUnderlines.
     */
    @ColorInt
    private int urlColor = 0;
    public CSEditTextView(Context context) {
        super(context);
        this.init(context, null);
    }

    public CSEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(this.getContext()).inflate(R.layout.general_widget_clearable_edittext, this, true);
        this.layout = this.findViewById(R.id.mClearableEditTextLayout);
        this.editText = this.findViewById(R.id.mClearableEditText);
        this.clearView = this.findViewById(R.id.mClearableWidget);
        Drawable drawable = DrawableProvider.getInstance().getDrawable(R.drawable.detail_row_remove, DrawableProvider.DrawableMode.BLUE, DrawableProvider.DrawableMode.WHITE);
        clearView.setImageDrawable(drawable);
        // Attributes are applied before the watcher is attached, so text set from XML neither
        // triggers the watcher nor reaches a text listener.
        this.parserAttributes(context, attrs);
        this.editText.addTextChangedListener(this.mTextWatcher);
        BaseRowView.addTouchDelegate(this.clearView);
        this.clearView.setOnClickListener(this);
        // setSingleLine, when called from the attributes, may have shown the clear button, so it
        // is hidden again here when the starting text is empty.
        if (this.getText() == null || this.getText().length() == 0) {
            clearView.setVisibility(GONE);
        }
        this.brandingViewComponent.init(true, BrandingType.TEXT, BrandingColor.SECONDARY);
    }

    private void parserAttributes(Context context, AttributeSet attrs) {
        // Each index below is a position in the CSEditText styleable array and is read only when
        // the attribute was given. The second getter argument is the fallback value.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.galderel.coresuitemobile.R.styleable.CSEditText);
        if (typedArray.hasValue(8)) {
            this.setHint(typedArray.getString(8));
        }

        if (typedArray.hasValue(6)) {
            this.setInputType(typedArray.getInt(6, 1));
        }

        if (typedArray.hasValue(0)) {
            this.setGravity(typedArray.getInt(0, 3));
        }

        if (typedArray.hasValue(3)) {
            this.setMinEms(typedArray.getInt(3, -1));
        }

        if (typedArray.hasValue(2)) {
            this.setMaxEms(typedArray.getInt(2, Integer.MAX_VALUE));
        }

        if (typedArray.hasValue(7)) {
            this.setIsTextView(typedArray.getBoolean(7, false));
        }

        if (typedArray.hasValue(1)) {
            this.setText(typedArray.getString(1));
        }

        if (typedArray.hasValue(4)) {
            this.setSingleLine(typedArray.getBoolean(4, true));
        }

        if (typedArray.hasValue(5)) {
            //default length 12
            this.setMaxLength(typedArray.getInt(5, 12));
        }

        // recycle comes after the last read, because the TypedArray must not be used once
        // recycled.
        typedArray.recycle();
    }

    @NonNull
    @SuppressWarnings("all")
    public String getText() {
        return this.editText.getText().toString();
    }

    public void setText(CharSequence text) {
        this.editText.setText(text);
    }

    public int getSelectionStart() {
        return this.editText.getSelectionStart();
    }

    public int getSelectionEnd() {
        return this.editText.getSelectionEnd();
    }

    public void setInputType(int inputType) {
        this.editText.setInputType(inputType);
    }

    public void setGravity(int gravity) {
        this.editText.setGravity(gravity);
    }

    public void setMinEms(int minEms) {
        this.editText.setMinEms(minEms);
    }

    public void setMaxEms(int maxEms) {
        this.editText.setMaxEms(maxEms);
    }

    public void setIsTextView(boolean isTextView) {
        // Only true has an effect; passing false leaves the current state as it is. The EditText
        // click listener set here sends clicks to onClick.
        if (isTextView) {
            // make it not editable but still clickable
            this.editText.setCursorVisible(false);
            this.editText.setFocusable(false);
            this.editText.setFocusableInTouchMode(false);
            this.editText.setKeyListener(null);
            this.editText.setOnClickListener(this);
            this.setClickable(true);
        }
    }

    public void setSingleLine(boolean singleLine) {
        this.editText.setSingleLine(singleLine);
        // Single-line fields get a clear button and multi-line fields do not.
        this.setClearable(singleLine);

        if (singleLine) {
            this.configSingleLineLayout();
        } else {
            this.configMultiLinelayout();
        }
    }

    public void setMaxLength(int maxLength) {
        // Each call appends another LengthFilter. After setMaxLength(12) and then setMaxLength(5),
        // both filters apply and the field takes at most 5 characters.
        this.inputFilters.add(new InputFilter.LengthFilter(maxLength));
        InputFilter[] filters = this.inputFilters.toArray(new InputFilter[this.inputFilters.size()]);
        this.editText.setFilters(filters);
    }

    private void configSingleLineLayout() {
        LayoutParams layoutParams = (LayoutParams) this.editText.getLayoutParams();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        // Passing 0 in the multi-line case removes the rule.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        this.editText.setLayoutParams(layoutParams);
        this.editText.setGravity(Gravity.CENTER_VERTICAL);
        this.editText.setLines(1);
        this.editText.setMaxLines(1);
        // Shows the clear button even when the text is empty; init and the next text change hide
        // it again as needed.
        this.clearView.setVisibility(VISIBLE);
    }

    private void configMultiLinelayout() {
        LayoutParams layoutParams = (LayoutParams) this.editText.getLayoutParams();
        // Fills the parent height and drops vertical centring, so multi-line text starts at the
        // top.
        layoutParams.height = LayoutParams.MATCH_PARENT;
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        this.editText.setLayoutParams(layoutParams);
        this.editText.setGravity(Gravity.TOP);
        this.clearView.setVisibility(GONE);
    }

    public void onClick(View v) {
        // Callback.onClick_exit runs in finally, so the enter and exit calls stay paired even if a
        // listener throws.
        Callback.onClick_enter(v);
        try {
            // Handles two sources: the clear button, which empties the text and then notifies
            // onTextClearListener, and the EditText when setIsTextView has installed this view as
            // its click listener.
            if (v.getId() == R.id.mClearableWidget) {
                // While the watcher is attached, this empty text passes through it and hides the
                // clear button before the clear listener runs.
                this.editText.setText("");
                if (this.onTextClearListener != null) {
                    this.onTextClearListener.onClearAction(this);
                }
            } else if (v.getId() == R.id.mClearableEditText) {
                if (this.clickListener != null) {
                    this.clickListener.onClick(this);
                }
            }
        } finally {
            Callback.onClick_exit();
        }

    }

    public void setOnClickListener(OnClickListener clickListener) {
        super.setOnClickListener(clickListener);
        this.clickListener = clickListener;
        // Replaces any EditText click listener, including the one set by setIsTextView, with one
        // that reports this view rather than the EditText as the clicked view.
        this.editText.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Callback.onClick_enter(v);
                try {
                    if (clickListener != null) {
                        clickListener.onClick(CSEditTextView.this);
                    }
                } finally {
                    Callback.onClick_exit();
                }

            }
        });
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.editText.setEnabled(enabled);
        this.clearView.setEnabled(enabled);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        this.editText.setClickable(clickable);
    }

    @Override
    public void setBackgroundResource(int resId) {
        // The background goes to the inner layout, not to this view.
        this.layout.setBackgroundResource(resId);
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    public void setOnTextClearListener(OnTextClearListener onTextClearListener) {
        this.onTextClearListener = onTextClearListener;
    }

    public void addFilters(InputFilter... inputFilters) {
        // Added filters join those from setMaxLength and from earlier calls; nothing here removes
        // them.
        this.inputFilters.addAll(Arrays.asList(inputFilters));
        InputFilter[] filters = this.inputFilters.toArray(new InputFilter[this.inputFilters.size()]);
        this.editText.setFilters(filters);
    }

    public void setSelection(int index) {
        // Clamps the index into [0, length]: with 5 characters, 9 becomes 5 and -2 becomes 0.
        if (index > this.editText.length()) {
            index = this.editText.length();
        }
        if (index < 0) {
            index = 0;
        }
        this.editText.setSelection(index);
    }

    public boolean isClearable() {
        return this.clearable;
    }

    public void setClearable(boolean clearable) {
        this.clearable = clearable;
    }

    public void setLines(int lines) {
        this.editText.setLines(lines);
    }

    public CharSequence getHint() {
        return this.editText.getHint();
    }

    public void setHint(String hint) {
        this.editText.setHint(hint);
    }

    public void setAutoLinkMask(int mask) {
        this.editText.setAutoLinkMask(mask);

        // Underlines are stripped only when the mask is exactly WEB_URLS, not when it is combined
        // with other link types.
        if (mask == Linkify.WEB_URLS) {
            JavaUtils.stripUnderlines(this.editText, urlColor);
        }
    }

    public void disableEditable() {
        // The watcher is removed first, so later text changes neither show the clear button nor
        // reach onTextChangedListener.
        editText.removeTextChangedListener(mTextWatcher);
        setIsTextView(true);
        clearView.setVisibility(GONE);
        // setIsTextView has just installed a click listener and made the view clickable. These
        // lines undo both, leaving the field neither editable nor clickable.
        editText.setOnClickListener(null);
        setClickable(false);

        editable = false;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        this.editText.setOnEditorActionListener(listener);
    }

    public void setCursorVisible(boolean cursorVisible) {
        this.editText.setCursorVisible(cursorVisible);
    }

    public void setTextSize(float size) {
        this.editText.setTextSize(size);
    }

    public KeyListener getKeyListener() {
        return this.editText.getKeyListener();
    }

    public void setKeyListener(KeyListener keyListener) {
        this.editText.setKeyListener(keyListener);
    }

    public void setTextAppearance(Context context, int appearanceId) {
        this.editText.setTextAppearance(context, appearanceId);
    }

    public final void setImeActionLabel(CharSequence label, int actionId) {
        // Skips the call when the EditText has not been looked up yet.
        if (this.editText != null) {
            this.editText.setImeActionLabel(label, actionId);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts while the view is attached and is undone in onDetachedFromWindow.
        this.brandingViewComponent.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.brandingViewComponent.unregister();
    }

    @Override
    public void onBrandingChanged(@NotNull BrandingViewComponent component, int color, @NotNull BrandingType brandingType) {
        // Only stores the colour; it takes effect the next time setAutoLinkMask is called with
        // WEB_URLS.
        this.urlColor = color;
    }

    public interface OnTextChangedListener {
        /**
         * Called after every edit while the watcher is attached, with this view and the edited
         * text.
         */
        void afterTextChanged(CSEditTextView editText, Editable s);
    }

    public interface OnTextClearListener {
        /**
         * Called after the clear button has emptied the text.
         */
        void onClearAction(CSEditTextView editText);
    }
}
