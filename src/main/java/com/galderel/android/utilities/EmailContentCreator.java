/*
 * Builds the HTML text used for support emails and their attached reports. Each section goes into
 * a StringBuilder through appendHeader and appendTextValue, which write bold headings and "label:
 * value" lines ending in <br/>. getSystemInformation supplies the opening block of every variant.
 * createSupportEmailContent adds data volumes, sorted permissions and cloud logs, and
 * createExceptionEmailContent adds the message and stack trace. The attachment methods wrap that
 * content between startHtmlDocument and endHtmlDocument and save it to REPORT_PATH, while the body
 * methods return unwrapped fragments.
 */
package com.galderel.android.utilities;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.TemporaryStorageComponent;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.providers.DataVolumeProvider;
import com.galderel.android.database.providers.entities.TableInfo;
import com.galderel.android.entities.data.DOMPermissions;
import com.galderel.android.net.oauth.OAuthHelper;
import com.galderel.android.permission.UserCredentials;
import com.sap.fsm.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

public final class EmailContentCreator {

    private static final String CONTACT_SUPPORT_REPORT_FILE_NAME = "contact_support_report.html";
    /**
     * Computed once when the class is initialized, so later changes to the external temp directory
     * are not picked up; both attachment methods save to this same path.
     */
    private static final String REPORT_PATH = TemporaryStorageComponent.getExternalTmpDirectory() + File.separator + CONTACT_SUPPORT_REPORT_FILE_NAME;

    private static final String HTML_START = "<html><head><meta http-equiv=\"Content-Style-Type\" content=\"text/css\"></head><body>";
    private static final String HTML_END = "</body></html>";

    private EmailContentCreator() {
    }

    /**
     * Returns only the system information block, as an HTML fragment without the html/body
     * wrapper.
     */
    public static String getSupportEmailContent() {
        return getSystemInformation();
    }

    /**
     * This method will return In App support email content. In addition to the general support information
     * it will also return specific information about Offline Report in question
     *
     * @param objectName Type of the object that caused the error
     * @param gld Cloud id of the object that caused the error
     * @param singularName Singular name of the report template
     *
     * @return String that represent the email content body
     */
    public static String getOfflineReportSupportEmailContent(@NonNull String objectName, @Nullable String gld, @NonNull String singularName) {
        StringBuilder htmlText = new StringBuilder();
        htmlText.append(getSystemInformation());
        htmlText.append("<br/>");

        appendHeader(htmlText, Language.trans(R.string.offline_report_information));
        appendTextValue(htmlText, Language.trans(R.string.ERPError_ObjectType), objectName);
        // gld is nullable; StringBuilder appends a null String as the text "null", so this line
        // reads "<label>: null" rather than being skipped.
        appendTextValue(htmlText, Language.trans(R.string.ERPError_CloudID), gld);
        appendTextValue(htmlText, Language.trans(R.string.ReportTemplate_SingularName), singularName);

        return htmlText.toString();

    }

    /**
     * Wraps the full support report in an HTML document and returns the File that
     * FileUtil.saveStringToFile produces for REPORT_PATH.
     */
    public static File getSupportEmailAttachment() {
        StringBuilder htmlText = new StringBuilder();
        startHtmlDocument(htmlText);
        htmlText.append(createSupportEmailContent());
        endHtmlDocument(htmlText);
        return FileUtil.saveStringToFile(REPORT_PATH, htmlText.toString());
    }

    /**
     * Must follow startHtmlDocument and the content; adds two blank lines, then closes the body
     * and html elements opened by HTML_START.
     */
    public static void endHtmlDocument(StringBuilder htmlText) {
        htmlText.append("<br/>");
        htmlText.append("<br/>");
        htmlText.append(HTML_END);
    }

    /**
     * Opens the html and body elements and adds five line breaks of top padding; callers append
     * their content afterwards and finish with endHtmlDocument.
     */
    public static void startHtmlDocument(StringBuilder htmlText) {
        htmlText.append(HTML_START);
        htmlText.append("<br/>");
        htmlText.append("<br/>");
        htmlText.append("<br/>");
        htmlText.append("<br/>");
        htmlText.append("<br/>");
    }

    @NonNull
    public static File getExceptionEmailAttachment(@NonNull Exception ex) {
        StringBuilder htmlText = new StringBuilder();
        startHtmlDocument(htmlText);
        htmlText.append(createExceptionEmailContent(ex));
        htmlText.append("<br/>");

        htmlText.append(createSupportEmailContent());
        endHtmlDocument(htmlText);
        return FileUtil.saveStringToFile(REPORT_PATH, htmlText.toString());
    }

    @NonNull
    private static String createExceptionEmailContent(@NonNull Exception ex) {
        StringBuilder htmlText = new StringBuilder();
        appendHeader(htmlText, Language.trans(R.string.exception_email_header));
        htmlText.append("<br/>");
        // ex.getMessage() may be null, in which case this line shows "null".
        appendTextValue(htmlText, Language.trans(R.string.ERPError_ErrorMessage), ex.getMessage());

        //write stack trace:
        StackTraceElement[] stackTrace = ex.getStackTrace();
        // When frames exist, the stack trace label gets an empty value and each frame follows on
        // its own line via StackTraceElement.toString(); e.g. two frames give the label line plus
        // two lines ending in <br/>. With no frames, the label carries a translated fallback text
        // instead.
        if(stackTrace != null && stackTrace.length != 0) {
            appendTextValue(htmlText, Language.trans(R.string.stacktrace), "");
            for(StackTraceElement stackTraceElement : stackTrace) {
                htmlText.append(stackTraceElement.toString());
                htmlText.append("<br/>");
            }
        } else {
            appendTextValue(htmlText, Language.trans(R.string.stacktrace),
                    Language.trans(R.string.General_CannotShowDetailsOfObject_L));
        }

        return htmlText.toString();
    }

