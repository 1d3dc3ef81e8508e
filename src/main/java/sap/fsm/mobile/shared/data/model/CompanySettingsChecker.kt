package sap.fsm.mobile.shared.data.model

/**
 * Read access to the company's boolean settings.
 */
interface CompanySettingsChecker {
    /**
     * Returns defaultVal when the setting is not present.
     */
    fun isEnabled(setting: String, defaultVal: Boolean): Boolean
}
