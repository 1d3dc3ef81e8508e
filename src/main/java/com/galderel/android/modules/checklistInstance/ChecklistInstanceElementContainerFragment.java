/*
 * Shows one chapter of a checklist instance, or one series inside it, as a scrollable group of
 * element views. The hosting activity supplies the elements and every callback. onAttach takes the
 * callbacks from the context, onCreateView inflates the views and binds swipe gestures, and
 * onActivityCreated loads the elements and initializes the group view. The host then forwards
 * element and status changes through the container methods, which only work after the view exists.
 */
package com.galderel.android.modules.checklistInstance;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.BaseFragment;
import com.galderel.android.components.analytics.PerformanceTracker;
import com.galderel.android.entities.checklist.AbstractChecklistElement;
import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.widgets.checklist.ChecklistGroupView;
import com.galderel.android.widgets.checklist.IChecklistElementClickListener;
import com.galderel.android.widgets.checklist.location.RequestDisallowInterceptTouchEvent;
import com.sap.checklists.widgets.IChecklistElementAttribute;
import com.sap.components.swipenavigation.ISwipeGestureComponent;
import com.sap.components.swipenavigation.ViewSwipeGestureComponent;
import com.sap.fsm.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import utilities.Trace;

public class ChecklistInstanceElementContainerFragment extends BaseFragment implements ChecklistInstanceElementContainer {

    private static final String TAG = ChecklistInstanceElementContainerFragment.class.getSimpleName();
    private static final String CURRENT_INDEX_CHAPTER = "current_index_chapter";
    private static final String CURRENT_INDEX_SERIES = "current_index_series";
    private static final String CURRENT_INDEX_ELEMENT = "current_index_element";
    private int seriesIndex;
    private int elementIndex;
    private int chapterIndex;
    private ChecklistElementContainerCallback onElementListener;
    private IChecklistElementClickListener onElementClickListener;
    private IChecklistElementAttribute onElementAttributesListener;
    private ChecklistGroupView checklistGroupView;
    private ScrollView rootScrollView;
    private List<AbstractChecklistElement> elements;

    /**
     * One swipe component per fragment, bound in setListener and unbound in onDestroyView.
     */
    private final ISwipeGestureComponent viewSwipeListener = new ViewSwipeGestureComponent();

    /**
     * Stores all three indexes, so onActivityCreated loads through the series lookup rather than
     * the whole chapter.
     */
    public static ChecklistInstanceElementContainerFragment newInstance(final int chapterIndex, final int elementIndex, final int seriesIndex) {
        ChecklistInstanceElementContainerFragment chapterFragment = new ChecklistInstanceElementContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CURRENT_INDEX_CHAPTER, chapterIndex);
        bundle.putInt(CURRENT_INDEX_SERIES, seriesIndex);
        bundle.putInt(CURRENT_INDEX_ELEMENT, elementIndex);
        chapterFragment.setArguments(bundle);

