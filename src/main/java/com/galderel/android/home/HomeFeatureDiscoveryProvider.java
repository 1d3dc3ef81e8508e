/*
 * Defines the home screen's feature discovery tour as four tap targets: the sync menu item, the
 * view switch menu item, the create button and an assignment card's expand or collapse button.
 * Each target carries a tag, a version, translated title and description text, and the provider's
 * outer circle colour. Filters on the last three targets decide when the tour is evaluated, based
 * on UI permissions and on whether the target view is found or visible under the activity's parent
 * view. The tour starts only when the current company is synchronized.
 */
package com.galderel.android.home;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.featurediscovery.FeatureDiscoveryProvider;
import com.galderel.android.components.featurediscovery.ITapTargetFilter;
import com.galderel.android.components.featurediscovery.ITapTargetParentViewProvider;
import com.galderel.android.components.featurediscovery.TapTargetConfiguration;
import com.galderel.android.components.featurediscovery.TapTargetConfigurationBuilder;
import com.galderel.android.components.featurediscovery.TapTargetProcessor;
import com.galderel.android.components.featurediscovery.TapTargetType;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.util.CompanyUtils;
import com.galderel.android.home.compact.CompactCreateFabBehaviour;
import com.galderel.android.home.timeline.TimelineCreateFabBehaviour;
import com.galderel.android.permission.Permission;
import com.galderel.extensions.ViewExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collection;

final class HomeFeatureDiscoveryProvider extends FeatureDiscoveryProvider {
    /*package*/
    static final long DELAY = 1200;

    private static final String SYNCHRONIZE_TAG = "Synchronize";
    private static final int SYNCHRONIZE_VERSION = 1;

    private static final String SWITCH_VIEWS_TAG = "SwitchViews";
    private static final int SWITCH_VIEWS_VERSION = 1;

    private static final String ADD_ACTIVITY_TAG = "AddActivity";
    private static final int ADD_ACTIVITY_VERSION = 1;

    private static final String EXPAND_COLLAPSE_ACTIVITY_TAG = "ExpandCollapseActivityCard";
    private static final int EXPAND_COLLAPSE_ACTIVITY_VERSION = 1;

    /**
     * The button ids are shared between the target configurations and the filters that look the
     * views up, so both always refer to the same view.
     */
    private static final int RES_ID_FAB_BUTTON = R.id.createActivityFAB;
    private static final int RES_ID_COLLAPSE_CARD_BUTTON = R.id.assignment_expand_collapse_button;

    /**
     * The filters hold no state, so single static instances are shared by every call.
     */
    private static final ITapTargetFilter SHOW_TIMELINE_COMPACT_FILTER = new SwitchViewAvailable();

    private static final ITapTargetFilter SHOW_TIMELINE_COMPACT_ADD_ACTIVITY_FILTER = new CreateActivityButtonAvailable();

    private static final ITapTargetFilter HAS_ASSIGNMENTS_FOR_TODAY = new HasAssignmentsForToday();

    @Override
    public void startFeatureDiscovery(long delayStart, @NonNull Activity activity) {
        // When the current company is not synchronized the tour is skipped without any signal to
        // the caller.
        if (CompanyUtils.isCurrentCompanySynchronized()) {
            super.startFeatureDiscovery(delayStart, activity);
        }
    }

