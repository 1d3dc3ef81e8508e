/*
 * Applies an empty-state label and icon to optional views from a drawable id, string id, optional
 * tint, size and background flag. The full setupEmptyView stores its arguments in the fields
 * before touching the views, so the two-argument overload later replays the last configuration.
 * Only the image id, label id and tint go into the Parcel, so after recreation imageSize and
 * allowCustomBackground hold their initial values of -1 and true again.
 */
package com.galderel.android.modules.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.galderel.android.components.translation.Language;
import com.galderel.android.utilities.DrawableProvider;
import com.galderel.coresuitemobile.R;

public final class EmptyViewHandler implements Parcelable {

	@DrawableRes
	private int emptyViewImageId = R.drawable.module_list_empty_bg;
	@StringRes
	private int emptyViewLabelID = com.sap.fsm.R.string.General_NoItems_M;
	@Nullable
	private Integer drawableTint;
	/**
	 * A negative value means wrap content; any value of zero or more is used as both the width and
	 * the height in pixels.
	 */
	private int imageSize = -1;
	private boolean allowCustomBackground = true;

	public static final Creator<EmptyViewHandler> CREATOR = new Creator<EmptyViewHandler>() {
		@Override
		public EmptyViewHandler createFromParcel(Parcel in) {
			return new EmptyViewHandler(in);
		}

		@Override
		public EmptyViewHandler[] newArray(int size) {
			return new EmptyViewHandler[size];
		}
	};

	public EmptyViewHandler() {
	}

	/**
	 * Reads in the same order writeToParcel writes (image id, label id, tint), so changing one
	 * side requires the same change on the other.
	 */
	protected EmptyViewHandler(Parcel in) {
		emptyViewImageId = in.readInt();
		emptyViewLabelID = in.readInt();
		drawableTint = (Integer) in.readValue(Integer.class.getClassLoader());
	}

	public void setupEmptyView(@Nullable final TextView mEmptyView, @Nullable final ImageView mEmptyViewIcon) {
		setupEmptyView(mEmptyView, mEmptyViewIcon, emptyViewImageId, emptyViewLabelID, drawableTint, imageSize, allowCustomBackground);
	}

	public void setupEmptyView(
			@Nullable final TextView mEmptyView,
			@Nullable final ImageView mEmptyViewIcon,
			@DrawableRes final int emptyViewImageId,
			@StringRes final int emptyViewLabelID,
			@ColorInt @Nullable final Integer drawableTint,
			final int imageSize,
			boolean allowCustomBackground
	) {

		this.emptyViewImageId = emptyViewImageId;
		this.emptyViewLabelID = emptyViewLabelID;
		this.drawableTint = drawableTint;
		this.imageSize = imageSize;
		this.allowCustomBackground = allowCustomBackground;

		if (mEmptyViewIcon != null) {
			// The same drawable id feeds both the background, via DrawableProvider in
			// EMPTY_VIEW_COLOR mode, and the image below; an id of 0 or a false flag clears the
			// background instead.
			if (emptyViewImageId != 0 && allowCustomBackground) {
				mEmptyViewIcon.setBackground(DrawableProvider.getInstance().getDrawable(emptyViewImageId, DrawableProvider.DrawableMode.EMPTY_VIEW_COLOR));
			} else {
				mEmptyViewIcon.setBackground(null);
			}
			mEmptyViewIcon.setImageResource(emptyViewImageId);

			// A null tint removes any earlier filter, so a reused icon does not keep an old color.
			if (drawableTint == null) {
				mEmptyViewIcon.clearColorFilter();
			} else {
				mEmptyViewIcon.setColorFilter(drawableTint);
			}

			final ViewGroup.LayoutParams layoutParams = mEmptyViewIcon.getLayoutParams();
			// For example, imageSize 48 gives a 48x48 icon, while -1 gives WRAP_CONTENT in both
			// directions.
			if (imageSize < 0) {
				layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			} else {
				layoutParams.width = imageSize;
				layoutParams.height = imageSize;
			}
			mEmptyViewIcon.setLayoutParams(layoutParams);
		}
		if (mEmptyView != null) {
			// Only positive ids are translated; 0 or a negative id shows empty text.
			mEmptyView.setText(emptyViewLabelID > 0 ? Language.trans(emptyViewLabelID) : "");
		}
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(emptyViewImageId);
		dest.writeInt(emptyViewLabelID);
		dest.writeValue(drawableTint);
	}
}
