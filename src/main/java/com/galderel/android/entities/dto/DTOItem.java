/*
 * Maps a catalog item between the sync JSON stream, Android Parcels, HTML report data and the
 * local database. readFromStream and writeToStream mirror each other over the same key constants,
 * with the superclass handling its own fields first and writeCommonFields shared by sync output
 * and report output. Price and currency lookups query price list assignments by the item's real
 * GUID, falling back to the first vendor's currency and then the company's local currency. The
 * first attachment and the full list of price list assignments are cached in fields after their
 * first load, and getFieldValueByName exposes stored and derived values by key.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.components.translation.TranslationComponent;
import com.galderel.android.components.translation.TranslationRepository;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.entities.InlineContainer;
import com.galderel.android.entities.StringValue;
import com.galderel.android.entities.data.ItemUrl;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.entities.dto.inlines.dictionary.InlineDictionary;
import com.galderel.android.entities.dtoData.DTOItemData;
import com.galderel.android.entities.util.DTOItemExtensionsKt;
import com.galderel.android.entities.util.DTOItemUtils;
import com.galderel.android.entities.util.DTOSyncObjectUtils;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.modules.item.ItemDetailContainer;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

/**
 * It represents item (sellable/puchasable event) defined in catalog.
 */
public class DTOItem extends DTOItemData implements IHtmlReportDataElement {
	/**
	 * Rebuilds items through the protected Parcel constructor, so the read order there must match
	 * the write order in writeToParcel.
	 */
	public static final Parcelable.Creator<DTOItem> CREATOR = new Parcelable.Creator<DTOItem>() {
		public DTOItem createFromParcel(Parcel in) {
			return new DTOItem(in);
		}

		public DTOItem[] newArray(int size) {
			return new DTOItem[size];
		}
	};
	private static final long serialVersionUID = 3L;
	private static final String TAG = "DTOItem";
	/**
	 * Key names used in the sync stream, in report output and as lookup names in
	 * getFieldValueByName; the private keys and the activities and attachments keys appear only in
	 * lookups or report output, never in readFromStream.
	 */
	public static final String TYPE_NAME_SERVICE = "SERVICE";
	public static final String ACTIVITIES = "activities";
	public static final String ATTACHMENTS = "attachments";
	public static final String CATEGORIES_STRING = "categories";
	public static final String CODE_STRING = "code";
	public static final String EANS_STRING = "eans";
	private static final String GROUP = "group";
	public static final String GROUPCODE_STRING = "groupCode";
	public static final String GROUPNAME_STRING = "groupName";
	public static final String INVENTORYITEM_STRING = "inventoryItem";
	public static final String ITEMURLS_STRING = "itemUrls";
	public static final String MANAGEDBYBATCHES_STRING = "managedByBatches";
	public static final String MANAGEDBYSERIALNUMBERS_STRING = "managedBySerialNumbers";
	public static final String NAMETRANSLATIONS_STRING = "nameTranslations";
	public static final String NAME_STRING = "name";
	public static final String ORDINAL_STRING = "ordinal";
	private static final String PRICE_LIST_ASSIGNMENTS = "priceListAssignments";
	public static final String PROPERTIES_STRING = "properties";
	public static final String PURCHASEITEM_STRING = "purchaseItem";
	public static final String REMARKS_STRING = "remarks";
	public static final String SALESITEM_STRING = "salesItem";
	public static final String SERIALNUMBERITEM_STRING = "serialNumberItem";
	private static final String SERIAL_NUMBER = "serialNumber";
	private static final String STOCK_INFORMATION = "stockInformation";
	public static final String TYPECODE_STRING = "typeCode";
	public static final String TYPENAME_STRING = "typeName";
	public static final String UNITOFMEASURE_STRING = "unitOfMeasure";
	public static final String VENDORS_STRING = "vendors";

	//these fields won't be sent to server.
	private DTOAttachment firstAttachmentImage;
	/**
	 * Held only through its getter and setter; neither the stream methods nor the Parcel methods
	 * carry it.
	 */
	@Nullable
	private String warehouseId;
	private InlineDictionary properties;
	/**
	 * Filled on the first call to fetchPriceListAssignments and reused afterwards, so later
	 * database changes are not seen by this instance.
	 */
	private List<DTOItemPriceListAssignment> priceListAssignments;

