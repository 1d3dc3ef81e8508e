/*
 * Renders one detail row from a NormalRowDescriptor: initialize inflates the row layout and looks
 * up its child views, and each notifyDataChanged call rereads the descriptor to set visibility,
 * texts, colors, icons and click and long-click handling, attaching the inflated root to this view
 * on the first refresh. Clicks are routed by view id to the row action listener according to the
 * descriptor mode, or to an optional pick listener. Rows in MODE_VISIBILTY act as section headers:
 * clicking one flips its folded flag and publishes the change through the shared
 * RowViewObservable, and each registered row whose mControlRowsRemark equals that header's label
 * collapses or expands in response. The views used by refresh and click handling exist only after
 * initialize has run.
 */
package com.galderel.android.widgets.descriptor;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor.ActionModeType;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.modules.OnRowActionListener;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.DrawableProvider;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.ExpandAnimation;
import com.galderel.android.widgets.QuickActionBar;
import com.galderel.android.widgets.descriptor.listener.OnModePickListener;
import com.galderel.android.widgets.text.FontCache;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.Arrays;
import java.util.Collection;

import utilities.Trace;

public class NormalRowView extends BaseRowView implements View.OnClickListener, View.OnLongClickListener {

	private static final String TAG = "NormalRowView";
	
	/**
	 * Inflated without a parent in initialize; it is added to this view only by the first refresh
	 * that finds it detached.
	 */
	private LinearLayout rootView;

	private ImageView rowIconImg;
	private TextView rowTextLabel;
	private TextView rowDetailTextLabel;
	private TextView rightRowTextLabel;
	private TextView rightRowDetailTextLabel;
	private TextView rowDetailValidationMessage;
	private ImageView rowActionLabel;
	private OnVisibilityChangedListener mOnVisibilityChangedListener;
	
	/**
	 * These colors are resolved once, when the class loads, from the application context.
	 * GalderelApplication.mContext must be set before this class is first used.
	 */
	private final static int TEXT_COLOR_RED = getColor(R.color.red_500);
	private final static int TEXT_COLOR_IS_NOT_DATA = getColor(R.color.general_header_title_color);
	private final static int TEXT_COLOR_DATA_ENTERED = getColor(R.color.details_row_description);
	private final static int TEXT_COLOR_LABEL_DISABLED = getColor(R.color.disabled);
	private final static int TEXT_COLOR_LABEL_NO_DATA_ENTERED = getColor(R.color.details_singleline_row_label);
	private final static int TEXT_COLOR_LABEL = getColor(R.color.details_multiline_row_label);
	
	private NormalRowDescriptor descriptor;
	/**
	 * Label of the MODE_VISIBILTY header row that folds this row; when null or empty the row
	 * belongs to no header, and its folded flag never hides it in notifyDataChanged.
	 */
	private String controlRowsRemark;
	private ExpandAnimation.OnExpandAnimationListener onExpandAnimationListener;
	private OnModePickListener onModePickListener;
	

	public NormalRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NormalRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NormalRowView(Context context) {
		super(context);
	}


