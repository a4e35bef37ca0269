/*
 * Reads a stored JSON record and saves a record under a numeric key.
 */
package app.callerid;

import org.json.JSONObject;

public interface CallerIdRecordStore {
    JSONObject getRecord();
    void saveRecord(long key, JSONObject record);
}