        return chapterFragment;
    }

    /**
     * Series and element indexes are left out, so onCreate reads them as -1 and the fragment shows
     * the whole chapter.
     */
    public static ChecklistInstanceElementContainerFragment newInstance(final int chapterIndex) {
        ChecklistInstanceElementContainerFragment chapterFragment = new ChecklistInstanceElementContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CURRENT_INDEX_CHAPTER, chapterIndex);
        chapterFragment.setArguments(bundle);
        return chapterFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chapterIndex = getArguments().getInt(CURRENT_INDEX_CHAPTER);
        seriesIndex = getArguments().getInt(CURRENT_INDEX_SERIES, -1);
        elementIndex = getArguments().getInt(CURRENT_INDEX_ELEMENT, -1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement all three interfaces, because the same context object is cast to
        // each one and later handed to the group view.
        if (!(context instanceof ChecklistElementContainerCallback) || !(context instanceof IChecklistElementClickListener)
                || !(context instanceof IChecklistElementAttribute)) {
            throw new ClassCastException(context.toString() +
                    " must implement ChecklistElementContainerCallback, OnElementClickListener, OnElementAttributesListener and IChecklistContainer");
        }

        this.onElementListener = (ChecklistElementContainerCallback) context;
        this.onElementClickListener = (IChecklistElementClickListener) context;
        this.onElementAttributesListener = (IChecklistElementAttribute) context;
        // Registering here and unregistering in onDetach lets the fragment receive
        // touch-interception events for as long as it is attached.
        EventBusUtils.registerEventBus(this);
    }

    @Override
    public void onDetach() {
        this.onElementListener = null;
        this.onElementClickListener = null;
        this.onElementAttributesListener = null;
        EventBusUtils.post(new ChecklistChapterFragmentVisibleEvent());
        EventBusUtils.unregisterEventBus(this);
        super.onDetach();
    }

    @Subscribe
    public void onRequestDisallowInterceptTouchEvent(@NonNull RequestDisallowInterceptTouchEvent event) {
        // Each event names the scroll view it targets, and only requests for this fragment's own
        // root are applied.
        if (rootScrollView != null && rootScrollView.equals(event.getScrollView())) {
            rootScrollView.requestDisallowInterceptTouchEvent(event.getDisallowIntercept());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle state) {
        super.onActivityCreated(state);
        // Keeps the keyboard hidden when the chapter opens and resizes the window for it when it
        // appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        try {
            if (onElementListener != null) {
                // The whole chapter is loaded only when both indexes are -1; if either was given,
                // the series lookup is used. For example newInstance(2) loads chapter 2, while
                // newInstance(2, 0, 1) calls getElementsAtSeriesIndex(2, 0, 1).
                if (seriesIndex == -1 && elementIndex == -1)
                    elements = onElementListener.getElementsAtChapterIndex(chapterIndex);
                else elements = onElementListener.getElementsAtSeriesIndex(chapterIndex, elementIndex, seriesIndex);
            }
            // If the host returned no elements, the group view stays uninitialized but the
            // fragment still shows.
            if (elements != null) {
                checklistGroupView.initialize(elements, onElementClickListener, onElementListener, onElementAttributesListener, chapterIndex, getViewLifecycleOwner());
            }
        } catch (Exception e) {
            Trace.e(TAG, "#onActivityCreated failed", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PerformanceTracker.INSTANCE.log("performance-test-fsmcpb-143857");
    }

    /**
     * Runs after onAttach, so onElementListener is already set when setListener uses it. The
     * activity must also be a FragmentHolder, and it is told that this fragment is current.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        ((FragmentHolder) getActivity()).setCurrentFragment(this);

        rootScrollView = (ScrollView) inflater.inflate(R.layout.fragment_checklist_element_container, container, false);
        checklistGroupView = rootScrollView.findViewById(R.id.mChecklistGroupView);
        setListener(checklistGroupView);
        return rootScrollView;
    }

    /**
     * Binds the shared swipe component to the given view and lets the host attach its swipe
     * actions. It needs onAttach to have run, since onElementListener is used without a null
     * check.
     */
    public void setListener(@NonNull View eventView) {
        viewSwipeListener.bind(eventView);
        onElementListener.bindSwipeActions(viewSwipeListener, true, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootScrollView != null)
            viewSwipeListener.unbind(rootScrollView);
        rootScrollView = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusUtils.post(new ChecklistChapterFragmentVisibleEvent());
    }

    /**
     * Each of these container methods forwards to the group view and throws if called before
     * onCreateView, so callers should check isContainerReady first.
     */
    @Override
    public void notifyAttachmentVisibility(final boolean visibility) {
        checklistGroupView.notifyAttachmentVisibility(visibility);
    }

    @Override
    public void notifyElementChanged(@NonNull final AbstractChecklistElement element) {
        checklistGroupView.notifyElementChanged(element);
    }

    @Override
    public void notifyChecklistStatusChanged(final boolean isEditable) {
        checklistGroupView.notifyChecklistStatusChanged(isEditable);
    }

    @Override
    public boolean isContainerReady() {
        // True once onCreateView has found the group view.
        return checklistGroupView != null;
    }
}
