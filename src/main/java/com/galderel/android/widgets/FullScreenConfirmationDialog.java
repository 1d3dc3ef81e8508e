/*
 * Shows a full-screen confirmation dialog set up through its Builder. The builder holds the title,
 * content and button texts, plus weak references to the context and the button listener, and build
 * creates the dialog with the FullScreenDialog style. onCreate inflates the layout and copies the
 * builder's values into the toolbar, the two-button view and the content text. While the dialog is
 * attached to a window, the branding component is registered, and onBrandingChanged colors the
 * toolbar and the status bar. The toolbar's close icon dismisses the dialog.
 */
package com.galderel.android.widgets;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;

import com.galderel.android.entities.enums.BrandingColor;
import com.galderel.android.entities.enums.BrandingType;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.widgets.branding.BrandingViewComponent;
import com.sap.fsm.R;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public class FullScreenConfirmationDialog extends AppCompatDialog implements BrandingViewComponent.BrandingStyleableView {

    private Toolbar toolbar;
    private final BrandingViewComponent brandingViewComponent = new BrandingViewComponent(this);
    private final Builder builder;

    private FullScreenConfirmationDialog(@NonNull Builder builder, int theme) {
        super(builder.contextRef.get(), theme);

        // The builder is read only in onCreate, so setter calls made after build but before the
        // dialog is created still take effect.
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        brandingViewComponent.init(true, BrandingType.BACKGROUND, BrandingColor.PRIMARY);

        setContentView(R.layout.activity_confirm_step_dialog);

        toolbar = findViewById(R.id.toolbar);
        TwoButtonsView buttonsView = findViewById(R.id.buttonsView);
        TextView contentView = findViewById(com.galderel.R.id.content);

        toolbar.setTitle(builder.title);
        toolbar.setNavigationIcon(R.drawable.close);
        toolbar.setNavigationOnClickListener(createNavigationListener());

        // The listener is taken out of its weak reference once, when the dialog is created.
        buttonsView.setListener(builder.listener.get());
        buttonsView.setMainButtonText(builder.positiveButtonTitle);
        buttonsView.setAlternativeButtonText(builder.negativeButtonTitle);
        buttonsView.setSeparatorVisible(false);

        contentView.setText(builder.content);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration matches the window attachment and unregister runs on detach, so branding
        // callbacks arrive only while the dialog is on screen.
        brandingViewComponent.register();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        brandingViewComponent.unregister();
    }

    private View.OnClickListener createNavigationListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        };
    }

    @Override public void onBrandingChanged(@NotNull BrandingViewComponent sender,
            int mainColor, @NotNull BrandingType brandingType) {
        // The toolbar stays null until onCreate, so a branding callback that arrives before that
        // colors only the status bar.
        if (toolbar != null) {
            toolbar.setBackgroundColor(mainColor);
        }
        // The status bar gets mainColor passed through manipulateColor with a factor of 0.8.
        AndroidUtils.setStatusBarColor(getWindow(), AndroidUtils.manipulateColor(mainColor, 0.8f));
    }

    public static class Builder {

        private String positiveButtonTitle, negativeButtonTitle, title, content;
        /**
         * Weak references keep the builder from holding the context and listener alive on their
         * own.
         */
        private WeakReference<Context> contextRef;
        private WeakReference<TwoButtonsView.TwoButtonsViewListener> listener;

        public Builder(@NonNull Context context, TwoButtonsView.TwoButtonsViewListener listener) {
            this.contextRef = new WeakReference<>(context);
            this.listener = new WeakReference<>(listener);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setNegativeButtonTitle(String title) {
            this.negativeButtonTitle = title;
            return this;
        }

        public Builder setPositiveButtonTitle(String title) {
            this.positiveButtonTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Every call creates a new dialog that shares this builder's fields.
         */
        public FullScreenConfirmationDialog build() {
            return new FullScreenConfirmationDialog(this, R.style.FullScreenDialog);
        }
    }
}
