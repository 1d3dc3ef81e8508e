/*
 * A contract for turning a Persistent subtype into a JSON string and back again.
 */
package com.galderel.android.database.itf;

public interface IParser<T extends Persistent> {
    String serializeToJson(T entity);

    T deserializeByJson(String json, Class<T> type);
}
