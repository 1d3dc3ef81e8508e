/*
 * Shows expenses as a card list with no search and no dividers, and adds one summary row after the
 * last expense. Each expense row shows the type icon, a chargeable marker, the type name and code,
 * the amount with its currency, the business partner, the creator and the approval status. The
 * adapter's database load wraps each loaded list in a response that also carries per-currency
 * totals. postLoadingProcess stores those totals on the UI thread, and the summary row binds them.
 * Item count, view type and binding all treat the last position as the summary, so a change to one
 * must be matched in the others.
 */
package com.galderel.android.modules.expenseMaterials.expenselist;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;

import com.galderel.android.async.lists.ListLoadingData;
import com.galderel.android.async.lists.ListLoadingResponse;
import com.galderel.android.async.lists.ListWithSummaryLoadingResponse;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOExpense;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.util.DTOExpenseUtils;
import com.galderel.android.entities.util.SyncMonetaryUtils;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.expenseMaterials.utils.ApprovalStatusLabelHandlerKt;
import com.galderel.android.modules.list.BaseModuleRecycleListFragment;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.RecyclerViewWithEmptyState;
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder;
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter;
import com.sap.fsm.R;

import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;

public class ExpenseListFragment extends BaseModuleRecycleListFragment<DTOExpense, ListLoadingData> {

