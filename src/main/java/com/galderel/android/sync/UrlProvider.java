/*
 * Builds the absolute endpoint URLs the app uses for sync, data upload and download, reporting,
 * push registration, logbook, batch, OAuth login and checklist calls. Each method takes a host
 * base from DomainProvider.INSTANCE (cluster, microservice cluster, directory API or OAuth host)
 * and joins it to one of the path templates below, filling placeholders with String.format. Most
 * methods then pass a query-parameter map to HttpClient.INSTANCE.buildUrl. The class holds no
 * state of its own, so results depend on DomainProvider, SyncRequestParameters and the
 * application's profile and company settings at call time.
 */
package com.galderel.android.sync;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.database.DtoType;
import com.galderel.android.entities.dto.DTOCompanySettings;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dtoData.DTOProfileObjectData;
import com.galderel.android.entities.util.DTOSyncObjectUtils;
import com.galderel.android.net.client.HttpClient;
import com.galderel.android.net.oauth.OAuthHelper;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.LocaleExtensions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import utilities.Trace;

@SuppressWarnings("WeakerAccess")
public final class UrlProvider
{
	public static final String DEFAULT_ENCODING = "UTF-8";
	/**
	 * The login and dashboard routes sit after '#', so that part is a URL fragment that stays on
	 * the client and is not sent to the server.
	 */
	public static final String AR_MOBILE_LOGIN_URL = "/shell/#/login/token/";
	public static final String AR_MOBILE_DASHBOARD_URL = "/shell/#/analytics-reporting/dashboard/";
	/**
	 * The %s takes the numeric OauthApiVersion value: V1 gives "/api/oauth2/v1/", and appending
	 * OAUTH_PATH_TOKEN then gives "/api/oauth2/v1/token".
	 */
	private static final String OAUTH_PATH_BASE = "/api/oauth2/v%s/";
	private static final String OAUTH_PATH_TOKEN = "token";
	private static final String OAUTH_PATH_CHANGE_PASSWORD = "change_password";
	private static final String SYNC_URL = "/dataCloudInterface/api/sync/2/";
	/**
	 * The placeholders are the data API name, the integer DTO version (%d needs a whole number),
	 * the content type and the object guid; for example name "X", version 4, type "json" and guid
	 * "g1" give ".../data/3/X/4/json/g1".
	 */
	private static final String UPLOAD_DTO_DATA_URL_V3 = "/dataCloudInterface/api/data/3/%s/%d/%s/%s";
	/**
	 * Same shape as the V3 upload path without the trailing guid; getConfirmDtoDataUrl fills it
	 * with name, version and current content type.
	 */
	private static final String UPLOAD_DTO_DATA_URL_V3_SYNC_CONFIRMATION = "/dataCloudInterface/api/data/3/%s/%d/%s";
	private static final String REQUEST_PRICES_DTO_DATA_URL = "/dataCloudInterface/api/data/3/detailedBackendInformation/%s/%d/%s";
	/**
	 * The argument order is DTO name, version, operation and content type, so the operation comes
	 * before the content type; the request variant above has no operation segment.
	 */
	private static final String POLLING_PRICES_DTO_DATA_URL = "/dataCloudInterface/api/data/3/detailedBackendInformation/%s/%d/%s/%s";
	private static final String PUSH_NOTIFICATION_MICROSERVICE_BASE_URL = "/cloud-push-notification-service/api/v1";
	private static final String TRANSLATION_SERVICE_MICROSERVICE_BASE_URL = "/cloud-translation-service/api/v1";
	private static final String MEASURING_POINTS_SERVICE_MICROSERVICE_BASE_URL = "/cloud-measuring-points-service/api/v1";
	/**
	 * V4 carries only name and guid in the path; the DTO version goes into the "dtos" query
	 * parameter instead (see getUploadDtoDataUrl).
	 */
	private static final String UPLOAD_DTO_DATA_URL_V4 = "/api/data/v4/%s/%s";
	/**
	 * The second %s receives a long timestamp, printed as a plain decimal, and the path always
	 * ends in the literal "count".
	 */
	private static final String STANDARD_DTO_API_DATA_URL = "/dataCloudInterface/api/data/3/%s/%s/%s/count";
	/**
	 * Unlike the other templates, the host is passed in as the first format argument instead of
	 * being concatenated before formatting, and the last two segments are fixed to "0" and "cbor".
	 */
	private static final String DOWNLOAD_DTO_DATA_URL_V3 = "%s/dataCloudInterface/api/data/3/%s/%d/0/cbor";
	private static final String REPORT_API_DATA_URL = "/api/reporting/v1/build";
	private static final String REPORT_API_HMTL_REPORTS_URL = "/api/reporting/v1/download";
	/**
	 * The logbook paths are built on the push notification service base, so both go to that
	 * microservice host.
	 */
	private static final String REQUEST_LOGBOOK_BULK_URL = PUSH_NOTIFICATION_MICROSERVICE_BASE_URL + "/logbook/events";
	private static final String CREATE_LOGBOOK_BULK_URL = PUSH_NOTIFICATION_MICROSERVICE_BASE_URL + "/logbook/composite-bulk/events";
	/**
	 * Shared prefix for the three batch paths below; getBffBatchUrl places it after MOBILE_BFF.
	 */
	private static final String MOBILE_BFF_BUTCH = "/api/v1/batch/";
	private static final String MOBILE_BFF_BUTCH_READ = MOBILE_BFF_BUTCH + "read-objects";
	private static final String MOBILE_BFF_BUTCH_UPDATE = MOBILE_BFF_BUTCH + "update-objects";
	private static final String MOBILE_BFF_BUTCH_DELETE = MOBILE_BFF_BUTCH + "deleted-ids";
	private static final String GET_CLUSTER_LOCATION_URL = "/api/directory/v1/accounts/%s";
	private static final String INFORMATION_SERVICE_URL = "/masterCloudInterface/informationService";
	private static final String MEASUREMENT_READINGS_BULK_CREATE_URL = MEASURING_POINTS_SERVICE_MICROSERVICE_BASE_URL + "/measurement-readings/composite-bulk";
	private static final String MEASURING_POINTS_SEARCH_GET_URL = MEASURING_POINTS_SERVICE_MICROSERVICE_BASE_URL + "/measuring-points/search";
	private static final String MEASURING_POINT_CATEGORIES_SEARCH_GET_URL = MEASURING_POINTS_SERVICE_MICROSERVICE_BASE_URL + "/measuring-point-categories/search";
	private static final String MEASURING_POINTS_MEASUREMENT_READINGS_GET_URL = MEASURING_POINTS_SERVICE_MICROSERVICE_BASE_URL + "/measuring-points/%s/measurement-readings";
	private static final String DOWNLOAD_ATTACHMENT_MICROSERVICE_BASE_URL = "/cloud-attachment-service/api/v1/Attachment";
	private static final String PUSH_NOTIFICATION_BASE_URL = "/cloud-push-notification-service/api/v1/push";
	private static final String OPERATION_COMPANIES = "/companies";
	private static final String PUSH_NOTIFICATION_PLATFORM_BAIDU = "/fsm-mobile-android-baidu";
	private static final String DATA_API_V4_DTO_VERSION_PARAMETER = "dtos";
	/**
	 * Joins data API name and version with a dot, so name "X" and version 5 give "X.5".
	 */
	private static final String DATA_API_V4_DTO_VERSION_FORMATTING = "%s.%d";
	private static final String PUSH_NOTIFICATION_DEVICES_URL = "/devices";
	private static final String PUSH_NOTIFICATION_PLATFORM_TYPE = "/galderel-android";
	private static final String TRANSLATION_VALUE_BULK_GET_URL = TRANSLATION_SERVICE_MICROSERVICE_BASE_URL + "/translations/values";
	private static final String PUSH_NOTIFICATION_APPLICATIONS_URL = "/applications";
	private static final String PUSH_NOTIFICATION_CALLER_URL = "/caller";
	private static final String MOBILE_BFF = "/cloud-mobile-bff";
	private static final String AUTHORIZATION_URL = "/api/oauth2/v2/authorize";
	private static final String LOGOUT_URL = "/api/oauth2/v2/logout";
	private static final String GET_AUTHENTICATION_TYPE = "/api/directory/v1/authentications/%s";
	private static final String RESPONSE_TYPE_CODE = "code";
	public static final String PARAM_REDIRECT_URI = "redirect_uri";
	private static final String PARAM_RESPONSE_TYPE = "response_type";
	private static final String PARAM_CLIENT_ID = "client_id";
	private static final String PARAM_STATE = "state";
	private static final String PARAM_LOGIN_HINT = "login_hint";
	private static final String PARAM_POST_LOGOUT_REDIRECT_URI = "post_logout_redirect_uri";
	private static final String PARAM_OPERATION_KEY = "operation";
	private static final String PARAM_OPERATION_VALUE_SYNC = "synchronize";
	/**
	 * Log tag passed to Trace.w when getUploadDtoDataUrl meets an unknown data API version.
	 */
	private static final String TAG = UrlProvider.class.getSimpleName();
	public static final String PATH_SEPARATOR = "/";
	private static final String ACCOUNT = "account";
	private static final String USER = "user";
	private static final String COMPANY = "company";
	private static final String USERNAME = "username";
	private static final String FORCE_UPDATE = "forceUpdate";
	/**
	 * The polling URL sets this parameter to the given timestamp, so polls with different
	 * timestamps produce different URLs.
	 */
	private static final String DUMMY = "dummy";
	private static final String CHECKLIST_INSTANCE_ID = "checklistInstanceId";
	private static final String ID = "id";
	/**
	 * The constant is named USER_ID but the query key sent is "person".
	 */
	private static final String USER_ID = "person";
	private static final String LOGBOOK_TIMESTAMP = "timestamp";
	private static final String LOGBOOK_PAGE = "page";
	/**
	 * Current version of the Data-Api being used.
	 */
	@DataApi
	public static final int DATA_API_VERSION_IN_USE = DataApi.V3;

