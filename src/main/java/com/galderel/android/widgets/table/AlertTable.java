/*
 * Builds the body of an alert table from AlertData: config() clears the table and adds one
 * fixed-height row per data row, each with one AlertCellView per column and 1-pixel gray dividers
 * between columns. Each row reports its index to the supplied listener when clicked.
 */
package com.galderel.android.widgets.table;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galderel.android.entities.data.AlertCell;
import com.galderel.android.entities.data.AlertData;
import com.galderel.android.utilities.MobileConfig;
import com.dynatrace.android.callback.Callback;
import com.sap.fsm.R;

import java.util.ArrayList;

public class AlertTable extends LinearLayout {
	
	/**
	 * Cell ids are this base plus column times 1000 plus row, so column 2, row 3 gets base + 2003.
	 */
	private static final int BASE_CELL_ID = 19088743;
	
	private Context context;
	private TableLayout mRootTable;
	
	private float density;
	
	public AlertTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView(context);
	}
	
	private void initView(Context context) {
		this.context = context;
		
		MobileConfig config = MobileConfig.getMobileConfig(context);
		density = config.getDensity();
		
		mRootTable = new TableLayout(context);
		this.addView(mRootTable);
	}

	public AlertTable(Context context) {
		super(context);
		
		initView(context);
	}
	
	/**
	 * w is the pixel width of each column; the table is set to cols * w wide, so with 3 columns of
	 * 240 px it is 720 px.
	 */
	public void config(int w, AlertData data, final OnCellClickListener mCellClickListener) {
		mRootTable.removeAllViews();
		int iCol, iRow;
		
		int rows = data.rows.size();
		int cols = data.columns.size();
		
		AlertCellView cellView;
		
		TextView divider;
		
		// Every row and cell is 30 dp high; at density 1.5 that is 45 px.
		int h = (int) (30 * density);
		
		this.setLayoutParams(new FrameLayout.LayoutParams(cols * w,
				LayoutParams.WRAP_CONTENT));
		for (iRow = 0; iRow < rows; iRow++) {
			final TableRow row = new TableRow(context);
			ArrayList<AlertCell> boxes = data.rows.get(iRow);
			for (iCol = 0; iCol < cols; iCol++) {
				cellView = new AlertCellView(context);
				cellView.setId(BASE_CELL_ID + iCol * 1000 + iRow);
				// Rows with fewer cells than columns still get empty cells, so every row lines up
				// with the column count.
				if (boxes.size() > iCol) {
					cellView.initialize(boxes.get(iCol));
				}
				
				row.addView(cellView, w, h);
				
				// Dividers go only between columns, never after the last one.
				if (iCol != cols - 1) {
				    divider = new TextView(context);
	                divider.setBackgroundColor(Color.GRAY);
	                row.addView(divider, 1, h);
				}
			}
			
			// Copied into a final local so each anonymous listener keeps its own row index.
			final int index = iRow;
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				    Callback.onClick_enter(view);
                    try {
                        mCellClickListener.onClick(index);
                    } finally {
                        Callback.onClick_exit();
                    }
				}
			});
			
			row.setBackgroundResource(R.drawable.bg_detail_item);
			mRootTable.addView(row, LayoutParams.WRAP_CONTENT, h);
		}
	}
	
	public interface OnCellClickListener {
		
		void onClick(int rowIndex);
	}
}
