/*
 * Shows one row per sync stage, each with a label, a status text and a progress bar, plus a shared
 * indeterminate indicator. Once the child views exist in this layout, init() must run once to look
 * them up. After that, setHandlingProgress maps a Status value to its row and hands the row to
 * checkStatus, which puts it into a pending, running or done state. Rows 4, 6 and 7 sit in groups
 * that become visible only when their stage is first reported, and nothing in this class hides
 * them again.
 */
package com.galderel.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.sap.fsm.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SyncHandlingView extends LinearLayout {

    /**
     * Stage codes run from 0 to 6, but their order does not match the row numbers: CONFIRMATION
     * (3) drives row 5 and DOWNLOADING_FROM_MICROSERVICE (6) drives row 4.
     */
    public static final int UPLOADING = 0;
    public static final int DOWNLOADING = 1;
    public static final int STORING = 2;
    public static final int CONFIRMATION = 3;
    public static final int DOWNLOADING_ATTACHMENTS = 4;
    public static final int DOWNLOADING_HTML_REPORTS = 5;
    public static final int DOWNLOADING_FROM_MICROSERVICE = 6;
    /**
     * Equals the number of stage codes, one past the highest (6); it is not in the Status set, so
     * setHandlingProgress ignores it.
     */
    public static final int STAGES_SIZE = 7;

    /**
     * Label, status text and bar for each row; all of them stay null until init() runs.
     */
    private TextView syncHandlingTxt1;
    private TextView syncProgressTxt1;
    private ProgressBar syncProgressBar1;
    private TextView syncHandlingTxt2;
    private TextView syncProgressTxt2;
    private ProgressBar syncProgressBar2;
    private TextView syncHandlingTxt3;
    private TextView syncProgressTxt3;
    private ProgressBar syncProgressBar3;
    private TextView syncHandlingTxt4;
    private TextView syncProgressTxt4;
    private ProgressBar syncProgressBar4;
    /**
     * Container of row 4, made visible only by the DOWNLOADING_FROM_MICROSERVICE case.
     */
    private View group4;
    private TextView syncHandlingTxt5;
    private TextView syncProgressTxt5;
    private ProgressBar syncProgressBar5;
    /**
     * Container of row 6, made visible only by the DOWNLOADING_ATTACHMENTS case.
     */
    private View group6;
    private TextView syncHandlingTxt6;
    private TextView syncProgressTxt6;
    private ProgressBar syncProgressBar6;
    /**
     * Container of row 7, made visible only by the DOWNLOADING_HTML_REPORTS case.
     */
    private View group7;
    private TextView syncHandlingTxt7;
    private TextView syncProgressTxt7;
    private ProgressBar syncProgressBar7;

    /**
     * Made visible by every stage except UPLOADING while that stage is not finished; this class
     * never hides it.
     */
    private View indexingIndeterminateProgress;


    /**
     * Neither constructor looks up the children; that is left to init().
     */
    public SyncHandlingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncHandlingView(Context context) {
        super(context);
    }

    /**
     * Must be called after the children are in this view's hierarchy and before
     * setHandlingProgress. An ID that findViewById does not find leaves its field null, and the
     * matching stage then throws a NullPointerException in checkStatus.
     */
    public void init() {
        syncHandlingTxt1 = findViewById(R.id.syncHandlingTxt1);
        syncProgressTxt1 = findViewById(R.id.syncProgressTxt1);
        syncProgressBar1 = findViewById(R.id.syncProgressBar1);
        syncHandlingTxt2 = findViewById(R.id.syncHandlingTxt2);
        syncProgressTxt2 = findViewById(R.id.syncProgressTxt2);
        syncProgressBar2 = findViewById(R.id.syncProgressBar2);
        syncHandlingTxt3 = findViewById(R.id.syncHandlingTxt3);
        syncProgressTxt3 = findViewById(R.id.syncProgressTxt3);
        syncProgressBar3 = findViewById(R.id.syncProgressBar3);
        syncHandlingTxt4 = findViewById(R.id.syncHandlingTxt4);
        syncProgressTxt4 = findViewById(R.id.syncProgressTxt4);
        syncProgressBar4 = findViewById(R.id.syncProgressBar4);
        group4 = findViewById(R.id.group4);
        syncHandlingTxt5 = findViewById(R.id.syncHandlingTxt5);
        syncProgressTxt5 = findViewById(R.id.syncProgressTxt5);
        syncProgressBar5 = findViewById(R.id.syncProgressBar5);
        group6 = findViewById(R.id.syncHandlingGroup6);
        syncHandlingTxt6 = findViewById(R.id.syncHandlingTxt6);
        syncProgressTxt6 = findViewById(R.id.syncProgressTxt6);
        syncProgressBar6 = findViewById(R.id.syncProgressBar6);
        group7 = findViewById(R.id.syncHandlingGroup7);
        syncHandlingTxt7 = findViewById(R.id.syncHandlingTxt7);
        syncProgressTxt7 = findViewById(R.id.syncProgressTxt7);
        syncProgressBar7 = findViewById(R.id.syncProgressBar7);
        indexingIndeterminateProgress = findViewById(R.id.sync_circular_progress);
    }

    /**
     * Must run on the main thread because it changes view state. For example,
     * (DOWNLOADING_ATTACHMENTS, label, text, true, false) shows group6, row 6's bar and the shared
     * indicator.
     */
    @UiThread
    public void setHandlingProgress(@Status int status, String handlingText, String progressText, boolean started, boolean finished) {
        switch (status) {
            case UPLOADING:
                // UPLOADING passes no indicator, so the shared indicator keeps whatever visibility
                // it already has.
                checkStatus(syncHandlingTxt1, syncProgressTxt1, syncProgressBar1,
                        handlingText, progressText, started, finished, null);
                break;

            case DOWNLOADING:
                checkStatus(syncHandlingTxt2, syncProgressTxt2, syncProgressBar2,
                        handlingText, progressText, started, finished, indexingIndeterminateProgress);
                break;

            case STORING:
                checkStatus(syncHandlingTxt3, syncProgressTxt3, syncProgressBar3,
                        handlingText, progressText, started, finished, indexingIndeterminateProgress);
                break;

            case CONFIRMATION:
                checkStatus(syncHandlingTxt5, syncProgressTxt5, syncProgressBar5,
                        handlingText, progressText, started, finished, indexingIndeterminateProgress);
                break;

            case DOWNLOADING_ATTACHMENTS:
                group6.setVisibility(VISIBLE);
                checkStatus(syncHandlingTxt6, syncProgressTxt6, syncProgressBar6,
                        handlingText, progressText, started, finished, indexingIndeterminateProgress);
                break;

            case DOWNLOADING_HTML_REPORTS:
                group7.setVisibility(VISIBLE);
                checkStatus(syncHandlingTxt7, syncProgressTxt7, syncProgressBar7,
                        handlingText, progressText, started, finished, indexingIndeterminateProgress);
                break;

            case DOWNLOADING_FROM_MICROSERVICE:
                group4.setVisibility(VISIBLE);
                checkStatus(syncHandlingTxt4, syncProgressTxt4, syncProgressBar4,
                        handlingText, progressText, started, finished, indexingIndeterminateProgress);
                break;

            // Values outside the Status set, including STAGES_SIZE, change nothing.
            default:
                // Do nothing
                break;
        }
    }

    /**
     * Puts one row into one of three states. finished takes precedence over started, so
     * started=true with finished=true shows the checkmark. The label is made visible and given
     * handlingText in every state.
     */
    private void checkStatus(TextView handlingTxt,
                             TextView progressTxt,
                             ProgressBar progressBar,
                             String handlingText, String progressText,
                             boolean started, boolean finished,
                             @Nullable View indeterminateProgress) {
        handlingTxt.setVisibility(VISIBLE);
        handlingTxt.setText(handlingText);
        // Done: the status text is cleared and given the checkmark drawable as its background, the
        // bar is hidden, and progressText is ignored.
        if (finished) {
            progressTxt.setVisibility(VISIBLE);
            progressTxt.setText(null);
            progressTxt.setBackgroundResource(R.drawable.sync_checkmark);
            progressBar.setVisibility(View.GONE);
        } else {
            // Running: the text is hidden and its background reset with 0 so that an earlier
            // checkmark does not linger, and the bar is shown.
            if (started) {
                progressTxt.setVisibility(View.GONE);
                progressTxt.setBackgroundResource(0);
                progressBar.setVisibility(VISIBLE);
                if (indeterminateProgress != null) {
                    indeterminateProgress.setVisibility(VISIBLE);
                }
            } else {
                // Pending (neither started nor finished): the bar is hidden and progressText is
                // shown without a background, yet the shared indicator is still made visible.
                progressBar.setVisibility(View.GONE);
                progressTxt.setBackgroundResource(0);
                progressTxt.setVisibility(VISIBLE);
                progressTxt.setText(progressText);
            if (indeterminateProgress != null) {
                indeterminateProgress.setVisibility(VISIBLE);
            }
        }
    }
    }

    /**
     * With SOURCE retention the annotation is dropped at compile time, so nothing checks the int
     * values at runtime and unknown values reach the default branch.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({UPLOADING, DOWNLOADING, STORING, CONFIRMATION, DOWNLOADING_ATTACHMENTS,
            DOWNLOADING_HTML_REPORTS, DOWNLOADING_FROM_MICROSERVICE})
    public @interface Status {
    }
}