	@Override
	public void initialize(@Nullable BaseRowDescriptor descriptor, @Nullable OnRowActionListener rowActionListener,
						   @Nullable OnVisibilityChangedListener onVisibilityChangedListener,
						   boolean isErpErrorDetail) {
		super.initialize(descriptor, rowActionListener, onVisibilityChangedListener, isErpErrorDetail);
		this.mOnVisibilityChangedListener = onVisibilityChangedListener;
		// A descriptor of any other BaseRowDescriptor subtype makes this cast throw
		// ClassCastException; null passes through.
		this.descriptor = (NormalRowDescriptor) descriptor;
		final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		// Inflating with a null parent leaves the root detached and without parent layout params;
		// notifyDataChanged supplies MATCH_PARENT width and WRAP_CONTENT height when it attaches
		// it.
		this.rootView = (LinearLayout) layoutInflater.inflate(R.layout.detail_normal_row, null);
		
		this.rowIconImg = rootView.findViewById(R.id.mRowIconImg);
		this.rowTextLabel = rootView.findViewById(R.id.mRowTextLabel);
		this.rowDetailTextLabel = rootView.findViewById(R.id.mRowDetailTextLabel);
		this.rightRowTextLabel = (TextView) rootView.findViewById(R.id.rowRightTextLabel);
		this.rightRowDetailTextLabel = (TextView) rootView.findViewById(R.id.rowRightDetailTextLabel);
		this.rowDetailValidationMessage = rootView.findViewById(R.id.row_detail_validation_message);
		this.rowActionLabel = rootView.findViewById(R.id.mRowActionLabel);
		if (descriptor != null) {
			this.controlRowsRemark = descriptor.mControlRowsRemark;
			// Each call registers a new anonymous observer, so calling initialize again on the
			// same view adds another one.
			addRowViewObserver(descriptor.getMode(), controlRowsRemark);
		}
	}

	private void addRowViewObserver(final ActionModeType actionModeType, final String rowName) {
		// Header rows are never registered, so a header does not fold itself when it publishes its
		// own change.
		if (actionModeType != ActionModeType.MODE_VISIBILTY && StringExtensions.isNotNullNorEmpty(rowName)) {
			getRowViewObservable().addObserver(new RowViewObserver() {
				@Override
				public void onVisibilityChanged(@NonNull RowViewObservable.Change change) {
					// Matches only the exact, case-sensitive header label this row was given in
					// mControlRowsRemark.
					if (change.isAffectedRow(rowName)) {
						if (dividerView != null) {
							dividerView.setVisibility(change.isFolded() ? GONE : VISIBLE);
						}
						final int[] location = new int[2];
						// The position is read before the animation starts, so the reported bottom
						// edge is that of the current layout; e.g. a row at screen y 400 with
						// height 120 reports 520.
						NormalRowView.this.getLocationOnScreen(location);
						// Storing the state in the descriptor lets later notifyDataChanged calls
						// keep the row GONE or VISIBLE to match.
						descriptor.setFolded(change.isFolded());
						// The listener is optional, so it is only told when initialize was given one.
						if (mOnVisibilityChangedListener != null) {
							mOnVisibilityChangedListener.onRowViewVisibilityChanged(change.getModifiedRow(),
									change.isFolded(), location[1] + NormalRowView.this.getHeight());
						}
						if (change.isFolded()) {
							ExpandAnimation.collapse(NormalRowView.this);
						} else {
							// When the header's label equals the translated
							// Opportunity_ClosedStages text, the row expands without the
							// expand-animation listener; for other headers the listener and header
							// name are passed on.
							if (Language.trans(R.string.Opportunity_ClosedStages,
									new Object[0]).equalsIgnoreCase(change.getModifiedRow())) {
								ExpandAnimation.expand(NormalRowView.this);
							} else {
								ExpandAnimation.expand(NormalRowView.this, onExpandAnimationListener,
										change.getModifiedRow());
							}
						}

					}
				}
			});
		}
	}

