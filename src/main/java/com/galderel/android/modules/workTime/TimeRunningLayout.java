/*
 * Provides the control row for a running work-time timer, with cancel, break and stop buttons
 * whose clicks go to a TimeRunningListener. A single click listener dispatches by view id. The
 * break button toggles between break and resume and relabels itself, while cancel first asks for
 * confirmation in a dialog whose title and message come from the listener. updateStatusLayout lets
 * the owner set the break state from outside without triggering callbacks.
 */
package com.galderel.android.modules.workTime;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.galderel.android.components.translation.Language;
import com.sap.fsm.R;

public class TimeRunningLayout extends FrameLayout {

    private TimeRunningListener onTimeRunningListener;
    /**
     * True means a break is active and the button offers Resume. It starts as false, and the first
     * click flips it to true.
     */
    private boolean isBreakStatus = false;
    private Button btnPause;

    public interface TimeRunningListener {
        void onCancelEnsured();

        void onBreakClicked();

        void onResumeClicked();

        void onStopClicked();

        String getCancelAlertTitle();

        String getCancelAlertMessage();
    }

    public TimeRunningLayout(Context context) {
        super(context);
        init(context);
    }

    public TimeRunningLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimeRunningLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The row is inflated without attaching and then added with full width and wrapped height. The
     * buttons are looked up only after addView, because findViewById searches this layout's
     * children. Every constructor runs this, so btnPause is set before any public method can be
     * called.
     */
    private void init(Context context) {
        LayoutInflater factory = LayoutInflater.from(context);
        View childView = factory.inflate(R.layout.worktime_running_linearlayout, this, false);
        addView(childView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Button btnCancel = (Button) findViewById(R.id.mWorkTimeCancel);
        btnPause = (Button) findViewById(R.id.mWorkTimeBreak);
        Button btnStop = (Button) findViewById(R.id.mWorkTimeStop);
        ClickListener listener = new ClickListener();
        btnCancel.setOnClickListener(listener);
        btnPause.setOnClickListener(listener);
        btnStop.setOnClickListener(listener);
    }

    public void setOnTimeRunningListener(TimeRunningListener onTimeRunningListener) {
        this.onTimeRunningListener = onTimeRunningListener;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden break button gives up its space in the row.
     */
    public void setBreakButtonVisibility(boolean visible) {
        if (btnPause != null) {
            btnPause.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private final class ClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mWorkTimeBreak:
                    // The state is flipped first and the new value picks the callback. When it is
                    // true, a break has just started, so onBreakClicked fires and the label offers
                    // Resume; when it is false, onResumeClicked fires and the label returns to
                    // Pause.
                    isBreakStatus = !isBreakStatus;
                    if (isBreakStatus) {
                        if (onTimeRunningListener != null) {
                            onTimeRunningListener.onBreakClicked();
                        }
                        btnPause.setText(Language.trans(R.string.TimeRec_Resume_L));
                    } else {
                        if (onTimeRunningListener != null) {
                            onTimeRunningListener.onResumeClicked();
                        }
                        btnPause.setText(Language.trans(R.string.TimeRec_Pause_L));
                    }
                    break;
                case R.id.mWorkTimeCancel:
                    // onCancelEnsured runs only when the user confirms with Yes; choosing No or
                    // dismissing the dialog calls nothing on the listener.
                    showConfirmDialog(getContext(), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (onTimeRunningListener != null) {
                                onTimeRunningListener.onCancelEnsured();
                            }
                        }
                    });
                    break;
                case R.id.mWorkTimeStop:
                    if (onTimeRunningListener != null) {
                        onTimeRunningListener.onStopClicked();
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Builds a cancelable Yes/No dialog in which Yes runs the given listener and No only
     * dismisses. The title and message are read from onTimeRunningListener at the moment the
     * dialog is built.
     */
    private void showConfirmDialog(Context context, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setTitle(onTimeRunningListener.getCancelAlertTitle())
                .setMessage(onTimeRunningListener.getCancelAlertMessage())
                .setCancelable(true)
                .setPositiveButton(Language.trans(R.string.General_Yes_L), listener);
        builder1.setNegativeButton(Language.trans(R.string.General_No_L),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Sets the break state without calling the listener and relabels the button to match, so the
     * next click toggles away from the given state.
     */
    public void updateStatusLayout(boolean status) {
        isBreakStatus = status;
        btnPause.setText(Language.trans(isBreakStatus ? R.string.TimeRec_Resume_L : R.string.TimeRec_Pause_L));
    }
}
