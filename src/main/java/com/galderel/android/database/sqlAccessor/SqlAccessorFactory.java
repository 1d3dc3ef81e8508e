/*
 * Finds the accessor for a persistent class by naming convention. The class name plus
 * "SqlAccessor" is looked up in this package, instantiated once by reflection and cached. Calls
 * are synchronized, so concurrent lookups share one instance per class.
 */
package com.galderel.android.database.sqlAccessor;

import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.Persistent;
import com.galderel.extensions.ClassExtensions;

import java.util.HashMap;

public abstract class SqlAccessorFactory {

    private static HashMap<Class<? extends Persistent>, ISqlAccessor> accessors = new HashMap<>();

    public static synchronized ISqlAccessor getInstance(Class<? extends Persistent> classOfSqlAccessor) {
        ISqlAccessor sqlAccessor = accessors.get(classOfSqlAccessor);
        if (sqlAccessor == null) {
            try {
                // When the cached name is KeyValueHolder, this loads
                // com.galderel.android.database.sqlAccessor.KeyValueHolderSqlAccessor. A missing
                // class, a failed construction or a failed cast becomes an
                // IllegalArgumentException, and nothing is cached.
                sqlAccessor = (ISqlAccessor) Class.forName(fetchSqlAccessorName(classOfSqlAccessor)).newInstance();
                accessors.put(classOfSqlAccessor, sqlAccessor);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }
        return sqlAccessor;
    }

    private static String fetchSqlAccessorName(Class<? extends Persistent> classOfSqlAccessor) {
        return SqlAccessorFactory.class.getPackage().getName() + "." + ClassExtensions.getCachedSimpleName(classOfSqlAccessor) + "SqlAccessor";
    }
}
