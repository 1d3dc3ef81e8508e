/*
 * Declares the entry point that every cloud error handler implements. The nested Default class
 * adds static helpers that parse an error response body into a CloudError and show it in a message
 * dialog. A body arrives either as a String holding JSON or as a byte[] holding CBOR, and the
 * exception's stream type says which; toCloudError hands both forms to ParserTool.
 * showMessageForCloudException builds a headline from the error key or status code, then adds a
 * description whose numbered placeholders updateMessageWithCode fills from the body's "values"
 * array. CloudError is the Jackson-mapped shape of that body.
 */
package com.galderel.android.net.errorhandler;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.GalderelExceptionExtensions;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.impl.ParserTool;
import com.galderel.android.sync.StreamType;
import com.galderel.android.utilities.dialogs.MessageDialog;
import com.galderel.extensions.StringExtensions;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.dataformat.cbor.CBORFactory;
import com.google.gson.JsonSyntaxException;
import com.sap.fsm.R;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.Trace;

/**
 * Implementations return true when they consumed the exception; the handlers shown here also show
 * dialogs or start flows as they do so.
 */
public interface CoreExceptionHandler {

    boolean handleCloudException(GalderelException exception, @Nullable String message, @Nullable Context context);

    abstract class Default implements CoreExceptionHandler {

        private static final String TAG = Default.class.getSimpleName();
        /**
         * Format for placeholder tokens: index 0 becomes "{0}", index 1 becomes "{1}", and so on.
         */
        private static String CLOUD_RESPONSE_BODY_MESSAGE_REPLACE_PATTERN = "{%d}";
        /**
         * Name of the array in the response body whose entries replace the placeholders in order.
         */
        private static String CLOUD_RESPONSE_BODY_VALUES_KEY = "values";

        /**
         * Returns null for a null body or when parsing throws JsonSyntaxException, which is logged
         * together with the body. The generic parameter lets callers pass the String or byte[]
         * body exactly as it was stored in the error info.
         */
        @Nullable
        public static <D> CloudError toCloudError(@Nullable D responseBody, @Nullable StreamType streamType) {
            if (responseBody != null) {
                try {
                    return ParserTool.deserializeByClass(responseBody, CloudError.class, streamType);
                } catch (JsonSyntaxException e) {
                    Trace.e(TAG, "Failed to convert response body to JSON: " + responseBody, e);
                }
            }
            return null;
        }

        /**
         * Shows a dialog only for a CloudException that carries error info; any other input is
         * ignored without a message. If the body does not parse, the body text is tried as a known
         * error key before the exception's own message is used.
         */
        public static void showMessageForCloudException(Context context, GalderelException exception) {

            if (exception != null && exception.getError() == GalderelException.Error.CloudException
                    && exception.getErrorInfo() != null) {
                // need to handle the case where the body is binary and not plain
                // responseBody will have type of String if it is in any bytes based format and will have
                // type of byte[] if it is in binary format
                Object responseBody = null;
                if (exception.getErrorInfo() != null) {
                    // The body is read as a raw Object so that a byte[] body stays binary for CBOR
                    // parsing; the string form below is used only for the error-key lookup.
                    responseBody = exception.getErrorInfo().getValue("sync_error_cloud_response_body");
                }

                String value = GalderelExceptionExtensions.getResponseBodyAsString(exception);

                CloudError error = toCloudError(responseBody, exception.getStreamType());

                if (error == null) {
                    if (StringExtensions.isNotNullNorEmpty(value)
                            && GalderelException.isErrorKeyMapped(value)) {
                        MessageDialog
                                .getBuilder()
                                .setMessage(
                                        Language.trans(GalderelException.getResIdForError(value))
                                )
                                .build()
                                .show(context, null);
                    } else {
                        MessageDialog
                                .getBuilder()
                                .setMessage(exception.getMessage())
                                .build()
                                .show(context, null);
                    }
                } else {
                    // A parsed body goes to the private overload together with the status code,
                    // which that overload needs for the unknown-error headline and fallback.
                    showMessageForCloudException(
                            error,
                            responseBody,
                            exception.getErrorInfo().getInt("sync_error_cloud_response_status_code"),
                            context,
                            exception.getStreamType());
                }
            }
        }

        /**
         * Composes the dialog text as a headline, then a blank line, then the description, and
         * shows it through MessageDialog.
         */
        private static <T> void showMessageForCloudException(@NonNull CloudError cloudError,
                                                             @Nullable T responseBody,
                                                             int statusCode,
                                                             Context context,
                                                             StreamType streamType) {
            StringBuilder message = new StringBuilder();

            // A missing error key makes the headline show the status code instead, e.g. "responded
            // with unknown error" plus 500.
            if (TextUtils.isEmpty(cloudError.getError())) {
                message.append(
                        Language.trans(
                                R.string.Cloud_RespondedWithUnknownError_L,
                                statusCode
                        )
                );
            } else {
                message.append(
                        Language.trans(
                                R.string.Cloud_RespondedWithError_L,
                                cloudError.getError()
                        )
                );
            }

            // Prefers error_description and falls back to the body's message field when the
            // description is empty.
            String errorDescription = TextUtils.isEmpty(cloudError.getErrorDescription()) ? cloudError.getMessage() : cloudError.getErrorDescription();
            errorDescription = updateMessageWithCode(errorDescription, responseBody, streamType, statusCode);

            // A null or empty description leaves only the headline, without the blank line.
            if (StringExtensions.isNotNullOrEmpty(errorDescription)) {
                message.append("\n");
                message.append("\n");
                message.append(errorDescription);
            }

            MessageDialog
                    .getBuilder()
                    .setMessage(message.toString())
                    .build()
                    .show(context, null);
        }

