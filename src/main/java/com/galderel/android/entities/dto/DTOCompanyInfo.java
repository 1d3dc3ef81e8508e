/*
 * Converts the company-info entity between the sync JSON stream, Android parcels and HTML report
 * data. readFromStream walks one JSON object, offers each key to the superclass first, then fills
 * the company fields through setters chosen by the key constants, and skips keys it does not know.
 * writeToStream and writeToHtmlReportData both call writeCommonFields, so the field list shared by
 * sync output and report output is kept in one place. Only the sync path adds attachmentMaxSize
 * and the two logo fields, and only the report path adds attachments. getFieldValueByName resolves
 * fields by the same constants.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DTOUtil;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOCompanyInfoData;
import com.galderel.android.entities.util.DTOAttachmentUtilsKt;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

/**
 * Adds JSON reading and writing, report output and lookup of fields by name on top of the data
 * class it extends.
 */
public class DTOCompanyInfo extends DTOCompanyInfoData implements IHtmlReportDataElement {

    /**
     * JSON keys for the company fields. Reading, writing and getFieldValueByName all use these
     * same constants, so changing one value renames that key in all three places at once.
     */
    public static final String ACCOUNTNUMBER_STRING = "accountNumber";
    public static final String ACTIVEMANAGER_STRING = "activeManager";
    public static final String BACKOFFICEEMAILS_STRING = "backOfficeEmails";
    public static final String BANKADDRESS_STRING = "bankAddress";
    public static final String BANKCOUNTRY_STRING = "bankCountry";
    public static final String BANKNAME_STRING = "bankName";
    public static final String CITY_STRING = "city";
    public static final String COMPANYLOGOTYPE_STRING = "companyLogoType";
    public static final String COMPANYLOGO_STRING = "companyLogo";
    public static final String COUNTRY_STRING = "country";
    public static final String COUNTY_STRING = "county";
    public static final String DEFAULTLOCALE_STRING = "defaultLocale";
    public static final String DEFAULTPAYMENTTERMCUSTOMER_STRING = "defaultPaymentTermCustomer";
    public static final String DEFAULTPRICEACCURACY_STRING = "defaultPriceAccuracy";
    public static final String DEFAULTPRICELIST_STRING = "defaultPriceList";
    public static final String DISTANCEMETRIC_STRING = "distanceMetric";
    public static final String EMAILADDRESS_STRING = "emailAddress";
    public static final String EMAILTEXTTRANSLATIONS_STRING = "emailTextTranslations";
    public static final String EMAILTEXT_STRING = "emailText";
    public static final String FAX_STRING = "fax";
    public static final String GENERALMANAGER_STRING = "generalManager";
    /**
     * The key text here does not match the constant's name, so a search for the key in stream data
     * has to use the string value, not the constant name.
     */
    public static final String HIDECORESUITELOGO_STRING = "hideGalderelLogo";
    public static final String LOCALCURRENCY_STRING = "localCurrency";
    public static final String MULTIBRANCHENABLED_STRING = "multiBranchEnabled";
    public static final String NAME_STRING = "name";
    public static final String PDFSMALLTEXT1TRANSLATIONS_STRING = "pdfSmallText1Translations";
    public static final String PDFSMALLTEXT1_STRING = "pdfSmallText1";
    public static final String PDFSMALLTEXT2TRANSLATIONS_STRING = "pdfSmallText2Translations";
    public static final String PDFSMALLTEXT2_STRING = "pdfSmallText2";
    public static final String PHONE2_STRING = "phone2";
    public static final String PHONE_STRING = "phone";
    public static final String PRINTINGHEADER_STRING = "printingHeader";
    public static final String STATE_STRING = "state";
    public static final String STREET_STRING = "street";
    public static final String TOTALACCURACY_STRING = "totalAccuracy";
    public static final String WEBSITE_STRING = "website";
    public static final String ZIPCODE_STRING = "zipCode";
    /**
     * These three keys are upper case, and both String.equals and the String switch are
     * case-sensitive, so a stream key of iban would not match.
     */
    public static final String IBAN_STRING = "IBAN";
    public static final String SWIFT_STRING = "SWIFT";
    public static final String VAT_STRING = "VAT";
    /**
     * Read as a long, and written only by writeToStream when it is nonzero; the HTML report never
     * includes it.
     */
    public static final String ATTACHMENTMAXSIZE_STRING = "attachmentMaxSize";
    /**
     * Android's Parcelable mechanism calls this to rebuild instances through the protected Parcel
     * constructor; newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<DTOCompanyInfo> CREATOR = new Parcelable.Creator<DTOCompanyInfo>() {
        public DTOCompanyInfo createFromParcel(Parcel parcel) {
            return new DTOCompanyInfo(parcel);
        }

        public DTOCompanyInfo[] newArray(int size) {
            return new DTOCompanyInfo[size];
        }
    };
    private static final long serialVersionUID = 2;

    public DTOCompanyInfo() {
        super();
    }

    /**
     * All id handling is left to the data superclass.
     */
    public DTOCompanyInfo(String id) {
        super(id);
    }

