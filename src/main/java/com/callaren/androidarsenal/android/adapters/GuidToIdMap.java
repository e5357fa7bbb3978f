/*
 * Assigns each distinct guid string a sequential long id starting at 0, and keeps a reverse map so
 * the guid can be looked up again from its id.
 */
package com.callaren.androidarsenal.android.adapters;

import java.util.HashMap;
import java.util.Map;

public class GuidToIdMap {

    private final Map<String, Long> guidToIdMapping = new HashMap<>();
    private final Map<Long, String> idToGuidMapping = new HashMap<>();
    private long idGenerator = 0;

    public GuidToIdMap() {
    }

    /**
     * A guid seen for the first time takes the next counter value. For example, the guids "a",
     * "b", "a" get the ids 0, 1, 0.
     */
    public long getIdByGuid(String guid) {
        if (!guidToIdMapping.containsKey(guid)) {
            long newId = idGenerator;
            idGenerator += 1;
            guidToIdMapping.put(guid, newId);
            idToGuidMapping.put(newId, guid);
        }
        return guidToIdMapping.get(guid);
    }

    /**
     * Returns null for an id never handed out by getIdByGuid.
     */
    public String getGuidById(long id) {
        if (idToGuidMapping.containsKey(id)) {
            return idToGuidMapping.get(id);
        }
        return null;
    }
}
