/*
 * Makes lazily loaded DTO proxies fill themselves from the database on first access. An AspectJ
 * around-advice wraps the get and is methods of entity DTOs and of Persistent. The first time such
 * a call reaches a proxy that is not yet realized, the advice loads the row by guid and copies its
 * values into the object. The original method then runs.
 */
package com.galderel.android.components.aspectj;

import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.extensions.StringExtensions;

import net.sqlcipher.Cursor;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class TOneProxy {

    private static Throwable initFailureCause;
    private static TOneProxy perSingletonInstance;

    // A failure in creating the instance is kept rather than thrown from the class initializer,
    // and aspectOf reports it as the cause.
    static {
        try {
            perSingletonInstance = new TOneProxy();
        } catch (Throwable e) {
            initFailureCause = e;
        }
    }

    /**
     * The single instance that the woven advice calls run on.
     */
    public static TOneProxy aspectOf() {
        if (perSingletonInstance == null) {
            throw new NoAspectBoundException("com.galderel.android.components.aspectj.TOneProxy", initFailureCause);
        }
        return perSingletonInstance;
    }

    /**
     * The cast below assumes the intercepted object is a Persistent.
     */
    @Around("execution(* com.galderel.android.entities.dto..get*(..)) ||" +
            " execution(* com.galderel.android.entities.dto..is*(..)) ||" +
            " execution(* com.galderel.android.database.itf.Persistent.get*(..)) ||" +
            " execution(* com.galderel.android.database.itf.Persistent.is*(..))")
    public Object around(ProceedingJoinPoint thisJoinPoint) throws Throwable {
        Persistent dto = (Persistent) thisJoinPoint.getThis();
        if (dto.isProxy && !dto.isRealized) {
            // This flag is set before loading, so getters called during the load, and any later
            // call, skip this block. It stays true even when no guid or repository is available,
            // so the load is attempted only once.
            dto.isRealized = true;
            // With no guid or no initialized repository, the proxy is marked realized, but
            // isAvailable keeps its current value.
            if (StringExtensions.isNotNullNorEmpty(dto.realGuid()) && RepositoryProvider.isInitialized()) {
                Cursor curs = RepositoryProvider.getRepository().queryObjByGuid(dto.getClass(), dto.realGuid());
                // If a row is found, the proxy's fields are filled from the cursor's first row; a
                // null or empty cursor marks the proxy unavailable instead.
                if (curs != null && curs.moveToFirst()) {
                    DBUtilities.setValuesOfObj(dto, curs);
                    dto.isAvailable = true;
                } else {
                    dto.isAvailable = false;
                }
                if (curs != null) {
                    curs.close();
                }
            }
        }
        // The original getter runs last, so it reads any values just loaded.
        return thisJoinPoint.proceed();
    }

}
