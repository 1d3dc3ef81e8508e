package sap.fsm.mobile.shared.data.service.ai

import kotlin.jvm.JvmStatic

import sap.fsm.mobile.shared.network.HttpClientProvider

/**
 * Holds the single shared AiService; tests or variants can change construction in newAiService.
 */
object AiServiceFactory {

    /**
     * Returns an instance of [AiService]. See [newAiService] to change the way in which this objects are created.
     */
    @JvmStatic
    fun getAiService(): AiService = aiServiceInstance

    /**
     * Factory-method for creating a new instance of [AiService].
     */
    internal fun newAiService(): AiService = AiServiceImpl(HttpClientProvider.getClient(AiServiceHttpResponseValidator()))

    /**
     * Created on first access and then shared, so every caller uses the same HTTP client and
     * validator.
     */
    private val aiServiceInstance: AiService by lazy {  newAiService() }
}
