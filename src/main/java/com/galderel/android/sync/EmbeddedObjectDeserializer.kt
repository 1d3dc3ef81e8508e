/*
 * Builds Jackson JsonNode trees by hand so that values under selected field names come out as
 * text: integers become ISO-8601 strings, floats become exact decimal strings and embedded binary
 * becomes hex. deserialize sends input that starts with an array into customDeserializeArray;
 * anything else, including a top-level object, goes to the inherited JsonNodeDeserializer logic.
 * customDeserializeArray and customDeserializeObject call each other for nested containers. Only
 * object fields pass their key to the process helpers, and isNeedSpecialProcessing checks that key
 * against specialJsonFieldSet.
 */
package com.galderel.android.sync

import androidx.annotation.VisibleForTesting
import com.galderel.android.utilities.TimeUtil
import com.galderel.extensions.toHexadecimalString
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.fasterxml.jackson.core.JsonTokenId
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonMappingException
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.deser.std.JsonNodeDeserializer
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import com.fasterxml.jackson.databind.node.ObjectNode

open class EmbeddedObjectDeserializer(private val specialJsonFieldSet: Set<String>) :
    JsonNodeDeserializer() {
    /**
     * The parser must already sit on the value's first token, so START_ARRAY here means the whole
     * value is an array.
     */
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): JsonNode {
        if (p.currentTokenId() == JsonTokenId.ID_START_ARRAY) {
            val nodeFactory = ctxt.nodeFactory
            return customDeserializeArray(p, ctxt, nodeFactory)
        }
        return super.deserialize(p, ctxt)
    }

    private fun customDeserializeArray(
        p: JsonParser,
        ctxt: DeserializationContext,
        nodeFactory: JsonNodeFactory
    ): ArrayNode {
        val arrayNode = nodeFactory.arrayNode()
        while (true) {
            // nextToken() returns null at end of input, and the !! then throws instead of looping
            // forever.
            when (p.nextToken()!!.id()) {
                JsonTokenId.ID_START_OBJECT -> arrayNode.add(
                    customDeserializeObject(
                        p,
                        ctxt,
                        nodeFactory
                    )
                )
                JsonTokenId.ID_START_ARRAY -> arrayNode.add(
                    customDeserializeArray(
                        p,
                        ctxt,
                        nodeFactory
                    )
                )
                JsonTokenId.ID_END_ARRAY -> return arrayNode
                JsonTokenId.ID_STRING -> arrayNode.add(nodeFactory.textNode(p.text))
                // Array elements have no field name, so integers here are never turned into
                // timestamps, and floats fall through to the generic scalar branch.
                JsonTokenId.ID_NUMBER_INT -> arrayNode.add(_fromInt(p, ctxt, nodeFactory))
                JsonTokenId.ID_TRUE -> arrayNode.add(nodeFactory.booleanNode(true))
                JsonTokenId.ID_FALSE -> arrayNode.add(nodeFactory.booleanNode(false))
                JsonTokenId.ID_NULL -> arrayNode.add(nodeFactory.nullNode())
                // Embedded values in arrays are tagged ROOT_FIELD, and isNeedSpecialProcessing
                // always accepts that name, so they always become hex text.
                JsonTokenId.ID_EMBEDDED_OBJECT -> arrayNode.add(
                    processEmbedded(
                        p,
                        ctxt,
                        nodeFactory,
                        ROOT_FIELD
                    )
                )
                else -> arrayNode.add(_deserializeAnyScalar(p, ctxt))
            }
        }
    }

    @VisibleForTesting
    protected fun customDeserializeObject(
        parser: JsonParser,
        ctxt: DeserializationContext,
        nodeFactory: JsonNodeFactory
    ): ObjectNode {
        val node = nodeFactory.objectNode()
        // On START_OBJECT, nextFieldName() moves to the first key, or returns null for an empty
        // object. The else branch covers a call made when the parser already sits on a FIELD_NAME
        // or END_OBJECT.
        var key: String? = if (parser.isExpectedStartObjectToken) {
            parser.nextFieldName()
        } else {
            val t = parser.currentToken
            if (t == JsonToken.END_OBJECT) {
                return node
            }
            if (t != JsonToken.FIELD_NAME) {
                // Reports the bad token through the context, which normally throws; the cast only
                // matters if a problem handler returns a value.
                return ctxt.handleUnexpectedToken(handledType(), parser) as ObjectNode
            }
            parser.currentName
        }
        while (key != null) {
            val jsonToken = parser.nextToken() ?: throw JsonMappingException.from(
                parser, "Unexpected end-of-input when binding data into ObjectNode"
            )
            val newNode: JsonNode
            newNode = when (jsonToken.id()) {
                JsonTokenId.ID_START_OBJECT -> customDeserializeObject(parser, ctxt, nodeFactory)
                JsonTokenId.ID_START_ARRAY -> customDeserializeArray(parser, ctxt, nodeFactory)
                JsonTokenId.ID_STRING -> nodeFactory.textNode(parser.text)
                JsonTokenId.ID_NUMBER_INT -> processInt(parser, ctxt, nodeFactory, key)
                JsonTokenId.ID_NUMBER_FLOAT -> processFloat(parser, ctxt, nodeFactory, key)
                JsonTokenId.ID_TRUE -> nodeFactory.booleanNode(true)
                JsonTokenId.ID_FALSE -> nodeFactory.booleanNode(false)
                JsonTokenId.ID_NULL -> nodeFactory.nullNode()
                JsonTokenId.ID_EMBEDDED_OBJECT -> processEmbedded(parser, ctxt, nodeFactory, key)
                else -> _deserializeAnyScalar(parser, ctxt)
            }
            // replace() returns the earlier value for a repeated key, and the inherited duplicate
            // handler then decides whether to throw or keep the new value.
            val old = node.replace(key, newNode)
            if (old != null) {
                _handleDuplicateField(parser, ctxt, nodeFactory, key, node, old, newNode)
            }
            // Returns null at END_OBJECT, which ends the loop with the parser on that token.
            key = parser.nextFieldName()
        }
        return node
    }

    private fun processFloat(
        p: JsonParser,
        ctxt: DeserializationContext,
        nodeFactory: JsonNodeFactory,
        fieldName: String
    ): JsonNode {
        return if (isNeedSpecialProcessing(fieldName))
            // decimalValue keeps the literal's digits, so 1.10 becomes the text "1.10" instead of
            // the double 1.1.
            nodeFactory.textNode(p.decimalValue.toString())
        else
            _fromFloat(p, ctxt, nodeFactory)
    }

    /**
     * ROOT_FIELD always counts as special, whatever the configured set holds.
     */
    private fun isNeedSpecialProcessing(fieldName: String): Boolean =
        specialJsonFieldSet.contains(fieldName) || fieldName == ROOT_FIELD

    private fun processEmbedded(
        p: JsonParser,
        ctxt: DeserializationContext,
        nodeFactory: JsonNodeFactory,
        fieldName: String
    ): JsonNode {
        // binary data of special fields is kept as a hex string
        return if (isNeedSpecialProcessing(fieldName))
            nodeFactory.textNode(p.binaryValue.toHexadecimalString())
        else
            _fromEmbedded(p, ctxt)
    }

    private fun processInt(
        p: JsonParser,
        ctxt: DeserializationContext,
        nodeFactory: JsonNodeFactory,
        fieldName: String
    ): JsonNode {
        // integers of special fields are timestamps, rendered as ISO-8601 text
        return if (isNeedSpecialProcessing(fieldName))
            nodeFactory.textNode(TimeUtil.toISO8601(p.longValue, 0, false, false))
        else
            _fromInt(p, ctxt, nodeFactory)
    }
}