	@Override
	public void notifyDataChanged() {
		// With no descriptor nothing here is updated and only the base refresh runs.
		if (descriptor != null) {
			if (descriptor.isShowOnUiButInvisible()) {
				setVisibility(GONE);
			} else {
				// Only a row with a header name is hidden by its folded flag; e.g. a null remark
				// with folded true still gives VISIBLE.
				final boolean descriptorInitialized = JavaUtils.isNotNullNorEmptyString(controlRowsRemark);
				
				this.setVisibility((descriptorInitialized && descriptor.isFolded()) ? GONE : VISIBLE);
				
				// Update divider
				updateDividerView(descriptorInitialized);

				// Update clickable settings of the root
				final boolean isClickable = isRootClickable();
				// Computed once and passed on, so the click and long-click setup below agree on
				// the same value.
				updateClickableSettings(isClickable);

				final boolean hasDetailLabel = JavaUtils.isNotNullNorEmptyString(descriptor.detailLabel);
				updateCopySettings(hasDetailLabel, isClickable);
				
				updateRowIcon();

				// updateTextView comes from the base view; the label's max lines and the view tag
				// (holding the label) are set only when it reports true.
				if (updateTextView(descriptor, rowTextLabel)){
					rowTextLabel.setMaxLines(descriptor.labelMaxLine);
					setTag(descriptor.getLabel());
				}
				
				// Update detail label
				updateInputTextField(hasDetailLabel);
				
				// With detail text the caption uses the label style and regular font; without it,
				// the description style and medium font.
				final int rowStyleId = hasDetailLabel ? R.style.DetailsRowLabel : R.style.DetailsRowDescription;
				final Typeface typeFace = FontCache.load(getContext(), !hasDetailLabel ? FontCache.ROBOTO_MEDIUM_INT : FontCache.ROBOTO_REGULAR_INT);
				
				// update right row text/detail-text and update appearance
				AndroidUtils.setTextOrHideIfEmpty(descriptor.rightLabel, rightRowTextLabel);
				AndroidUtils.setTextOrHideIfEmpty(descriptor.rightDetailLabel, rightRowDetailTextLabel);
				// Applying a text appearance can reset the label's color and typeface from the
				// style, so this must run before updateLabelColor, which sets both again.
				AndroidUtils.setTextAppearanceCompat(rowStyleId, rowTextLabel);
				
				// Update label color and font style
				updateLabelColor(hasDetailLabel, descriptor.isRequired(), descriptor.isRequiresDetailLabel(), typeFace);
				
				// Update action label icon
				updateActionLabel();
				
				// Update validation message
				updateInputTextAndLabelColor();

				// Attached once; later refreshes reuse the same root.
				if (rootView.getParent() == null) {
					final LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					this.addView(this.rootView, layoutParam);
				}
			}
		}
		
		// The base refresh runs after this row's own updates, and also when there is no
		// descriptor.
		super.notifyDataChanged();
	}

	/**
	 * It will update the visibility of divider-view (when needed and provided)
	 */
	private void updateDividerView(final boolean descriptorInitialized) {
		if (dividerView != null && descriptorInitialized) {
			dividerView.setVisibility(descriptor.isFolded() ? GONE : VISIBLE);
		}
	}

	/**
	 * Update clickable settings for root and if not-clickable will keep only the current state of a state-list background
	 */
	private void updateClickableSettings(final boolean clickable) {
		rootView.setEnabled(clickable);
		rootView.setClickable(clickable);
		if (!clickable) {
			final Drawable background = rootView.getBackground();
			// The exact class check matches only a plain StateListDrawable, not subclasses.
			// Swapping in the drawable of the current state leaves a non-clickable row with no
			// pressed or focused feedback; this method does not put the state list back when the
			// row becomes clickable later.
			if (background != null && background.getClass() == StateListDrawable.class) {
				StateListDrawable stateListDrawable = (StateListDrawable) background;
				Drawable currentDrawable = stateListDrawable.getCurrent();
				rootView.setBackgroundDrawable(currentDrawable);
			}
		}
	}

