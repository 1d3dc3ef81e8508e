/*
 * Shows a basket of sale items kept in a BaseSaleItemListRepository, with a header that shows the
 * item count, the overall discount and the net total. newInstance packs the settings into the
 * arguments bundle, and onCreate copies them into the repository and into flags. onCreateView
 * builds the list and adapter, adds multi-choice handling when the screen is editable, and then
 * fills the header. Changes come from item detail results, calculator dialogs, contextual action
 * bar actions and discount dialog events received over the event bus. Each change writes to the
 * repository first and then refreshes the header, and the list as well where rows change.
 */
package com.galderel.android.modules.salesorder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.galderel.android.BaseFragment;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.salesorder.SaleItemDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.BaseSaleItem;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOUsage;
import com.galderel.android.entities.util.BaseSaleItemUtils;
import com.galderel.android.entities.util.DTOBaseSalesUtils;
import com.galderel.android.modules.item.OnItemPickListener;
import com.galderel.android.utilities.DialogButtonClickedEvent;
import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.NumberPickerUtils;
import com.galderel.android.utilities.dialogs.MessageDialog;
import com.galderel.android.widgets.CalculatorEditor;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class BasketListFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		ListMultiChoiceListener.Callback {

	/**
	 * Keys for the arguments bundle, written in newInstance and read back in onCreate; the overall
	 * discount uses the literal key "overallDiscount" instead of a constant.
	 */
	protected static final String TYPE_CLZ_ARG_KEY                  = "typeClz";
	protected static final String DEFAULT_USAGE_ARG_KEY             = "defaultUsage";
	protected static final String SELECTED_BP_CURRENCY_ARG_KEY      = "selectedBPCurrency";
	protected static final String SELECTED_PRICELIST_ARG_KEY        = "selectedPricelist";
	protected static final String SCREEN_EDITABLE_ARG_KEY           = "mScreenEditable";
	protected static final String LOAD_ITEM_UDF_DEF_ARG_KEY         = "loadItemUdfDefaults";
	protected static final String IS_EDIT_TOTAL_ARG_KEY             = "isEditTotal";
	protected static final String SELECTED_BRANCH_ID_ARG_KEY        = "selectedBracnId";


	/**
	 * Key that keeps applyDiscountPositions across recreation, so a discount dialog that is still
	 * open still knows which rows it targets.
	 */
	private static final String SAVE_BUNDLE_APPLY_DISCOUNT_TO_POSITIONS = "applyDiscountToPositions";

	/**
	 * Tag of the bulk discount MessageDialog; onEvent ignores button events from dialogs with any
	 * other tag.
	 */
	private static final String DIALOG_TAG_DISCOUNT = "discountDialog";
	/**
	 * Links the editable item detail screen started in onItemClick to its result in
	 * onActivityResult.
	 */
	private static final int EDIT_ITEM_REQUEST_CODE = 4312;

	/**
	 * Rows waiting for a bulk discount: set in onApplyDiscountToItems and reset to null in onEvent
	 * once the discount dialog answers; null means no discount is pending.
	 */
	private ArrayList<Integer> applyDiscountPositions;

	/**
	 * True while the list's contextual action bar is shown; onClick and onItemClick ignore taps
	 * during that time.
	 */
	private boolean contextualActionBarActive = false;
	private BaseAdapter adapter;
	private BaseSaleItemListRepository itemListRepository;
	private Class<? extends BaseSaleItem> typeClass;
	private TextView totalBeforeDiscountField, discountField, totalAmountNetField, mismatchCurrencyField;
	private LinearLayout basketHeader;
	/**
	 * The initial true is always overwritten in onCreate, where a missing argument reads as false.
	 */
	private boolean screenEditable = true;
	private boolean loadItemUdfDefaults;
	private boolean isEditTotal;
	private String selectedBranchId;
	private ListMultiChoiceListener listMultiChoiceListener;
	private BasketListViewAdapter.Callback callback;

	public BasketListFragment() {
		super();
	}

	/**
	 * All settings go into the arguments bundle so that a recreated fragment gets them back
	 * through onCreate.
	 */
	public static BasketListFragment newInstance(Class<? extends BaseSaleItem> typeClz,
			BigDecimal overallDiscount, String defaultUsage, String selectedBPCurrency,
			String selectedPricelist,    boolean screenEditable, boolean isEditTotal, String selectedBranchId,
			boolean loadItemUdfDefaults) {
		BasketListFragment fragment = new BasketListFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable(BasketListFragment.TYPE_CLZ_ARG_KEY, typeClz);
		bundle.putSerializable("overallDiscount", overallDiscount);
		bundle.putString(BasketListFragment.DEFAULT_USAGE_ARG_KEY, defaultUsage);
		bundle.putString(BasketListFragment.SELECTED_BP_CURRENCY_ARG_KEY, selectedBPCurrency);
		bundle.putString(BasketListFragment.SELECTED_PRICELIST_ARG_KEY, selectedPricelist);
		bundle.putBoolean(BasketListFragment.SCREEN_EDITABLE_ARG_KEY, screenEditable);
		bundle.putBoolean(BasketListFragment.IS_EDIT_TOTAL_ARG_KEY, isEditTotal);
		bundle.putString(BasketListFragment.SELECTED_BRANCH_ID_ARG_KEY, selectedBranchId);
		bundle.putBoolean(BasketListFragment.LOAD_ITEM_UDF_DEF_ARG_KEY, loadItemUdfDefaults);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results from the editable detail screen are handled; the returned item is passed to
		// updateItem, which refreshes the UI only if the repository reports a change.
		if (requestCode == EDIT_ITEM_REQUEST_CODE && resultCode == Activity.RESULT_OK
				&& data != null) {
			BaseSaleItem originalItem = data.getParcelableExtra("sale_item_result_key");
			updateItem(originalItem);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@NonNull
	private List<BaseSaleItem> getInitItems() {
		Context context = getContext();
		if (context instanceof IBasketListHolder) {
			return ((IBasketListHolder) context).getInitBasketItems();
		} else {
			return new ArrayList<>(0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle arguments = getArguments();
		// typeClass is later used to create new items and to get the permission provider.
		typeClass = (Class<? extends BaseSaleItem>) arguments.getSerializable(TYPE_CLZ_ARG_KEY);

		itemListRepository = BaseSaleItemListRepository.createInstance(getInitItems());

		// A missing price list or currency becomes an empty string.
		itemListRepository.setPriceList(arguments.getString(SELECTED_PRICELIST_ARG_KEY, ""));
		itemListRepository.setCurrency(arguments.getString(SELECTED_BP_CURRENCY_ARG_KEY, ""));
		itemListRepository.setOverallDiscount((BigDecimal) arguments.get("overallDiscount"));

		String defaultUsage = arguments.getString(DEFAULT_USAGE_ARG_KEY);
		// A null or empty default usage leaves the repository's default usage untouched.
		if (!TextUtils.isEmpty(defaultUsage)) {
			itemListRepository.setDefaultUsage(new DTOUsage(defaultUsage));
		}

		screenEditable = arguments.getBoolean(SCREEN_EDITABLE_ARG_KEY);

		loadItemUdfDefaults = arguments.getBoolean(LOAD_ITEM_UDF_DEF_ARG_KEY);

		isEditTotal = arguments.getBoolean(IS_EDIT_TOTAL_ARG_KEY);

		selectedBranchId = arguments.getString(SELECTED_BRANCH_ID_ARG_KEY);

		// Lets the adapter reach the activity and start activities through this fragment; it is
		// created here and cleared in onDestroy.
		callback = new BasketListViewAdapter.Callback() {

			@Override
			public Context getContext() {
				return getActivity();
			}

			@Override
			public void startActivity(Intent intent) {
				BasketListFragment.this.startActivity(intent);
			}
		};

		// onSaveInstanceState writes this key even when the list is null, so the restored value
		// may be null, which onEvent treats as no pending discount.
		if (savedInstanceState != null && savedInstanceState.containsKey(SAVE_BUNDLE_APPLY_DISCOUNT_TO_POSITIONS)) {
			applyDiscountPositions = savedInstanceState.getIntegerArrayList(SAVE_BUNDLE_APPLY_DISCOUNT_TO_POSITIONS);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registration lives as long as the view and is undone in onDestroyView, so dialog events
		// arrive only while the view exists.
		EventBusUtils.registerEventBus(this);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_basket_list, null);

		totalBeforeDiscountField = (TextView) view.findViewById(R.id.mTotalBeforeDiscount);
		discountField = (TextView) view.findViewById(R.id.mDiscount);
		totalAmountNetField = (TextView) view.findViewById(R.id.mTotalAmountNet);
		mismatchCurrencyField = (TextView) view.findViewById(R.id.mMismatchCurrency);

		ListView listView = (ListView) view.findViewById(android.R.id.list);
		basketHeader = (LinearLayout) view.findViewById(R.id.basketHeader);
		adapter = new BasketListViewAdapter(itemListRepository, callback);
		listView.setAdapter(adapter);

		// Deleting, bulk discounting and header editing are wired up only for an editable screen;
		// the total field becomes clickable only when isEditTotal is set as well.
		if (screenEditable) {
			BaseSaleItem baseSaleItem = BaseSaleItemUtils.getInstance(typeClass);
			listMultiChoiceListener = new ListMultiChoiceListener(listView,
					baseSaleItem.getPermissionProvider().canEditItemDiscount(), this);
			listView.setMultiChoiceModeListener(listMultiChoiceListener);
			discountField.setOnClickListener(this);
			if (isEditTotal) {
				totalAmountNetField.setOnClickListener(this);
			}
		}

		listView.setOnItemClickListener(this);

		//notifySetHeaderUpdated must call after itemListRepository instance created
		notifySetHeaderUpdated();

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putIntegerArrayList(SAVE_BUNDLE_APPLY_DISCOUNT_TO_POSITIONS, applyDiscountPositions);
	}

	/**
	 * With a single currency, the discount amount comes from the total before discount and the
	 * overall discount, and the net total comes from those two values. Mixed currencies hide the
	 * header and show the mismatch label instead.
	 */
	private void notifySetHeaderUpdated() {
		boolean sameCurrency = itemListRepository.isSameCurrency();
		if (sameCurrency) {
			BigDecimal totalBeforeDiscount = itemListRepository.getTotalBeforeDiscount();
			BigDecimal totalDiscountAmount = DTOBaseSalesUtils
					.getTotalDiscountAmount(totalBeforeDiscount, itemListRepository.getOverallDiscount());
			BigDecimal totalAmountNet = DTOBaseSalesUtils.getTotalAmountNet(totalBeforeDiscount,
					totalDiscountAmount);
			updateHeaderLabel(totalDiscountAmount, totalAmountNet, true);
		} else {
			updateHeaderLabel(null, null, false);
		}
	}

	private void updateHeaderLabel(BigDecimal discountAmount, BigDecimal totalAmountNet,
			boolean shouldShowHeader) {
		if (shouldShowHeader) {
			basketHeader.setVisibility(View.VISIBLE);
			mismatchCurrencyField.setVisibility(View.GONE);
			// The field named for the total before discount actually shows the number of items.
			totalBeforeDiscountField.setText(String.valueOf(itemListRepository.getItemCount()));
			// Builds the label in the form "<percent> %(-<amount>)", with both numbers formatted
			// by JavaUtils.changeDigitFormat.
			String discountText = JavaUtils.changeDigitFormat(itemListRepository.getOverallDiscount()) + " %(-"
					+ JavaUtils.changeDigitFormat(discountAmount) + ")";
			discountField.setText(discountText);
			totalAmountNetField.setText(JavaUtils.changeDigitFormat(totalAmountNet));
		} else {
			basketHeader.setVisibility(View.GONE);
			mismatchCurrencyField.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBusUtils.unregisterEventBus(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropped with the fragment, since a new one is created in onCreate, not in onCreateView.
		callback = null;
	}

	@Override
	public void onClick(View view) {
		if (contextualActionBarActive) {
			return;
		}

		// Only the discount and net total fields have this listener, and only when the screen is
		// editable.
		switch (view.getId()) {
			case R.id.mDiscount:
				showDiscountEditor();
				break;
			case R.id.mTotalAmountNet:
				showTotalAmountEditor();
				break;
		}
	}

	/**
	 * Permission is checked on each call through a fresh instance of typeClass. Saving stores the
	 * new percentage and refreshes only the header, because the item rows do not change.
	 */
	private void showDiscountEditor() {
		BaseSaleItem baseSaleItem = BaseSaleItemUtils.getInstance(typeClass);
		if (!baseSaleItem.getPermissionProvider().canEditGlobalDiscount()) {
			return;
		}

		final CalculatorEditor calculatorEditor = new CalculatorEditor(getActivity());
		calculatorEditor.setInitialValue(itemListRepository.getOverallDiscount());
		calculatorEditor.setTitle(R.string.SalesOrder_Item_Discount_L);
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setView(calculatorEditor).create();
		alertDialog.show();
		calculatorEditor.setOnSaveClickListener(new CalculatorEditor.OnSaveClickListener() {

			@Override
			public void onSave(BigDecimal result) {
				itemListRepository.setOverallDiscount(result);
				BasketListFragment.this.notifySetHeaderUpdated();
				alertDialog.dismiss();
			}
		}, 100d);
	}

	@Override
	public void onDeleteItems(final List<Integer> checkedPositions) {
		final AlertDialog alertDialog = new AlertDialog
				.Builder(getActivity())
				.setMessage(Language.trans(R.string.delete_selected_items))
				.setPositiveButton(Language
						.trans(R.string.General_OK_L), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The repository is updated first, then the list and header are redrawn,
						// and only then is the action bar closed for the same positions.
						itemListRepository.onDeleteItems(checkedPositions);
						adapter.notifyDataSetChanged();
						notifySetHeaderUpdated();
						listMultiChoiceListener.dismissContextualActionBar(checkedPositions);
					}
				}).setNegativeButton(
						Language.trans(R.string.General_Dismiss_L), null)
				.create();

		alertDialog.show();
	}

	@Override
	public void onApplyDiscountToItems(@NonNull List<Integer> positions) {
		// Copies the positions so that later changes to the caller's list don't affect them; the
		// copy is what gets saved in the instance state.
		this.applyDiscountPositions = new ArrayList<>(positions);

		MessageDialog.Builder builder = new MessageDialog.Builder();
		builder.setMessage(Language.trans(R.string.apply_discount_to_selected_items));
		builder.setTitle(Language.trans(R.string.SalesOrder_Item_Discount_L));
		// The number typed here comes back through the event bus as a DialogButtonClickedEvent,
		// which onEvent handles, and not through a listener.
		builder.setHasUserInput(InputType.TYPE_CLASS_NUMBER, "%");
		builder.setPositiveButton(Language.trans(R.string.apply));
		builder.setNegativeButton(Language.trans(R.string.General_Cancel_QA));
		MessageDialog dialog = builder.build();
		dialog.show(getFragmentManager(), DIALOG_TAG_DISCOUNT);
	}

	@Override
	public void setContextualActionBarActive(boolean active) {
		contextualActionBarActive = active;
	}

	/**
	 * Fills the calculator with the same net total the header shows. On save, getDiscount turns
	 * the entered net amount back into an overall discount relative to totalBeforeDiscount, which
	 * was captured when the dialog opened.
	 */
	private void showTotalAmountEditor() {
		BigDecimal totalBeforeDiscount = itemListRepository.getTotalBeforeDiscount();
		BigDecimal totalDiscountAmount = DTOBaseSalesUtils
				.getTotalDiscountAmount(totalBeforeDiscount,
						itemListRepository.getOverallDiscount());
		BigDecimal totalAmountNet = DTOBaseSalesUtils.getTotalAmountNet(totalBeforeDiscount,
				totalDiscountAmount);

		final CalculatorEditor calculatorEditor = new CalculatorEditor(getActivity());
		calculatorEditor.setInitialValue(totalAmountNet);
		calculatorEditor.setTitle(R.string.SalesOrder_Item_Total_L);
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setView(calculatorEditor).create();
		alertDialog.show();
		calculatorEditor.setOnSaveClickListener(new CalculatorEditor.OnSaveClickListener() {

			@Override
			public void onSave(BigDecimal result) {
				itemListRepository.setOverallDiscount(DTOBaseSalesUtils.getDiscount(totalBeforeDiscount, result));
				BasketListFragment.this.notifySetHeaderUpdated();
				alertDialog.dismiss();
			}
		}, totalBeforeDiscount.doubleValue());
	}

	/**
	 * Parses the displayed net text through the repository. When currencies differ,
	 * updateHeaderLabel does not change this field, so it keeps its last text.
	 */
	public final BigDecimal getTotalNetAmount() {
		String totalNetAmountText = totalAmountNetField.getText().toString();
		return itemListRepository.getTotalNetAmount(totalNetAmountText);
	}

	@Nullable
	public final String getTotalNetAmountCurrency() {
		return itemListRepository.getTotalNetAmountCurrency();
	}

	public void addNewItem(DTOItem item) {
		// The list and header refresh only when the repository reports that the item was added.
		final boolean success = itemListRepository.createAndAddItem(item, typeClass);
		if (success) {
			adapter.notifyDataSetChanged();
			notifySetHeaderUpdated();
		}
	}

	/**
	 * Refreshes whatever the result, because the repository either adds a row or raises the
	 * quantity of an existing one.
	 */
	public void newOrIncreaseItem(DTOItem item, BigDecimal quantity, OnItemPickListener.ItemPickState pickState) {
		itemListRepository.createItemOrIncreaseQuantity(item, quantity, pickState,  typeClass);
		adapter.notifyDataSetChanged();
		notifySetHeaderUpdated();
	}

	private void updateItem(@Nullable BaseSaleItem originalItem) {
		// originalItem may be null; the repository decides whether anything changed.
		boolean updated = itemListRepository.updateItem(originalItem);
		if (updated) {
			adapter.notifyDataSetChanged();
			notifySetHeaderUpdated();
		}
	}

	public boolean doesItemExist(@Nullable final String dtoItemGuid) {
		return itemListRepository.containsItem(dtoItemGuid);
	}

	public ArrayList<BaseSaleItem> getSelectedItems() {
		return itemListRepository.getBaseSaleItems();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if (contextualActionBarActive) {
			return;
		}

		// In edit mode the item itself is passed for editing, the bind guid is null, and the
		// result comes back through onActivityResult. In read-only mode the screen binds by
		// realGuid and is started without a result.
		BaseSaleItem baseSaleItem = itemListRepository.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), SaleItemDetailContainer.class);

		ReflectArgs[] args = {new ReflectArgs(baseSaleItem.getClass(),
				screenEditable ? null : baseSaleItem.realGuid())};

		UserInfo info = new UserInfo();
		info.putInfo("sale_item_branch_id_key", selectedBranchId);
		if (screenEditable) {
			info.putInfo("sale_item_edit_value_key", baseSaleItem);
		}
		// The default price is the item's unit price in the basket's currency and price list.
		info.putInfo("sale_item_default_price_key", baseSaleItem.getItem()
				.fetchNotNullUnitPrice(itemListRepository.getCurrency(),
						itemListRepository.getPriceList()));
		info.putInfo("sale_item_discount", baseSaleItem.getDiscount());
		info.putInfo("general_target_activity_class", SaleItemDetailContainer.class);
		info.putInfo("general_target_activity_titile", baseSaleItem.getItemName());
		info.putInfo("dto_related_class", baseSaleItem.getClass());
		info.putInfo("dto_related_guid", baseSaleItem.realGuid());
		// action type: edit when the screen is editable, else view
		info.putInfo("general_target_activity_action_type", screenEditable ? UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_EDIT : UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW);
		info.putInfo("general_dto_bind_args", args);
		info.putInfo("general_load_udf_defaults", loadItemUdfDefaults);
		info.putInfo("module_need_go_back_to_previous_activity_after_creation", Boolean.FALSE);

		intent.putExtra("general_user_info_key", (Parcelable) info);
		if (screenEditable) {
			startActivityForResult(intent, EDIT_ITEM_REQUEST_CODE);
		} else {
			startActivity(intent);
		}
	}

	@Subscribe
	public void onEvent(DialogButtonClickedEvent event) {
		if (DIALOG_TAG_DISCOUNT.equals(event.dialogTag)) {
			// The do/while(false) lets each early break skip to the reset below, so cancelling or
			// invalid input also clears the pending positions and the user has to select rows
			// again.
			do {
				int which = event.which;
				if (which != DialogInterface.BUTTON_POSITIVE || applyDiscountPositions == null) {
					break;
				}

				String userInput = event.userInput;
				// Input must lie between -1 and SaleItemDescriptor.DISCOUNT_MAX_VALUE; otherwise
				// an error is shown and no row changes.
				if (!NumberPickerUtils.isValueValid(userInput, -1, SaleItemDescriptor.DISCOUNT_MAX_VALUE)) {
					NumberPickerUtils.showMaxValueError(2, SaleItemDescriptor.DISCOUNT_MAX_VALUE, 2, getContext());
					break;
				}

				itemListRepository.onApplyDiscountToItems(applyDiscountPositions, new BigDecimal(event.userInput));
				adapter.notifyDataSetChanged();
				notifySetHeaderUpdated();

				// The action bar is closed only after a discount was applied; after cancelling or
				// invalid input it stays open.
				listMultiChoiceListener.dismissContextualActionBar(applyDiscountPositions);
			} while (false);

			applyDiscountPositions = null;
		}
	}

	/**
	 * Returns the repository's current value, including changes made through either calculator
	 * dialog.
	 */
	public BigDecimal getOverallDiscount() {
		return itemListRepository.getOverallDiscount();
	}
}
