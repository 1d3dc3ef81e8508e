package com.galderel.android.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.widgets.text.CustomFontTextInputEditText;
import com.galderel.extensions.DrawablePosition;
import com.galderel.extensions.LocaleExtensions;
import com.galderel.extensions.TextViewExtensions;
import com.sap.fsm.R;

/**
 * An {@code EditText} which can be cleared with a clear (X) button inside
 * {@link View#getPaddingEnd() paddingEnd} of the {@code EditText}.
 * Only showed while text is not blank (contains at least one character).
 */
public class ClearableEditText extends CustomFontTextInputEditText implements View.OnTouchListener, View.OnFocusChangeListener {
	
	private static final int ICON_BOUND_OFFSET = 2;
	private boolean isFixedVisibility;
	private boolean fixedVisible;
	@Nullable
	private ClearListener listener;
	private Drawable clearIcon;
	
	@Nullable
	private View.OnTouchListener onTouchListener;
	
	@Nullable
	private OnFocusChangeListener onFocusChangedListener;
	
	//region Constructor
	
	public ClearableEditText(Context context) {
		super(context);
		initialize();
	}
	
	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}
	
	public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize();
	}
	
	//endregion
	
	@SuppressLint("ClickableViewAccessibility")
	private void initialize() {
		// Assign Clear Icon
		clearIcon = AndroidUtils.getTintedVectorDrawable(R.drawable.cancelwriting, getCurrentHintTextColor());
		// Both sides use the intrinsic height, so the icon bounds are always square.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicHeight(), clearIcon.getIntrinsicHeight());
		
		// set clear icon at drawableEnd
		Drawable[] drawables = getCompoundDrawablesRelative();
		// Only the end slot is replaced, so start, top and bottom drawables set elsewhere are
		// kept.
		setCompoundDrawablesRelative(drawables[0], drawables[1], clearIcon, drawables[3]);
		setClearIconVisible(false);
		
		// Set OnTouchListener to recognise touches on the Clear-Button
		super.setOnTouchListener(this);
		
		// Set on Focus Changed Listener, Needed to show or hide the Clear-Button
		// when needed, while creating an effect independent of the whole Layout.
		super.setOnFocusChangeListener(this);
	}
	
	/**
	 * Shows or hides the Clear-Button on regard of the parameter:
	 *
	 * @param clearIconVisible True if the Clear-Button should be visible otherwise false.
	 */
	private void setClearIconVisible(boolean clearIconVisible) {
		clearIcon.setVisible(clearIconVisible, false);
		TextViewExtensions.setCompoundDrawableVisibility(this, clearIconVisible, DrawablePosition.Right);
	}
	
	/**
	 * When visibility is true, focus and text changes stop changing the icon, and it stays at
	 * visible.
	 */
	public void setFixedClearIconVisibility(boolean visible, boolean visibility) {
		this.isFixedVisibility = visibility;
		fixedVisible = visible;
		setClearIconVisible(fixedVisible);
	}
	
	public void setOnClearListener(ClearListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangedListener) {
		this.onFocusChangedListener = onFocusChangedListener;
	}
	
	@Override
	public void setOnTouchListener(OnTouchListener onTouchListener) {
		this.onTouchListener = onTouchListener;
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Fixed visibility takes priority over focus. Without a fixed setting, the icon shows only
		// while the field is focused and not empty.
		if (isFixedVisibility) {
			setClearIconVisible(fixedVisible);
		}
		else if (hasFocus) {
			setClearIconVisible(!isEmpty());
		}
		else {
			setClearIconVisible(false);
		}
		
		if (onFocusChangedListener != null) {
			onFocusChangedListener.onFocusChange(view, hasFocus);
		}
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// A release on the icon clears the text and consumes the event, so an outside touch
		// listener never sees it.
		if (isClearAction(event)) {
			getText().clear();
			
			if (listener != null) {
				listener.onClear(this);
			}
			
			return true;
		}
		
		return onTouchListener != null && onTouchListener.onTouch(view, event);
	}
	
	/**
	 * Checks if the given {@link MotionEvent} was a {@link MotionEvent#ACTION_UP}
	 * on the area of the Clear-Button.
	 *
	 * @param event The {@link MotionEvent} which should be evaluated.
	 *
	 * @return True if the {@link MotionEvent} was from the {@link #clearIcon} otherwise false.
	 */
	private boolean isClearAction(@NonNull MotionEvent event) {
		// The alpha is used to tell whether the icon is showing. An alpha of 0 is treated as
		// hidden, and taps there fall through.
		final boolean isTagged = clearIcon.getAlpha() != 0;
		final boolean isNotNull = getText() != null;
		final boolean isUpAction = event.getAction() == MotionEvent.ACTION_UP;
		
		return isTagged
				&& isUpAction
				&& isNotNull
				&& isClearActionOnXAxis(event)
				&& isClearActionOnYAxis(event);
	}
	
	private boolean isClearActionOnXAxis(@NonNull MotionEvent event) {
		// In right-to-left layouts the end side is on the left, so the hit area is measured from x
		// = 0.
		if (LocaleExtensions.isRTL()) {
			// The hit area spans the end padding plus the icon width.
			return event.getX() <= getPaddingEnd() + clearIcon.getIntrinsicWidth();
		}
		
		return event.getX() > (getWidth() - getPaddingEnd() - clearIcon.getIntrinsicWidth());
	}
	
	private boolean isClearActionOnYAxis(@NonNull MotionEvent event) {
		final int height = getHeight();
		final int iconHeight = clearIcon.getIntrinsicHeight();
		final int yCenter = (height / 2);
		final int iconHalfHeight = iconHeight / 2;
		
		// The hit band is centred vertically. For example, a height of 48 and an icon of 24 accept
		// y from 12 to 36.
		return event.getY() >= (yCenter - iconHalfHeight) && event.getY() <= (yCenter + iconHalfHeight);
	}
	
	@Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		
		if (isFixedVisibility) {
			setClearIconVisible(fixedVisible);
		}
		else if (isFocused()) {
			// Without fixed visibility, the icon follows the text only while focused. Unfocused
			// fields are handled in onFocusChange.
			setClearIconVisible(text.length() > 0);
		}
	}
	
	/**
	 * @return true in case, {@link ClearableEditText} does not contain text, otherwise false
	 */
	public boolean isEmpty() {
		@Nullable Editable text = getText();
		return text == null || text.length() == 0;
	}
	
	public interface ClearListener {
		
		void onClear(ClearableEditText view);
	}
}
