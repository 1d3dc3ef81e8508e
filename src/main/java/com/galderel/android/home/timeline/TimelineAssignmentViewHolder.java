/*
 * Binds one timeline row, backed by a Persistent item, into one of three layouts: an address row,
 * an activity card or a reservation row, chosen by the viewType fixed at construction. The
 * constructor looks up each layout section only if it exists and leaves the fields of absent
 * sections null. bindObject sends the item to the matching update method. The address row clears
 * its labels, then hands SimpleAsyncUIJob a delegate that builds two strings in background() and
 * applies them in ui() under uiScope. Clicks go to the listener by view id and item type, and
 * branding components tint the address row's icons between attach and detach.
 */
package com.galderel.android.home.timeline;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.galderel.android.components.coroutines.DispatcherProvider;
import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOPersonReservation;
import com.galderel.android.entities.dto.DTOPersonReservationType;
import com.galderel.android.entities.enums.BrandingColor;
import com.galderel.android.entities.enums.BrandingType;
import com.galderel.android.modules.act.SimpleAsyncUIJob;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.activity.AssignmentCardView;
import com.galderel.android.widgets.branding.BrandingViewComponent;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import kotlin.Pair;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

import utilities.Trace;

public class TimelineAssignmentViewHolder extends BaseRecyclerListViewHolder<Persistent> implements View.OnClickListener, BrandingViewComponent.BrandingStyleableView {

    /**
     * Log tag passed to every Trace call in this holder.
     */
    private static final String TAG = "TimelineAssignmentViewHolder";

    /**
     * Fixed per holder; bindObject, onBrandingChanged and onViewAttachedToWindow compare it
     * against TimelineViewType values to decide which section to work on.
     */
    private final int viewType;
    /**
     * Resolved once in the constructor and passed as the fallback to parseColorSafely when the
     * reservation type has no color or no type exists.
     */
    private final int reservationDefaultColor;

    /**
     * Address details
     */
    private final View addressView;
    /**
     * Both labels are null when the layout has no assignmentAddressLayout; updateAddressArea
     * returns early in that case, so they are never touched.
     */
    private final TextView addressGoToTitle;
    private final TextView addressGoToDescription;

    /**
     * Reservation details
     */

    private final View reservationView;
    /**
     * All reservation views are null together when assignment_reservation_layout is absent, which
     * is why updateReservationArea only needs to check reservationView.
     */
    private final TextView reservationTitle;
    private final TextView reservationTime;
    private final TextView reservationDescription;
    private final ConstraintLayout reservationDetailLayout;
    private final View reservationExclusiveView;
    /**
     * May be null, but the ACTIVITY_CARD branch of bindObject calls it unchecked, so that layout
     * must contain assignmentCard.
     */
    private final AssignmentCardView assignmentCardView;
    /**
     * Created lazily in onViewAttachedToWindow, for address rows only; onBrandingChanged compares
     * the calling component against these two fields to pick which icon to tint.
     */
    private BrandingViewComponent addressIconBrandingComponent;
    private BrandingViewComponent navigationIconBrandingComponent;
    private final TimelineViewHolderListener listener;
    /**
     * Assigned only when the address section exists, so it stays null on other rows, and
     * onBrandingChanged checks it.
     */
    private View addressIcon;
    private ImageView naviIcon;
    /**
     * Replaced on each updateAddressArea and cancelled on detach, so a job started for an earlier
     * bind cannot write into this recycled row.
     */
    private CoroutineScope uiScope = ScopeProvider.INSTANCE.newScope(DispatcherProvider.INSTANCE.getMain());

