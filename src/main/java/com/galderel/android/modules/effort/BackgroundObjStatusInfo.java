/*
 * Serializable holder of an object's break state, keyed by guid, with public mutable fields.
 */
package com.galderel.android.modules.effort;

import java.io.Serializable;

public class BackgroundObjStatusInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean isBreakStatus;
    public long breakStartTime;
    public int lastBreakInMinutes;
    public String guid;
}