        /**
         * Fills placeholders in the description from the body's values array. Example: message
         * "Field {0} missing in {1}" with values ["name","order"] becomes "Field name missing in
         * order". Returns the message unchanged when there is no body, no values key or nothing to
         * replace.
         */
        @Nullable
        private static <T> String updateMessageWithCode(@Nullable String message,
                                                        @Nullable T responseBody,
                                                        @Nullable StreamType streamType,
                                                        int statusCode) {
            JSONObject jsonObject = null;

            if (responseBody != null) {
                // The JSON path is taken for a String body when the stream type is unset or JSON;
                // any other combination goes to the CBOR branch.
                if ((streamType == null || streamType == StreamType.JSON) && responseBody instanceof String)
                {
                    try {
                        jsonObject = new JSONObject((String) responseBody);
                    } catch (JSONException e) {
                        Trace.e(TAG, "Failed to create json object from " + responseBody, e);
                    }

                    // An empty message has nothing to fill, and a body that failed to parse has no
                    // values, so the message is returned as it is.
                    if (TextUtils.isEmpty(message) || jsonObject == null) return message;

                    if (jsonObject.has(CLOUD_RESPONSE_BODY_VALUES_KEY)) {
                        try {
                            JSONArray values = jsonObject.getJSONArray(CLOUD_RESPONSE_BODY_VALUES_KEY);
                            for (int i = 0, size = values.length(); i < size; i++) {
                                String value = values.getString(i);
                                message = message.replace(String.format(CLOUD_RESPONSE_BODY_MESSAGE_REPLACE_PATTERN, i), value);
                            }
                        } catch (JSONException e) {
                            Trace.e(TAG, "Failed to create json array from json instance based on " + responseBody, e);
                            // A values entry that is not an array, or an element that cannot be
                            // read, replaces the whole description with the generic unknown-error
                            // text for the status code.
                            message = Language.trans(R.string.Cloud_RespondedWithUnknownError_L, statusCode);
                        }
                    }
                } else // CBOR
                {
                    // Only a non-empty byte[] is decoded; a String body with a non-JSON stream
                    // type passes through unchanged.
                    if (responseBody instanceof byte[]) {
                        byte[] binary = (byte[]) responseBody;
                        if (binary.length > 0) {
                            try {
                                // Jackson with a CBORFactory reads the binary body into the same
                                // tree model that JSON would give.
                                ObjectMapper mapper = new ObjectMapper(new CBORFactory());
                                JsonNode node = mapper.readTree(binary);
                                if (TextUtils.isEmpty(message) || node == null) return message;

                                if (node.has(CLOUD_RESPONSE_BODY_VALUES_KEY)) {
                                    JsonNode values = node.get(CLOUD_RESPONSE_BODY_VALUES_KEY);
                                    // A values entry that is not an array is ignored, and the
                                    // message is kept as it is.
                                    if (values instanceof ArrayNode) {
                                        ArrayNode arrayOfValues = (ArrayNode) values;
                                        for (int i = 0, size = arrayOfValues.size(); i < size; i++) {
                                            String value = arrayOfValues.get(i).asText();
                                            message = message.replace(String.format(CLOUD_RESPONSE_BODY_MESSAGE_REPLACE_PATTERN, i), value);
                                        }
                                    }
                                }
                            } catch (IOException e) {
                                Trace.e(TAG, "Failed to create cbor object from " + binary, e);
                                // A body that cannot be decoded replaces the description with the
                                // generic unknown-error text, as in the JSON branch.
                                message = Language.trans(R.string.Cloud_RespondedWithUnknownError_L, statusCode);
                            }
                        }
                    }
                }
            }
            return message;
        }

        /**
         * Jackson-mapped form of a cloud error body: an error key, a description or message,
         * optional placeholder values and a disassociated flag that the OAuth and login handlers
         * read.
         */
        public static class CloudError {

            /**
             * Holds an empty key and an empty description; OAuthExceptionHandler uses it when the
             * body does not parse, so its later getter calls never run on a null object.
             */
            @JsonIgnore
            public static final CloudError EMPTY_DEFAULT = new CloudError("", "");

            private String error;
            private String error_description;
            private String sync_error_cloud_response_status_code;
            private String message;

            /**
             * Kept as a raw Object because the values array is read again from the body itself in
             * updateMessageWithCode.
             */
            @JsonProperty("values")
            private Object values;

            @JsonProperty("id")
            private String id;

            private Boolean disassociated;

            public CloudError(final String error, final String error_description) {
                this.error = error;
                this.error_description = error_description;
            }

            public CloudError() {
            }

            public String getError() {
                return error;
            }

            @JsonProperty("error_description")
            public String getErrorDescription() {
                return error_description;
            }

            @JsonProperty("error_description")
            public void setErrorDescription(String errorDescription) {
                this.error_description = errorDescription;
            }

            @JsonProperty("sync_error_cloud_response_status_code")
            public void setSyncErrorCloudResponseStatusCode(String statusCode) {
                this.sync_error_cloud_response_status_code = statusCode;
            }

            @JsonProperty("sync_error_cloud_response_status_code")
            public String getSyncErrorCloudResponseStatusCode() {
                return sync_error_cloud_response_status_code;
            }

            public String getMessage() {
                return message;
            }

            /**
             * A body without the flag, or with a JSON null, counts as not disassociated.
             */
            public boolean isDisassociated() {
                return disassociated != null && disassociated;
            }
        }
    }
}
