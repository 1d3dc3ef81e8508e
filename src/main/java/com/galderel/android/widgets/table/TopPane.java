/*
 * Horizontal header that lays out one white, centred, single-line title per alert column with
 * 1-pixel gray dividers between them. Its background starts as the toolbar colour, and the
 * branding component repaints it with the primary branding colour through the callback. The
 * component is registered only while the view is attached to a window. Like LeftPane, it consumes
 * all touches, so dragging does not scroll it.
 */
package com.galderel.android.widgets.table;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galderel.android.entities.data.AlertColumn;
import com.galderel.android.entities.enums.BrandingColor;
import com.galderel.android.entities.enums.BrandingType;
import com.galderel.android.utilities.MobileConfig;
import com.galderel.android.widgets.branding.BrandingViewComponent;
import com.sap.fsm.R;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class TopPane extends HorizontalScrollView {
    
    private LinearLayout mRootView;
    
    private Context context;
    
    private int width;

    /**
     * Field initialiser runs before the constructor bodies, so initView() can call init() on it.
     */
    private BrandingViewComponent backgroundBrandingComponent = new BrandingViewComponent(new BrandingViewComponent.BrandingStyleableView() {
        @Override
        public void onBrandingChanged(@NotNull BrandingViewComponent component, int color, @NotNull BrandingType brandingType) {
            TopPane.this.setBackgroundColor(color);
        }
    });
    
    public TopPane(Context context) {
        super(context);
        initView(context);
    }

    public TopPane(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initView(context);
    }

    public TopPane(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        initView(context);
    }
    
    private void initView(Context context) {
        this.context = context;
        backgroundBrandingComponent.init(true, BrandingType.BACKGROUND, BrandingColor.PRIMARY);

        width = MobileConfig.getMobileConfig(context).getWidth();
        
        mRootView = new LinearLayout(context);
        mRootView.setOrientation(LinearLayout.HORIZONTAL);
        this.setBackgroundColor(ContextCompat.getColor(context, R.color.toolbar_bg));
        this.addView(mRootView);
    }

    /**
     * Fewer than four columns share the screen width; from four up each is a quarter of it. With
     * width 1080, 3 columns get 360 px each and 6 columns 270 px. An empty list divides by zero
     * and throws ArithmeticException. The returned width matches the w that AlertTable.config()
     * uses for cells of the same columns.
     */
    public int config(ArrayList<AlertColumn> columns) {
        int w;
        if (columns.size() < 4) {
            w = width / columns.size();
        } else {
            w = width / 4;
        }
        TextView title;
        TextView templateCol;
        
        for (int i = 0; i < columns.size(); i++) {
            title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(Color.WHITE);
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setText(columns.get(i).title);
            mRootView.addView(title, w, LayoutParams.MATCH_PARENT);
            // Dividers only between titles, matching the body rows.
            if (i != columns.size() - 1) {
                templateCol = new TextView(context);
                templateCol.setBackgroundColor(Color.GRAY);
                mRootView.addView(templateCol, 1, LayoutParams.MATCH_PARENT);
            }
        }
        return w;
    }

    /**
     * Registration is tied to attachment so colour changes only arrive while the view is on
     * screen.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        backgroundBrandingComponent.register();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        backgroundBrandingComponent.unregister();
    }

    /**
     * Taking every touch keeps touches from the titles and stops drag scrolling.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }
}
