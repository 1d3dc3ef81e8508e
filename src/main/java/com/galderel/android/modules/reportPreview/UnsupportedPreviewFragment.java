/*
 * Inflates a layout with open-in and send-as-email buttons, plus a continue button when the
 * creation argument asks for it, and forwards every click to the host as a numeric action. The
 * host context must implement Listener, which is checked in onAttach and cleared in onDetach. The
 * flag is stored in the arguments by newInstance, read in onCreate and only then used in
 * onCreateView, so that order of lifecycle calls is what makes the continue button appear.
 */
package com.galderel.android.modules.reportPreview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sap.fsm.R;

public class UnsupportedPreviewFragment extends Fragment implements View.OnClickListener {

    private static final String HAS_CALLING_ACTIVITY_KEY = "has_calling_activity";

    private boolean hasCallingActivity;

    private Listener listener;

    public interface Listener {
        void executeMenuItemAction(int item);
    }

    /**
     * Stores the flag in the arguments bundle rather than a field, so it survives when the
     * framework re-creates the fragment through its no-argument constructor.
     */
    public static UnsupportedPreviewFragment newInstance(boolean hasCallingActivity) {
        Bundle args = new Bundle();
        args.putBoolean(HAS_CALLING_ACTIVITY_KEY, hasCallingActivity);
        UnsupportedPreviewFragment fragment = new UnsupportedPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time instead of on the first click if the host cannot receive actions.
        if (!(context instanceof Listener)) {
            throw new ClassCastException(context.toString() + " must implement UnsupportedPreviewFragment.Listener");
        }
        listener = (Listener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that clicks arriving after detach are ignored by the null check in onClick.
        listener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the flag stays false and the continue button is neither shown nor
        // wired.
        if (args != null) {
            hasCallingActivity = args.getBoolean(HAS_CALLING_ACTIVITY_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_attachment_unsupported, container, false);
        root.findViewById(R.id.open_in_button).setOnClickListener(this);
        root.findViewById(R.id.send_as_email_button).setOnClickListener(this);
        // The continue button is only made visible and given a listener here, so it never reports
        // clicks when the flag is false.
        if (hasCallingActivity) {
            root.findViewById(R.id.continue_button).setVisibility(View.VISIBLE);
            root.findViewById(R.id.continue_button).setOnClickListener(this);
        }
        return root;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Maps open-in to action 1, send-as-email to 2 and continue to 3; any other view id is
            // ignored.
            switch (v.getId()) {
                case R.id.open_in_button:
                    listener.executeMenuItemAction(1);
                    break;
                case R.id.send_as_email_button:
                    listener.executeMenuItemAction(2);
                    break;
                case R.id.continue_button:
                    listener.executeMenuItemAction(3);
                    break;
                default:
                    break;
            }
        }
    }
}