	/**
	 * Represents the supported versions of the OAuth API.
	 */
	@IntDef({OauthApiVersion.V1, OauthApiVersion.V2})
	@Retention(RetentionPolicy.SOURCE)
	public @interface OauthApiVersion {
		// These values are formatted straight into OAUTH_PATH_BASE, so they must stay equal to the
		// path's version number.
		int V1 = 1;
		int V2 = 2;
	}

	/**
	 * Represents the supported API versions of the Data-API.
	 */
	@IntDef({DataApi.V3, DataApi.V4})
	@Retention(RetentionPolicy.SOURCE)
	public @interface DataApi {
		// These values are not version numbers and are never written into a URL; they only select
		// a branch of the switch in getUploadDtoDataUrl.
		int V3 = 0;
		int V4 = 1;
	}


	/**
	 * Static-only holder; the private constructor blocks instances.
	 */
	private UrlProvider() {
	}

	/**
	 * @param ercAccount user account
	 * @param login      user name (email)
	 * @return the tenant url
	 */
	@NonNull
	public static String getTenantUrl(String ercAccount, String login) {
		Map<String, String> params = new HashMap<>(3);

		params.put(ACCOUNT, ercAccount);
		params.put(USER, login);

		// Uses the cluster host plus the information service "/companies" path; only account and
		// user go into the query.
		String url = DomainProvider.INSTANCE.getClusterUrl() + INFORMATION_SERVICE_URL + OPERATION_COMPANIES;

		return HttpClient.INSTANCE.buildUrl(url, params);
	}

