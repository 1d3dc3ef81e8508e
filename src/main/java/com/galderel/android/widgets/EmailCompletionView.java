/*
 * Provides a token input field in which each token is an email address string, drawn with the
 * email_token layout. defaultObject turns typed text into a token only when the text matches
 * Patterns.EMAIL_ADDRESS and returns null for anything else. getObjects also counts one valid
 * address that is still typed but not turned into a token, as long as no tokens exist yet.
 */
package com.galderel.android.widgets;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.List;

public class EmailCompletionView extends TokenCompleteTextView<String> {
    public EmailCompletionView(Context context) {
        super(context);
    }

    public EmailCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmailCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getViewForObject(String object) {
        View view = View.inflate(getContext(), R.layout.email_token, null);
        ((TextView) view.findViewById(R.id.email)).setText(object);

        return view;
    }

    @Override
    protected String defaultObject(String completionText) {
        // Text that is null, empty or not a full address match gives null.
        if (StringExtensions.isNotNullNorEmpty(completionText) && Patterns.EMAIL_ADDRESS.matcher(completionText).matches()) {
            return completionText;
        }
        return null;
    }

    @Nullable
    @Override
    public List<String> getObjects(){
        List<String> objects = super.getObjects();
        Editable editable = getEditableText();
        if (objects != null && objects.isEmpty() && StringExtensions.isNotNullNorEmpty(editable)) {
            String text = editable.toString();

            if (Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                // The address is appended to the same list that super.getObjects returned.
                objects.add(editable.toString());
            }
        }

         return objects;
    }
}
