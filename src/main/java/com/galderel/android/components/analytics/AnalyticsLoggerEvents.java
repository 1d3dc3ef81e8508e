/*
 * Holds fixed string labels for analytics events and their parameters as compile-time constants,
 * so the class has no behaviour and no state. Because the fields are static final String literals,
 * Java inlines their values into any class that reads them, so changing a value only takes effect
 * in callers once those callers are recompiled as well. The public labels can be used from any
 * package, while the package-private ones can only be used from inside the analytics package.
 */
package com.galderel.android.components.analytics;

/**
 * Being final with only a private constructor, the class can be neither subclassed nor
 * instantiated, so its constants are only ever read statically.
 */
public final class AnalyticsLoggerEvents {
	
	/**
	 * Event labels for incoming push notifications, plus the label used for a database performance
	 * warning.
	 */
	public static final String ANALYTICS_PUSH_NOTIFICATION = "Push notification";
	public static final String ANALYTICS_PUSH_NOTIFICATION_ACTIVITY_UPDATE = "Activity update";
	public static final String ANALYTICS_PUSH_NOTIFICATION_EMME_UPDATE = "EMME updated";
	public static final String ANALYTICS_PUSH_NOTIFICATION_LOGOUT = "Logout";
	public static final String ANALYTICS_BAD_PERFORMANCE_EVENT = "Database Performance Event Warning";
	
	/**
	 * Parameter key under which a user identifier is attached to an event.
	 */
	public static final String ANALYTICS_PARAMETER_USER_ID = "UserId";
	
	public static final String ANALYTICS_STOPWATCH_VIEW_OPENED = "Stopwatch tab opened";
	public static final String ANALYTICS_STOPWATCH_START = "Stopwatch started";
	public static final String ANALYTICS_STOPWATCH_STOP = "Stopwatch ended";
	public static final String RESERVED_TOOL_USED = "Tools - reserved tool used";
	public static final String TOOL_ADDED = "Tools - tool added";
	public static final String IMAGE_EDITOR_OPENED = "Image Editor Opened";
	public static final String IMAGE_EDITING_COMPLETED = "Image Editing Completed";
	
	/**
	 * Generic parameter keys: a suffix for the event name, the type of a scanned code, and a
	 * free-text reason.
	 */
	public static final String ANALYTICS_NAME_SUFFIX = "Event name suffix";
	public static final String ANALYTICS_PARAMETER_SCANNED_CODE_TYPE = "Scanned code type";
	public static final String ANALYTICS_PARAMETER_REASON = "Reason";
	
	public static final String ANALYTICS_USER_LOGGED_IN = "User logged in";
	public static final String ANALYTICS_USER_LOGGED_OUT = "User logged out";
	
	public static final String ANALYTICS_DATABASE_SIZE = "Database size";
	/**
	 * Parameter keys that go with the database size event, one naming the account, company and
	 * user combination and one holding the size in megabytes.
	 */
	public static final String ANALYTICS_DATABASE_SIZE_USER_PARAM = "Account-Company-User";
	public static final String ANALYTICS_DATABASE_SIZE_VALUE_PARAM = "Size in MB";
	
	/**
	 * Labels for the app rating flow, covering the attempt to show it, a failure, completion, and
	 * the key under which an exception is attached.
	 */
	public static final String ANALYTICS_RATING_SCREEN_ATTEMPT_TO_SHOW = "AppFeedback-RatingScreenAttemptToShow";
	public static final String ANALYTICS_SHOW_RATING_FAILED = "AppFeedback-ShowRatingFailed";
	public static final String ANALYTICS_RATING_COMPLETED = "AppFeedback-RatingCompleted";
	public static final String ANALYTICS_RATING_EXCEPTION_PARAM = "AppFeedback-Exception";
	
	/**
	 * Package-private sync labels, which only code inside the analytics package can use; the Home
	 * suffix just below is public despite its position in this group.
	 */
	static final String ANALYTICS_SYNC = "Sync";
	static final String ANALYTICS_FULL_SYNC = "Full Sync";
	static final String ANALYTICS_DIFF_SYNC = "Diff Sync";
	static final String ANALYTICS_SYNC_ERROR = "Sync Error";
	static final String ANALYTICS_SYNC_ERROR_POST_DOWNLOAD = "Sync Error post download";
	static final String ANALYTICS_SYNC_CANCELLED = "Sync Cancelled";
	static final String ANALYTICS_SYNC_CONFLICT = "Sync Conflict";
	static final String ANALYTICS_OUT_OF_MEMORY = "Insufficient device storage";
	static final String ANALYTICS_DELETE_OBSOLETE = "Delete obsolete data";
	static final String ANALYTICS_OBJECT_ALREADY_EXISTS_ERROR = "Object already exists error";
	static final String ANALYTICS_SYNC_NOW = "Sync Now";
	static final String ANALYTICS_SYNC_LATER = "Sync Later";
	public static final String ANALYTICS_SUFFIX_HOME = "Home";
	static final String ANALYTICS_SHAKE_GESTURE_USED = "ShakeGestureUsed";
	
	/**
	 * Parameter label for the shake gesture, separate from the package-private event label above
	 * it.
	 */
	public static final String APPSEE_EVENT_PARAMETER_SHAKE_GESTURE = "Shake gesture";
	
	/**
	 * Keys for passing parameter names and their string values as two separate arrays.
	 */
	public static final String ANALYTICS_GENERIC_PARAMETERS_AS_ARRAY = "parameters_array";
	public static final String ANALYTICS_GENERIC_VALUES_AS_ARRAY = "string_values_array";
	
	private AnalyticsLoggerEvents() {
	}
}