	public static String getChangePasswordUrl() {
		// The change-password path always uses OAuth API version 1 on the OAuth host, whatever
		// version the token calls use.
		return DomainProvider.INSTANCE.getOAuthUrl() + String.format(OAUTH_PATH_BASE, OauthApiVersion.V1) + OAUTH_PATH_CHANGE_PASSWORD;
	}

	public static boolean hasCustomDs() {
		// Thin delegates so callers can check and read the custom directory service through this
		// class.
		return DomainProvider.INSTANCE.getHasCustomDsWithDsValidation();
	}

	@NonNull
	public static String getCustomDs() {
		return DomainProvider.INSTANCE.getCustomDs();
	}

	@NonNull
	public static String getSyncUrl(String account, String login, String company, String resource) {
		// Every sync URL carries operation=synchronize plus account, user and company.
		Map<String, String> params = new HashMap<>(4);

		params.put(PARAM_OPERATION_KEY, PARAM_OPERATION_VALUE_SYNC);
		params.put(ACCOUNT, account);
		params.put(USER, login);
		params.put(COMPANY, company);

		// SYNC_URL already ends with '/', so resource is appended as is and should be given
		// without a leading slash.
		String url = DomainProvider.INSTANCE.getClusterUrl() + SYNC_URL + resource;
		return HttpClient.INSTANCE.buildUrl(url, params);
	}