	public DTOItem() {
		super();
	}

	public DTOItem(String id) {
		super(id);
	}

	/**
	 * Reads the superclass data first, then the cached first attachment, the same order
	 * writeToParcel writes them.
	 */
	protected DTOItem(Parcel in) {
		super(in);
		this.firstAttachmentImage = in.readParcelable(DTOAttachment.class.getClassLoader());
	}

	/**
	 * Consumes one JSON object. Each key is offered to the superclass first, and only keys it does
	 * not claim are matched here; the element argument is overwritten by each key name. Categories
	 * and vendors arrive as lists of ids wrapped in lazy lists, so the referenced objects are
	 * loaded later. Returns true once the closing brace is read, and an IOException is rethrown as
	 * a GalderelException of type JsonException.
	 */
	@Override
	public boolean readFromStream(SyncStreamReader stream, String element) throws GalderelException {
		try {
			stream.beginObject();
			while (stream.hasNext()) {
				element = stream.nextName();
				if (super.readFromStream(stream, element)) {
					continue;
				}
				if (element.equals(CATEGORIES_STRING)) {
					this.setCategories(new LazyLoadingDtoListImpl<DTOItemCategory>(stream.nextDTOListAsId(DTOItemCategory.class)));
				}
				else if (element.equals(CODE_STRING)) {
					this.setCode(stream.nextString());
				}
				else if (element.equals(EANS_STRING)) {
					this.setEans(stream.nextEmbeddedObject(StringValue.class, null));
				}
				else if (element.equals(GROUPCODE_STRING)) {
					this.setGroupCode(stream.nextString());
				}
				else if (element.equals(GROUPNAME_STRING)) {
					this.setGroupName(stream.nextString());
				}
				else if (element.equals(ITEMURLS_STRING)) {
					this.setItemUrls(stream.nextEmbeddedObject(ItemUrl.class, ItemUrl.class));
				}
				else if (element.equals(INVENTORYITEM_STRING)) {
					this.setInventoryItem(stream.nextBoolean());
				}
				else if (element.equals(MANAGEDBYBATCHES_STRING)) {
					this.setManagedByBatches(stream.nextBoolean());
				}
				else if (element.equals(MANAGEDBYSERIALNUMBERS_STRING)) {
					this.setManagedBySerialNumbers(stream.nextBoolean());
				}
				else if (element.equals(NAME_STRING)) {
					this.setName(stream.nextString());
				}
				else if (element.equals(NAMETRANSLATIONS_STRING)) {
					this.setNameTranslations(DTOSyncObjectUtils.readDTODictionary(stream));
				}
				else if (element.equals(ORDINAL_STRING)) {
					// The ordinal travels as a double; BigDecimal.valueOf uses the double's
					// shortest decimal string, so 1.5 becomes 1.5 rather than a long binary
					// expansion.
					this.setOrdinal(BigDecimal.valueOf(stream.nextDouble()));
				}
				else if (element.equals(PROPERTIES_STRING)) {
					this.setProperties(stream.nextDictionary());
				}
				else if (element.equals(PURCHASEITEM_STRING)) {
					this.setPurchaseItem(stream.nextBoolean());
				}
				else if (element.equals(REMARKS_STRING)) {
					this.setRemarks(stream.nextString());
				}
				else if (element.equals(SALESITEM_STRING)) {
					this.setSalesItem(stream.nextBoolean());
				}
				else if (element.equals(SERIALNUMBERITEM_STRING)) {
					this.setSerialNumberItem(stream.nextBoolean());
				}
				else if (element.equals(TYPECODE_STRING)) {
					this.setTypeCode(stream.nextString());
				}
				else if (element.equals(TYPENAME_STRING)) {
					this.setTypeName(stream.nextString());
				}
				else if (element.equals(UNITOFMEASURE_STRING)) {
					this.setUnitOfMeasure(stream.nextString());
				}
				else if (element.equals(VENDORS_STRING)) {
					this.setVendors(new LazyLoadingDtoListImpl<DTOBusinessPartner>(stream.nextDTOListAsId(DTOBusinessPartner.class)));
				}
				else {
					// An unknown key's value must still be consumed so the reader is positioned on
					// the next name.
					stream.skipValue();
				}
			}
			stream.endObject();

			return true;
		}
		catch (IOException e) {
			throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
		}
	}

