/*
 * Provides a compound view for editing a non-negative decimal quantity, with step buttons and two
 * action buttons that pass the current value to a listener. init inflates the layout, routes all
 * four buttons to onClick and installs a text watcher. After each edit the watcher rewrites the
 * field from the parsed value and enables the action buttons only while it is above zero.
 * getQuantity is used by both the click handler and the watcher. It turns the locale decimal
 * separator into a dot before parsing.
 */
package com.galderel.android.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.galderel.android.modules.item.OnItemPickListener;
import com.galderel.android.picker.numeric.DigitsKeyListener;
import com.galderel.android.utilities.NumberPickerUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utilities.Trace;

public class PositionQuantityEditor extends RelativeLayout implements View.OnClickListener {
	private static final String TAG = PositionQuantityEditor.class.getSimpleName();
	private static final int MAX_DIGITS = 2;
	private static final int MAX_LENGTH = 10;

	private EditText positionQuantityEditText;
	private Button positionQuantityIncreaseBtn;
	private Button positionQuantityAddNewBtn;
	private PositionQuantityActionListener listener;
	/**
	 * Kept so the watcher can combine it with the quantity check; setting only the button's
	 * enabled state would be overwritten at the next text change.
	 */
	private boolean isIncreaseBtnClickable;

	public PositionQuantityEditor(Context context) {
		super(context);
		init(context);
	}

