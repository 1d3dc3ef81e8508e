/*
 * Table cell that, once initialize(AlertCell) is called, shows the cell's value as one centred,
 * black, single-line text filling the cell, cut with an ellipsis when too long.
 */
package com.galderel.android.widgets.table;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galderel.android.entities.data.AlertCell;

public class AlertCellView extends LinearLayout {
	
	private AlertCell box;
	private Context context;
	
	public AlertCellView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initialize(context);
	}

	private void initialize(Context context) {
		this.context = context;
	}
	
	public AlertCellView(Context context) {
		super(context);
		
		initialize(context);
	}
	
	/**
	 * A null cell leaves this view empty with no child; AlertTable relies on that for rows shorter
	 * than the column count.
	 */
	public void initialize(AlertCell box) {
	    if (box == null) {
	        return;
	    }
	    
		this.box = box;
		float density = getResources().getDisplayMetrics().density;
		
		// Padding of 5 dp in pixels; at density 2.0 this gives 10 px on each side.
		int gap = (int) (5 * density);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		TextView title = new TextView(context);
		title.setText(box.value);
		title.setTextColor(Color.BLACK);
		title.setGravity(Gravity.CENTER);
		title.setSingleLine(true);
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setPadding(gap, gap, gap, gap);
		this.addView(title, params);
	}

}
