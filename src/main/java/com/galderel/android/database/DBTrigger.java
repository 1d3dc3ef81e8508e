/*
 * Holds a trigger name and its full statement, built by prefixing the given body with CREATE
 * TRIGGER IF NOT EXISTS and the quoted name.
 */
package com.galderel.android.database;

public class DBTrigger {

    public String triggerName;
    public String createTriggerStmt;

    public DBTrigger(String triggerName, String createTriggerStmt) {
        this.triggerName = triggerName;
        this.createTriggerStmt = "CREATE TRIGGER IF NOT EXISTS '" + triggerName + "' " + createTriggerStmt;
    }
}