    TimelineAssignmentViewHolder(@LayoutRes int layoutId, ViewGroup parent, @NonNull TimelineViewHolderListener listener, int viewType) {
        super(layoutId, parent, listener);
        Trace.i(TAG, "#TimelineAssignmentViewHolder constructor");
        this.listener = listener;
        this.viewType = viewType;
        // Looked up once per holder rather than on each bind.
        reservationDefaultColor = ContextCompat.getColor(parent.getContext(), R.color.reservation_default);
        // Address details
        addressView = itemView.findViewById(R.id.assignmentAddressLayout);
        if (addressView != null) {
            addressGoToTitle = addressView.findViewById(R.id.addressGoToTitle);
            addressGoToDescription = addressView.findViewById(R.id.addressGoToDescription);
            // The listener sits on the inner addressLayout, so onClick matches R.id.addressLayout,
            // not the outer assignmentAddressLayout.
            addressView.findViewById(R.id.addressLayout).setOnClickListener(this);
            addressIcon = addressView.findViewById(R.id.addressIcon);
            naviIcon = addressView.findViewById(R.id.naviIcon);
        } else {
            // Final fields must be assigned on every path, so the missing section gets explicit
            // nulls.
            addressGoToTitle = addressGoToDescription = null;
        }

        assignmentCardView = itemView.findViewById(R.id.assignmentCard);
        if (assignmentCardView != null) {
            assignmentCardView.setOnClickListener(this);
            assignmentCardView.setTimelineAdapterListener(listener);
            assignmentCardView.setAnimatedParenHierarchy(false);
        }

        reservationView = itemView.findViewById(R.id.assignment_reservation_layout);
        if (reservationView != null) {
            // The whole reservation section is the click target; onClick matches its id,
            // assignment_reservation_layout.
            reservationView.setOnClickListener(this);
            reservationTime = reservationView.findViewById(R.id.reservation_startdate_enddate);
            reservationTitle = reservationView.findViewById(R.id.reservation_title);
            reservationDescription = reservationView.findViewById(R.id.reservation_description);
            reservationDetailLayout = reservationView.findViewById(R.id.reservation_detail_layout);
            reservationExclusiveView = reservationView.findViewById(R.id.reservation_exclusive_image);
        } else {
            reservationTitle = reservationTime = reservationDescription = null;
            reservationDetailLayout = null;
            reservationExclusiveView = null;
        }
    }

    @Override
    protected void bindObject(@NonNull Persistent object, int position) {
        // The branch depends on viewType, not on the item's class; an ADDRESS row may carry either
        // a DTOActivity or a DTOPersonReservation.
        if (viewType == TimelineViewType.ADDRESS.getType()) {
            DTOAddress goToAddress = null;
            DTOBusinessPartner relatedObject = null;
            if (object instanceof DTOActivity) {
                DTOActivity activity = (DTOActivity) object;
                goToAddress = activity.getActivityCacheData().getAssignmentAddress();
                relatedObject = activity.getBusinessPartner();
            }
            // If the item is neither type, or its cached address is null, updateAddressArea is not
            // called and the address views keep what they last showed.
            if (object instanceof DTOPersonReservation) {
                DTOPersonReservation reservation = (DTOPersonReservation) object;
                goToAddress = reservation.getReservationCacheData().getReservationAddress();
                relatedObject = reservation.getBusinessPartner();
            }

            if (goToAddress != null) {
                updateAddressArea(goToAddress, relatedObject);
            }
        } else if (viewType == TimelineViewType.ACTIVITY_CARD.getType()) {
            Trace.i(TAG, "#bindObject");
            // The cast throws ClassCastException unless ACTIVITY_CARD rows are only given
            // DTOActivity items.
            assignmentCardView.bindData((DTOActivity)object, position);
        } else if (viewType == TimelineViewType.RESERVATION.getType()) {
            updateReservationArea((DTOPersonReservation) object);
        }
    }