	/**
	 * Update clickable settings and copy clipboard settings
	 */
	private void updateCopySettings(final boolean hasDetailLabel, final boolean clickable) {
		// Modes whose detail text can be copied by a long press.
		final boolean isActionModeLabel = descriptor.getMode() == ActionModeType.MODE_SHOW
				|| descriptor.getMode() == ActionModeType.MODE_EMAIL
				|| descriptor.getMode() == ActionModeType.MODE_PHONE
				|| descriptor.getMode() == ActionModeType.MODE_SKYPE
				|| descriptor.getMode() == ActionModeType.MODE_WEBSITE;
		
		// Clickable rows get the long-click copy on the root, non-clickable ones on this outer
		// view; this method only adds listeners and never clears them.
		if (clickable) {
			rootView.setOnClickListener(this);
			if (isActionModeLabel && hasDetailLabel) {
				rootView.setOnLongClickListener(this);
			}
		} else if ( isActionModeLabel && hasDetailLabel) {
			setOnLongClickListener(this);
		}
	}
	
	
	/**
	 * <p>detailText with proper styling</p>
	 */
	private void updateInputTextField(final boolean hasDetailLabel) {
		
		if (hasDetailLabel) {
			
			// When the detail equals the translated cannot-show-details text, it is drawn in the
			// header-title color instead of the entered-data color.
			final boolean notAvailableFlag = Language.trans(R.string.General_CannotShowDetailsOfObject_L, new Object[0]).equals(descriptor.detailLabel);
			rowDetailTextLabel.setVisibility(VISIBLE);
			rowDetailTextLabel.setText(descriptor.detailLabel);
			rowDetailTextLabel.setTextColor(notAvailableFlag ? TEXT_COLOR_IS_NOT_DATA : TEXT_COLOR_DATA_ENTERED);
			// -1 means unlimited lines with no ellipsis; any other value caps the lines, e.g. 2
			// shows two lines and ends the overflow with an ellipsis.
			if(descriptor.detailLabelMaxLine != -1){
				rowDetailTextLabel.setMaxLines(descriptor.detailLabelMaxLine);
				rowDetailTextLabel.setEllipsize(TextUtils.TruncateAt.END);
			} else {
				rowDetailTextLabel.setMaxLines(Integer.MAX_VALUE);
				rowDetailTextLabel.setEllipsize(null);
			}
		} else {
			rowDetailTextLabel.setVisibility(GONE);
		}
        
	}

	private void updateRowIcon() {
		boolean isIconSet = false;

		// A drawable on the descriptor wins over a resource id, and an id of 0 counts as no icon.
		if (descriptor.icon != null) {
			isIconSet = true;
			rowIconImg.setImageDrawable(descriptor.icon);
		} else if (descriptor.getIconRes() != 0){
			isIconSet = true;
			rowIconImg.setImageResource(descriptor.getIconRes());
		}

		if (isIconSet) {
			rowIconImg.setVisibility(VISIBLE);
			// Icon clicks reach iconAction through onClick.
			rowIconImg.setOnClickListener(this);
			BaseRowView.addTouchDelegate(rowIconImg);
			rowIconImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		} else {
			// Without an icon the descriptor supplies the visibility to use.
			rowIconImg.setVisibility(descriptor.getRowIconVisibility());
		}

		rowIconImg.setContentDescription(descriptor.getIconContentDescription());
	}
	
	/**
	 * For invalid inputs use validation-message
	 * and updating the color of text-label/text-detail-label to red.
	 */
	private void updateInputTextAndLabelColor() {

		// Colors are changed here only in the invalid case. Colors for valid rows come from updateLabelColor
		// and updateInputTextField, which run on every refresh.
		if (descriptor.isValueInvalid()) {
			rowTextLabel.setTextColor(TEXT_COLOR_RED);
			rowDetailTextLabel.setTextColor(TEXT_COLOR_RED);
			AndroidUtils.setTextOrHideIfEmpty(descriptor.getErrorMessage(), rowDetailValidationMessage);
		} else {
			rowDetailValidationMessage.setVisibility(GONE);
		}
	}
	