    /**
     * Used only through CREATOR; reading parcel fields is left entirely to the superclass.
     */
    protected DTOCompanyInfo(Parcel source) {
        super(source);
    }

    /**
     * Consumes exactly one JSON object, from beginObject through the matching endObject.
     * elementName is never read here, because the parameter is reused to pass each key to the
     * superclass. needsSync is never changed, so the method returns true whenever it does not
     * throw.
     */
    @Override
    public boolean readFromStream(SyncStreamReader reader, String elementName)
            throws GalderelException {
        boolean needsSync = true;

        try {
            reader.beginObject();

            while (reader.hasNext()) {
                String field = reader.nextName();

                // A true result means the superclass has already consumed this key's value.
                // Matching the key again here would read the following token as if it were the
                // value.
                if (super.readFromStream(reader, field)) continue;

                if (field.equals(IBAN_STRING)) {
                    this.setIBAN(reader.nextString());

                } else if (field.equals(SWIFT_STRING)) {
                    this.setSWIFT(reader.nextString());

                } else if (field.equals(VAT_STRING)) {
                    this.setVAT(reader.nextString());

                } else if (field.equals(ACCOUNTNUMBER_STRING)) {
                    this.setAccountNumber(reader.nextString());

                } else if (field.equals(ACTIVEMANAGER_STRING)) {
                    this.setActiveManager(reader.nextString());

                } else if (field.equals(ATTACHMENTMAXSIZE_STRING)) {
                    this.setAttachmentMaxSize(reader.nextLong());

                } else if (field.equals(BACKOFFICEEMAILS_STRING)) {
                    this.setBackOfficeEmails(reader.nextString());

                } else if (field.equals(BANKADDRESS_STRING)) {
                    this.setBankAddress(reader.nextString());

                } else if (field.equals(BANKCOUNTRY_STRING)) {
                    this.setBankCountry(reader.nextString());

                } else if (field.equals(BANKNAME_STRING)) {
                    this.setBankName(reader.nextString());

                } else if (field.equals(CITY_STRING)) {
                    this.setCity(reader.nextString());

                } else if (field.equals(COMPANYLOGO_STRING)) {
                    // The logo is read as base64 data rather than as a plain string; writeToStream
                    // pairs this with writeDataFromString.
                    this.setCompanyLogo(reader.nextDataAsBase64());

                } else if (field.equals(COMPANYLOGOTYPE_STRING)) {
                    this.setCompanyLogoType(reader.nextString());

                } else if (field.equals(COUNTRY_STRING)) {
                    this.setCountry(reader.nextString());

                } else if (field.equals(COUNTY_STRING)) {
                    this.setCounty(reader.nextString());

                } else if (field.equals(DEFAULTLOCALE_STRING)) {
                    this.setDefaultLocale(reader.nextString());

                } else if (field.equals(DEFAULTPAYMENTTERMCUSTOMER_STRING)) {
                    // Only the referenced id is taken from the stream, and the payment term object
                    // built here holds just that id.
                    DTOPaymentTerm dto = new DTOPaymentTerm(reader.readId());
                    this.setDefaultPaymentTermCustomer(dto);

                } else if (field.equals(DEFAULTPRICEACCURACY_STRING)) {
                    this.setDefaultPriceAccuracy(reader.nextInt());

                } else if (field.equals(DEFAULTPRICELIST_STRING)) {
                    // As with the payment term, only the price list id is read into a new object
                    // that carries only that id.
                    DTOPriceList dto = new DTOPriceList(reader.readId());
                    this.setDefaultPriceList(dto);

                } else if (field.equals(DISTANCEMETRIC_STRING)) {
                    this.setDistanceMetric(reader.nextString());

                } else if (field.equals(EMAILADDRESS_STRING)) {
                    this.setEmailAddress(reader.nextString());

                } else if (field.equals(EMAILTEXT_STRING)) {
                    this.setEmailText(reader.nextString());

                } else if (field.equals(EMAILTEXTTRANSLATIONS_STRING)) {
                    // The translation maps are read whole as a dictionary value, not as separate
                    // keys.
                    this.setEmailTextTranslations(reader.nextDictionary());

                } else if (field.equals(FAX_STRING)) {
                    this.setFax(reader.nextString());

                } else if (field.equals(GENERALMANAGER_STRING)) {
                    this.setGeneralManager(reader.nextString());

                } else if (field.equals(HIDECORESUITELOGO_STRING)) {
                    this.setHideGalderelLogo(reader.nextBoolean());

                } else if (field.equals(LOCALCURRENCY_STRING)) {
                    this.setLocalCurrency(reader.nextString());

                } else if (field.equals(MULTIBRANCHENABLED_STRING)) {
                    this.setMultiBranchEnabled(reader.nextBoolean());

                } else if (field.equals(NAME_STRING)) {
                    this.setName(reader.nextString());

                } else if (field.equals(PDFSMALLTEXT1_STRING)) {
                    this.setPdfSmallText1(reader.nextString());

                } else if (field.equals(PDFSMALLTEXT1TRANSLATIONS_STRING)) {
                    this.setPdfSmallText1Translations(reader.nextDictionary());

                } else if (field.equals(PDFSMALLTEXT2_STRING)) {
                    this.setPdfSmallText2(reader.nextString());

                } else if (field.equals(PDFSMALLTEXT2TRANSLATIONS_STRING)) {
                    this.setPdfSmallText2Translations(reader.nextDictionary());

                } else if (field.equals(PHONE_STRING)) {
                    this.setPhone(reader.nextString());

                } else if (field.equals(PHONE2_STRING)) {
                    this.setPhone2(reader.nextString());

                } else if (field.equals(PRINTINGHEADER_STRING)) {
                    this.setPrintingHeader(reader.nextString());

                } else if (field.equals(STATE_STRING)) {
                    this.setState(reader.nextString());

                } else if (field.equals(STREET_STRING)) {
                    this.setStreet(reader.nextString());

                } else if (field.equals(TOTALACCURACY_STRING)) {
                    this.setTotalAccuracy(reader.nextInt());

                } else if (field.equals(WEBSITE_STRING)) {
                    this.setWebsite(reader.nextString());

                } else if (field.equals(ZIPCODE_STRING)) {
                    this.setZipCode(reader.nextString());

                } else {
                    // Skipping the value of an unknown key keeps the reader aligned, so the next
                    // nextName call lands on a key and not on a leftover value.
                    reader.skipValue();
                }
            }

            // Must balance the beginObject above; returning without it would leave the caller
            // positioned inside this object.
            reader.endObject();

        } catch (IOException e) {
            // Reader I/O failures reach callers only as a GalderelException tagged JsonException
            // that carries the IOException's message.
            throw new GalderelException(
                    GalderelException.Error.JsonException, "IOException", e.getMessage(), null
            );
        }

        return needsSync;
    }

