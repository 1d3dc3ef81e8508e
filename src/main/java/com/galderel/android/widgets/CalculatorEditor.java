/*
 * Builds a numeric keypad view. It inflates a layout, fills its button container with a 4×3 grid
 * of digit and decimal-separator buttons, and appends each tapped symbol to a text field. Keypad
 * buttons carry their index into symbols as their view id, so the single onClick handler tells
 * digit taps from the save tap by id. A save tap parses the text with the locale rules, then
 * either passes the value to the listener or shows an error dialog when it exceeds the maximum
 * given to setOnSaveClickListener.
 */
package com.galderel.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galderel.android.components.translation.Language;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.dialogs.MessageDialog;
import com.galderel.extensions.StringExtensions;
import com.dynatrace.android.callback.Callback;
import com.sap.fsm.R;

import java.math.BigDecimal;

public class CalculatorEditor extends LinearLayout implements View.OnClickListener
{

	private View convertView;
	private TextView mCalculatorTitleTextView;
	private CSEditTextView mCalculatorEditorContent;
	private double max;
	private Context context;
	private OnSaveClickListener listener;
	/**
	 * Eleven entries in keypad order; each button's id is its index here, so index 9 is always the
	 * decimal separator.
	 */
	String[] symbols = {
			"7", "8", "9",
			"4", "5", "6",
			"1", "2", "3",
			// locale-aware decimal separator
			String.valueOf(InputOptions.getDefaultDecimalSeparator()),
			"0"
	};
	private String decimalPoint;
	
	public CalculatorEditor(Context context)
	{
		super(context);
		decimalPoint = String.valueOf(InputOptions.getDefaultDecimalSeparator());
		init(context);
	}
	
	public CalculatorEditor(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		decimalPoint = String.valueOf(InputOptions.getDefaultDecimalSeparator());
		init(context);
	}
	
	public CalculatorEditor(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		decimalPoint = String.valueOf(InputOptions.getDefaultDecimalSeparator());
		init(context);
	}
	
	private void init(Context context)
	{
		this.context = context;
		convertView = LayoutInflater.from(context).inflate(R.layout.calculator_editor, null);
		addView(convertView);
		
		// container for all calculator buttons
		LinearLayout btnContainer = convertView.findViewById(R.id.calculatorContainer);
		
		// The grid has 12 cells but symbols has 11 entries, so the last cell gets no text or
		// listener and stays invisible, keeping 0 in the middle column; without the skip,
		// symbols[11] would be out of bounds.
		int ignoreIndex = 11;
		int index = 0;
		
		for(int i = 0; i < 4; ++i)
		{
			LinearLayout container = new LinearLayout(context);
			container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			container.setOrientation(LinearLayout.HORIZONTAL);
			
			for(int j = 0; j < 3; ++j)
			{
				Button button = new Button(context);
				
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				lp.weight = 1;
				button.setLayoutParams(lp);
				
				if(index != ignoreIndex)
				{
					button.setText(symbols[index]);
					button.setOnClickListener(this);
					button.setId(index);
				}
				else
				{
					button.setVisibility(INVISIBLE);
				}
				
				index++;
				
				container.addView(button);
			}
			
			btnContainer.addView(container);
		}
		
		mCalculatorEditorContent = convertView.findViewById(R.id.mCalculatorEditorContent);
		mCalculatorEditorContent.setIsTextView(true);
		mCalculatorTitleTextView = convertView.findViewById(R.id.mCalculatorTitleTextView);
		View mCalculatorEditorSaveBtn = findViewById(R.id.mCalculatorEditorSaveBtn);
		mCalculatorEditorSaveBtn.setOnClickListener(this);
		
	}
	

	/**
	 * Only values above zero are written; zero or negative leave the field as it was.
	 */
	public void setInitialValue(BigDecimal value)
	{
		if(value.signum() > 0)
		{
			mCalculatorEditorContent.setText(JavaUtils.changeDigitFormat(value));
		}
	}
	
	public void setOnSaveClickListener(OnSaveClickListener listener, double maxValue)
	{
		this.listener = listener;
		max = maxValue;
	}
	
	@Override
	public void onClick(View view)
	{
		Callback.onClick_enter(view);
		try
		{
			String text = mCalculatorEditorContent.getText();
			// Ids 0 to 10 are the keypad buttons set in init; app resource ids lie far above that,
			// so the save button falls through to the check below.
			if(view.getId() < symbols.length)
			{
				if(view.getId() == 9)
				{
					// A second separator is ignored, so the text holds at most one.
					if(!text.contains(decimalPoint))
					{
						text = text + symbols[view.getId()];
					}
				}
				else
				{
					text += symbols[view.getId()];
				}
				
				// A separator typed into an empty field gets a leading zero, e.g. "" plus "."
				// becomes "0.".
				if(decimalPoint.equals(text))
				{
					text = "0" + decimalPoint;
				}
				mCalculatorEditorContent.setText(text);
			}
			
			if(view.getId() == R.id.mCalculatorEditorSaveBtn && StringExtensions.isNotNullOrEmpty(text))
			{
				BigDecimal value = JavaUtils.getBigDecimalFromLocaledString(text);
				
				// too big number warning
				if(null != value)
				{
					// A value equal to the maximum is accepted; max stays 0.0 until
					// setOnSaveClickListener runs, and that call must come before any save tap
					// since it also sets listener.
					if(max >= value.doubleValue())
					{
						listener.onSave(value);
					}
					else
					{
						new MessageDialog.Builder()
								.setMessage(String.format(Language.trans(R.string.General_Error_NumberTooBig),
								                          JavaUtils.changeDigitFormat(BigDecimal.valueOf(max), -1)))
								.build()
								.show(context, null);
					}
				}
			}
		}
		finally
		{
			// In finally so the exit call pairs with the enter call even if parsing or the
			// listener throws.
			Callback.onClick_exit();
		}
	}
	
	public void setTitle(int resId)
	{
		// Sets the input field's hint, not the title text view.
		mCalculatorEditorContent.setHint(Language.trans(resId));
	}
	
	public interface OnSaveClickListener
	{
		void onSave(BigDecimal value);
	}
}