	private void updateActionLabel() {
		final int resId = descriptor.getActionIcon();
		LinearLayout.LayoutParams rowActionLp = (LinearLayout.LayoutParams) rowActionLabel.getLayoutParams();
		// ERP interface errors are normal descriptor item as we use same view to provide maximum reuse of other part of view
		// we just need to hide action button when we display erp interface error
		if (resId != 0 && !isErpErrorDetail) {
			rowActionLabel.setVisibility(VISIBLE);
			// Icons not listed below keep whatever gravity their layout params already carry.
			switch (resId) {
				// Only the remove icon is clickable; its clicks reach clearAction through onClick,
				// which reports MODE_CLEAR.
				case R.drawable.detail_row_remove:
					rowActionLp.gravity = Gravity.CENTER_VERTICAL;
					BaseRowView.addTouchDelegate(rowActionLabel);
					rowActionLabel.setClickable(true);
					rowActionLabel.setOnClickListener(this);
					break;
				case com.galderel.coresuitemobile.R.drawable.detail_row_arrow:
				case R.drawable.info:
					rowActionLp.gravity = Gravity.CENTER_VERTICAL;
					rowActionLabel.setClickable(false);
					break;
				case com.galderel.coresuitemobile.R.drawable.detail_row_forward:
					rowActionLp.gravity = Gravity.BOTTOM;
					rowActionLabel.setClickable(false);
					break;
			}
			Drawable icon = DrawableProvider.getInstance().getDrawable(resId, DrawableProvider.DrawableMode.LIGHTGRAY);
			// Auto-mirroring flips the icon in right-to-left layouts.
			icon.setAutoMirrored(true);
			rowActionLabel.setImageDrawable(icon);
			rowActionLabel.setLayoutParams(rowActionLp);
		} else if (descriptor.getMode() == ActionModeType.MODE_VISIBILTY) {
			rowActionLp.gravity = Gravity.CENTER_VERTICAL;
			rowActionLabel.setClickable(false);

			if (descriptor.isFolded()) {
				rowActionLabel.setImageDrawable(DrawableProvider.getInstance().getDrawable(R.drawable.ic_arrow_down,
						DrawableProvider.DrawableMode.LIGHTGRAY));
			} else {
				rowActionLabel.setImageDrawable(DrawableProvider.getInstance().getDrawable(R.drawable.ic_arrow_up,
						DrawableProvider.DrawableMode.LIGHTGRAY));
			}
			rowActionLabel.setLayoutParams(rowActionLp);
		} else {
			// INVISIBLE, unlike GONE, keeps the icon's space in the layout.
			rowActionLabel.setVisibility(INVISIBLE);
		}

		// Checked after the branches above, so a MODE_CLEAR row with no icon and no label hides
		// the action icon even if it was just made visible, and centers its detail text.
		if (descriptor.icon == null && JavaUtils.isNullOrEmptyString(descriptor.getLabel())
				&& descriptor.getMode() == ActionModeType.MODE_CLEAR) {
			// add gravity for ic_clear erase action
			rowActionLabel.setVisibility(INVISIBLE);
			rowDetailTextLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		}
	}
	
	/**
	 * update label related colors && TextStyle based on different scenarios
	 * priorities:
	 *  	1. normal label color - (no data with no-detail-description)
	 *  	2. red color for required label color
	 *  	3. dark color - data entered user showDetailDescription is set
	 */
	private void updateLabelColor(boolean hasDetailLabel, boolean required, boolean requiredDetailLabel, Typeface typeface) {
		
		int labelTextColor;
		
		// E.g. enabled, required, requiring a detail label and no detail yet gives red; once
		// detail text exists it becomes the label color; a row that does not require a detail
		// label gets the no-data color.
		if (descriptor.isLabelStateEnabled()) {
			if (required && !hasDetailLabel && requiredDetailLabel) {
				labelTextColor = TEXT_COLOR_RED;
			} else if (hasDetailLabel && requiredDetailLabel) {
				labelTextColor = TEXT_COLOR_LABEL;
			} else {
				labelTextColor = TEXT_COLOR_LABEL_NO_DATA_ENTERED;
			}
		} else {
			labelTextColor = TEXT_COLOR_LABEL_DISABLED;
		}
		
		rowTextLabel.setTextColor(labelTextColor);
		rowTextLabel.setTypeface(typeface);
	}
    
