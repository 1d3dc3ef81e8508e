/*
 * Holds shared string keys, action names, text-length limits and pixel offsets as static
 * constants, plus an annotation that restricts a String to the app action names.
 */
package com.galderel.android.utilities;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @deprecated Legacy constants. Never add anything here, put new constants into a more related class.
 */
@Deprecated
public final class Constants {

    public static final int CONTACT_PHONE_MAX_TEXT_LENGTH = 128;
    public static final String KEY_DTO_PERSON = "key_dto_person";
    public static final String KEY_CHECKOUT_REPORT = "key_report_extra";
    public static final String KEY_IS_STATUS_ENABLED = "key_is_status_enable";
    /**
     * index of selected alert in the list.
     */
    public static final String KEY_ALERT_ROW_INDEX = "key_alert_row_index";
    /**
     * data of alert.
     */
    public static final String KEY_ALERT_DATA = "key_alert_data";
    /**
     * identifier of assignment.
     */
    public static final String KEY_ASSIGNMENT_ID = "key_assignment_id";
    /**
     * Each action name from here on, including LOCALIZED and BACKGROUND_SYNC, is one of the values
     * AppAction accepts.
     */
    public static final String SYNC_APP = "sync_app";
    public static final String QUIT_APP = "quit_app";
    public static final String DELETE_CURRENT_COMPANY = "delete_current_company";
    public static final String RESTART_APP = "restart_app";
    public static final String LOCALIZED = "@localized";
    public static final String CLOSE_DRAWER = "close_drawer";
    public static final int MAIL_MAX_TEXT_LENGTH = 128;
    public static final int WEBSITE_MAX_TEXT_LENGTH = 128;
    /**
     * Unlike the other action names this value is upper case, so string comparisons must match it
     * exactly.
     */
    public static final String BACKGROUND_SYNC = "BACKGROUND_SYNC";
    public static final String PERCENT_SIGN = "%";
    public static final int SCHEDULE_TOP_LEFT_BLOCK_PIXEL = 20;
    public static final int SCHEDULE_TOP_LEFT_MORNING_READING_PIXEL = 30;
    public static final String EMPTY_STRING = "";
    public static final int TEXT_MAXIMUM_CHARACTER_LIMIT = 64000;
    public static final int DEFAULT_DAYS_NUM = 4;

    private Constants() {
        // private ctor
    }

    /**
     * Source-retained marker for String parameters, fields or returns: lint flags any value other
     * than the seven listed constants, and nothing of it remains at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {SYNC_APP, QUIT_APP, RESTART_APP, LOCALIZED, DELETE_CURRENT_COMPANY, CLOSE_DRAWER, BACKGROUND_SYNC})
    public @interface AppAction {

    }
}
