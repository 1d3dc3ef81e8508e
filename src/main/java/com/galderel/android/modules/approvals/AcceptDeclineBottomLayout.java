/*
 * Inflates a bottom bar with accept and decline buttons and forwards their clicks to one listener.
 * The constructor inflates the layout, labels both buttons and registers this view as their click
 * handler. onClick picks the listener method by view id, and clicks do nothing until a listener is
 * set. hideButtonLayout toggles only the inflated child, so the outer layout itself stays
 * attached.
 */
package com.galderel.android.modules.approvals;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galderel.android.components.translation.Language;
import com.sap.fsm.R;

public class AcceptDeclineBottomLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Receives the button clicks; while it is null, onClick drops them.
     */
    private ApprovalAcceptDeclineListener mAcceptDeclineListener;

    private Button mAcceptButton;
    private Button mDeclineButton;
    private View mView;

    public AcceptDeclineBottomLayout(Context context) {
        super(context);
        initializeView(context);
    }

    private void initializeView(Context context) {
        // Inflated without a parent, so the view is added below with explicit match-parent width
        // and wrap-content height params.
        mView = LayoutInflater.from(context).inflate(R.layout.approval_accept_decline_buttom_layout, null, false);
        addView(mView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // These lookups run on this layout, which only contains the buttons once the child is
        // added, so they must come after addView.
        mAcceptButton = (Button) findViewById(R.id.approval_accept_button);
        mDeclineButton = (Button) findViewById(R.id.approval_decline_button);

        // Html.fromHtml renders the leading HTML character entity as a glyph in front of the
        // translated label.
        mAcceptButton.setText(Html.fromHtml("&#10003 " + Language.trans(R.string.Approvals_Accept_B)));
        mDeclineButton.setText(Html.fromHtml("&#10007 " + Language.trans(R.string.Approvals_Decline_B)));

        mAcceptButton.setOnClickListener(this);
        mDeclineButton.setOnClickListener(this);
    }

    public ApprovalAcceptDeclineListener getAcceptDeclineListener() {
        return mAcceptDeclineListener;
    }

    public void setAcceptDeclineListener(ApprovalAcceptDeclineListener acceptDeclineListener) {
        this.mAcceptDeclineListener = acceptDeclineListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.approval_accept_button:
                if(mAcceptDeclineListener != null){
                    mAcceptDeclineListener.onAcceptButtonClicked();
                }
                break;
            case R.id.approval_decline_button:
                if(mAcceptDeclineListener != null){
                    mAcceptDeclineListener.onDeclineButtonClicked();
                }
                break;
        }
    }

    public interface ApprovalAcceptDeclineListener{
        void onAcceptButtonClicked();
        void onDeclineButtonClicked();
    }

    /**
     * true sets the inflated bar to GONE, so it also gives up its space; false shows it again.
     */
    protected void hideButtonLayout(boolean value){
        if(mView != null){
            if (value){
                mView.setVisibility(GONE);
            } else {
                mView.setVisibility(VISIBLE);
            }
        }
    }
}