    @NonNull
    @Override
    public Collection<TextView> getLabelViews() {
        // Caption, detail, right detail, then right caption.
        return Arrays.asList(rowTextLabel, rowDetailTextLabel, rightRowDetailTextLabel, rightRowTextLabel);
    }
	
	protected boolean isRootClickable() {
		
		// && binds tighter than ||, so this reads: (an action mode with its extra condition, and
		// selectable, and not an ERP error detail) or (any mode but MODE_SHOW that is editable) or
		// MODE_VISIBILTY or MODE_NAVIGATE. E.g. an editable MODE_EMAIL row that is not selectable
		// is still clickable through the second clause, and header and navigate rows are clickable
		// even in an ERP error detail.
		return ( (descriptor.getMode() == ActionModeType.MODE_SHOW && !descriptor.isDisableActions())
				|| (descriptor.getMode() == ActionModeType.MODE_PICK && descriptor.isEditable())
				|| descriptor.getMode() == ActionModeType.MODE_EMAIL
				|| descriptor.getMode() == ActionModeType.MODE_PHONE
				|| descriptor.getMode() == ActionModeType.MODE_SKYPE
				|| descriptor.getMode() == ActionModeType.MODE_WEBSITE )
					&& descriptor.isSelectable() && !isErpErrorDetail
				|| descriptor.getMode() != ActionModeType.MODE_SHOW && descriptor.isEditable()
				|| descriptor.getMode() == ActionModeType.MODE_VISIBILTY
				|| descriptor.getMode() == ActionModeType.MODE_NAVIGATE;
	}

	/**
	 * Returns the color-Int based on the current application-context & the param containing the color-resource-id.
	 */
	private static int getColor(@ColorRes int id) {
		return ContextCompat.getColor(GalderelApplication.mContext, id);
	}

	@Override
	public void setBackgroundResource(int resid) {
		// Backgrounds go to the inflated root, not to this view, so this works only after
		// initialize has created rootView.
		rootView.setBackgroundResource(resid);
	}

	@Override
	public NormalRowDescriptor getDescriptor() {
		return descriptor;
	}
	
	public void setDescriptor(NormalRowDescriptor descriptor) {
		// Only replaces the reference: the views change on the next notifyDataChanged, and the
		// header observer keeps the row name read in initialize.
		this.descriptor = descriptor;
	}

	@Override
	public final void onClick(View v) {
		final int id = v.getId();
		// The root branch matches only when the inflated root carries the id mRowRootLayout,
		// because rootView is the view given this listener.
		if (id == R.id.mRowActionLabel) {
			clearAction();
		} else if (id == R.id.mRowRootLayout) {
			checkAction();
		} else if (id == R.id.mRowIconImg) {
			iconAction();
		}
	}

	/**
	 * MODE_CLEAR
	 */
	private void clearAction() {
		// Unlike iconAction, this does not check the listener for null.
		getRowActionListener().onClickAction(ActionModeType.MODE_CLEAR, descriptor.mUserInfo, descriptor.id);
	}
	
