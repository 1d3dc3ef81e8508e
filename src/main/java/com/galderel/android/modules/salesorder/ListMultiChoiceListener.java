/*
 * Runs contextual multi-selection on the basket `ListView`: a long click opens an action mode, and
 * the title tracks the number of checked rows. Menu actions either hand the checked positions to
 * the `Callback` (apply discount, delete) or check every row. The `actionMode` field holds the
 * open mode and is cleared in `onDestroyActionMode`, so the next long click starts a new one. The
 * callback is told when the contextual bar opens and closes, and `dismissContextualActionBar` lets
 * the owner uncheck rows and close the bar after handling an action.
 */
package com.galderel.android.modules.salesorder;

import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.utilities.AndroidExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

final class ListMultiChoiceListener implements AbsListView.MultiChoiceModeListener {

    private final ListView listView;
    private final Callback callback;
    /**
     * Decides whether the apply-discount menu item is shown once the menu is inflated.
     */
    private final boolean discountVisibility;
    /**
     * Translated format string, read once and formatted with the checked count on every check
     * change.
     */
    private final String titleBase;
    /**
     * Non-null only while the contextual bar is open.
     */
    private ActionMode actionMode;

    ListMultiChoiceListener(@NonNull ListView listView, boolean discountVisibility, @NonNull Callback callback) {
        this.listView = listView;
        this.callback = callback;
        this.discountVisibility = discountVisibility;
        this.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);

        this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> adapterView,
                                           final View view,
                                           final int position,
                                           final long id) {
                // Starts a mode only if none is open. Returning true consumes the long click so no
                // normal item click follows.
                if (actionMode == null) {
                    actionMode = ListMultiChoiceListener.this.listView.startActionMode(ListMultiChoiceListener.this);
                }
                return true;
            }
        });

        titleBase = Language.trans(R.string.number_of_selected);

    }

    @Override
    public void onItemCheckedStateChanged(final ActionMode actionMode,
                                          final int position,
                                          final long id,
                                          final boolean checked) {
        // The list view's checked count is passed as the single format argument, so the title
        // always shows the number of rows currently checked.
        actionMode.setTitle(String.format(titleBase, this.listView.getCheckedItemCount()));
    }

    @Override
    public boolean onCreateActionMode(final ActionMode actionMode, final Menu menu) {
        // The menu is inflated and translated first, because `setDiscountMenuItemVisibility` looks
        // up the discount item in it.
        AndroidExtensions.inflateAndTranslateMenu(actionMode, R.menu.basket_list_cab_menu, menu);
        setDiscountMenuItemVisibility(actionMode.getMenu(), discountVisibility);
        callback.setContextualActionBarActive(true);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(final ActionMode actionMode, final Menu menu) {
        // The menu is never changed after creation, so false tells the framework nothing was
        // updated.
        return false;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode actionMode, final MenuItem menuItem) {
        int menuItemId = menuItem.getItemId();

        if (menuItemId == R.id.apply_discount) {
            // Positions are read from the list at click time rather than kept in this object.
            callback.onApplyDiscountToItems(getCheckedPositions());
        } else if (menuItemId == R.id.delete_items) {
            callback.onDeleteItems(getCheckedPositions());
        } else if (menuItemId == R.id.select_all_items) {
            // `performItemClick` toggles a row's check state while the mode is active, so only
            // unchecked rows are clicked. Already checked rows would otherwise be unchecked.
            int adapterCount = this.listView.getAdapter().getCount();
            for (int i = 0; i < adapterCount; i++) {
                ///test if unselected first
                if (!this.listView.isItemChecked(i))
                    this.listView.performItemClick(listView, i, listView.getItemIdAtPosition(i));
            }
        } else {
            // Unknown items return false so the event is not marked as handled.
            return false;
        }
        return true;
    }

    /**
     * Use this method to get the latest selected positions,
     * Note that in order to keep the object clean and prevent unnecessary memory usage we
     * don't keep a list of the selected positions, real checked positions are retrieved by calling this method
     *
     * @return the currently checked positions
     */
    @NonNull
    public List<Integer> getCheckedPositions() {
        // The sparse array can hold positions that were checked and later unchecked with a false
        // value, so only true entries are kept. Its keys are sorted, so the result is in ascending
        // position order.
        SparseBooleanArray checked = this.listView.getCheckedItemPositions();
        List<Integer> result = new ArrayList<>(checked.size());
        for (int i = 0, length = checked.size(); i < length; i++) {
            if (checked.valueAt(i))
                result.add(checked.keyAt(i));
        }
        return result;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // Clearing the field lets the next long click start a new mode, and the callback learns
        // that the bar is gone.
        this.listView.clearChoices();
        this.actionMode = null;
        callback.setContextualActionBarActive(false);
    }

    void dismissContextualActionBar(@Nullable List<Integer> integers) {
        // A null list means all currently checked positions. Finishing the mode then triggers
        // `onDestroyActionMode`, which does the remaining cleanup.
        clearListViewChoices(integers == null ? getCheckedPositions() : integers );
        if (actionMode != null) actionMode.finish();
    }

    private void clearListViewChoices(@Nullable List<Integer> integers) {
        this.listView.clearChoices();
        if (this.listView != null && integers != null)
            for (Integer pos : integers) {
                // After `clearChoices`, each given position is also explicitly set to unchecked.
                this.listView.setItemChecked(pos, false);
            }
    }

    private void setDiscountMenuItemVisibility(@Nullable Menu menu, boolean discountVisibility) {
        // Assumes the inflated menu contains the `apply_discount` item.
        if (menu != null)
            menu.findItem(R.id.apply_discount).setVisible(discountVisibility);
    }

    interface Callback {
        void onApplyDiscountToItems(@NonNull List<Integer> selectedItems);
        void onDeleteItems(List<Integer> selectedItems);
        void setContextualActionBarActive(boolean isActive);
    }
}
