package sap.fsm.mobile.shared.data.service.ai

object Routes {

    // Paths
    private const val PATH_EQUIPMENT_SUMMARY = "/api/proxy/v1/ai/equipment-summary"

    /**
     * @return URL for retrieving a summary of equipment.
     * @param baseUrl the base URL (up to the host name)
     */
    fun getEquipmentSummaryUrl(baseUrl: String): String {
        return baseUrl + PATH_EQUIPMENT_SUMMARY
    }
}