	/**
	 * Handles a click on the row root depending on the descriptor mode.
	 */
	private void checkAction() {
		switch (descriptor.getMode()) {
		case MODE_SHOW:
		// MODE_SHOW_ERASABLE is also reported as MODE_SHOW, through onClickModeShow, which
		// subclasses can override.
		case MODE_SHOW_ERASABLE:
			onClickModeShow();
			break;
			
		case MODE_CREATE:
		case MODE_EDIT_DRAFT:
		case SALES_SELECT:
		case NEW_CONTACT:
		case EXISTING_CONTACT:
		case MODE_NAVIGATE:
			getRowActionListener().onClickAction(descriptor.getMode(), descriptor.mUserInfo, descriptor.id);
			break;
			
		case MODE_PICK:
			if (onModePickListener != null){		// If a dedicated picker method is provided, trigger it.
				// The pick listener receives only the descriptor id, not mUserInfo.
				onModePickListener.onPickModeClicked(descriptor.id);
			} else {
				getRowActionListener().onClickAction(descriptor.getMode(), descriptor.mUserInfo, descriptor.id);
			}
			break;

		case MODE_CLEAR:
		case MODE_WEBSITE:
		case MODE_SKYPE:
		case MODE_PHONE:
		case MODE_EMAIL:
			getRowActionListener().onClickAction(descriptor.getMode(), descriptor.mUserInfo, descriptor.id);
			break;
			
		case MODE_VISIBILTY:
			// The flag is flipped first so the arrow and the published change both show the new
			// state.
			descriptor.setFolded(!descriptor.isFolded());

			if (descriptor.isFolded()) {
				rowActionLabel.setImageDrawable(DrawableProvider.getInstance().getDrawable(R.drawable.ic_arrow_down,
						DrawableProvider.DrawableMode.NONE));
			} else {
				rowActionLabel.setImageDrawable(DrawableProvider.getInstance().getDrawable(R.drawable.ic_arrow_up,
						DrawableProvider.DrawableMode.NONE));
			}

			// Published under the header's label, which is the name registered rows compare with
			// their mControlRowsRemark.
			getRowViewObservable().onVisiblityChanged(descriptor.getLabel(), descriptor.isFolded());

			// traverse to top level view, cast it to scrollview
			// and scroll down to this row view
			if (!descriptor.isFolded() && Language.trans(R.string.Opportunity_MoreInfo, new Object[0])
					.equalsIgnoreCase(descriptor.getLabel())) {
				try {
					// Expects the ScrollView exactly five parents up; a null parent, another view
					// type there, or a null handler on a detached view throws inside this try and
					// is only logged.
					final ScrollView scrollView = (ScrollView) getParent().getParent().getParent().getParent().getParent();
					final int scrollY = scrollView.getScrollY();
					final int[] location = new int[2];
					NormalRowView.this.getLocationOnScreen(location);
					// Scroll position and screen y are captured now and applied 100 ms later,
					// scrolling to scrollY plus the row's screen y.
					getHandler().postDelayed(new Runnable() {

						@Override
						public void run() {
							scrollView.smoothScrollTo(0, scrollY + location[1]);

						}
					}, 100);

				} catch (Exception e) {
					Trace.e(TAG, "view hierarchy errors please check again!", e);
				}
			}
			break;
			
		default:
			break;
		}
	}
	
	private void iconAction() {
	    // Without user info or a listener the click is only logged and nothing is reported.
	    if (descriptor.mUserInfo == null || getRowActionListener() == null) {
            Trace.w(TAG, "Did you forget to pass by params userinfo and rowAction listener?");
        } else {
            getRowActionListener().onClickAction(ActionModeType.MODE_ICONEVENT, descriptor.mUserInfo, descriptor.id);
        }
	}

	protected void onClickModeShow() {
		getRowActionListener().onClickAction(ActionModeType.MODE_SHOW, descriptor.mUserInfo, descriptor.id);
	}

	@Override
	public boolean onLongClick(View v) {
		// Returns true even without detail text, so the long press is always consumed and no click
		// follows it.
		if (descriptor.detailLabel != null) {
			QuickActionBar.getInstance(getContext()).show(rowDetailTextLabel, descriptor.detailLabel
					.toString());
		}

		return true;
	}

	public void setOnExpandAnimationListener(ExpandAnimation.OnExpandAnimationListener onExpandAnimationListener) {
		this.onExpandAnimationListener = onExpandAnimationListener;
	}

	public void setOnModePickListener(OnModePickListener onModePickListener) {
		this.onModePickListener = onModePickListener;
	}


	@Override
	public void invokeClickAction() {
		if (rootView != null) {
			// Goes through onClick and checkAction when the root has this view as its click
			// listener; before initialize it does nothing.
			rootView.performClick();
		}
	}
}