	@NonNull
	public static String getPollingUpdateDTODataUrl(String dtoName, int version, String operation, String account,
			String login,
			String company, long timestamp) {
		Map<String, String> params = new HashMap<>(5);

		params.put(ACCOUNT, account);
		params.put(USER, login);
		params.put(COMPANY, company);
		params.put(DUMMY, String.valueOf(timestamp));

		// For example name "P", version 2, operation "op" and content type "json" give
		// ".../detailedBackendInformation/P/2/op/json".
		String url = String
				.format(DomainProvider.INSTANCE.getClusterUrl() + POLLING_PRICES_DTO_DATA_URL, dtoName, version,
						operation,
						SyncRequestParameters.getCurrentContentType());
		return HttpClient.INSTANCE.buildUrl(url, params);
	}

	@NonNull
	public static String getPollingDtoDataUrl(String dtoName, long timestamp, String account, String login,
			String company) {
		Map<String, String> params = new HashMap<>(5);

		params.put(ACCOUNT, account);
		params.put(USER, login);
		params.put(COMPANY, company);
		// The profile is read from a static field on each call; when no profile is loaded the
		// "person" parameter is simply left out and no error is raised.
		DTOProfileObjectData profileObject = GalderelApplication.profileObject;
		if (profileObject != null) {
			params.put(USER_ID, profileObject.getErpUserId());
		}

		// For example name "X", timestamp 1700 and content type "json" give
		// ".../data/3/X/1700/json/count".
		String url = String.format(DomainProvider.INSTANCE.getClusterUrl() + STANDARD_DTO_API_DATA_URL,
				dtoName,
				timestamp,
				SyncRequestParameters.getCurrentContentType());
		return HttpClient.INSTANCE.buildUrl(url, params);
	}

	@NonNull
	public static String getRegisterPushNotificationUrlForBaidu() {
		// Unlike getRegisterPushNotificationUrl this takes no registration id, uses a fixed
		// platform segment, and adds no query parameters.
		return String.format("%s%s%s%s/%s",
				DomainProvider.INSTANCE.getMicroserviceClusterUrl(),
				PUSH_NOTIFICATION_BASE_URL,
				PUSH_NOTIFICATION_APPLICATIONS_URL,
				PUSH_NOTIFICATION_PLATFORM_BAIDU,
				PUSH_NOTIFICATION_CALLER_URL);
	}