	/**
	 * Writes the item fields shared by sync and report output without opening or closing the
	 * object, so callers must wrap it. eans is written only when it holds at least one entry, and
	 * ordinal only when non-null, so those keys are otherwise absent. With updateReport true,
	 * categories and vendors go out as report data through the helper; otherwise only their ids
	 * are written, matching how readFromStream reads them back as id lists.
	 */
	private void writeCommonFields(@NonNull final IStreamWriter writer, boolean updateReport) throws IOException, GalderelException {
		writeString(writer, CODE_STRING, this.getCode());
		final InlineContainer eans = this.getEans();
		if (eans != null && JavaUtils.isNotEmpty(eans.getInline())) {
			writer.name(EANS_STRING).value(eans);
		}
		writeString(writer, GROUPCODE_STRING, this.getGroupCode());
		writeString(writer, GROUPNAME_STRING, this.getGroupName());
		writer.name(INVENTORYITEM_STRING).value(this.getInventoryItem());
		writer.name(ITEMURLS_STRING).value(this.getItemUrls());
		writer.name(MANAGEDBYBATCHES_STRING).value(this.getManagedByBatches());
		writer.name(MANAGEDBYSERIALNUMBERS_STRING).value(this.getManagedBySerialNumbers());
		writeString(writer, NAME_STRING, this.getName());
		DTOSyncObjectUtilsKt.writeDTODictionary(writer, this.getNameTranslations(), DTOItem.NAMETRANSLATIONS_STRING, updateReport);
		final BigDecimal ordinal = this.getOrdinal();
		if (ordinal != null) {
			writer.name(ORDINAL_STRING).value(ordinal.doubleValue());
		}
		writer.name(PROPERTIES_STRING).value(this.getProperties());
		writer.name(PURCHASEITEM_STRING).value(this.getPurchaseItem());
		writeString(writer, REMARKS_STRING, this.getRemarks());
		writer.name(SALESITEM_STRING).value(this.getSalesItem());
		writer.name(SERIALNUMBERITEM_STRING).value(this.getSerialNumberItem());
		writeString(writer, TYPECODE_STRING, this.getTypeCode());
		writeString(writer, TYPENAME_STRING, this.getTypeName());
		writeString(writer, UNITOFMEASURE_STRING, this.getUnitOfMeasure());
		if (updateReport) {
			DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(writer, this.getCategories(), DTOItem.CATEGORIES_STRING);
		}
		else {
			writer.writeArrayIds(DTOItem.CATEGORIES_STRING, this.getCategories());
		}
		if (updateReport) {
			DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(writer, this.getVendors(), DTOItem.VENDORS_STRING);
		}
		else {
			writer.writeArrayIds(DTOItem.VENDORS_STRING, this.getVendors());
		}
	}