    @SuppressWarnings("SortedCollectionWithNonComparableKeys")
    @NonNull
    public static String createSupportEmailContent() {
        StringBuilder htmlText = new StringBuilder();
        //system information:
        htmlText.append(getSystemInformation());
        htmlText.append("<br/>");

        //data volumes:
        appendHeader(htmlText, Language.trans(R.string.data_volumes));
        htmlText.append("<br/>");
        appendHeader(htmlText, Language.trans(R.string.database));
        htmlText.append(DataVolumeProvider.getDatabaseSizeInMb()).append(" MB");
        htmlText.append("<br/>");
        htmlText.append("<br/>");

        appendHeader(htmlText, Language.trans(R.string.business_object_high_performance_impact));
        appendListOfTableInfo(htmlText, DataVolumeProvider.getTableInfos(DataVolumeProvider.HIGH_IMPACT));
        htmlText.append("<br/>");

        appendHeader(htmlText, Language.trans(R.string.other_business_objects));
        appendListOfTableInfo(htmlText, DataVolumeProvider.getTableInfos(DataVolumeProvider.LOW_IMPACT));
        htmlText.append("<br/>");
        //permissions:
        htmlText.append(Language.trans(R.string.Administration_Permissions_L));
        htmlText.append("<br/>");
        HashMap<String, DOMPermissions> permissionsMap = GalderelApplication.getPermissions().getPermissionsMap();
        Object[] keysAsList = permissionsMap.keySet().toArray();
        // HashMap iteration order is unspecified, so the keys are sorted by String natural order
        // to keep the permission list stable between reports; e.g. keys "Item" and "Activity" are
        // written Activity first.
        Arrays.sort(keysAsList);
        if(permissionsMap.size() > 0) {
            for(Object current : keysAsList) {
                DOMPermissions domPermissions = GalderelApplication.getPermissions()
                        .getPermissionsMap().get(current);

                htmlText.append(domPermissions.convertToPermissionDescription());
            }
        }

        // Cloud logs come last, after the permissions, and are written into this same builder.
        EmailContentCreatorExtensionsKt.writeCloudLogs(htmlText);
        return htmlText.toString();
    }
    /**
     * Collects the account, user and company names, app version and identifier, protocol and OS
     * versions and the device model into one block under a bold heading; each value is read at
     * call time.
     */
    private static String getSystemInformation() {
        StringBuilder systemInformation = new StringBuilder();
        appendHeader(systemInformation, Language.trans(R.string.Administration_SystemInfo_L));
        appendTextValue(systemInformation, Language.trans(R.string.Administration_AccountName_L),
                UserCredentials.getInstance().getAccountName());
        appendTextValue(systemInformation, Language.trans(R.string.Administration_UserAccountName_L),
                UserCredentials.getInstance().getUserName());
        appendTextValue(systemInformation,
                Language.trans(R.string.Administration_CompanyName_L),
                GalderelApplication.getCompaniesManager().getCurrentCompany().getName());
        appendTextValue(systemInformation, Language.trans(R.string.Administration_AppVersion_L),
                GalderelApplication.getVersionName());
        appendTextValue(systemInformation, Language.trans(R.string.Administration_AppIdentifier_L),
                OAuthHelper.getClientIdentifier());
        appendTextValue(systemInformation, Language.trans(R.string.Administration_ProtocolVersion_L),
                "5");
        appendTextValue(systemInformation, Language.trans(R.string.Administration_SoftWareVersion_L),
                Build.VERSION.RELEASE);
        appendTextValue(systemInformation, Language.trans(R.string.Administration_Model_L), Build.MODEL);
        return systemInformation.toString();
    }

    /**
     * Writes the heading in bold followed by a line break; e.g. "Database" becomes
     * <b>Database</b><br/>.
     */
    private static void appendHeader(@NonNull StringBuilder htmlText, String headerName) {
        htmlText.append("<b>");
        htmlText.append(headerName);
        htmlText.append("</b>");
        htmlText.append("<br/>");
    }

    /**
     * A null list writes nothing; otherwise each table becomes one line such as "Orders: 12
     * objects", using the translated word for objects.
     */
    private static void appendListOfTableInfo(@NonNull StringBuilder htmlText,
                                              @Nullable Iterable<TableInfo> tableInfoList) {
        if (tableInfoList != null) {
            for (TableInfo tableInfo : tableInfoList) {
                htmlText.append(tableInfo.tableName);
                htmlText.append(": ");
                htmlText.append(tableInfo.count);
                htmlText.append(" ");
                htmlText.append(Language.trans(R.string.objects));
                htmlText.append("<br/>");
            }
        }
    }

    /**
     * Writes "label: value<br/>"; e.g. label Model and value X give Model: X<br/>.
     */
    private static void appendTextValue(@NonNull StringBuilder htmlText, String label, String value) {
        htmlText.append(label);
        htmlText.append(": ");
        htmlText.append(value);
        htmlText.append("<br/>");
    }
}
