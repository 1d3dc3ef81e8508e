/*
 * Fragment base that forwards loading-indicator calls to the nearest LoadingListener and counts
 * them in its own LoadingHandler. A parent fragment is preferred over the activity as the
 * listener. On detach it uses that count to hide any indicators still shown, stops its database
 * request queue and drops its references to its listener and holder. The AsyncQueue for database
 * loading requests is created lazily and restarted when needed. The locale captured in onCreate is
 * compared on each resume to fire onLocaleChanged.
 */
package com.galderel.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.galderel.android.async.AsyncQueue;
import com.galderel.android.async.DBLoadingRequest;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.loading.LoadingHandler;
import com.galderel.android.utilities.loading.LoadingListener;
import com.galderel.android.utilities.permissions.ui.AndroidPermissionsFragment;
import com.sap.fsm.R;

import java.util.Locale;

import utilities.Trace;

public abstract class BaseFragment extends AndroidPermissionsFragment implements LoadingListener {

    private static final String TAG = BaseFragment.class.getSimpleName();

    private AsyncQueue queue;
    private FragmentHolder fragmentHolder;
    private LoadingListener loadingListener;
    private final LoadingHandler loadingHandler;
    private Locale locale;

    public BaseFragment() {
        loadingHandler = new LoadingHandler();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Relies on getActivity() being non-null, so it must only be called while the fragment is
        // attached.
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * Calls the Fragment implementation directly, bypassing the override above. Without the
     * vertical flag no transition is overridden; with it, the intent carries an extra and the
     * slide-up transition is used.
     */
    public void startActivityForResult(Intent intent, int requestCode, boolean isVertical) {
        if (isVertical) {
            intent.putExtra("vertical_animation", true);
        }

        super.startActivityForResult(intent, requestCode);

        if (isVertical) {
            getActivity().overridePendingTransition(R.anim.slide_up_in, R.anim.push_up_out);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment that implements the interface takes precedence over the activity, both
        // for the loading listener and for the fragment holder.
        if (getParentFragment() instanceof LoadingListener) {
            loadingListener = (LoadingListener) getParentFragment();
        } else if (getActivity() instanceof LoadingListener) {
            loadingListener = (LoadingListener) getActivity();
        }

        if (getParentFragment() instanceof FragmentHolder) {
            fragmentHolder = (FragmentHolder) getParentFragment();
        } else if (getActivity() instanceof FragmentHolder) {
            fragmentHolder = (FragmentHolder) getActivity();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locale = AndroidUtils.getCurrentLocale();
    }

    @Override
    public void onResume() {
        super.onResume();
        Locale newLocale = AndroidUtils.getCurrentLocale();
        // Fires onLocaleChanged at most once per change and stores the new locale, so the next
        // resume compares against it.
        if (!locale.equals(newLocale)) {
            locale = newLocale;
            onLocaleChanged();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Repeats until the handler's count reaches zero. Each round passes forced while any
        // forced entries remain, together with the current message, first to the listener and then
        // to the handler.
        if (loadingHandler.getCurrentLoadingCount() > 0) {
            while (loadingHandler.getCurrentLoadingCount() > 0) {
                boolean force = loadingHandler.getForcedLoadingCount() > 0;
                int resId = loadingHandler.getCurrentLoadingMessage();
                if (loadingListener != null) {
                    loadingListener.hideLoading(force, loadingHandler.getCurrentLoadingMessage());
                }
                loadingHandler.hideLoading(force, resId);
            }
        }

        if (queue != null) {
            // The queue is stopped but kept; the next getQueue call restarts it through
            // startIfNeeded.
            queue.stop();
        }
        // References to the activity or parent are dropped so the detached fragment does not keep
        // them.
        loadingListener = null;
        fragmentHolder = null;
    }

    protected void setCurrentFragmentOnHolder(BaseFragment baseFragment) {
        if (fragmentHolder != null)
            fragmentHolder.setCurrentFragment(baseFragment);
    }

    protected BaseFragmentActivity getFragmentActivity() {
        // Fails with a ClassCastException and an explanatory message instead of returning a wrong
        // type.
        if (!(this.getActivity() instanceof BaseFragmentActivity))
            throw new ClassCastException("The activity to hold this fragment must extend from BaseFragmentActivity");
        return (BaseFragmentActivity) this.getActivity();
    }

    protected final void addRequest(@NonNull DBLoadingRequest<?, ?> request, @Nullable String name) {
        getQueue().addRequest(request, name);
    }

    public AsyncQueue getQueue() {
        // The first call creates the queue; later calls restart it when needed, which covers reuse
        // after onDetach stopped it.
        if (queue == null) {
            queue = new AsyncQueue();
        } else {
            queue.startIfNeeded();
        }
        return queue;
    }

    protected final void cancelRequest(String name) {
        // Cancelling before any request was added does nothing.
        if (queue != null) {
            queue.cancel(name);
        }
    }

    @Override
    public void showLoading(boolean forced, @StringRes int resId) {
        Trace.i(TAG, "#showLoading");
        // Shows on the listener before counting locally, while hideLoading counts down locally
        // before notifying the listener.
        if (loadingListener != null) {
            loadingListener.showLoading(forced, resId);
        }
        loadingHandler.showLoading(forced, resId);
    }

    @Override
    public void hideLoading(boolean forced, int resId) {
        Trace.i(TAG, "#hideLoading");
        loadingHandler.hideLoading(forced, resId);
        if (loadingListener != null) {
            loadingListener.hideLoading(forced, resId);
        }
    }

    protected final boolean isShowingLoadingIndicator() {
        return getLoadingCount() > 0;
    }

    protected int getLoadingCount() {
        return loadingHandler.getCurrentLoadingCount();
    }

    /**
     * Returns a Drawable instance with the options specified.
     *
     * @param drawableResId Resource Id of drawable that needs to be tinted.
     * @param tintColor     Tint color that will be used.
     * @return Drawable instance with the options specified. null is returned if @param
     * drawableResId is invalid
     */
    @Nullable
    protected final Drawable getTintedVectorDrawable(@DrawableRes int drawableResId, @ColorInt int tintColor) {
        Drawable drawable = null;
        // A resource id of 0 returns null, and a tint of 0 leaves the drawable untinted. mutate is
        // called before tinting so the tint does not change other users of the same drawable.
        if (drawableResId != 0) {
            drawable = VectorDrawableCompat.create(getResources(), drawableResId, getActivity().getTheme());
            if (tintColor != 0) {
                drawable = DrawableCompat.wrap(drawable.mutate());
                DrawableCompat.setTint(drawable, tintColor);
            }
        }
        return drawable;
    }

    public boolean onBackPressed() {
        // The default false means the fragment did not consume the back press.
        return false;
    }

    public void onExtraMenuClick(int id) {

    }

    @NonNull
    protected LoadingHandler getLoadingHandler() {
        return loadingHandler;
    }

    /**
     * Hook called from onResume after a locale change; empty by default.
     */
    protected void onLocaleChanged() {

    }

    /**
     * Implemented by an Activity or parent Fragment that holds some fragments.
     */
    public interface FragmentHolder {
        BaseFragment getCurrentFragment();

        void setCurrentFragment(BaseFragment currentFragment);
    }
}