    /**
     * Writes the fields shared by sync output and report output into an object the caller has
     * already opened; it neither begins nor ends an object. referencedOnly is passed only to the
     * payment-term and price-list writers: writeToHtmlReportData passes true and writeToStream
     * passes false.
     */
    private void writeCommonFields(@NonNull IStreamWriter writer, boolean referencedOnly)
            throws IOException {
        writeString(writer, IBAN_STRING, getIBAN());
        writeString(writer, SWIFT_STRING, getSWIFT());
        writeString(writer, VAT_STRING, getVAT());
        writeString(writer, ACCOUNTNUMBER_STRING, getAccountNumber());
        writeString(writer, ACTIVEMANAGER_STRING, getActiveManager());
        writeString(writer, BACKOFFICEEMAILS_STRING, getBackOfficeEmails());
        writeString(writer, BANKADDRESS_STRING, getBankAddress());
        writeString(writer, BANKCOUNTRY_STRING, getBankCountry());
        writeString(writer, BANKNAME_STRING, getBankName());
        writeString(writer, CITY_STRING, getCity());
        writeString(writer, COUNTRY_STRING, getCountry());
        writeString(writer, COUNTY_STRING, getCounty());
        writeString(writer, DEFAULTLOCALE_STRING, getDefaultLocale());

        // Zero is treated as unset, so an accuracy of 0 leaves the key out entirely, while an
        // accuracy of 2 writes defaultPriceAccuracy with the value 2.
        if (getDefaultPriceAccuracy() != 0) {
            writer.name(DEFAULTPRICEACCURACY_STRING).value(getDefaultPriceAccuracy());
        }

        // This field is written directly instead of through writeString, and it is left out when
        // it is null or empty.
        if (StringExtensions.isNotNullOrEmpty(getDistanceMetric())) {
            writer.name(DISTANCEMETRIC_STRING).value(getDistanceMetric());
        }

        writeString(writer, EMAILADDRESS_STRING, getEmailAddress());
        writeString(writer, EMAILTEXT_STRING, getEmailText());
        // Each call writes the translation maps and the two boolean flags with no null or default
        // check, unlike the guarded fields around them.
        writer.name(EMAILTEXTTRANSLATIONS_STRING).value(getEmailTextTranslations());
        writeString(writer, FAX_STRING, getFax());
        writeString(writer, GENERALMANAGER_STRING, getGeneralManager());
        writer.name(HIDECORESUITELOGO_STRING).value(getHideGalderelLogo());
        writeString(writer, LOCALCURRENCY_STRING, getLocalCurrency());
        writer.name(MULTIBRANCHENABLED_STRING).value(getMultiBranchEnabled());
        writeString(writer, NAME_STRING, getName());
        writeString(writer, PDFSMALLTEXT1_STRING, getPdfSmallText1());
        writer.name(PDFSMALLTEXT1TRANSLATIONS_STRING).value(getPdfSmallText1Translations());
        writeString(writer, PDFSMALLTEXT2_STRING, getPdfSmallText2());
        writer.name(PDFSMALLTEXT2TRANSLATIONS_STRING).value(getPdfSmallText2Translations());
        writeString(writer, PHONE_STRING, getPhone());
        writeString(writer, PHONE2_STRING, getPhone2());
        writeString(writer, PRINTINGHEADER_STRING, getPrintingHeader());
        writeString(writer, STATE_STRING, getState());
        writeString(writer, STREET_STRING, getStreet());

        // Same zero-means-absent rule as defaultPriceAccuracy.
        if (getTotalAccuracy() != 0) {
            writer.name(TOTALACCURACY_STRING).value(getTotalAccuracy());
        }

        writeString(writer, WEBSITE_STRING, getWebsite());
        writeString(writer, ZIPCODE_STRING, getZipCode());
        // The two references are written last, through the shared sync utility. How much of each
        // referenced object is written depends on the referencedOnly flag passed by the caller.
        DTOSyncObjectUtilsKt.writeToStream(getDefaultPaymentTermCustomer(), writer, DEFAULTPAYMENTTERMCUSTOMER_STRING, referencedOnly);
        DTOSyncObjectUtilsKt.writeToStream(getDefaultPriceList(), writer, DEFAULTPRICELIST_STRING, referencedOnly);
    }