    /**
     * Resolved once in onCreate, then passed into both holder types so internal amounts use the
     * same color in item rows and in the summary.
     */
    @ColorInt
    private int internalAmountGray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        internalAmountGray = ContextCompat.getColor(getContext(), R.color.blue_gray_300);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerViewWithEmptyState recyclerView = getRecyclerView();
        if (recyclerView != null) {
            // Turning off clip-to-padding lets the first card scroll up through the top padding
            // instead of being cut at it. Only the top padding is replaced with the card list
            // padding; start, end and bottom keep their current values.
            recyclerView.setClipToPadding(false);
            recyclerView.setPaddingRelative(
                recyclerView.getPaddingStart(),
                getResources().getDimensionPixelSize(R.dimen.cardlist_padding),
                recyclerView.getPaddingEnd(),
                recyclerView.getPaddingBottom()
            );
        }
    }

    @Override
    protected Class<DTOExpense> getDTOClass() {
        return DTOExpense.class;
    }

    @NonNull
    @Override
    protected BaseRecyclerViewWithEmptyStateAdapter<DTOExpense, ? extends BaseRecyclerListViewHolder<DTOExpense>, ListLoadingData> instantiateAdapter() {
        return new ExpenseListAdapter();
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    @Override
    protected void setupListDivider(RecyclerView recyclerView) {
        // nothing to do.
    }

    /**
     * Binds one expense into module_expense_list_item. Being a static class it cannot read the
     * fragment's color field, so the internal-amount color comes in through the constructor.
     */
    private static class ViewHolder extends BaseRecyclerListViewHolder<DTOExpense> {

        private final ImageView expenseModuleListIcon;
        private final ImageView chargeableIndicator;
        private final TextView expenseModuleTypeLabel;
        private final TextView expenseModuleTypeCode;
        private final TextView expenseModuleBPLabel;
        private final TextView expenseModuleAmountLabel;
        private final TextView expenseModuleTechnicianLabel;
        private final TextView approvalStatus;

        @ColorInt
        private final int internalAmountColor;

        protected ViewHolder(ViewGroup parent, @Nullable BaseRecyclerViewHolderListener<DTOExpense> listener, @ColorInt int internalAmountColor) {
            super(R.layout.module_expense_list_item, parent, listener);
            this.internalAmountColor = internalAmountColor;

            expenseModuleListIcon = itemView.findViewById(R.id.chargeableObjectImage);
            chargeableIndicator = itemView.findViewById(R.id.chargeableIndicator);
            expenseModuleTypeLabel = itemView.findViewById(R.id.expenseModuleTypeLabel);
            expenseModuleTypeCode = itemView.findViewById(R.id.expense_module_type_code);
            expenseModuleBPLabel = itemView.findViewById(R.id.expenseModuleBPLabel);
            expenseModuleAmountLabel = itemView.findViewById(R.id.expenseModuleAmountLabel);
            expenseModuleTechnicianLabel = itemView.findViewById(R.id.expenseModuleTechnicianLabel);
            approvalStatus = itemView.findViewById(R.id.approval_status);
        }

        @Override
        protected void bindObject(@NonNull DTOExpense expense, int position) {
            expenseModuleListIcon.setImageResource(expense.pickTypeDrawableID());
            // Holders are recycled, so both branches set visibility explicitly. INVISIBLE rather
            // than GONE keeps the indicator's space, so rows keep the same layout whether or not
            // they are chargeable.
            if (expense.canBeChargeable()) {
                chargeableIndicator.setVisibility(View.VISIBLE);
                chargeableIndicator.setImageResource(R.drawable.chargeable);
            } else {
                chargeableIndicator.setVisibility(View.INVISIBLE);
            }
            expenseModuleTypeLabel.setText(DTOExpenseUtils.getExpenseTypeName(expense));
            expenseModuleTypeLabel.setTag(expense.realGuid());
            expenseModuleTypeCode.setText(Language.trans(R.string.list_fragment_code_display, DTOExpenseUtils.getExpenseTypeCode(expense)));

            CharSequence internalExternalAmountDescription = DTOExpenseUtils.getInternalExternalAmountDescription(expense, internalAmountColor);
            String expenseCurrency = DTOExpenseUtils.getExpenseCurrency(expense);
            // A null or empty description hides the label with GONE, which collapses its space.
            // Otherwise the description, a space and the currency are joined with
            // TextUtils.concat, which keeps spans such as the internal-amount color. For example,
            // description D and currency "EUR" give "D EUR".
            if (JavaUtils.isNullOrEmptyString(internalExternalAmountDescription)) {
                expenseModuleAmountLabel.setVisibility(View.GONE);
            } else {
                expenseModuleAmountLabel.setText(android.text.TextUtils.concat(internalExternalAmountDescription, " ", expenseCurrency));
                expenseModuleAmountLabel.setVisibility(View.VISIBLE);
            }

            // A missing partner or creator is written as an empty string rather than skipped, so a
            // recycled holder never keeps the previous expense's text.
            final DTOBusinessPartner businessPartner = DTOExpenseUtils.getBusinessPartner(expense);
            expenseModuleBPLabel.setText(businessPartner == null ? "" :  IDescriptor.getDetailLabel(businessPartner));

            final DTOPerson createPerson = expense.getCreatePerson();
            expenseModuleTechnicianLabel.setText(createPerson != null ? createPerson.fetchDetailDescribe() : "");
            ApprovalStatusLabelHandlerKt.setupApprovalStatusLabel(approvalStatus, expense.pickApprovalDecisionStatus());
        }
    }

    /**
     * A non-static inner class, so it can hand the fragment's internalAmountGray to each holder it
     * creates.
     */
    private class ExpenseListAdapter extends ListAdapter {

        private static final int TYPE_ITEM = 1;
        private static final int TYPE_SUMMARY = 2;

        /**
         * Starts empty, so a summary bound before the first load shows no currency rows. It is
         * replaced, not merged, in postLoadingProcess.
         */
        private ExpenseListSummaryData summaryData = new ExpenseListSummaryData();
        @Override
        protected BaseRecyclerListViewHolder<DTOExpense> onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            // Item rows get the adapter as their listener; the summary holder is built without
            // one.
            if (viewType == TYPE_SUMMARY) {
                return new SummaryViewHolder(parent, internalAmountGray);
            } else {
                return new ViewHolder(parent, this, internalAmountGray);
            }

        }

        @Override
        public int getItemCount() {
            // With 5 expenses, super returns 5 and this returns 6, and position 5 is the summary.
            // An empty list stays at 0, so no summary row appears alongside the empty state.
            int itemCount = super.getItemCount();
            // one extra row for the summary at the end
            if (itemCount > 0) {
                itemCount += 1;
            }
            return itemCount;
        }

        @Override
        protected int getNormalItemViewType(int position) {
            // Depends on the count above: the last position, getItemCount() - 1, is always the
            // extra summary row and every earlier one is an expense.
            return position == getItemCount() - 1 ? TYPE_SUMMARY : TYPE_ITEM;
        }

        @Override
        public void onCurrentListChanged(@Nullable PagedList<DTOExpense> currentList) {
            // Refreshes every position, including the summary row, which is not part of the paged
            // list, so it rebinds with the latest totals.
            super.onCurrentListChanged(currentList);
            notifyDataSetChanged();
        }

        @NotNull
        @Override
        public ListLoadingResponse<DTOExpense> loadListFromDatabase(@NotNull ListLoadingData object, int offset, int limit, @Nullable String searchText) {
            // Totals are built from the list that super returned for this offset and limit.
            // getAmountOrZero counts a missing amount as zero, so such an expense still adds to
            // its currency's count. addAmount drops expenses whose currency is empty.
            ListLoadingResponse<DTOExpense> listLoadingResponse = super.loadListFromDatabase(object, offset, limit, searchText);
            // Kept local and shadows the field, so the totals the UI binds from change only in
            // postLoadingProcess, which is marked @UiThread.
            final ExpenseListSummaryData summaryData = new ExpenseListSummaryData();
            final int listSize = listLoadingResponse.getListSize();
            for (int i = 0; i < listSize; i++) {
                final DTOExpense expense = listLoadingResponse.getList().get(i);
                final BigDecimal internal = SyncMonetaryUtils.getAmountOrZero(expense.getInternalAmount());
                final BigDecimal external = SyncMonetaryUtils.getAmountOrZero(expense.getExternalAmount());
                summaryData.addAmount(DTOExpenseUtils.getExpenseCurrency(expense), internal, external);
            }
            // This response type is what postLoadingProcess casts to; returning any other type
            // here would make that cast throw ClassCastException.
            return new ListWithSummaryLoadingResponse<DTOExpense, ExpenseListSummaryData>(listLoadingResponse.getList(), summaryData);
        }

        @UiThread
        @Override
        public void postLoadingProcess(@NotNull ListLoadingResponse<DTOExpense> listLoadingResponse, boolean isFirstLoad, int size, int limitSize) {
            super.postLoadingProcess(listLoadingResponse, isFirstLoad, size, limitSize);
            // Replaces the totals instead of adding to them, so the summary reflects only the most
            // recently loaded response.
            summaryData = ((ListWithSummaryLoadingResponse<DTOExpense, ExpenseListSummaryData>) listLoadingResponse).summaryData;
        }

        @Nullable
        @Override
        public DTOExpense updateListItem(@Nullable DTOExpense item) {
            item = super.updateListItem(item);
            ObjectRef objectRef = item.fetchObject();
            if (objectRef != null) {
                // access the related object so that it is resolved before binding
                objectRef.getRelatedObject().getId();
            }
            // Applies translations to the expense's type object before the item reaches
            // bindObject.
            DTOValueTranslationUtils.updateDtoWithTranslations(item.getType());
            return item;
        }

        @Override
        protected void onBindNormalViewHolder(BaseRecyclerListViewHolder<DTOExpense> holder, int position) {
            // The cast holds because onCreateNormalViewHolder creates a SummaryViewHolder for the
            // same view type. Every other position goes through the base binding to
            // ViewHolder.bindObject.
            if (getItemViewType(position) == TYPE_SUMMARY) {
                ((SummaryViewHolder) holder).bindData(summaryData);
            } else {
                super.onBindNormalViewHolder(holder, position);
            }
        }
    }
}