	@NonNull
	public static String getRegisterPushNotificationUrl(String regId) {
		// Path order is push base, "/applications", platform segment, "/", the registration id,
		// then "/caller"; regId "abc" ends the URL with ".../abc/caller".
		return String.format("%s%s%s%s/%s%s",
				DomainProvider.INSTANCE.getMicroserviceClusterUrl(),
				PUSH_NOTIFICATION_BASE_URL,
				PUSH_NOTIFICATION_APPLICATIONS_URL,
				PUSH_NOTIFICATION_PLATFORM_TYPE,
				regId,
				PUSH_NOTIFICATION_CALLER_URL);
	}

	@NonNull
	public static String getUnRegisterPushNotificationUrl(String caller) {
		// Unregistration goes through "/devices" with the caller value in the path and needs no
		// query parameters.
		return String.format("%s%s%s/%s%s",
				DomainProvider.INSTANCE.getMicroserviceClusterUrl(),
				PUSH_NOTIFICATION_BASE_URL,
				PUSH_NOTIFICATION_DEVICES_URL,
				caller,
				PUSH_NOTIFICATION_CALLER_URL);
	}

	/**
	 * Url to which new logbook events are posted in one bulk request.
	 */
	@NonNull
	public static String getLogbookBulkCreateEventsUrl() {
		return DomainProvider.INSTANCE.getMicroserviceClusterUrl() + CREATE_LOGBOOK_BULK_URL;
	}

	/**
	 * Url of one page of the logbook events persisted after the given time stamp (0 for all).
	 */
	@NonNull
	public static String getLogbookBulkGetEventUrl(long timestamp, int page) {
		// Both values travel as query parameters; timestamp 0 asks for all events and page selects
		// which page of the result is returned.
		Map<String, String> params = new HashMap<>(2);
		params.put(LOGBOOK_TIMESTAMP, String.valueOf(timestamp));
		params.put(LOGBOOK_PAGE, String.valueOf(page));
		return HttpClient.INSTANCE.buildUrl(DomainProvider.INSTANCE.getMicroserviceClusterUrl() + REQUEST_LOGBOOK_BULK_URL, params);
	}

	public static String getBffBulkDeletionUrl() {
		return getBffBatchUrl(MOBILE_BFF_BUTCH_DELETE);
	}

	public static String getBffReadRequestUrl() {
		return getBffBatchUrl(MOBILE_BFF_BUTCH_READ);
	}

	public static String getBffUpdateRequestUrl() {
		return getBffBatchUrl(MOBILE_BFF_BUTCH_UPDATE);
	}

	/**
	 * Shared by the three batch getters; the host comes from getMicroserviceClusterUrl("8002") and
	 * an empty map is passed, so no query parameters are supplied.
	 */
	private static String getBffBatchUrl(@NonNull String path) {
		String url = String.format("%s%s%s",
				DomainProvider.INSTANCE.getMicroserviceClusterUrl("8002"),
				MOBILE_BFF,
				path);
		return HttpClient.INSTANCE.buildUrl(url, new HashMap<>());
	}

	public static String getBffBaseUrl() {
		// Uses the same host argument and MOBILE_BFF prefix as getBffBatchUrl, so the batch URLs
		// start with this base; it formats with the app locale and skips buildUrl.
		return String.format(LocaleExtensions.getLocale(false),
				"%s%s",
				DomainProvider.INSTANCE.getMicroserviceClusterUrl("8002"),
				MOBILE_BFF);
	}

	@NonNull
	public static String getRequestPricesUrl(String dtoName, int version, String account, String login, String company) {
		Map<String, String> params = new HashMap<>(4);

		params.put(ACCOUNT, account);
		params.put(USER, login);
		params.put(COMPANY, company);

		// Fills name, version and the current content type; no operation segment, unlike the
		// polling variant.
		String url = String.format(DomainProvider.INSTANCE.getClusterUrl() + REQUEST_PRICES_DTO_DATA_URL, dtoName, version,
				SyncRequestParameters.getCurrentContentType());
		return HttpClient.INSTANCE.buildUrl(url, params);
	}