    /**
     * Report key under which this entity's attachments are written.
     */
    private static final String HTML_REPORT_KEY_ATTACHMENTS = "attachments";

    /**
     * Always writes a complete object, even when getDTOAvailable() is false; in that case the
     * object is empty. Otherwise it writes the common fields with references only, then the
     * attachments found for realGuid() and this class's object type, then the base fields.
     */
    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException, GalderelException {
        writer.beginObject();

        if (getDTOAvailable()) {
            this.writeCommonFields(writer, true);
            DTOAttachmentUtilsKt.writeToHtmlReportData(writer, HTML_REPORT_KEY_ATTACHMENTS, DTOAttachmentUtilsKt.getAttachmentsByObjectId(realGuid(), DTOUtil.getObjectType(DTOCompanyInfo.class)));
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, writer);
        }

        writer.endObject();
    }

    /**
     * Writes the full sync object in a fixed order: superclass fields first, then the common
     * fields with full references, then the fields that only sync output carries. Everything sits
     * between beginObject and endObject, so any new field must be written before endObject.
     */
    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            super.writeToStream(writer);

            this.writeCommonFields(writer, false);

            // An attachmentMaxSize of 0 is omitted, in the same way as the zero accuracies.
            if (getAttachmentMaxSize() != 0L) {
                writer.name(ATTACHMENTMAXSIZE_STRING).value(getAttachmentMaxSize());
            }

            // The logo is written only when it is non-empty. It goes through writeDataFromString
            // rather than value, which matches nextDataAsBase64 on the read side.
            if (StringExtensions.isNotNullOrEmpty(getCompanyLogo())) {
                writer.name(COMPANYLOGO_STRING).writeDataFromString(getCompanyLogo());
            }

            // The logo type is written even when no logo data was written above.
            writeString(writer, COMPANYLOGOTYPE_STRING, getCompanyLogoType());

            writer.endObject();

        } catch (IOException e) {
            throw new GalderelException(
                    GalderelException.Error.JsonException, "IOException", e.getMessage(), null
            );
        }
    }

    @Nullable
    @Override
    public String fetchDescriptionName() {
        // The description is the company name, and it may be null.
        return getName();
    }

    @Override
    public String fetchDisplayName() {
        // Every instance returns the same translated plural name for this entity from the string
        // resources.
        return Language.trans(R.string.EntityPluralName_CompanyInfo);
    }

    /**
     * Returns a field's value given its JSON key. The switch matches keys exactly and is
     * case-sensitive, so IBAN matches but iban falls through to the default branch.
     */
    @Nullable
    @Override
    protected Object getFieldValueByName(String fieldName) {
        Object specifiedFieldValue;
        switch (fieldName) {
            case ACCOUNTNUMBER_STRING:
                specifiedFieldValue = getAccountNumber();
                break;
            case ACTIVEMANAGER_STRING:
                specifiedFieldValue = getActiveManager();
                break;
            case ATTACHMENTMAXSIZE_STRING:
                specifiedFieldValue = getAttachmentMaxSize();
                break;
            case BACKOFFICEEMAILS_STRING:
                specifiedFieldValue = getBackOfficeEmails();
                break;
            case BANKADDRESS_STRING:
                specifiedFieldValue = getBankAddress();
                break;
            case BANKCOUNTRY_STRING:
                specifiedFieldValue = getBankCountry();
                break;
            case BANKNAME_STRING:
                specifiedFieldValue = getBankName();
                break;
            case CITY_STRING:
                specifiedFieldValue = getCity();
                break;
            case COMPANYLOGO_STRING:
                specifiedFieldValue = getCompanyLogo();
                break;
            case COMPANYLOGOTYPE_STRING:
                specifiedFieldValue = getCompanyLogoType();
                break;
            case COUNTRY_STRING:
                specifiedFieldValue = getCountry();
                break;
            case COUNTY_STRING:
                specifiedFieldValue = getCounty();
                break;
            case DEFAULTLOCALE_STRING:
                specifiedFieldValue = getDefaultLocale();
                break;
            case DEFAULTPAYMENTTERMCUSTOMER_STRING:
                specifiedFieldValue = getDefaultPaymentTermCustomer();
                break;
            case DEFAULTPRICEACCURACY_STRING:
                specifiedFieldValue = getDefaultPriceAccuracy();
                break;
            case DEFAULTPRICELIST_STRING:
                specifiedFieldValue = getDefaultPriceList();
                break;
            case DISTANCEMETRIC_STRING:
                specifiedFieldValue = getDistanceMetric();
                break;
            case EMAILADDRESS_STRING:
                specifiedFieldValue = getEmailAddress();
                break;
            case EMAILTEXTTRANSLATIONS_STRING:
                specifiedFieldValue = getEmailTextTranslations();
                break;
            case EMAILTEXT_STRING:
                specifiedFieldValue = getEmailText();
                break;
            case FAX_STRING:
                specifiedFieldValue = getFax();
                break;
            case GENERALMANAGER_STRING:
                specifiedFieldValue = getGeneralManager();
                break;
            case HIDECORESUITELOGO_STRING:
                specifiedFieldValue = getHideGalderelLogo();
                break;
            case LOCALCURRENCY_STRING:
                specifiedFieldValue = getLocalCurrency();
                break;
            case MULTIBRANCHENABLED_STRING:
                specifiedFieldValue = getMultiBranchEnabled();
                break;
            case NAME_STRING:
                specifiedFieldValue = getName();
                break;
            case PDFSMALLTEXT1TRANSLATIONS_STRING:
                specifiedFieldValue = getPdfSmallText1Translations();
                break;
            case PDFSMALLTEXT1_STRING:
                specifiedFieldValue = getPdfSmallText1();
                break;
            case PDFSMALLTEXT2TRANSLATIONS_STRING:
                specifiedFieldValue = getPdfSmallText2Translations();
                break;
            case PDFSMALLTEXT2_STRING:
                specifiedFieldValue = getPdfSmallText2();
                break;
            case PHONE2_STRING:
                specifiedFieldValue = getPhone2();
                break;
            case PHONE_STRING:
                specifiedFieldValue = getPhone();
                break;
            case PRINTINGHEADER_STRING:
                specifiedFieldValue = getPrintingHeader();
                break;
            case STATE_STRING:
                specifiedFieldValue = getState();
                break;
            case STREET_STRING:
                specifiedFieldValue = getStreet();
                break;
            case TOTALACCURACY_STRING:
                specifiedFieldValue = getTotalAccuracy();
                break;
            case WEBSITE_STRING:
                specifiedFieldValue = getWebsite();
                break;
            case ZIPCODE_STRING:
                specifiedFieldValue = getZipCode();
                break;
            case IBAN_STRING:
                specifiedFieldValue = getIBAN();
                break;
            case SWIFT_STRING:
                specifiedFieldValue = getSWIFT();
                break;
            case VAT_STRING:
                specifiedFieldValue = getVAT();
                break;
            default:
                // Keys not listed above, such as the superclass's own fields, are resolved by the
                // superclass.
                specifiedFieldValue = super.getFieldValueByName(fieldName);
        }
        return specifiedFieldValue;
    }
}
