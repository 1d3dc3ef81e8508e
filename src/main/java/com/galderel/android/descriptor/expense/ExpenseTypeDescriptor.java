/*
 * Builds the expense-type row of an expense form. The constructor labels the row with the given
 * type's translated name, or leaves it empty when the type is null. In pick mode, setup loads the
 * active, non-deleted expense types. It then either assigns the only one straight onto the expense
 * or prepares a picker screen listing them.
 */
package com.galderel.android.descriptor.expense;

import androidx.annotation.NonNull;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOExpense;
import com.galderel.android.entities.dto.DTOExpenseType;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.expenseType.ExpenseTypeListFragment;
import com.galderel.android.modules.expenseType.ExpenseTypeModuleContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.sap.fsm.R;

import java.util.List;

public class ExpenseTypeDescriptor extends NormalRowDescriptor {
	public ExpenseTypeDescriptor(DTOExpenseType dtoType) {
		super(Language.trans(R.string.Expense_DetailExpenseType_L), dtoType != null ? dtoType.getTranslatedName() : null);
	}
	
	/**
	 * Reads getMode(), so the mode has to be set beforehand; outside MODE_PICK only the row id is
	 * assigned.
	 */
	public void setup(@NonNull DTOExpense dtoExpense) {
		id = R.id.mExpenseType;
		if (getMode() == IDescriptor.ActionModeType.MODE_PICK) {
			String dftSelFilter = FilterUtils.addExcludeDeletedDtosFilter("inactive = 0");
			String dftSortStmts = DTOExpenseType.fetchSortStmts();
			// Method name and parameter type, passed to both the picker screen and its list
			// fragment.
			ReflectArgs[] mListRefs = new ReflectArgs[] {
					new ReflectArgs("setType", DTOExpenseType.class)
			};

			List<DTOExpenseType> expenseTypeList = DTOValueTranslationUtils.getDtoListWithTranslationSupport(
					DTOExpenseType.class,
					dftSelFilter,
					dftSortStmts,
					null
			);

			// With exactly one type there is nothing to choose, so it is shown and set on the
			// expense at once. A null mUserInfo leaves the row with no picker to open. Zero types
			// and several types both take the else branch.
			if (expenseTypeList.size() == 1) {
				DTOExpenseType dtExpenseType = expenseTypeList.get(0);
				detailLabel = dtExpenseType.getTranslatedName();
				dtoExpense.setType(dtExpenseType);
				mUserInfo = null;
			} else {
				mUserInfo = UserInfo.getActivityUserInfo(
					ExpenseTypeModuleContainer.class,
					Language.trans(R.string.General_ExpenseType_T),
					mListRefs
				);

				mUserInfo.addModuleListFragmentUserInfo(
					ExpenseTypeListFragment.class,
					Language.trans(R.string.General_All_L),
					mListRefs,
					dftSortStmts,
					dftSelFilter
				);

				mUserInfo.putInfo("general_actionbar_is_hide_search_menu", Boolean.TRUE);
			}

			configBaseParams(true, true, true, getMode());
		}
	}
}
