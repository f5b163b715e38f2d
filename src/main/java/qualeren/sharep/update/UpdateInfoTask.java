/*
 * Fetches the update list on a worker thread and hands the result to UpdateInfoCallback on the
 * main thread. Only the first URL given to execute is used.
 */
package qualeren.sharep.update;

import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;

/**
 * 后台获取更新信息
 */
class UpdateInfoTask extends AsyncTask<String, Void, UpdateInfo> {
    private final UpdateInfoCallback callback;

    UpdateInfoTask(UpdateManager owner, UpdateInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    protected UpdateInfo doInBackground(String... urls) {
        try (InputStream in = new URL(urls[0]).openStream()) {
            // The whole response body is read as UTF-8 and must be a JSON array; an object or any
            // other text fails.
            return new UpdateInfo(new JSONArray(IOUtils.toString(in, "UTF-8")));
        } catch (Exception e) {
            Log.e(UpdateInfoTask.class.getName(), "fetch update info failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(UpdateInfo info) {
        callback.onUpdateInfo(info);
    }
}
