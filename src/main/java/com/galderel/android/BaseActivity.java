/*
 * Abstract base screen that applies the current locale and then builds its UI through three
 * subclass steps: content, data, then views. It builds them only if the repository is initialised,
 * the exact class is one of the start or login screens, or saved state says the change-password
 * screen was showing; otherwise GalderelApplication.protectApplication is called and nothing is
 * built. Afterwards a finished sync reloads data only, and a translation change re-initialises
 * views only. The translation handler is tied to onStart and onStop.
 */
package com.galderel.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.IActivityComponent;
import com.galderel.android.components.animation.AnimationComponent;
import com.galderel.android.components.sync.DeletePendingDTOsComponent;
import com.galderel.android.components.translation.TranslationComponent;
import com.galderel.android.components.translation.TranslationRepository;
import com.galderel.android.components.translation.views.DefaultTranslatableHandler;
import com.galderel.android.modules.login.LoginActivity;
import com.galderel.android.modules.login.SAMLAuthenticationActivity;
import com.galderel.android.modules.login.authorization.AuthorizationActivity;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.task.requestprices.RequestPriceReceiver;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.LocaleUtils;
import com.galderel.android.utilities.MobileConfig;
import com.galderel.android.widgets.descriptor.RowViewObservable;

import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import utilities.Trace;

public abstract class BaseActivity extends BaseLoadingFragmentActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();
    private final RowViewObservable rowViewObservable = new RowViewObservable();
    /**
     * Key read from saved state in onCreate; its true value lets the UI be built before the
     * repository is initialised.
     */
    protected final String EXTRA_IS_CHANGE_PASSWORD_ACTIVITY = "is.change.password.activity";
    /**
     * Matched against getClass() exactly, so a subclass of a listed screen is not permitted by
     * this set.
     */
    private static final Set<Class> permittedActivities;
    private RequestPriceReceiver broadCastReceiver;
    private RequestPriceReceiver.Listener.Default priceUpdateListener;
    private boolean isStartActivity;

    static {
        permittedActivities = new HashSet<>(5);
        permittedActivities.add(AppStartActivity.class);
        permittedActivities.add(LoginActivity.class);
        permittedActivities.add(AuthorizationActivity.class);
        permittedActivities.add(ChooseCompanyActivity.class);
        permittedActivities.add(SAMLAuthenticationActivity.class);
    }

    private final DefaultTranslatableHandler translatableHandler;

    public BaseActivity() {
        // The handler keeps the default language chosen at construction; onStart makes it visible
        // and onStop hides it.
        translatableHandler = new DefaultTranslatableHandler(TranslationComponent.getDefaultLanguage());
    }

    /**
     * Sizes the window from the screen height: height is the screen height minus twice 80 dp,
     * width is half the screen height. Example: height 1920 px at density 3.0 gives 1920 − 480 =
     * 1440 px high and 960 px wide.
     */
    protected static void showAsPopupTheme(@NonNull Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        MobileConfig mobileConfig = MobileConfig.getMobileConfig(activity);
        float density = mobileConfig.getDensity();
        params.height = mobileConfig.getHeight() - (int) ((80.0f * density) * 2);
        params.width = mobileConfig.getHeight() / 2;
        params.alpha = 1.0f;
        params.dimAmount = 0.0f;
        activity.getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied before any content is built, so resources resolve in the current
        // language.
        updateLanguage();

        boolean isChangePasswordActivityVisible = false;
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_IS_CHANGE_PASSWORD_ACTIVITY)) {
            isChangePasswordActivityVisible = savedInstanceState.getBoolean(EXTRA_IS_CHANGE_PASSWORD_ACTIVITY);
        }
        // The three abstract steps run in this order, so data is loaded before views are
        // initialised.
        if (RepositoryProvider.isInitialized() || permittedActivities.contains(getClass()) || isChangePasswordActivityVisible) {
            setContentView();
            initializeData();
            initializeViews();
        } else {
            GalderelApplication.protectApplication();
        }
    }

    @NonNull
    @Override
    protected Collection<IActivityComponent> getActivityComponentsForSetup() {
        // Adds to the collection returned by the superclass, so that collection must accept
        // additions.
        Collection<IActivityComponent> componentsToSetup = super.getActivityComponentsForSetup();
        componentsToSetup.add(new AnimationComponent());
        componentsToSetup.add(new DeletePendingDTOsComponent());
        return componentsToSetup;
    }

    @Override
    protected void onDestroy() {
        // Drops all observers registered through getRowViewObservable so they do not outlive the
        // screen.
        rowViewObservable.deleteObservers();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        translatableHandler.onVisible(this);
    }

    protected void setContentView(final int layoutResId, boolean hideTitle) {
        if (hideTitle) {
            // Window features must be requested before content is set, so this runs before
            // setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        this.setContentView(layoutResId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        translatableHandler.onHidden();
    }

    @Override
    public void onSyncCompleted(boolean fullSync) {
        // Only data is reloaded after a sync; views are not re-initialised here.
        this.initializeData();
    }

    protected abstract void setContentView();

    protected abstract void initializeData();

    protected abstract void initializeViews();

    @NonNull
    public final RowViewObservable getRowViewObservable() {
        return rowViewObservable;
    }

    @Override
    public void onTranslationChanged(@NonNull TranslationRepository translationRepository) {
        Trace.i(TAG, "Translation has changed, initializing views");
        initializeViews();

    }

    @Override
    public void updateTranslationComponent(@NonNull TranslationRepository translationRepository) {
        Trace.w(TAG, "Calls to updateTranslationComponent are currently not supported");
    }

    private void updateLanguage() {
        Locale myLocale = AndroidUtils.getCurrentLocale();
        LocaleUtils.updateConfiguration(getResources(), myLocale, false);
    }
}
