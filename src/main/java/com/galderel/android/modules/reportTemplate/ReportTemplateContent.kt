package com.galderel.android.modules.reportTemplate

import com.galderel.extensions.isNotNullOrEmpty
import org.json.JSONException
import org.json.JSONObject
import utilities.Trace

private const val TAG = "ReportTemplateContent"

// template json keys
private const val TEMPLATE_DESCRIPTION_KEY = "description"
private const val TEMPLATE_REQUIRED_KEY = "required"
private const val TEMPLATE_PROPERTIES_KEY = "properties"
private const val TEMPLATE_ORDER_KEY = "order"
private const val TEMPLATE_TITLE_KEY = "title"
private const val TEMPLATE_OBJECTID_KEY = "objectId"
private const val TEMPLATE_OBJECTIDS_KEY = "objectIds"
private const val TEMPLATE_OBJECTTYPE_KEY = "objectType"
private const val TEMPLATE_PROPERTY_AUTOSET_KEY = "autoSet"
private const val TEMPLATE_ITEMS_KEY = "items"

// autoSet parameters
private const val OBJECT_ID = "objectId"
private const val ACTIVITY_ID = "activity.ID"

/**
 * Helper class to represent the different elements of a [DTOReportTemplate]
 * The [isValid] parameter establishes if a non empty json schema was given
 * The [description] property, represents the purpose of the whole template
 * The [requiredList] represents a list of reportElement id of the elements that are required for performing the report generation
 * The [autoSetParameters] is a mapping between the reportElement id of the elements to be autoSet to the corresponding obtained value
 * The [elements] property represents the configurable reportElements of the template, in the order given by the template
 */
class ReportTemplateContent(
    jsonSchema: String?,
    objectId: String?,
    objectType: String?,
    groupCheckoutActivities: List<String?>?
) {
    /**
     * Only a non-empty schema is parsed; otherwise every list and map stays empty and description
     * and title stay null.
     */
    val isValid: Boolean = jsonSchema.isNotNullOrEmpty()
    private val requiredItems = ArrayList<String>()
    val requiredList: List<String> get() = requiredItems
    private val autoSetItems = LinkedHashMap<String, Any?>()
    val autoSetParameters: Map<String, Any?> get() = autoSetItems
    private val elementItems = ArrayList<ReportTemplateElementContent>()
    val elements: MutableList<ReportTemplateElementContent> get() = elementItems
    var description: String? = null
       private set
    var title:String? = null
        private set

    init {
        if (isValid) {
            try {
                val jsonObject = JSONObject(jsonSchema)
                // fetch description
                description = jsonObject.optString(TEMPLATE_DESCRIPTION_KEY)

                // fetch required items
                val required = jsonObject.optJSONArray(TEMPLATE_REQUIRED_KEY)
                if (required != null) {
                    for (i in 0 until required.length()) {
                        val requiredItem = required.optString(i)
                        requiredItems.add(requiredItem)
                    }
                }

                // fetch preselected items
                val properties = jsonObject.optJSONObject(TEMPLATE_PROPERTIES_KEY)
                if (properties != null) {
                    for (key in properties.keys()) {
                        // A property whose value is not a JSON object yields null here and the
                        // next line would throw.
                        val propertyObject = properties.optJSONObject(key)
                        // for an array, the other properties are in the items object
                        val itemObject = propertyObject.optJSONObject(TEMPLATE_ITEMS_KEY)
                        // Array properties carry autoSet inside their items object, so that is
                        // preferred over the property's own autoSet.
                        val autoSet = itemObject?.optString(TEMPLATE_PROPERTY_AUTOSET_KEY)
                            ?: propertyObject.optString(TEMPLATE_PROPERTY_AUTOSET_KEY)

                        // group checkout: the objectIds element gets all activity ids
                        if (TEMPLATE_OBJECTIDS_KEY.equals(key, true)
                            && OBJECT_ID.equals(autoSet, true) && groupCheckoutActivities != null
                        ) {
                            autoSetItems[key] = groupCheckoutActivities
                        } else if (OBJECT_ID.equals(autoSet, true)) {
                            autoSetItems[key] = objectId
                        } else if (TEMPLATE_OBJECTTYPE_KEY.equals(autoSet, true)) {
                            autoSetItems[key] = objectType
                        } else if (ACTIVITY_ID.equals(key, true) && objectId != null && objectId.isNotNullOrEmpty()
                        ) {
                            autoSetItems[ACTIVITY_ID] = objectId
                        }
                    }
                } else if(objectId != null && objectId.isNotNullOrEmpty()) {
                    autoSetItems[OBJECT_ID] = objectId
                }

                // fetch elements ordered
                val order = jsonObject.optJSONArray(TEMPLATE_ORDER_KEY)
                // Elements appear only if listed in order and also defined in properties; e.g.
                // order [a, b, c] with properties {a, c} gives elements a then c.
                if (properties != null && order != null) {
                    for (i in 0 until order.length()) {
                        val elementId = order.optString(i)
                        if (properties.has(elementId)) {
                            val elementObject = properties.optJSONObject(elementId)
                            val elementIsRequired = requiredItems.contains(elementId)
                            elementItems.add(
                                ReportTemplateElementContent(
                                    elementId,
                                    elementObject,
                                    elementIsRequired
                                )
                            )
                        }
                    }
                }
                // optString gives an empty string, not null, when the title key is absent.
                title = jsonObject.optString(TEMPLATE_TITLE_KEY)

            } catch (e: JSONException) {
                // A parse error is only logged, so fields parsed before the failure keep their
                // values and later ones stay empty or null.
                Trace.e(TAG, "Error parsing report json", e)
            }
        }
    }
}