	@NonNull
	public static String getReportAPIUrl(String account, String login, String company) {
		Map<String, String> params = new HashMap<>(3);

		params.put(ACCOUNT, account);
		params.put(USER, login);
		params.put(COMPANY, company);

		// Report build and HTML template download both use the cluster host with the usual
		// account, user and company query.
		String url = DomainProvider.INSTANCE.getClusterUrl() + REPORT_API_DATA_URL;
		return HttpClient.INSTANCE.buildUrl(url, params);
	}

	@NonNull
	public static String getHTMLReportTemplatesUrl(@NonNull String account, @NonNull String login,
			@NonNull String company) {
		Map<String, String> params = new HashMap<>(4);

		params.put(ACCOUNT, account);
		params.put(USER, login);
		params.put(COMPANY, company);

		String url = DomainProvider.INSTANCE.getClusterUrl() + REPORT_API_HMTL_REPORTS_URL;
		return HttpClient.INSTANCE.buildUrl(url, params);
	}

	@NonNull
	public static String getUploadDtoDataUrl(@DataApi int version, @NonNull DTOSyncObject dto,
			String account, String login, String company, String contentTypeString) {
		// DtoType.valueOf is an enum lookup, so a DTO whose type name has no matching constant
		// throws IllegalArgumentException before any URL is built.
		String dtoName = DTOSyncObjectUtils.toDtoType(dto);
		final DtoType dtoType = DtoType.valueOf(dtoName);
		Map<String, String> params = new HashMap<>(5);

		params.put(ACCOUNT, account);
		params.put(USER, login);
		params.put(COMPANY, company);
		final String guid = dto.getId();
		String dataApiName = dtoType.getDataApiName();
		// V3 puts the DTO version and content type in the path; V4 drops both from the path and
		// sends "name.version" as the "dtos" parameter; any other value logs a warning and returns
		// an empty string, which callers must treat as no URL.
		switch (version) {
			case DataApi.V3:
				return HttpClient.INSTANCE.buildUrl(
						String.format(DomainProvider.INSTANCE.getClusterUrl() + UPLOAD_DTO_DATA_URL_V3,
								dataApiName, dtoType.getVersion(), contentTypeString, guid),
						params);
			case DataApi.V4:
				// For example name "X" and type version 4 give dtos=X.4 and the path
				// "/api/data/v4/X/<guid>".
				params.put(DATA_API_V4_DTO_VERSION_PARAMETER, String
						.format(DATA_API_V4_DTO_VERSION_FORMATTING, dataApiName, dtoType.getVersion()));
				return HttpClient.INSTANCE.buildUrl(
						String.format(DomainProvider.INSTANCE.getClusterUrl() + UPLOAD_DTO_DATA_URL_V4, dataApiName,
								guid),
						params);
			default:
				Trace.w(TAG, "Unknown data api version " + version);
				return "";
		}
	}

	@NonNull
	public static String getDownloadDataUrl(@NonNull DTOSyncObject dto, @NonNull String account,
			@NonNull String login, String company) {
		String dtoName = DTOSyncObjectUtils.toDtoType(dto);
		DtoType dtoType = DtoType.valueOf(dtoName);

		Map<String, String> params = new HashMap<>(4);

		params.put(ACCOUNT, account);
		params.put(USER, login);
		params.put(COMPANY, company);
		// The download takes its id from realGuid(), while the upload path uses getId().
		params.put(ID, dto.realGuid());

		// The content type is fixed to cbor and the segment before it to 0, no matter what
		// SyncRequestParameters currently reports.
		String url = String.format(DOWNLOAD_DTO_DATA_URL_V3, DomainProvider.INSTANCE.getClusterUrl(),
				dtoType.getDataApiName(), dtoType.getVersion());
		return HttpClient.INSTANCE.buildUrl(url, params);
	}

