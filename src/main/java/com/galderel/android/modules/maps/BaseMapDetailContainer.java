/*
 * Base for detail screens that show an embedded map alongside the entity details. Whether the map
 * is shown depends on the company setting for embedded maps, the screen configuration's map field
 * (kept in visibleByConfiguration), and the module type. After persistent loading finishes,
 * location permission is requested when embedding is allowed, and the map is set up once
 * permission is granted. The map component is created only once, and its layout stub is inflated
 * according to the provider. Subclasses then place markers through addMarkers and addMarker, using
 * the static helpers to build provider-specific marker options.
 */
package com.galderel.android.modules.maps;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.map.GoogleMapViewComponent;
import com.galderel.android.components.map.IMapViewComponent;
import com.galderel.android.components.map.IMarkerOptions;
import com.galderel.android.components.map.MapFactory;
import com.galderel.android.components.map.MapProviderType;
import com.galderel.android.components.map.MarkerOptionsIcon;
import com.galderel.android.components.map.MarkerOptionsSnippet;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.entities.dto.DTOCompanySettings;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.ui.screenconfig.EvaluationResult;
import com.galderel.android.ui.screenconfig.ScreenConfigUtils;
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader;
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor;
import com.galderel.android.utilities.permissions.PermissionUtils;
import com.sap.fsm.R;

import java.util.List;

public abstract class BaseMapDetailContainer<T extends DTOSyncObject> extends BaseDetailContainer<T> {

    public static final float DEFAULT_ZOOM = 15.0f;

    /**
     * Null until initializeMap first creates it; addMarker and isMapVisible check for null before
     * using it.
     */
    private IMapViewComponent mapViewComponent;

