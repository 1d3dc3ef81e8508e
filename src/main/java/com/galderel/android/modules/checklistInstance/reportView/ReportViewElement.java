/*
 * Base class for the view placed on a report page for one checklist element. initialize asks the
 * subclass for its view through createView, sizes it from the attributes, and applies padding,
 * background and click handling as the subclass hooks decide. It then adds the view to the parent
 * and calls onChanged once. setChecklistElement must come before initialize, because subclasses
 * read the element in createView and onChanged. Focus switches the background between an active
 * drawable resource and an inactive GradientDrawable built from the attribute colors. A click tags
 * the picker user info with the element's series id and passes it to the click listener.
 */
package com.galderel.android.modules.checklistInstance.reportView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.R;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.checklist.AbstractChecklistElement;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.userinfo.UserInfoUtils;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.widgets.checklist.AttachmentElementUtils;
import com.galderel.android.utilities.widgets.checklist.AttachmentShowCallback;
import com.galderel.android.widgets.checklist.IChecklistElementClickListener;
import com.sap.checklists.widgets.IChecklistElementAttribute;

public abstract class ReportViewElement<T extends AbstractChecklistElement> implements
        View.OnFocusChangeListener,
        View.OnClickListener {

    private final ReportViewElementAttributes attributes;

    private T checklistElement;
    private View view;
    /**
     * The pixel size is used both as the horizontal padding and as the border stroke width.
     */
    private int padding;
    private boolean isEnabled;
    private boolean initialized;
    private boolean isDrawingBackground = true;
    private boolean isPdfReportMode = false;

    private IChecklistElementClickListener onElementClickListener;
    private IChecklistElementAttribute onElementAttributesListener;
    private GradientDrawable inactiveDrawable;

    /**
     * Package-private, so instances are made only inside this package, for example by the factory.
     */
    ReportViewElement(@NonNull ReportViewElementAttributes attributes) {
        this.attributes = attributes;
    }

    /**
     * This method is final; subclasses change behavior only through createView, onChanged and the
     * use* hooks.
     */
    public final void initialize(
            @NonNull Context context,
            @NonNull ViewGroup parent,
            @Nullable IChecklistElementClickListener onElementClickListener,
            @NonNull IChecklistElementAttribute onElementAttributesListener
    ) {
        Resources resources = context.getResources();
        padding = resources.getDimensionPixelSize(R.dimen.padding_very_small);
        this.onElementClickListener = onElementClickListener;
        this.onElementAttributesListener = onElementAttributesListener;

        //Inactive drawable
        inactiveDrawable = new GradientDrawable();
        inactiveDrawable.setColor(attributes.getColor());
        inactiveDrawable.setStroke(padding, attributes.getBorderColor());

        view = createView(context);
        // The generated id is what onFocusChange and onClick compare to make sure an event belongs
        // to this view.
        view.setId(View.generateViewId());
        view.setLayoutParams(new RelativeLayout.LayoutParams(attributes.getWidth(), attributes.getHeight()));
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(0, 0, 0, 0);
        view.setOnFocusChangeListener(this);
        if (useDefaultPadding()) {
            view.setPadding(padding, 0, padding, 0);
        }
        // By default this follows isDrawingBackground, so setDrawingBackground has effect only if
        // it is called before initialize.
        if (useDefaultBackground()) {
            view.setBackground(inactiveDrawable);
        }
        if (useDefaultClickAction()) {
            view.setOnClickListener(this);
        }

        parent.addView(view);
        // May differentiate display of field on generation
        onChanged(onElementAttributesListener.isReportGeneration());

        // The flag is set after the first onChanged, so isInitialized returns false during that
        // call.
        initialized = true;
    }

    protected boolean useDefaultBackground() {
        return isDrawingBackground;
    }

    protected boolean isDrawingBackground() {
        return isDrawingBackground;
    }

    public void setDrawingBackground(boolean drawingBackground) {
        isDrawingBackground = drawingBackground;
    }

    @CallSuper
    public void destroy(@NonNull ViewGroup parent) {
        // The null check lets destroy run before initialize or run twice without error.
        if (view != null) {
            parent.removeView(view);
        }
        initialized = false;
        // Only the base view reference is cleared; view fields kept by subclasses still point to
        // the old view.
        view = null;
    }

    protected abstract View createView(Context context);

    public abstract void onChanged(boolean isReport);

    public boolean useAutoSize() {
        return false;
    }

    protected boolean useDefaultClickAction() {
        return true;
    }

    protected boolean useDefaultPadding() {
        return true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public View getView() {
        return view;
    }

    public ReportViewElementAttributes getAttributes() {
        return attributes;
    }

    public T getChecklistElement() {
        return checklistElement;
    }

    public void setChecklistElement(T checklistElement) {
        this.checklistElement = checklistElement;
    }

    @CallSuper
    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public int getPadding() {
        return padding;
    }

    @Nullable
    public IChecklistElementClickListener getOnElementClickListener() {
        return onElementClickListener;
    }

    @NonNull
    public IChecklistElementAttribute getOnElementAttributesListener() {
        return onElementAttributesListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Once destroy has cleared the view, focus events are ignored.
        if (view != null && v.getId() == view.getId()) {
            if (hasFocus) {
                v.setBackgroundResource(com.sap.fsm.R.drawable.report_view_element_active);
            } else {
                v.setBackground(inactiveDrawable);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == view.getId() && onElementClickListener != null) {
            // The element builds the picker info from the enabled flag. A null result means the
            // click does nothing.
            final UserInfo pickerUserInfo = checklistElement.getPickerUserInfo(isEnabled);
            if (pickerUserInfo != null) {
                String seriesAbsoluteId = checklistElement.getSeriesAbsoluteId();
                // The series id is stored both in the fragment user info and directly on the
                // picker info, under the same key.
                UserInfoUtils.appendToFragmentUserInfo(
                        pickerUserInfo,
                        "checklist_element_absolute_id",
                        seriesAbsoluteId
                );
                pickerUserInfo.putInfo(
                        "checklist_element_absolute_id",
                        seriesAbsoluteId
                );
                onElementClickListener.onElementClick(pickerUserInfo);
            }
        }
    }


    protected boolean isPdfReportMode() {
        return isPdfReportMode;
    }

    public void setPdfReportMode(boolean pdfReportMode) {
        this.isPdfReportMode = pdfReportMode;
    }

    protected void loadImage(
            @NonNull DTOAttachment attachment,
            @NonNull ImageView imageView,
            @NonNull AttachmentShowCallback attachmentShowCallback) {
        // On the main thread the image goes through AttachmentElementUtils with the callback. On
        // any other thread the file is decoded at once and set as a bitmap without calling the
        // callback.
        if (AndroidUtils.isRunningOnMainThread()) {
            AttachmentElementUtils.showImage(
                    attachment.fetchAttachmentCachedFilePath(),
                    imageView,
                    attachmentShowCallback
            );
        } else {
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // BitmapFactory.decodeFile returns null when the file cannot be decoded, and
            // setImageBitmap(null) then clears the image.
            imageView.setImageBitmap(BitmapFactory.decodeFile(attachment.fetchAttachmentCachedFilePath()));
        }
    }
}