	@NonNull
	public static String getConfirmDtoDataUrl(String dtoName, int version, String account, String login, String company) {
		Map<String, String> params = new HashMap<>(5);

		params.put(PARAM_OPERATION_KEY, PARAM_OPERATION_VALUE_SYNC);
		params.put(ACCOUNT, account);
		params.put(USER, login);
		params.put(COMPANY, company);
		// Confirmation URLs always send forceUpdate=true along with operation=synchronize.
		params.put(FORCE_UPDATE, "true");

		String url = String.format(DomainProvider.INSTANCE.getClusterUrl() + UPLOAD_DTO_DATA_URL_V3_SYNC_CONFIRMATION,
				dtoName, version, SyncRequestParameters.getCurrentContentType());
		return HttpClient.INSTANCE.buildUrl(url, params);
	}

	/**
	 * Returns the URL to retrieve the cluster details of an account from the Directory API.
	 *
	 * @param account the user's account.
	 * @return the cluster information URL. Cannot be {@code null}.
	 */
	@NonNull
	public static String getClusterDetailsUrl(@NonNull String account) {
		// The account is formatted into the path on the cluster-detection directory host, and no
		// query parameters are supplied.
		String url = DomainProvider.INSTANCE.getDirectoryApiUrlForClusterDetection() + GET_CLUSTER_LOCATION_URL;
		return HttpClient.INSTANCE.buildUrl(String.format(url, account), new HashMap<>(0));
	}

	/**
	 * Constructs the URL needed to fetch the next login screen.
	 *
	 * @param baseUrl   the base URL used when no custom directory service is set.
	 * @param account   the account specified by the user.
	 * @param loginHint the login hint containing the username or mail of the user.
	 * @return the authentication page URL. Cannot be {@code null}.
	 */
	@NonNull
	public static String getAuthenticationPageUrl(@NonNull String baseUrl, @NonNull String account,
			@NonNull String loginHint, boolean useCustomScheme) {
		// When a custom directory service is set it replaces the caller's baseUrl as the host.
		String requestBaseUrl = hasCustomDs() ? DomainProvider.INSTANCE.getDirectoryApiUrl() : baseUrl;

		Map<String, String> params = new HashMap<>();
		params.put(PARAM_RESPONSE_TYPE, RESPONSE_TYPE_CODE);
		// The client id comes from OAuthHelper, and the redirect URI follows useCustomScheme.
		params.put(PARAM_CLIENT_ID, OAuthHelper.getMDMOrDefaultClientId());
		params.put(PARAM_REDIRECT_URI, getOAuthRedirectUrl(account, useCustomScheme));
		// A new unique state value is made on each call, so two calls with the same arguments
		// return different URLs.
		params.put(PARAM_STATE, JavaUtils.newUniqueId(true));
		params.put(PARAM_LOGIN_HINT, loginHint);

		String requestUrl = requestBaseUrl + AUTHORIZATION_URL;
		return HttpClient.INSTANCE.buildUrl(requestUrl, params);
	}

	public static String getLogoutUrlWithRedirectToAuthorization(@NonNull String baseUrl, @NonNull String account,
			@NonNull String loginHint, boolean useCustomScheme) {
		String requestBaseUrl = hasCustomDs() ? DomainProvider.INSTANCE.getDirectoryApiUrl() : baseUrl;

		Map<String, String> params = new HashMap<>();
		// The post-logout redirect is a full authorization URL built from the same arguments; the
		// original baseUrl is passed so the inner call applies the custom directory choice itself,
		// and it makes its own new state value.
		params.put(PARAM_POST_LOGOUT_REDIRECT_URI,
				getAuthenticationPageUrl(baseUrl, account, loginHint, useCustomScheme));

		String requestUrl = requestBaseUrl + LOGOUT_URL;
		return HttpClient.INSTANCE.buildUrl(requestUrl, params);
	}