    /**
     * Defaults to true, so the map is allowed when no DTO screen config or layout groups exist.
     * Only onScreenConfigurationApplied changes it.
     */
    private boolean visibleByConfiguration = true;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_map_detail, false);
        mScreenRootLayout = (FrameLayout) findViewById(R.id.screenRootLayout);
        mDetailRootLayout = (LinearLayout) findViewById(R.id.mDetailRootLayout);
        mDetailScrollLayout = (NestedScrollView) findViewById(R.id.mDetailScrollLayout);
    }

    @Override
    protected void onScreenConfigurationApplied(@NonNull ScreenConfigValuesLoader<T> loader) {
        super.onScreenConfigurationApplied(loader);
        if (loader.supportsDtoScreenConfig() && loader.getLayoutGroups() != null) {
            final IDescriptor descriptor = getDescriptor();
            if (descriptor instanceof ScreenConfigurableDescriptor) {
                final String mapFieldKey = loader.getMapFieldKey();
                final EvaluationResult<Boolean> evaluation = ScreenConfigUtils.getFieldVisibilityResult(loader, mapFieldKey);
                // An evaluation error or a null result counts as visible; only an explicit false
                // hides the map. For example, if a field's visibility expression fails, the map
                // still shows as long as the field exists in the config, and the failure is
                // recorded below.
                final boolean isVisibleMap = evaluation.isEvaluationError()
                        || evaluation.getResult() == null || evaluation.getResult();
                visibleByConfiguration = isVisibleMap && ScreenConfigUtils.isFieldExistsInConfig(loader, mapFieldKey);
                // The failed expression is recorded when it is known, otherwise the map field key,
                // so the descriptor's error list always gets an entry on error.
                if (evaluation.isEvaluationError()) {
                    ((ScreenConfigurableDescriptor) descriptor).
                            addToExpressionEvaluationErrorList(
                                    evaluation.getFailedExpression() != null
                                            ? evaluation.getFailedExpression() : mapFieldKey);
                }
            }
        }
    }

    private void initializeMap() {
        final boolean googleMapVisibility = DTOCompanySettings.fetchAllowedToEmbedMaps();
        final boolean mapVisibility = googleMapVisibility && shouldMapDisplayed();
        // The component is created only on the first call that finds the map displayable. Later
        // calls with an existing Google map only toggle its layout visibility; an existing map
        // from another provider is left unchanged.
        if (mapViewComponent == null && mapVisibility) {
            mapViewComponent = MapFactory.INSTANCE.createMapViewComponent(DTOCompanySettings.fetchMapProvider());
            if (mapViewComponent.getMapProvider() == MapProviderType.GOOGLEMAPS) {
                ViewStub googleMapStub = findViewById(R.id.mMapLayout);
                // A ViewStub can be inflated only once; the null check above keeps this to one
                // inflation per activity instance.
                googleMapStub.inflate().setVisibility(View.VISIBLE);
                ((GoogleMapViewComponent) mapViewComponent).setOnMapReady(() -> {
                    // For Google maps, location is enabled and markers are added only after the
                    // map reports ready. The other provider enables location right after
                    // initializeMap.
                    mapViewComponent.setMyLocationEnabled(true);
                    addMarkers(targetObject);
                    return null;
                });
                mapViewComponent.initializeMap(getFragmentManager().findFragmentById(R.id.map));
            } else {
                ViewStub autonaviStub = findViewById(R.id.autonaviLayout);
                autonaviStub.inflate().setVisibility(View.VISIBLE);
                mapViewComponent.initializeMap(getFragmentManager().findFragmentById(R.id.autonavi_map));
                mapViewComponent.setMyLocationEnabled(true);
            }
            // Runs for both providers right after setup. For Google maps, addMarkers also runs
            // again from the ready callback, so subclasses may see two calls.
            addMarkers(targetObject);
        } else if (mapViewComponent != null && mapViewComponent.getMapProvider() == MapProviderType.GOOGLEMAPS) {
            findViewById(R.id.mMapLayout).setVisibility(mapVisibility ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onPersistentLoadingFinished(T targetObject, @NonNull DBElementLoadingData<T> params) {
        // Map setup is triggered here, after persistent loading finishes, rather than when the
        // views are created.
        requestPermissions();
    }

    private void requestPermissions() {
        // When embedding is disallowed, initializeMap is still called. It creates nothing then and
        // only hides an existing Google map layout.
        if (DTOCompanySettings.fetchAllowedToEmbedMaps()) {
            requestPermission(new PermissionUtils.LocationPermissionListener() {

                @Override
                protected boolean isTrackingAllowed() {
                    return true;
                }

                @Override
                protected void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
                    // On this path the map is initialized only from the grant callback.
                    initializeMap();
                }
            });
        } else {
            initializeMap();
        }
    }

    private boolean isMapVisible() {
        // Requires a created component, the display conditions, and the component's own visibility
        // check against this activity.
        return mapViewComponent != null
                && shouldMapDisplayed()
                && mapViewComponent.isMapVisible(this);
    }

    private boolean shouldMapDisplayed() {
        // the map is only shown in the detail mode of the module
        return visibleByConfiguration
                && goModuleType == 1;
    }

    protected void addMarker(@NonNull IMarkerOptions markerOptions, boolean clearOldMarkers) {
        // Markers added before the map exists, or while it is not visible, are dropped rather than
        // queued.
        if (mapViewComponent != null && isMapVisible()) {
            mapViewComponent.addMarker(markerOptions, clearOldMarkers);
        }
    }

    @NonNull
    public static IMarkerOptions getMarkerOption(double lat, double lng) {
        return getMarkerOption(lat, lng, null, null);
    }

    @NonNull
    public static IMarkerOptions getMarkerOption(
            double lat,
            double lng,
            @Nullable MarkerOptionsSnippet snippet,
            @Nullable MarkerOptionsIcon icon
    ) {
        // Uses the same company map-provider setting that initializeMap reads. The snippet and
        // icon may be null, as the two-argument overload passes.
        IMarkerOptions markerOptions = MapFactory.INSTANCE.createMarkerOptions(DTOCompanySettings.fetchMapProvider());
        markerOptions.setMarkerOption(lat, lng, snippet, icon);
        return markerOptions;
    }

    /**
     * Receives targetObject, which may be null. Implementations can pass options from
     * getMarkerOption to addMarker, which ignores them while the map is not visible.
     */
    protected abstract void addMarkers(@Nullable T entity);
}