	public PositionQuantityEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PositionQuantityEditor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.position_quantity_setting, this);

		Button positionQuantityReduceBtn = findViewById(R.id.mPositionQuantityReduceBtn);
		Button positionQuantityPlusBtn = findViewById(R.id.mPositionQuantityPlusBtn);
		positionQuantityIncreaseBtn = findViewById(R.id.mPositionQuantityIncreaseBtn);
		positionQuantityAddNewBtn = findViewById(R.id.mPositionQuantityAddNewBtn);

		positionQuantityEditText = findViewById(R.id.mPositionQuantityEditText);

		positionQuantityReduceBtn.setOnClickListener(this);
		positionQuantityPlusBtn.setOnClickListener(this);
		positionQuantityIncreaseBtn.setOnClickListener(this);
		positionQuantityAddNewBtn.setOnClickListener(this);

		positionQuantityIncreaseBtn.setEnabled(false);

		// The watcher is added before the default text is set, so setting "1" already runs
		// validation: add-new becomes enabled, and increase stays disabled because the flag starts
		// false.
		positionQuantityEditText.addTextChangedListener(new QuantityTextWatcher());
		// 1. set default value
		positionQuantityEditText.setText(String.valueOf(BigDecimal.ONE));
		// 2. set default input type
		positionQuantityEditText.setInputType(NumberPickerUtils.NumEditorTypes.DecimalNumberValuePositive.getTypeValue());
		// 3. set input Filters
		positionQuantityEditText.setFilters(new InputFilter[]{
				InputOptions.getDecimalDigitsInputFilter(MAX_DIGITS),
				InputOptions.getInputMaxDigitsLengthFilter(MAX_LENGTH)
		});
		// 4. set default key listener
		positionQuantityEditText.setKeyListener(DigitsKeyListener.newInstance(InputOptions.getAvailableNumberDigits(), true, false));
	}

	/**
	 * The flag is stored as well as applied, because later text changes recompute the button as
	 * flag AND quantity > 0.
	 */
	public void setIncreaseBtnClickable(boolean clickable) {
		this.isIncreaseBtnClickable = clickable;
		positionQuantityIncreaseBtn.setEnabled(clickable);
	}

	public void setOnActionListener(PositionQuantityActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// getQuantity never returns a negative value, so reducing from 0 writes "-1"; the watcher
		// then re-parses it to 0 and the field shows "0" again.
		BigDecimal quantity = getQuantity();
		switch (v.getId()) {
			case R.id.mPositionQuantityReduceBtn:
				quantity = quantity.subtract(BigDecimal.ONE);
				// BigDecimal text uses a dot; the watcher swaps it for the locale separator.
				positionQuantityEditText.setText(String.valueOf(quantity));
				break;
			case R.id.mPositionQuantityPlusBtn:
				quantity = quantity.add(BigDecimal.ONE);
				positionQuantityEditText.setText(String.valueOf(quantity));
				break;
			case R.id.mPositionQuantityIncreaseBtn:
				// With no listener set, both action buttons do nothing.
				if (listener != null) {
					listener.onAction(OnItemPickListener.ItemPickState.ADD_EXISTING, quantity);
				}
				break;
			case R.id.mPositionQuantityAddNewBtn:
				if (listener != null) {
					listener.onAction(OnItemPickListener.ItemPickState.ADD_NEW, quantity);
				}
				break;
			default:
				break;
		}
	}

	@NonNull
	private BigDecimal getQuantity() {
		String quantityStr = positionQuantityEditText != null ? positionQuantityEditText.getText().toString() : null;
		BigDecimal zero = BigDecimal.ZERO;
		if (StringExtensions.isNotNullOrEmpty(quantityStr)) {
			try {
				String delimiter = String.valueOf(InputOptions.getDefaultDecimalSeparator());
				// LITERAL makes a separator such as "." match itself rather than any character.
				Pattern regex = Pattern.compile(delimiter, Pattern.LITERAL);
				Matcher matcher = regex.matcher(quantityStr);
				String quantity = matcher.replaceAll(".");
				zero = new BigDecimal(quantity);
				if (zero.compareTo(BigDecimal.ZERO) < 0) {
					zero = BigDecimal.ZERO;
				}
			} catch (NumberFormatException ex) {
				Trace.e(TAG, "Failed to obtain quantity", ex);
			}
		}
		return zero;
	}

	private class QuantityTextWatcher implements TextWatcher {
		/**
		 * Cleared while the watcher is running, because its own setText fires afterTextChanged
		 * again; without the guard it would recurse.
		 */
		private boolean validateInput = true;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Not used
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Not used
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (validateInput) {
				validateInput = false;
				// obtain entered qty
				int index = positionQuantityEditText.getSelectionEnd();
				BigDecimal currentQty = getQuantity();

				// restore delimiter after optimization
				String delimiter = String.valueOf(InputOptions.getDefaultDecimalSeparator());
				// Parsing drops a trailing separator ("3," parses to 3), so it is appended again;
				// otherwise the user could never type a fractional part.
				final boolean endsWithDelimiter = s.toString().endsWith(delimiter);
				String entered = currentQty + (!endsWithDelimiter ? "" : delimiter);

				// replace dot with delimiter
				Pattern regex = Pattern.compile(".", Pattern.LITERAL);
				Matcher matcher = regex.matcher(entered);
				entered = matcher.replaceAll(String.valueOf(InputOptions.getDefaultDecimalSeparator()));

				positionQuantityEditText.setText(entered);
				setQuantitySelection(index);

				// Both action buttons need a strictly positive quantity, so zero or invalid text
				// disables them.
				boolean enabled = currentQty.compareTo(BigDecimal.ZERO) > 0;
				positionQuantityIncreaseBtn.setEnabled(isIncreaseBtnClickable && enabled);
				positionQuantityAddNewBtn.setEnabled(enabled);
				validateInput = true;
			}
		}

		/**
		 * Clamps the saved cursor to the rewritten text. If the text shrinks from "05" (cursor 2)
		 * to "5", the cursor moves to 1; a cursor at 0 or below goes to the end.
		 */
		private void setQuantitySelection(int index) {
			String text = positionQuantityEditText.getText().toString();
			if (index > text.length()) {
				index = text.length();
			}

			if (index <= 0) {
				index = text.length();
			}
			positionQuantityEditText.setSelection(index);
		}
	}
}
