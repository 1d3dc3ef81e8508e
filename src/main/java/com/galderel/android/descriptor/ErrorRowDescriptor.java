/*
 * Describes a row that shows an error as four optional texts: a code label and its detail, and a
 * message label and its detail. It always passes validation and renders through ErrorRowView.
 */
package com.galderel.android.descriptor;

import android.content.Context;

import com.galderel.android.widgets.descriptor.ErrorRowView;
import com.galderel.android.widgets.descriptor.view.RowView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ErrorRowDescriptor extends BaseRowDescriptor {

    @Nullable
    public String codeLabel;
    @Nullable
    public String codeDetailLabel;
    @Nullable
    public String messageLabel;
    @Nullable
    public String messageDetailLabel;

    public ErrorRowDescriptor(@Nullable String codeLabel, @Nullable String codeDetailLabel, @Nullable String messageLabel, @Nullable String messageDetailLabel) {
        this.codeLabel = codeLabel;
        this.codeDetailLabel = codeDetailLabel;
        this.messageLabel = messageLabel;
        this.messageDetailLabel = messageDetailLabel;
    }

    /**
     * The single message goes into messageDetailLabel and the other three labels stay null, so a
     * view showing only detail text still shows it.
     */
    public ErrorRowDescriptor(String messageOnly) {
        this(null, null, null, messageOnly);
    }

    @NotNull
    @Override
    public RowView getRowViewInstance(@NotNull Context context) {
        return new ErrorRowView(context);
    }

    @Override
    public boolean isValidValue() {
        return true;
    }

}