    @Override
    protected Collection<TapTargetConfiguration> getTapTargets(@NonNull TapTargetProcessor tapTargetProcessor) {
        // The capacity of 4 matches the four targets added below.
        Collection<TapTargetConfiguration> configurations = new ArrayList<>(4);

        // The sync target has no filter attached.
        configurations.add(
                new TapTargetConfigurationBuilder(tapTargetProcessor).setTag(SYNCHRONIZE_TAG).setVersion(SYNCHRONIZE_VERSION)
                        .setTitle(Language.trans(R.string.FeatureDiscovery_Sync_Title)).setDescription(Language.trans(R.string.FeatureDiscovery_Sync_Description))
                        .setResourceId(R.id.item_sync).setTapTargetType(TapTargetType.MENU_ITEM).setOuterCircleColor(getOuterCircleColor())
                        .build()
        );

        // The builder is kept in a variable and then given the activity UI permission filter
        // before it is built.
        final TapTargetConfigurationBuilder switchViewTapTargetBuilder = new TapTargetConfigurationBuilder(tapTargetProcessor).setTag(SWITCH_VIEWS_TAG)
                .setVersion(SWITCH_VIEWS_VERSION).setTitle(Language.trans(R.string.FeatureDiscovery_SwitchViews_Title))
                .setDescription(Language.trans(R.string.FeatureDiscovery_SwitchViews_Description)).setResourceId(R.id.item_selectView)
                .setTapTargetType(TapTargetType.MENU_ITEM);

        configurations.add(switchViewTapTargetBuilder.addFilter(SHOW_TIMELINE_COMPACT_FILTER).setOuterCircleColor(getOuterCircleColor()).build());

        // Two filters are attached: the activity UI permission check and the create button
        // presence check.
        configurations.add(
                new TapTargetConfigurationBuilder(tapTargetProcessor).setTag(ADD_ACTIVITY_TAG).setVersion(ADD_ACTIVITY_VERSION)
                        .setTitle(Language.trans(R.string.FeatureDiscovery_AddActivity_Title)).setDescription(Language.trans(R.string.FeatureDiscovery_AddActivity_Description))
                        .setOuterCircleColor(getOuterCircleColor()).setResourceId(RES_ID_FAB_BUTTON).setTapTargetType(TapTargetType.CHILD_VIEW).addFilter(SHOW_TIMELINE_COMPACT_FILTER)
                        .addFilter(SHOW_TIMELINE_COMPACT_ADD_ACTIVITY_FILTER).build()
        );

        // Filtered only by whether a card's expand or collapse button is visible.
        configurations.add(
                new TapTargetConfigurationBuilder(tapTargetProcessor).setTag(EXPAND_COLLAPSE_ACTIVITY_TAG).setVersion(EXPAND_COLLAPSE_ACTIVITY_VERSION)
                        .setTitle(Language.trans(R.string.FeatureDiscovery_ExpandCollapseActivity_Title)).setDescription(Language.trans(R.string.FeatureDiscovery_ExpandCollapseActivity_Description))
                        .setOuterCircleColor(getOuterCircleColor()).setResourceId(RES_ID_COLLAPSE_CARD_BUTTON).setTapTargetType(TapTargetType.CHILD_VIEW).addFilter(HAS_ASSIGNMENTS_FOR_TODAY).build()
        );

        return configurations;
    }

    /**
     * Checks whether the activity UI permission to show on the home screen is granted.
     */
    private static final class SwitchViewAvailable implements ITapTargetFilter {
        @Override
        public boolean canShow(@NonNull TapTargetConfiguration configuration, @NonNull Activity activity) {
            // Queries the application's permissions each time the filter runs, not a value
            // captured when the filter was created.
            return GalderelApplication.getPermissions().hasEntityUIPermission(
                    Permission.Target.ACTIVITY, Permission.UIPermissionValue.UIPermissionValueShowOnHomeScreen
            );
        }
    }

    /**
     * Checks whether the create activity button is present on the home screen and allowed.
     */
    private static final class CreateActivityButtonAvailable implements ITapTargetFilter {

        @Override
        public boolean canShow(@NonNull TapTargetConfiguration configuration, @NonNull Activity activity) {
            // Both the timeline and the compact create buttons must be allowed, whichever view is
            // shown.
            boolean createButtonHasPermission = TimelineCreateFabBehaviour.isButtonAllowed() && CompactCreateFabBehaviour.isButtonAllowed();

            // The cast requires the activity to implement ITapTargetParentViewProvider; otherwise
            // it throws a ClassCastException.
            final View view = ((ITapTargetParentViewProvider) activity).getParentView();
            // A missing parent view gives false; the button only has to exist in the hierarchy,
            // and its visibility is not checked here.
            return ((view != null) && (view.findViewById(RES_ID_FAB_BUTTON) != null)) && createButtonHasPermission;
        }
    }

    /**
     * Checks whether the expand/collapse button of an assignment card is visible.
     */
    private static final class HasAssignmentsForToday implements ITapTargetFilter {
        @Override
        public boolean canShow(@NonNull TapTargetConfiguration configuration, @NonNull Activity activity) {
            // Uses the same cast; when the parent view is missing, null is passed to the
            // visibility check.
            final View currentView = ((ITapTargetParentViewProvider) activity).getParentView();
            return ViewExtensions.isVisible(currentView != null ? currentView.findViewById(RES_ID_COLLAPSE_CARD_BUTTON) : null);
        }
    }
}