	/**
	 * Builds the URL that must be used as callback URL during the OAuth authentication process.
	 *
	 * @param account the account for which the authentication procedure is performed.
	 * @return the redirect URL. Cannot be {@code null}.
	 */
	@NonNull
	public static String getOAuthRedirectUrl(@NonNull String account, boolean useCustomScheme) {
		// With the custom scheme the redirect is a fixed app URI independent of account; otherwise
		// it is the account's OAuth redirect host plus "/android/authorize".
		if (useCustomScheme) {
			return "galderel://auth";
		} else {
			return DomainProvider.INSTANCE.getOAuthRedirectBaseUrl(account) + "/android/authorize";
		}
	}

	/**
	 * Constructs the URL use to retrieve the authentication type.
	 *
	 * @param account the account specified by the user.
	 * @return the URL to retrieve the authentication type. Cannot be {@code null}.
	 */
	@NonNull
	public static String getAuthenticationTypeUrl(String account) {
		Map<String, String> params = new HashMap<>(1);
		params.put(ACCOUNT, account);

		// The account goes both into the path and into the "account" query parameter.
		String base = DomainProvider.INSTANCE.getDirectoryApiUrl() + GET_AUTHENTICATION_TYPE;
		return HttpClient.INSTANCE.buildUrl(String.format(base, account), params);
	}

	public static String getRequestOAuthTokenUrl(@OauthApiVersion int oauthApiVersion) {
		// Passes a null account, leaving DomainProvider to pick the token domain without a cluster
		// name.
		return getRequestOAuthTokenUrl(oauthApiVersion, null);
	}

	public static String getRequestOAuthTokenUrl(@OauthApiVersion int oauthApiVersion, @Nullable String account) {
		// For example V2 gives the resolved domain followed by "/api/oauth2/v2/token".
		return DomainProvider.INSTANCE.getRequestOAuthTokenDomainByClusterName(account) +
				String.format(OAUTH_PATH_BASE, oauthApiVersion) +
				OAUTH_PATH_TOKEN;
	}

	/**
	 * Same token path as above, but the domain is resolved from a cluster URL instead of a cluster
	 * name.
	 */
	public static String getRequestOAuthTokenUrlFromClusterUrl(@OauthApiVersion int oauthApiVersion, @Nullable String clusterUrl) {
		return DomainProvider.INSTANCE.getRequestOAuthTokenDomainByClusterUrl(clusterUrl) +
				String.format(OAUTH_PATH_BASE, oauthApiVersion) +
				OAUTH_PATH_TOKEN;
	}

	public static String getFolderByCluster() {
		return DomainProvider.INSTANCE.getFolderByCluster();
	}

	@NonNull
	public static String getDownloadAttachmentMicroserviceUrl(@NonNull String attachmentId) {
		// Gives "<host>/cloud-attachment-service/api/v1/Attachment/<id>/content" with no query
		// parameters.
		return String.format("%s%s/%s/content", DomainProvider.INSTANCE.getMicroserviceClusterUrl(),
				DOWNLOAD_ATTACHMENT_MICROSERVICE_BASE_URL, attachmentId);
	}

	@Nullable
	public static String getChecklistWebserviceAPIUrl(String account, String login, String company,
			String checklistInstanceId) {
		// Returns null when company settings are not available or hold no checklist webservice
		// URL; otherwise that stored URL is the base.
		String checklistWebservice = null;
		DTOCompanySettings settings = GalderelApplication.getCompanySettings(false);
		if (settings != null) {
			checklistWebservice = settings.fetchChecklistWebserviceUrl();
		}
		if (checklistWebservice == null) {
			return null;
		}
		Map<String, String> params = new HashMap<>(4);

		params.put(ACCOUNT, account);
		// This endpoint takes the login under the key "username", not "user" as the cluster URLs
		// do, and adds the checklist instance id.
		params.put(USERNAME, login);
		params.put(COMPANY, company);
		params.put(CHECKLIST_INSTANCE_ID, checklistInstanceId);

		return HttpClient.INSTANCE.buildUrl(checklistWebservice, params);
	}
}
