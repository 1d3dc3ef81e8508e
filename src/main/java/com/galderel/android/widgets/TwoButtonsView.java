package com.galderel.android.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.widgets.loading.LoadingView;
import com.galderel.android.widgets.text.CustomFontButton;
import com.sap.fsm.R;

/**
 * A frame holding a main and an alternative button, a top separator and a loading view. Subclasses
 * supply the default button texts.
 */
public class TwoButtonsView extends FrameLayout {

    private LoadingView loadingView;
    private View separator;
    private CustomFontButton mainButton;
    private CustomFontButton alternativeButton;

    private TwoButtonsViewListener listener;

    public TwoButtonsView(Context context) {
        this(context, null);
    }

    public TwoButtonsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoButtonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    /**
     * Runs from the constructor, so the subclass overrides of the default-text getters are called
     * before the subclass's own fields are initialized.
     */
    private void setup() {
        inflate(getContext(), R.layout.view_two_buttons, this);

        separator = findViewById(R.id.separator);
        loadingView = findViewById(R.id.loadingView);

        mainButton = findViewById(R.id.main_button);
        alternativeButton = findViewById(R.id.alternative_button);

        ClickListener clickListener = new ClickListener();
        mainButton.setOnClickListener(clickListener);
        alternativeButton.setOnClickListener(clickListener);

        // set default text
        setButton(mainButton, getMainButtonDefaultText());
        setButton(alternativeButton, getAlternativeButtonDefaultText());
    }

    /**
     * Set buttons listener
     *
     * @param listener listener to handle buttons click
     */
    public void setListener(TwoButtonsViewListener listener) {
        this.listener = listener;
    }

    /**
     * Show loading indicator
     */
    public void showLoading() {
        if (loadingView != null) {
            // Shows with no delay, while hiding uses a 100 value; the meaning of both arguments
            // depends on LoadingView.
            loadingView.show(0);
        }
    }

    /**
     * Hide loading indicator
     */
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hide(100);
        }
    }

    /**
     * Set the visibility of the top separator using {@link View#VISIBLE} or
     * {@link View#INVISIBLE}
     *
     * @param visible {@code true} to set the separator visible, false otherwise
     */
    public void setSeparatorVisible(boolean visible) {
        separator.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Set text to the main button
     *
     * @param text main button text
     */
    public void setMainButtonText(@Nullable String text) {
        setButton(mainButton, text);
    }

    /**
     * Set text to the alternative button
     *
     * @param text alternative button text
     */
    public void setAlternativeButtonText(@Nullable String text) {
        setButton(alternativeButton, text);
    }

    /**
     * An empty or null text makes the button INVISIBLE, not GONE, so it keeps its space in the
     * layout.
     */
    private void setButton(@NonNull CustomFontButton button, @Nullable String text) {
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? INVISIBLE : VISIBLE);
    }

    public void setMainButtonEnabled(boolean enabled) {
        mainButton.setEnabled(enabled);
    }

    /**
     * Hide alternative button
     */
    public void hideAlternativeButton() {
        // Uses GONE, which frees the space, unlike an empty text. A later non-empty text makes the
        // button visible again.
        if (alternativeButton != null) {
            alternativeButton.setVisibility(GONE);
        }
    }

    /**
     * Retrieves the default text for main button
     */
    protected String getMainButtonDefaultText() {
        // implement in child to set default text
        return null;
    }

    /**
     * Retrieves the default text for alternative button
     */
    protected String getAlternativeButtonDefaultText() {
        // implement in child to set default text
        return null;
    }

    /**
     * Listener to handle buttons click
     */
    public interface TwoButtonsViewListener {

        void onMainButtonClicked();

        void onAlternativeButtonClicked();

    }

    /**
     * A single listener serves both buttons and tells them apart by view id. Clicks are dropped
     * while no listener is set.
     */
    private class ClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.main_button) {
                if (listener != null) {
                    listener.onMainButtonClicked();
                }
            } else if (viewId == R.id.alternative_button) {
                if (listener != null) {
                    listener.onAlternativeButtonClicked();
                }
            }
        }

    }

}