    /**
     * Fills the reservation row synchronously from the item: the title from the type name, the
     * description from the remarks, the background from the type color, plus the exclusive marker
     * and the time range.
     */
    private void updateReservationArea(@NonNull DTOPersonReservation reservation) {
        if (reservationView == null) {
            return;
        }

        String reservationName = null;
        String color = null;

        DTOPersonReservationType type = reservation.getType();

        if (type != null) {
            if (type.getName() != null) {
                reservationName = type.getName().getTranslated();
            }
            color = type.getColor();
        }

        // Example: if the format yields "Reservation (Vacation)", indexOf returns 13, and the gray
        // span covers 13 to 21, the 8 characters of the name.
        if (reservationName != null) {
            Context context = reservationTitle.getContext();
            String reservationNameWithParentheses = String.format(Language.trans(R.string.reservation_param), reservationName);
            SpannableString spannableString = new SpannableString(reservationNameWithParentheses);
            int reservationNameIndex = reservationNameWithParentheses.indexOf(reservationName);
            // indexOf finds the first match and gives -1 if the formatted text does not contain
            // the name; the title is then shown without a span.
            if (reservationNameIndex >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_gray)),
                        reservationNameIndex,
                        reservationNameIndex + reservationName.length(), 33);
            }
            reservationTitle.setText(spannableString);
        } else {
            reservationTitle.setText(null);
        }
        String description = reservation.getRemarks();
        reservationDescription.setText(description);
        // color is still null when the type is null, so the fallback is used.
        reservationDetailLayout.setBackgroundColor(AndroidUtils.parseColorSafely(color, reservationDefaultColor));

        if (reservation.getExclusive()) {
            reservationExclusiveView.setVisibility(View.VISIBLE);
        } else {
            reservationExclusiveView.setVisibility(View.GONE);
        }

        setReservationDateTime(reservation);
    }

    private void setReservationDateTime(@NonNull DTOPersonReservation reservation) {
        long startTime = reservation.getStartDate();
        long endTime = reservation.getEndDate();

        // The time line is shown only when TimelineUtil accepts both dates; otherwise it is
        // removed from the layout with GONE.
        if (TimelineUtil.hasStartAndEndDate(startTime, endTime)) {
            reservationTime.setText(TimelineUtil.getDateTimeString(reservationTime.getContext(), startTime, endTime, true));
            reservationTime.setVisibility(View.VISIBLE);
        } else {
            reservationTime.setVisibility(View.GONE);
        }
    }

    private void updateAddressArea(@NonNull DTOAddress addr, @Nullable DTOBusinessPartner businessPartner) {
        Trace.i(TAG, "#updateAddressArea");
        if (addressView == null) {
            return;
        }

        // reset values
        addressGoToTitle.setText(null);
        addressGoToDescription.setText(null);

        // cancel any running job before starting a new one
        ScopeProvider.INSTANCE.cancel(uiScope);
        uiScope = ScopeProvider.INSTANCE.newScope(DispatcherProvider.INSTANCE.getMain());
        new SimpleAsyncUIJob<Pair<String, String>>().run(new SimpleAsyncUIJob.Delegate<Pair<String, String>>() {
            @Nullable
            @Override
            public Pair<String, String> background() {
                // businessPartner may be null here, for example when the bound item has none, and
                // is passed on as is.
                String title = addr.fetchDetailDescribe();
                String description = IDescriptor.getDetailLabel(businessPartner);
                return new Pair<>(title, description);
            }

            @Override
            public void ui(@Nullable Pair<String, String> result) {
                // A null result gives a hidden or empty description and a title built from an
                // empty string; the description is applied first and also makes addressView
                // visible.
                updateGoToDescriptionLabel(result != null ? result.component2() : null);
                updateGoToTitleLabel(result != null ? result.component1() : null);
            }

            @NonNull
            @Override
            public CoroutineScope getScope() {
                return TimelineAssignmentViewHolder.this.uiScope;
            }
        });
    }

    private void updateGoToTitleLabel(@Nullable String title) {
        Context context = addressGoToTitle.getContext();
        String goToLabel = Language.trans(R.string.Assignment_Address_Go_To_Param);
        SpannableString addressGoToLabel;

        // A null or blank title is formatted as an empty string, so the label still shows the
        // template text without a highlighted part.
        if(StringExtensions.isNullOrBlank(title)) {
            addressGoToLabel = new SpannableString(String.format(goToLabel, ""));
        } else {
            String addressGoToLabelString = String.format(goToLabel, title);
            addressGoToLabel = new SpannableString(addressGoToLabelString);

            // Takes the first occurrence; if the template text itself contains the title, the gray
            // span lands there instead.
            int titleIndex = addressGoToLabelString.indexOf((title));
            if (titleIndex >= 0) {
                addressGoToLabel.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_gray)), titleIndex, titleIndex + title.length(), 33);
            }
        }

        addressGoToTitle.setText(addressGoToLabel);
    }

    private void updateGoToDescriptionLabel(@Nullable String description) {
        AndroidUtils.setTextOrHideIfEmpty(description, addressGoToDescription);
        // The address section becomes visible only here, after the job has delivered a result.
        addressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // The click is resolved against the item bound to this holder, not against the view that
        // was clicked.
        Persistent currentDetailObject = getCurrentItem();
        if (currentDetailObject instanceof DTOActivity) {
            DTOActivity activity = (DTOActivity) currentDetailObject;
            // The address id is handled the same way for both item types; a click on
            // assignmentCard while a reservation is bound matches neither branch and does nothing.
            if (view.getId() == R.id.addressLayout) {
                DTOAddress addr = activity.getActivityCacheData().getAssignmentAddress();
                if (addr != null) {
                    listener.onAddressClicked(addr);
                }
            } else if (view.getId() == R.id.assignmentCard) {
                listener.onAssignmentClicked(activity);
            }
        } else if (currentDetailObject instanceof DTOPersonReservation) {
            DTOPersonReservation reservation = (DTOPersonReservation) currentDetailObject;
            if (view.getId() == R.id.addressLayout) {
                DTOAddress addr = reservation.getReservationCacheData().getReservationAddress();
                if (addr != null) {
                    listener.onAddressClicked(addr);
                }
            } else if (view.getId() == R.id.assignment_reservation_layout) {
                listener.onReservationClicked(reservation);
            }
        }
    }

    @Override
    public void onBrandingChanged(@NotNull BrandingViewComponent component, int color, @NotNull BrandingType type) {
        // Only address rows react, and only to BACKGROUND changes; other rows never create these
        // components.
        if (viewType == TimelineViewType.ADDRESS.getType() && type == BrandingType.BACKGROUND) {
            Trace.i(TAG, "#onBrandingChanged for address type");
            if (addressIcon != null && component.equals(addressIconBrandingComponent)) {
                // The address icon takes the color as a background tint, while the navigation icon
                // takes it as an image tint.
                addressIcon.setBackgroundTintList(ColorStateList.valueOf(color));
            }
            if (naviIcon != null && component.equals(navigationIconBrandingComponent)) {
                naviIcon.setImageTintList(ColorStateList.valueOf(color));
            }
        }
    }

    @Override
    protected void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        Trace.i(TAG, "#onViewAttachedToWindow");
        if (viewType == TimelineViewType.ADDRESS.getType()) {
            // Each component is built once per holder and reused across attach and detach cycles;
            // only register and unregister run on every cycle.
            if (addressIconBrandingComponent == null) {
                addressIconBrandingComponent = new BrandingViewComponent(this);
                addressIconBrandingComponent.init(true, BrandingType.BACKGROUND, BrandingColor.PRIMARY);
            }
            if (navigationIconBrandingComponent == null) {
                navigationIconBrandingComponent = new BrandingViewComponent(this);
                navigationIconBrandingComponent.init(true, BrandingType.BACKGROUND, BrandingColor.SECONDARY);
            }
        }
        // These checks are outside the viewType branch because non-address rows leave both
        // components null.
        if(addressIconBrandingComponent != null) {
            addressIconBrandingComponent.register();
        }
        if(navigationIconBrandingComponent != null) {
            navigationIconBrandingComponent.register();
        }
    }

    @Override
    protected void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        Trace.i(TAG, "#onViewDetachedFromWindow");
        if(addressIconBrandingComponent != null) {
            addressIconBrandingComponent.unregister();
        }
        if(navigationIconBrandingComponent != null) {
            navigationIconBrandingComponent.unregister();
        }

        // Stops a pending address job from delivering to a detached row; the scope stays cancelled
        // until the next updateAddressArea creates a new one.
        ScopeProvider.INSTANCE.cancel(uiScope);
    }

    /**
     * The callbacks this holder's onClick uses are onReservationClicked, onAddressClicked and
     * onAssignmentClicked; the listener is also handed to the base class and to
     * assignmentCardView.
     */
    public interface TimelineViewHolderListener extends BaseRecyclerViewHolderListener<Persistent> {
        void onItemRemoved();
        void onItemChanged(int position);
        void onReservationClicked(@NonNull DTOPersonReservation dtoPersonReservation);
        void onAddressClicked(@NonNull DTOAddress dtoAddress);
        void onAssignmentClicked(@NonNull DTOActivity dtoActivity);
    }
}
