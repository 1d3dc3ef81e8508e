/*
 * Builds a foldable group of rows from a GroupViewDescriptor: an optional header with icon, label,
 * second line and fold arrow, over a detail layout holding one row view per child descriptor with
 * dividers between them. initialize stores the descriptor, registers for branding color updates,
 * inflates the layout and, when a controlling row name is given, subscribes to the shared row-view
 * observable so the group collapses or expands when that row folds. notifyDataChanged clears and
 * rebuilds every child on each call. It returns false when there is no descriptor or no usable
 * child. A foldable header's click flips its fold state and publishes it through the same
 * observable.
 */
package com.galderel.android.widgets.descriptor;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseHeaderRowDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.CustomLayoutRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.IRowDescriptor;
import com.galderel.android.descriptor.SimpleRowDescriptor;
import com.galderel.android.descriptor.SimpleTitleRowDescriptor;
import com.galderel.android.entities.enums.BrandingColor;
import com.galderel.android.entities.enums.BrandingType;
import com.galderel.android.modules.OnRowActionListener;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.DisplayUtil;
import com.galderel.android.utilities.DrawableProvider;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.ExpandAnimation;
import com.galderel.android.widgets.branding.BrandingViewComponent;
import com.galderel.android.widgets.descriptor.view.RowView;
import com.dynatrace.android.callback.Callback;
import com.sap.fsm.R;

import org.jetbrains.annotations.NotNull;

