package com.galderel.android.widgets.table;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galderel.android.entities.data.AlertCell;
import com.galderel.android.utilities.MobileConfig;

import java.util.ArrayList;

/**
 * Vertical scroll pane whose config() adds a 20 dp black square to its inner vertical layout and
 * returns 0. It takes every touch event and handles none, so children get no touches and the user
 * cannot scroll it by dragging.
 */
public class LeftPane extends ScrollView {
	
	private LinearLayout mRootView;
	
	private Context context;
	
	private float density;
	
	private int width, height;
	
	public LeftPane(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initView(context);
	}
	
	private void initView(Context context) {
		this.context = context;
		
		MobileConfig config = MobileConfig.getMobileConfig(context);
		density = config.getDensity();
		
		width = config.getWidth();
		height = config.getHeight();
		
		mRootView = new LinearLayout(context);
		mRootView.setOrientation(LinearLayout.VERTICAL);
		this.addView(mRootView);
	}

	public LeftPane(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView(context);
	}
	
	public LeftPane(Context context) {
		super(context);
		
		initView(context);
	}
	
	public int config(ArrayList<AlertCell> rows) {
		TextView cell;
		LinearLayout.LayoutParams params;
		
		// square size
		int squareSize = (int) (20 * density);
		
		cell = new TextView(context);
		cell.setBackgroundColor(Color.BLACK);
		params = new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(squareSize, squareSize));
		mRootView.addView(cell, params);
		
		return 0;
	}
	
	/**
	 * Returning true keeps every touch from reaching the children.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}
	
	/**
	 * Returning true without calling super consumes the event without scrolling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return true;
	}
}
