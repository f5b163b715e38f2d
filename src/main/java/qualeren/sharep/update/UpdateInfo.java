/*
 * Holds the fetched update entries as the parsed JSON array.
 */
package qualeren.sharep.update;

import org.json.JSONArray;

/**
 * 更新信息：每项含 version、shortversion、md5
 */
class UpdateInfo {
    final JSONArray array;

    UpdateInfo(JSONArray array) {
        this.array = array;
    }
}