public class DetailGroupView extends BaseGroupView implements
        BrandingViewComponent.BrandingStyleableView {

    /**
     * Reports the branding color through onBrandingChanged, where it becomes urlColor.
     */
    private final BrandingViewComponent brandingViewComponent = new BrandingViewComponent(this);
    /**
     * Stays transparent until the first branding callback arrives; it is used as the link color
     * when underlines are stripped.
     */
    @ColorInt private int urlColor = Color.TRANSPARENT;
    private LinearLayout groupDetailLayout;
    private LinearLayout groupHeaderLayout;
    private ImageView rowIcon;
    private TextView groupRowLabel;
    private TextView groupRowSubLabel;
    private ImageView groupFoldedIcon;
    private View dividerView;

    /**
     * Shared by every between-row divider: 1 px high and inset 20 dp from the left.
     */
    private LinearLayout.LayoutParams dividerLayoutParams1;
    private String controlRowsRemark;

    private GroupViewDescriptor descriptor;

    public DetailGroupView(Context context) {
        super(context);
    }

    public DetailGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Convenience overload with no visibility listener and the ERP error flag off.
     */
    public void initialize(BaseGroupDescriptor descriptor, OnRowActionListener listener) {
        initialize(descriptor, listener, null, false);
    }

    @Override public void initialize(BaseGroupDescriptor descriptor, OnRowActionListener listener,
            OnVisibilityChangedListener onVisibiltyChangedListener, boolean isErpErrorDetail) {
        super.initialize(descriptor, listener, onVisibiltyChangedListener, isErpErrorDetail);
        // Initialised and registered here; onDetachedFromWindow unregisters, so registration lasts
        // while the view is attached.
        brandingViewComponent.init(true, BrandingType.TEXT, BrandingColor.SECONDARY);
        brandingViewComponent.register();
        // Must be assigned before init(), which reads the control rows remark from it.
        this.descriptor = (GroupViewDescriptor) descriptor;
        init();
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        brandingViewComponent.unregister();
    }

    /**
     * Get background resource based on style type
     *
     * @return the int id of resource
     */
    private int getBackgroundResId() {
        // -1 means no background resource; CUSTOM_STYLE falls to the default case, and callers
        // check for -1 before applying it.
        int resId;
        switch (descriptor.style) {
            case STYLE_WHITE:
                resId = R.drawable.bg_detail_item;
                break;
            case STYLE_GRAY:
                resId = R.drawable.bg_detail_group_item;
                break;
            default:
                resId = -1;
        }
        return resId;
    }

    private void init() {
        View.inflate(getContext(), R.layout.detail_group, this);

        groupHeaderLayout = (LinearLayout) findViewById(R.id.mGroupHeaderLayout);
        rowIcon = (ImageView) findViewById(R.id.mRowIconImg);
        groupRowLabel = (TextView) findViewById(R.id.mGroupTextLabel);
        groupRowSubLabel = (TextView) findViewById(R.id.mGroupHeaderDetailTextLabel);

        groupFoldedIcon = ((ImageView) findViewById(R.id.mGroupFoldImg));
        groupDetailLayout = (LinearLayout) findViewById(R.id.mGroupDetailLayout);

        dividerLayoutParams1 =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // Converts 20 dp to pixels for the current display density.
        dividerLayoutParams1.leftMargin = DisplayUtil.dip2px(getContext(), 20f);

        controlRowsRemark = descriptor.getControlRowsRemark();
        addRowViewObserver(controlRowsRemark);
    }

    /**
     * Observes visibility changes of the given row, if any, and folds or expands this group
     * accordingly.
     *
     * @param rowName the name of the controlling row
     */
    private void addRowViewObserver(final String rowName) {
        // A null or empty name registers no observer, so the group never folds from another row.
        if (!TextUtils.isEmpty(rowName)) {
            getRowViewObservable().addObserver(new RowViewObserver() {
                @Override
                public void onVisibilityChanged(@NonNull RowViewObservable.Change change) {
                    // Only changes for the named row matter; the collapse or expand animation runs
                    // on this whole group view.
                    if (change.isAffectedRow(rowName)) {
                        // The fold state is stored before animating, so a later rebind shows the
                        // same state. The listener is optional, so it is only told when
                        // initialize was given one.
                        descriptor.setFolded(change.isFolded());
                        if (mOnVisibiltyChangedListener != null) {
                            mOnVisibiltyChangedListener.onRowViewVisibilityChanged(change.getModifiedRow(), change.isFolded(),
                                    DetailGroupView.this.getHeight());
                        }
                        if (change.isFolded()) {
                            ExpandAnimation.collapse(DetailGroupView.this);
                        } else {
                            ExpandAnimation.expand(DetailGroupView.this, onExpandAnimationListener,
                                    change.getModifiedRow());
                        }
                    }
                }
            });
        }
    }

    /**
     * Update view with updated data, and return if this view can be used.
     *
     * @return true if this view is available; false otherwise
     */
    @Override
    public boolean notifyDataChanged() {
        // A group that was never initialised reports itself unusable.
        if (descriptor == null) {
            return false;
        }

        // Every call rebuilds from scratch, so old rows and dividers are removed first to avoid
        // duplicates.
        groupDetailLayout.removeAllViews();

        if (descriptor.isFolded()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }

        // Null marks a missing row list, which differs from an empty one; the later checks rely on
        // this.
        Integer rowNum = (descriptor.mRowDescriptors != null) ? descriptor.mRowDescriptors.size() : null;
        Context context = getContext();

        final BaseHeaderRowDescriptor descriptorHeader = descriptor.getHeader();
        // With no header, only the rows are shown.
        if (descriptorHeader == null) {
            groupHeaderLayout.setVisibility(View.GONE);
        }
        else if (descriptorHeader.getClass() == SimpleRowDescriptor.class) {
            if (descriptorHeader.getIconRes() == 0) {
                rowIcon.setVisibility(View.GONE);
            } else {
                rowIcon.setVisibility(View.VISIBLE);
                rowIcon.setImageResource(descriptorHeader.getIconRes());
            }

            final String headerLabel = descriptorHeader.getLabel();
            groupRowLabel.setVisibility(View.VISIBLE);
            // An empty label hides the whole header even when an icon or second line is set.
            if (descriptorHeader.hasNonEmptyLabel()) {
                groupHeaderLayout.setVisibility(View.VISIBLE);
                groupRowLabel.setText(headerLabel);
            } else {
                groupHeaderLayout.setVisibility(View.GONE);
            }

            // Header detail row
            AndroidUtils.setTextOrHideIfEmpty(descriptorHeader.getSecondLine(), groupRowSubLabel);

            // Only MODE_VISIBILTY headers are foldable: the arrow points down when folded and up
            // when expanded.
            if (descriptorHeader.getMode() == IDescriptor.ActionModeType.MODE_VISIBILTY) {
                groupFoldedIcon.setVisibility(View.VISIBLE);
                if (descriptorHeader.isFolded()) {
                    groupFoldedIcon.setImageDrawable(
                            DrawableProvider.getInstance().getDrawable(R.drawable.ic_arrow_down,
                                    DrawableProvider.DrawableMode.LIGHTGRAY));
                } else {
                    groupFoldedIcon.setImageDrawable(
                            DrawableProvider.getInstance().getDrawable(R.drawable.ic_arrow_up,
                                    DrawableProvider.DrawableMode.LIGHTGRAY));
                }

                // A new listener replaces the old one on each rebind; it captures this call's
                // header descriptor.
                groupHeaderLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Callback.onClick_enter(v);
                        try {
                            // Flips the header's own fold state, updates the arrow and shows or
                            // hides the top divider to match.
                            descriptorHeader.setFolded(!descriptorHeader.isFolded());
                            if (descriptorHeader.isFolded()) {
                                groupFoldedIcon.setImageDrawable(
                                        DrawableProvider.getInstance().getDrawable(R.drawable.ic_arrow_down,
                                                DrawableProvider.DrawableMode.LIGHTGRAY));
                                if (descriptor.isDividerVisible() && dividerView != null) {
                                    dividerView.setVisibility(View.GONE);
                                }
                            } else {
                                groupFoldedIcon.setImageDrawable(
                                        DrawableProvider.getInstance().getDrawable(R.drawable.ic_arrow_up,
                                                DrawableProvider.DrawableMode.LIGHTGRAY));
                                if (descriptor.isDividerVisible() && dividerView != null) {
                                    dividerView.setVisibility(View.VISIBLE);
                                }
                            }
                            // Publishes the change with the header label as the row name, so
                            // observers watching that name can fold or expand.
                            getRowViewObservable().onVisiblityChanged(headerLabel,
                                    descriptorHeader.isFolded());
                        } finally {
                            Callback.onClick_exit();
                        }
                    }
                });
            } else {
                groupFoldedIcon.setVisibility(View.GONE);
            }
        }
        // a title header is shown as the first child row
        else if (descriptorHeader.getClass() == SimpleTitleRowDescriptor.class) {
            groupHeaderLayout.setVisibility(View.GONE);
            // The title header is inserted as row 0 only if it is not already there. For example
            // [A,B] becomes [T,A,B], and a rebind sees T at index 0 and does not insert again. An
            // empty or missing list gets no title row.
            if (null != rowNum
                    && rowNum > 0
                    && !descriptorHeader.equals(descriptor.mRowDescriptors.get(0))) {
                descriptorHeader.setHeader(true);
                descriptor.mRowDescriptors.add(0, descriptorHeader);
            }
        }

        // Group detail rows
        int skipRowsNum = 0;
        // Rows are built only when the list exists and is not empty.
        if (null != rowNum && !descriptor.mRowDescriptors.isEmpty()) {

            // dividerView exists only when dividers are on and the header is visible. The header
            // click handler touches it only when dividers are on and it exists.
            if (descriptor.isDividerVisible() && groupHeaderLayout.getVisibility() == View.VISIBLE) {
                // The top divider sits between the visible header and the first row. It starts
                // hidden when the group is expanded under a foldable header, and the header click
                // shows or hides it.
                dividerView = new View(context);
                dividerView.setBackgroundColor(getDiverLineBackgroundColor());
                LinearLayout.LayoutParams dividerLayoutParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                groupDetailLayout.addView(dividerView, dividerLayoutParams);

                if (!descriptor.isFolded() && null != descriptorHeader
                        && descriptorHeader.getMode() == IDescriptor.ActionModeType.MODE_VISIBILTY) {
                    dividerView.setVisibility(View.GONE);
                }
            }

            for (int i = 0; i < descriptor.mRowDescriptors.size(); i++) {
                BaseRowDescriptor childRowDescriptor = descriptor.mRowDescriptors.get(i);
                // Null entries are skipped but counted, so a list made only of nulls makes the
                // method return false.
                if (childRowDescriptor == null) {
                    skipRowsNum++;
                    continue;
                }

                // Passes the group's disable-actions flag to each child through its user info.
                if (childRowDescriptor.getUserInfo() != null) {
                    childRowDescriptor.getUserInfo().putInfo("disable_actions",
                            descriptor.isDisableActions());
                }

                RowView rowView = childRowDescriptor.getRowViewInstance(context);

                // Children that can publish visibility changes get this group's observable, so
                // their folds reach the same observers.
                if (rowView instanceof IBaseRowObservableProvider) {
                    ((IBaseRowObservableProvider) rowView).setRowViewObservable(
                            getRowViewObservable());
                }

                rowView.initialize(childRowDescriptor, listener,
                        mOnVisibiltyChangedListener, isErpErrorDetail);
                if (rowView instanceof NormalRowView) {
                    ((NormalRowView) rowView).setOnExpandAnimationListener(onExpandAnimationListener);
                }

                // A preset id is kept; otherwise the descriptor's id is used, which is the id
                // CheckboxRowView reports through getId().
                if (rowView.getId() == View.NO_ID) {
                    rowView.setId(childRowDescriptor.getId());
                }

                // STYLE_WHITE and STYLE_GRAY rows get their item background; -1 leaves the row's
                // own background.
                int bgResId = getBackgroundResId();
                if (bgResId != -1) {
                    rowView.setBackgroundResource(bgResId);
                }

                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The row is added before notifyDataChanged, which is where CheckboxRowView
                // attaches its content.
                groupDetailLayout.addView(rowView, rowParams);

                rowView.notifyDataChanged();

                // Runs after binding, because label text is set in notifyDataChanged.
                stripWebTextUnderlines(rowView);

                // A divider follows each row except the last and header rows. For 3 plain rows,
                // dividers go after rows 0 and 1.
                if (descriptor.isDividerVisible()
                        && i != descriptor.mRowDescriptors.size() - 1
                        && !childRowDescriptor.isHeader()) {
                    View dividerView1 = new View(context);
                    dividerView1.setBackgroundColor(getDiverLineBackgroundColor());
                    groupDetailLayout.addView(dividerView1, dividerLayoutParams1);

                    // Hidden when a custom row turns dividers off, or when a foldable header is
                    // shown with the group expanded.
                    if ((childRowDescriptor instanceof CustomLayoutRowDescriptor
                            && !((CustomLayoutRowDescriptor) childRowDescriptor).hasDividerEnabled())
                            || (groupHeaderLayout.getVisibility() == View.VISIBLE
                            && !descriptor.isFolded()
                            && null != descriptorHeader
                            && descriptorHeader.getMode() == IDescriptor.ActionModeType.MODE_VISIBILTY)) {
                        dividerView1.setVisibility(View.GONE);
                    }
                    // The row keeps a reference to its divider.
                    if (rowView instanceof BaseRowView) {
                        ((BaseRowView) rowView).setDividerView(dividerView1);
                    }
                }
            }
        }

        // For example [null, null] gives skip 2 = size 2 and returns false; an empty list gives 0
        // = 0 and also returns false. The old children were already removed above.
        if (null != rowNum && skipRowsNum == descriptor.mRowDescriptors.size()) {
            return false;
        }

        // STYLE_WHITE keeps the layout's own background.
        if (descriptor.style == DetailGroupView.GroupStyleType.STYLE_GRAY) {
            groupDetailLayout.setBackgroundColor(
                    getResources().getColor(R.color.UILIBCustomizationThemeAppMainColor));
        } else if (descriptor.style == DetailGroupView.GroupStyleType.CUSTOM_STYLE) {
            groupDetailLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The descriptor's top margin is in dp and is converted to pixels for this group's layout
        // params.
        mainParams.topMargin = DisplayUtil.dip2px(context, descriptor.getMarginTop());
        setLayoutParams(mainParams);
        return true;
    }

    /**
     * Strip all underlines from web urls
     */
    private void stripWebTextUnderlines(@Nullable final IRowView rowView) {
        if (rowView != null) {
            final IRowDescriptor descriptor = rowView.getDescriptor();
            // Nothing is stripped unless the row's descriptor allows URL clicks; null labels in
            // the list are skipped.
            if (descriptor != null && descriptor.isAllowingUrlClicks()) {
                for (TextView labelView : rowView.getLabelViews()) {
                    if (labelView != null && descriptor.isAllowingUrlClicks()) {
                        JavaUtils.stripUnderlines(labelView, urlColor);
                    }
                }
            }
        }
    }

    private int getDiverLineBackgroundColor() {
        return ContextCompat.getColor(getContext(), R.color.divider_bg);
    }

    /**
     * @return a {@code parent} viewgroup containing child views
     */
    @Nullable
    protected final ViewGroup getRowsLayout() {
        // May be null before initialize has inflated the layout.
        return groupDetailLayout;
    }

    @Override
    public void onBrandingChanged(@NotNull BrandingViewComponent component, @ColorInt int color,
            @NotNull BrandingType type) {
        // Only stored, so the new color takes effect on labels at the next notifyDataChanged.
        this.urlColor = color;
    }

    /**
     * Defines the style of groups.
     */
    public enum GroupStyleType {
        STYLE_WHITE, STYLE_GRAY, CUSTOM_STYLE
    }

    public GroupViewDescriptor getDescriptor() {
        return descriptor;
    }
}
