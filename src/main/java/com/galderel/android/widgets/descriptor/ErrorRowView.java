/*
 * Shows an error row with up to four text labels (code, code detail, message and message detail)
 * taken from an ErrorRowDescriptor, plus an arrow icon. initialize inflates the row layout and
 * caches its views. notifyDataChanged fills each label or hides it, then attaches the layout once.
 * Outside ERP error detail mode the row is clickable and opens the activity class named in the
 * row's UserInfo, passing that UserInfo along.
 */
package com.galderel.android.widgets.descriptor;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.ErrorRowDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.modules.OnRowActionListener;
import com.galderel.android.utilities.DrawableProvider;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.Arrays;
import java.util.Collection;

/**
 * Class to manage the logic of how an error row displays
 */
public class ErrorRowView extends BaseRowView implements View.OnClickListener {

	/**
	 * Null when initialize got null, and then notifyDataChanged only calls the base class.
	 */
	private ErrorRowDescriptor descriptor;

	private TextView errorCodeRowLabel;

	private TextView errorCodeRowDetailLabel;

	private TextView errorMessageRowLabel;

	private TextView errorMessageRowDetailLabel;

	private ImageView errorRowActionLabel;

	/**
	 * Supplies the target activity class and the extra for onClick; it is null when the row is
	 * null, and then clicks do nothing.
	 */
	private UserInfo userInfo;

	private LinearLayout rootView;

	public ErrorRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ErrorRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ErrorRowView(Context context) {
		super(context);
	}

	@Override
	public void initialize(@Nullable BaseRowDescriptor row, @Nullable OnRowActionListener listener,
                           @Nullable OnVisibilityChangedListener visibilityListener, boolean isErpErrorDetail) {

		super.initialize(row, listener, visibilityListener, isErpErrorDetail);
		// The cast accepts an ErrorRowDescriptor or null; any other subtype throws
		// ClassCastException.
		this.descriptor = (ErrorRowDescriptor) row;

        userInfo = row != null ? row.mUserInfo : null;
        // Inflated without a parent; notifyDataChanged adds it to this view.
        rootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.detail_error_row, null);
		errorCodeRowLabel = rootView.findViewById(R.id.mErrorCodeRowLabel);
		errorCodeRowDetailLabel = rootView.findViewById(R.id.mErrorCodeRowDetailLabel);
		errorMessageRowLabel = rootView.findViewById(R.id.mErrorMessageRowLabel);
		errorMessageRowDetailLabel = rootView.findViewById(R.id.mErrorMessageRowDetailLabel);
		errorRowActionLabel = rootView.findViewById(R.id.mErrorRowActionLabel);
		// In ERP error detail mode no click listener is set, which matches the hidden arrow in
		// notifyDataChanged.
		if(!isErpErrorDetail)
			rootView.setOnClickListener(this);
	}

	@Override
	public void notifyDataChanged() {
		if(descriptor != null) {
			setVisibility(VISIBLE);

			if(StringExtensions.isNotNullOrEmpty(descriptor.codeLabel)) {
				errorCodeRowLabel.setText(descriptor.codeLabel);
				errorCodeRowLabel.setVisibility(VISIBLE);
				// The code label sets the tag and the message label below overwrites it when
				// present, so with both set the tag ends up as the message label.
				setTag(descriptor.codeLabel);
			} else {
				errorCodeRowLabel.setVisibility(GONE);
			}

			if(StringExtensions.isNotNullOrEmpty(descriptor.codeDetailLabel)) {
				errorCodeRowDetailLabel.setVisibility(VISIBLE);
				errorCodeRowDetailLabel.setText(descriptor.codeDetailLabel);
			} else {
				errorCodeRowDetailLabel.setVisibility(GONE);
			}

			if(StringExtensions.isNotNullOrEmpty(descriptor.messageLabel)) {
				errorMessageRowLabel.setText(descriptor.messageLabel);
				errorMessageRowLabel.setVisibility(VISIBLE);
				setTag(descriptor.messageLabel);
			} else {
				errorMessageRowLabel.setVisibility(GONE);
			}

			if(StringExtensions.isNotNullOrEmpty(descriptor.messageDetailLabel)) {
				errorMessageRowDetailLabel.setVisibility(VISIBLE);
				errorMessageRowDetailLabel.setText(descriptor.messageDetailLabel);
			} else {
				errorMessageRowDetailLabel.setVisibility(GONE);
			}

			if (isErpErrorDetail) {
				// INVISIBLE keeps the arrow's space in the layout, which GONE would not.
				errorRowActionLabel.setVisibility(INVISIBLE);
			}
			else{
				errorRowActionLabel.setVisibility(VISIBLE);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) errorRowActionLabel.getLayoutParams();
				params.gravity = Gravity.CENTER_VERTICAL;
				// The icon is made non-clickable so it does not consume taps meant for the row.
				errorRowActionLabel.setClickable(false);
				errorRowActionLabel.setBackgroundDrawable(
						DrawableProvider.getInstance().getDrawable(
								com.galderel.coresuitemobile.R.drawable.detail_row_arrow, DrawableProvider.DrawableMode.BLUE, DrawableProvider.DrawableMode.WHITE));
				errorRowActionLabel.setLayoutParams(params);
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// The inflated layout is added only while it has no parent; later calls reuse it.
			if (rootView.getParent() == null) {
				addView(rootView, params);
			}
		}

		// Runs even when descriptor is null, so the base class update happens on every call.
		super.notifyDataChanged();
	}

	@NonNull
	@Override
	public Collection<TextView> getLabelViews() {
		// Exposes all four labels, visible or not, to callers of BaseRowView.
		return Arrays.asList(errorCodeRowDetailLabel, errorCodeRowLabel, errorMessageRowDetailLabel, errorMessageRowLabel);
	}

	@Override
	public void setBackgroundResource(int backgroundResource) {
		// The background goes onto the inflated layout rather than this view, so initialize must
		// have run first.
		rootView.setBackgroundResource(backgroundResource);
	}

	@Override
	public ErrorRowDescriptor getDescriptor() {
		return descriptor;
	}

	@Override
	public void onClick(View v) {
		if(userInfo != null) {
			// getObjectClass supplies the activity to open; the application context is used only
			// to build the component.
			Intent intent = new Intent(getContext().getApplicationContext(),
					userInfo.getObjectClass("general_target_activity_class"));
			// Action type 1 is written into the UserInfo before it is put into the intent, so the
			// extra carries it.
			userInfo.putInfo("general_target_activity_action_type", 1);
			// The cast throws ClassCastException unless the UserInfo instance is Parcelable.
			intent.putExtra("general_user_info_key", (Parcelable) userInfo);
			getContext().startActivity(intent);
		}
	}

}
