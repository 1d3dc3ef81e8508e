/*
 * Full-width, non-cancelable loading dialog with an optional line of text. A string resource id
 * given to setMessage is kept in mCurrentMessage and saved to the instance state, so onCreateView
 * shows it again after recreation. Free text from updateMessage is only put on the current view.
 */
package com.galderel.android.utilities.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.sap.fsm.R;

public class LoadingDialogFragment extends AppCompatDialogFragment {

    private static final String MESSAGE_BUNDLE = "message";
    /**
     * String resource id of the message; zero or less means no message line.
     */
    private int mCurrentMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it is in place before the dialog is built.
        // setCancelable(false) keeps back presses and outside taps from closing it.
        this.setStyle(STYLE_NO_TITLE, R.style.TransparentBackgroundDialog);
        this.setCancelable(false);

        if (savedInstanceState != null) {
            mCurrentMessage = savedInstanceState.getInt(MESSAGE_BUNDLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(MESSAGE_BUNDLE, mCurrentMessage);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.loading_dialog_layout, container, false);
        View loadingView = view.findViewById(R.id.loadingView);
        loadingView.setVisibility(View.VISIBLE);

        // Reapplies a message restored from state or set before the view existed.
        if (mCurrentMessage > 0) {
            setMessage(mCurrentMessage, view);
        }

        return view;
    }

    private void setMessage(int message, View view) {
        // Stored even when there is no view, so a call made before onCreateView shows once the
        // view is built.
        mCurrentMessage = message;

        if (view != null) {
            TextView textView = view.findViewById(R.id.loadingText);
            if (textView != null) {
                if (message > 0) {
                    textView.setText(message);
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getDialog() != null) {
            // copyFrom keeps the window's other attributes, so only width and height change, and
            // they are reapplied on every resume.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            Window window = getDialog().getWindow();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }

    public void setMessage(int message) {
        setMessage(message, getView());
    }

    /**
     * This text is not saved to the instance state, so it is lost on recreation. Before the view
     * exists the call has no effect.
     */
    public void updateMessage(@NonNull String message) {
        View view = getView();
        if (view != null) {
            TextView textView = view.findViewById(R.id.loadingText);
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(message);
            }
        }
    }
}