	/**
	 * Always emits an object, left empty when the DTO is not available. Available items
	 * additionally get every price list assignment of the item, which the sync output leaves out,
	 * followed by the base report fields.
	 */
	@Override
	public void writeToHtmlReportData(@NonNull final IStreamWriter writer) throws IOException, GalderelException {
		writer.beginObject();
		if (getDTOAvailable()) {
			writeCommonFields(writer, true);
			final List<DTOItemPriceListAssignment> listPrices = this.fetchPriceListAssignments();
			DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(writer, listPrices, PRICE_LIST_ASSIGNMENTS);
			DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, writer);
		}
		writer.endObject();
	}

	/**
	 * Superclass fields are written first inside the same object, then the shared fields; any
	 * IOException is rethrown as a JsonException GalderelException.
	 */
	@Override
	public void writeToStream(IStreamWriter writer) throws GalderelException {
		try {
			writer.beginObject();
			super.writeToStream(writer);
			writeCommonFields(writer, false);
			writer.endObject();
		}
		catch (IOException e) {
			throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
		}
	}

	/**
	 * Chooses the title in three steps: the name translated for the current language, then the
	 * plain name when that is empty, then the default item title when the name is also null or
	 * empty.
	 */
	@NonNull
	@Override
	public String pickModuleTitle() {
		final String name = Language.trans(getNameTranslations(), getName());
		if (StringExtensions.isNotNullOrEmpty(name)) {
			return name;
		}
		else if (StringExtensions.isNotNullOrEmpty(getName())) {
			return getName();
		}
		else {
			return DTOItemUtils.getItemDefaultTitle();
		}
	}

	/**
	 * Adds only firstAttachmentImage after the superclass data; warehouseId and the cached price
	 * list assignments are not parcelled, so a rebuilt copy starts without them and reloads the
	 * assignments on first fetch.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(this.firstAttachmentImage, flags);
	}

	@Nullable
	@Override
	public String fetchDescriptionName() {
		return getName();
	}

	@Nullable
	@Override
	public String fetchDescriptionCode() {
		return getCode();
	}

	/**
	 * Builds the item's translated description using the default translation repository.
	 */
	@NonNull
	@Override
	public String fetchDetailDescribe() {
		final TranslationRepository translationComponent = TranslationComponent.getDefault();
		return DTOItemExtensionsKt.fetchTranslatedDescription(this, translationComponent);
	}

	/**
	 * Runs a query on every call, matching attachments whose object id is this item's real GUID
	 * and whose object type is ITEM.
	 */
	@NonNull
	@Override
	public List<DTOAttachment> fetchAllAttachments() {
		String sql = "select * from " + DBUtilities.getReguarTableName(DTOAttachment.class) +
				" where objectId=? and objectType=?";
		String[] mArgs = {realGuid(), DTOAttachment.EnumAttachmentObjectType.ITEM.name()};
		return DBUtilitiesKt.getListOfDTOsFromRequest(DTOAttachment.class, sql, mArgs);
	}

	@Nullable
	public String getWarehouseId() {
		return warehouseId;
	}

	public void setWarehouseId(@Nullable String warehouseId) {
		this.warehouseId = warehouseId;
	}

	@Override
	public Class<? extends Activity> pickDetailContainer() {
		return ItemDetailContainer.class;
	}

	/**
	 * Returns a lazy list over activities whose objectId equals this item's id; the query is
	 * handed to LazyLoadingDtoListImpl rather than run here.
	 */
	public ILazyLoadingDtoList<DTOActivity> fetchAllActivities() {
		String sql = "select * from " + DBUtilities.getReguarTableName(DTOActivity.class) + " where objectId=?";
		String[] mArgs = {getId()};
		return new LazyLoadingDtoListImpl<>(DTOActivity.class, sql, null, mArgs);
	}

	/**
	 * Must run off the main thread because it may query for an attachment. With lazy true the
	 * first attachment is loaded once and then cached; with lazy false only the cached value is
	 * returned, which stays null until a lazy call or the Parcel constructor has set it.
	 */
	@Nullable
	@WorkerThread
	public DTOAttachment loadIcon(boolean lazy) {
		if (lazy && firstAttachmentImage == null) {
			firstAttachmentImage = DTOItemUtils.loadFirstAttachmentOfItem(this);
		}
		return firstAttachmentImage;
	}

	/**
	 * Never returns null: with no assignment found it returns a new SyncMonetary whose amount
	 * stays unset. An empty currency is filled from the first vendor or the company's local
	 * currency, and that lookup can itself yield null.
	 */
	public SyncMonetary fetchNotNullUnitPrice(final String currency, final String priceList) {
		SyncMonetary price = fetchUnitPrice(currency, priceList);
		if (price == null) {
			price = new SyncMonetary();
		}
		if (TextUtils.isEmpty(price.getCurrency())) {
			price.setCurrency(fetchCurrencyFromBPOrDatabase());
		}
		return price;
	}

	/**
	 * Looks up assignments for the given price list and takes the first one priced in the
	 * requested currency; without a match, the first assignment's amount and currency are used.
	 * For example, with assignments EUR 10 and USD 12, asking for USD yields USD 12 and asking for
	 * GBP yields EUR 10. Returns null when the price list id is null or empty or the list has no
	 * assignments for this item.
	 */
	public SyncMonetary fetchUnitPrice(final String currency, final String priceList) {
		SyncMonetary price;
		String statePrice = null;
		BigDecimal moneyPrice = null;
		List<DTOItemPriceListAssignment> listPrices = fetchPriceAssignments(priceList);
		if (listPrices != null && listPrices.size() > 0) {
			for (int i = 0; i < listPrices.size(); i++) {
				//check is the same currency
				if (listPrices.get(i).getPrice().getCurrency().equals(currency)) {
					moneyPrice = listPrices.get(i).getPrice().getAmount(); //fetch the price in selected currency
					statePrice = listPrices.get(i).getPrice().getCurrency();
					break;
				}
			}
			if (moneyPrice == null) { // fall back to the first assignment's amount
				moneyPrice = listPrices.get(0).getPrice().getAmount();
			}
			if (TextUtils.isEmpty(statePrice)) { // fall back to the first assignment's currency
				statePrice = listPrices.get(0).getPrice().getCurrency();
			}
			price = new SyncMonetary();
			price.setAmount(moneyPrice);
			price.setCurrency(statePrice);
		}
		else {
			price = null;
		}
		return price;
	}

	/**
	 * Fetches the first vendor's currency for the item; if that is missing, the
	 * local currency of the company is used.
	 */
	@Nullable
	private String fetchCurrencyFromBPOrDatabase() {
		String StrCurrency = null;
		ILazyLoadingDtoList<DTOBusinessPartner> listBusnessPartners = this.getVendors();
		// Only the first vendor in the list is consulted; later vendors are ignored even when the
		// first has no currency.
		if (LazyLoadingDtoListImplKt.isNotEmpty(listBusnessPartners)) {
			StrCurrency = listBusnessPartners.getList().get(0).getCurrency();
		}
		if (JavaUtils.isNullOrEmptyString(StrCurrency)) {
			// The fallback reads localCurrency from the first row of the company info table; with
			// no rows the result stays null.
			String query = "select localCurrency from " + DBUtilities.getReguarTableName(DTOCompanyInfo.class);
			Cursor cursor = RepositoryProvider.getRepository().queryObjs(query);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				StrCurrency = cursor.getString(0);
			}
			cursor.close();
		}
		return StrCurrency;
	}

	/**
	 * Fetches a list of {@link DTOItemPriceListAssignment}.
	 *
	 * @param priceList the unique id of a price list.
	 * @return a list or null.
	 */
	@Nullable
	private List<DTOItemPriceListAssignment> fetchPriceAssignments(final String priceList) {
		List<DTOItemPriceListAssignment> assignments = null;
		// A null or empty price list id returns null without touching the database, which callers
		// handle the same way as an empty result.
		if (StringExtensions.isNotNullOrEmpty(priceList)) {
			final String reguarTableName = DBUtilities.getReguarTableName(DTOItemPriceListAssignment.class);
			final String realGuid = this.realGuid();
			// Filters on both the item's real GUID and the price list, unlike
			// fetchPriceListAssignments, which takes every price list.
			final String sql = "select * from " + reguarTableName + " where item" + " = ? " +
					"and " + "priceList" + " = ?";
			final String[] mArgs = {realGuid, priceList};
			assignments = DBUtilitiesKt.getListOfDTOsFromRequest(DTOItemPriceListAssignment.class, sql, mArgs);
		}
		return assignments;
	}

	/**
	 * Returns the requested currency when any assignment of the given price list uses it,
	 * otherwise the first assignment's currency. For example, with assignments in EUR then USD,
	 * asking for USD gives USD and asking for GBP gives EUR. With no assignments, or an empty
	 * currency, it falls back to the first vendor's currency and then the company's local
	 * currency.
	 */
	public String fetchCurrency(
			final String itemPriceCurrency, 
			final String priceListIdFromBPOrUser
	) {
		String statePrice = null;
		final List<DTOItemPriceListAssignment> listPrices = fetchPriceAssignments(priceListIdFromBPOrUser);
		if (listPrices != null && listPrices.size() > 0) {
			// currency of the first price assignment
			final String currencyBP = listPrices.get(0).getPrice().getCurrency();
			statePrice = currencyBP;
			if (!currencyBP.equals(itemPriceCurrency)) {
				// search for the price currency in all priceLists
				for (int i = 0; i < listPrices.size(); i++) {
					if (listPrices.get(i).getPrice().getCurrency().equals(itemPriceCurrency)) {
						statePrice = listPrices.get(i).getPrice().getCurrency();
						break;
					}
				}
			}
		}
		return JavaUtils.isNullOrEmptyString(statePrice) ? fetchCurrencyFromBPOrDatabase() : statePrice;
	}

	/**
	 * True when at least one warehouse level row references this item's real GUID; a null cursor
	 * counts as not listed, and the cursor is closed before the count is returned.
	 */
	public boolean isItemListedInAnyWarehouse() {
		String itemInWharehouse = "select id from " + DBUtilities.getReguarTableName(DTOItemWarehouseLevel.class) +
				" where " + "item" + " is not null AND ";
		itemInWharehouse += "item" + " =? ";
		String[] args = {this.realGuid()};
		Cursor cursor = RepositoryProvider.getRepository().queryObjs(itemInWharehouse, args);
		if (cursor != null) {
			int itemInWharehouseCount = cursor.getCount();
			cursor.close();
			return itemInWharehouseCount > 0;
		}
		else {
			return false;
		}
	}

	/**
	 * @return an non-null list of {@link DTOItemPriceListAssignment}.
	 */
	@NonNull
	public List<DTOItemPriceListAssignment> fetchPriceListAssignments() {
		if (this.priceListAssignments == null) {
			final String reguarTableName = DBUtilities.getReguarTableName(DTOItemPriceListAssignment.class);
			final String sql = "select * from " + reguarTableName + " where item" + " = ?";
			final String[] mArgs = {realGuid()};
			priceListAssignments = DBUtilitiesKt.getListOfDTOsFromRequest(DTOItemPriceListAssignment.class, sql, mArgs);
		}
		return priceListAssignments;
	}

	/**
	 * Resolves a key to its value for callers that look fields up by name. Text fields return an
	 * empty string instead of null, groupName also answers to group and serialNumberItem to
	 * serialNumber, and nameTranslations always yields null. Attachments and activities run a
	 * query on each call, while price list assignments use the cache. Keys not listed fall through
	 * to the superclass.
	 */
	@Nullable
	@Override
	protected Object getFieldValueByName(String field) {
		switch (field) {
			case PURCHASEITEM_STRING:
				return getPurchaseItem();
			case INVENTORYITEM_STRING:
				return getInventoryItem();
			case GROUPCODE_STRING:
				return JavaUtils.getEmptyWhenNull(getGroupCode());
			case GROUPNAME_STRING:
			case GROUP:
				return JavaUtils.getEmptyWhenNull(getGroupName());
			case ORDINAL_STRING:
				return getOrdinal();
			case PROPERTIES_STRING:
				return getProperties();
			case UNITOFMEASURE_STRING:
				return JavaUtils.getEmptyWhenNull(getUnitOfMeasure());
			case ATTACHMENTS:
				return fetchAllAttachments();
			case TYPECODE_STRING:
				return JavaUtils.getEmptyWhenNull(getTypeCode());
			case TYPENAME_STRING:
				return JavaUtils.getEmptyWhenNull(getTypeName());
			case SALESITEM_STRING:
				return getSalesItem();
			case NAMETRANSLATIONS_STRING:
				return null;
			case CODE_STRING:
				return JavaUtils.getEmptyWhenNull(getCode());
			case NAME_STRING:
				return JavaUtils.getEmptyWhenNull(getName());
			case SERIAL_NUMBER:
			case SERIALNUMBERITEM_STRING:
				return getSerialNumberItem();
			case VENDORS_STRING:
				return getVendors();
			case MANAGEDBYSERIALNUMBERS_STRING:
				return getManagedBySerialNumbers();
			case REMARKS_STRING:
				return JavaUtils.getEmptyWhenNull(getRemarks());
			case STOCK_INFORMATION:
				return DTOItemUtils.fetchAvailableAmountInStock(this);
			case CATEGORIES_STRING:
				return getCategories();
			case MANAGEDBYBATCHES_STRING:
				// Unlike the sync writer, which uses getManagedByBatches, this lookup goes through
				// getManagedByBatchesInRespectSettings.
				return getManagedByBatchesInRespectSettings();
			case ACTIVITIES:
				return fetchAllActivities().getList();
			case PRICE_LIST_ASSIGNMENTS:
				return fetchPriceListAssignments();
			default:
				return super.getFieldValueByName(field);
		}
	}
}
