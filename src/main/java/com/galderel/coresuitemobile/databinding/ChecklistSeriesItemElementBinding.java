/*
 * Binds the checklist_series_item_element layout, whose root is a LinearLayout, to typed fields
 * for its three required children: an ImageView and two CustomFontTextViews. Callers either
 * inflate the layout, optionally attaching it to a parent, or pass an already inflated view to
 * bind. Both routes end in bind, which resolves the three ids in order and either returns a holder
 * or throws for the first one that is absent.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

/**
 * A view binding for {@link com.galderel.coresuitemobile.R.layout#checklist_series_item_element checklist_series_item_element.xml}.
 */
public final class ChecklistSeriesItemElementBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot as a LinearLayout, the type bind casts to.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Identifier: R.id.checklist_series_item_action.
     */
    @NonNull
    public final ImageView checklistSeriesItemAction;

    /**
     * Identifier: R.id.checklist_series_item_counter.
     */
    @NonNull
    public final CustomFontTextView checklistSeriesItemCounter;

    /**
     * Identifier: R.id.checklist_series_item_label.
     */
    @NonNull
    public final CustomFontTextView checklistSeriesItemLabel;

    private ChecklistSeriesItemElementBinding(@NonNull LinearLayout rootView,
                                              @NonNull ImageView checklistSeriesItemAction, @NonNull CustomFontTextView checklistSeriesItemCounter,
                                              @NonNull CustomFontTextView checklistSeriesItemLabel) {
        this.rootView = rootView;
        this.checklistSeriesItemAction = checklistSeriesItemAction;
        this.checklistSeriesItemCounter = checklistSeriesItemCounter;
        this.checklistSeriesItemLabel = checklistSeriesItemLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates a view binding for the given view hierarchy.
     */
    @NonNull
    public static ChecklistSeriesItemElementBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a view binding for the given view hierarchy.
     */
    @NonNull
    public static ChecklistSeriesItemElementBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attach set to false, so the root's layout params can
        // come from parent while attaching stays under this method's control. With attachToParent
        // true and a null parent, the addView call throws NullPointerException.
        View root = inflater.inflate(R.layout.checklist_series_item_element, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds a view binding to the given view hierarchy.
     */
    @NonNull
    public static ChecklistSeriesItemElementBinding bind(@NonNull View rootView) {
        int viewId;
        // A failed lookup jumps past the return to the throw, leaving viewId set to the id just
        // searched.
        missingId:
        {
            // If the action image is found but the counter is not, viewId is
            // R.id.checklist_series_item_counter when the block is left, so that is the id named
            // in the exception.
            viewId = R.id.checklist_series_item_action;
            ImageView checklistSeriesItemAction = ViewBindings.findChildViewById(rootView, viewId);
            if (checklistSeriesItemAction == null) {
                break missingId;
            }

            viewId = R.id.checklist_series_item_counter;
            CustomFontTextView checklistSeriesItemCounter = ViewBindings.findChildViewById(rootView, viewId);
            if (checklistSeriesItemCounter == null) {
                break missingId;
            }

            viewId = R.id.checklist_series_item_label;
            CustomFontTextView checklistSeriesItemLabel = ViewBindings.findChildViewById(rootView, viewId);
            if (checklistSeriesItemLabel == null) {
                break missingId;
            }

            // Because of the cast to LinearLayout, calling bind on a view whose root has another
            // type fails with ClassCastException.
            return new ChecklistSeriesItemElementBinding((LinearLayout) rootView, checklistSeriesItemAction,
                    checklistSeriesItemCounter, checklistSeriesItemLabel);
        }
        // Reachable only through a break, so viewId always holds an id that was searched for and
        // not found.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
