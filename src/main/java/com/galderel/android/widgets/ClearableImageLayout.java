/*
 * Wraps an inflated layout holding an image button and a clear button, and forwards listeners,
 * image settings and clear-button visibility to those two children. Each constructor calls init
 * after super, so both children exist before any setter runs.
 */
package com.galderel.android.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galderel.android.widgets.descriptor.BaseRowView;
import com.sap.fsm.R;

public class ClearableImageLayout extends FrameLayout
{

	private ImageView mImageBtn;
	private ImageView mClearBtn;

	private void init()
	{
		// Inflated with this frame as root, so the layout's views become its children and the
		// lookups below find them.
		LayoutInflater.from(getContext()).inflate(R.layout.actionbar_camear_imageview, this);
		mClearBtn = findViewById(R.id.mChecklistClearBtn);
		mImageBtn = findViewById(R.id.mChecklistAttachmentBtn);

		BaseRowView.addTouchDelegate(mClearBtn);
	}

	public ClearableImageLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public ClearableImageLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public ClearableImageLayout(Context context)
	{
		super(context);
		init();
	}

	public void setOnClearListener(OnClickListener listener)
	{
		mClearBtn.setOnClickListener(listener);
	}

	public void setOnImageClickListener(OnClickListener listener)
	{
		mImageBtn.setOnClickListener(listener);
	}
	
	public void setClearable(boolean clearable)
	{
		// GONE rather than INVISIBLE, so the hidden clear button takes no layout space.
		mClearBtn.setVisibility(clearable ? View.VISIBLE: View.GONE);
	}

	public void setImageDrawable(Drawable drawable)
	{
		mImageBtn.setImageDrawable(drawable);
	}

	public void setScaleType(ImageView.ScaleType scaleType)
	{
		mImageBtn.setScaleType(scaleType);
	}
	
	public void setImageResource(int resId)
	{
		mImageBtn.setImageResource(resId);
	}
}
