/*
 * Pager adapter that builds its pages lazily from a list of descriptors, each naming a fragment
 * class with an optional title, user info and an initialize flag. getItem creates the fragment by
 * reflection on first request, attaches the user info and the flag as arguments, and caches the
 * instance on the descriptor. destroyItem clears that cache, so the next request for the position
 * builds a fresh instance. The page count and titles come from the same list, which the adapter
 * holds by reference.
 */
package com.galderel.android.home;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galderel.android.BasePagerFragment;
import com.galderel.android.entities.UserInfo;

import java.util.ArrayList;

import utilities.Trace;

public class GlobalFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Page configuration plus its cached fragment instance. The title and userInfo stay null when
     * a constructor omits them, and needInitialize defaults to false.
     */
    public static class FragmentDescriptor {

        private Class<? extends BasePagerFragment> fragmentClazz;
        private String title;
        private BasePagerFragment fragment;
        private boolean needInitialize;
        private UserInfo userInfo;

        public FragmentDescriptor(String title, Class<? extends BasePagerFragment> fragmentClazz) {
            this(fragmentClazz);
            this.title = title;
        }

        public FragmentDescriptor(Class<? extends BasePagerFragment> fragmentClazz, boolean needInitialize) {
            this(fragmentClazz);
            this.needInitialize = needInitialize;
        }

        /**
         * Every other constructor chains down to this one, which sets only the class and the false
         * default.
         */
        public FragmentDescriptor(Class<? extends BasePagerFragment> fragmentClazz) {
            needInitialize = false;
            this.fragmentClazz = fragmentClazz;
        }

        public FragmentDescriptor(String title, Class<? extends BasePagerFragment> fragmentClazz, boolean needInitialize) {
            this(title, fragmentClazz);
            this.needInitialize = needInitialize;
        }

        /**
         * Chains through (userInfo, title, class) and then (title, class) before setting the flag.
         */
        public FragmentDescriptor(UserInfo userInfo, String title, Class<? extends BasePagerFragment> fragmentClazz, boolean needInitialize) {
            this(userInfo, title, fragmentClazz);
            this.needInitialize = needInitialize;
        }

        public FragmentDescriptor(UserInfo userInfo, String title, Class<? extends BasePagerFragment> fragmentClazz) {
            this(title, fragmentClazz);
            this.userInfo = userInfo;
        }

        public FragmentDescriptor(UserInfo userInfo, Class<? extends BasePagerFragment> fragmentClazz, boolean needInitialize) {
            this(userInfo, fragmentClazz);
            this.needInitialize = needInitialize;
        }

        public FragmentDescriptor(UserInfo userInfo, Class<? extends BasePagerFragment> fragmentClazz) {
            this(fragmentClazz);
            this.userInfo = userInfo;
        }

        public BasePagerFragment getFragment() {
            return fragment;
        }

        public void setFragment(BasePagerFragment fragment) {
            this.fragment = fragment;
        }

        public boolean isNeedInitialize() {
            return needInitialize;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public String getTitle() {
            return title;
        }

        @Nullable
        public Class<? extends BasePagerFragment> getFragmentClazz() {
            return fragmentClazz;
        }
    }

    private static final String TAG = "GlobalFragmentAdapter";

    /**
     * The list is not copied, so changes the caller makes to it show up in the count and titles.
     */
    private ArrayList<FragmentDescriptor> descriptors;

    public GlobalFragmentAdapter(FragmentManager fragmentManager, ArrayList<FragmentDescriptor> descriptors) {
        super(fragmentManager);
        this.descriptors = descriptors;
    }

    @Override
    public BasePagerFragment getItem(int position) {
        // With a null or empty list there are no pages, so null is returned instead of indexing
        // into the list.
        if (descriptors == null || descriptors.size() == 0) return null;

        final FragmentDescriptor desc = descriptors.get(position);

        // The cached instance is reused until destroyItem clears it.
        if (desc.getFragment() == null) {
            final Class<? extends BasePagerFragment> clazz = desc.getFragmentClazz();
            BasePagerFragment fragment = null;
            try {
                // newInstance needs an accessible no-argument constructor; any reflective failure
                // is caught below.
                if (clazz != null) fragment = clazz.newInstance();
                if (fragment != null) {
                    final Bundle args = new Bundle();
                    args.putParcelable("user_info", desc.getUserInfo());
                    args.putBoolean("need_initial", desc.isNeedInitialize());
                    fragment.setArguments(args);

                    // Cached only after a successful creation with arguments attached.
                    desc.setFragment(fragment);
                }
            } catch (Exception e) {
                // instantiate failed for some reason, ignored as null fragment was already defaulted
                Trace.e(TAG, "#getItem failed for item at position " + position);
            }

            // Null here means the class was missing or instantiation threw; both cases end in an
            // IllegalArgumentException naming the class's simple name, or "unknown".
            if (fragment == null) {
                final String clazzName = (clazz == null) ? "unknown" : clazz.getSimpleName();
                throw new IllegalArgumentException("fragment can't be initialized:" + clazzName);
            }
        }

        return desc.getFragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The cache is cleared after the base class removes the page, so the next getItem for this
        // position creates a new fragment.
        descriptors.get(position).setFragment(null);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return descriptors == null ? 0 : descriptors.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null list yields an empty title; a descriptor built without a title yields null.
        return descriptors == null ? "" : descriptors.get(position).getTitle();
    }

}
