/*
 * Downloads one URL to a file on a worker thread, optionally driving a DownloadProgressDialog, and
 * reports a single state to its listener. execute takes the address and then the target path.
 * onPreExecute shows the dialog, and doInBackground copies the response while publishing
 * percentages. The main thread then gets either onPostExecute or, after a cancel, onCancelled.
 */
package qualeren.sharep.download;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载文件，结果交给 DownloadListener
 */
public class DownloadTask extends AsyncTask<String, Integer, Integer> {
    public interface DownloadListener {
        /**
         * @param state 1 下载成功，-1 用户取消，-2 下载失败
         */
        void onDownloadResult(int state);
    }

    private final DownloadListener listener;
    private final DownloadProgressDialog dialog;

    /**
     * @param dialog     进度框，可为 null
     * @param cancelable 进度框能否取消下载
     */
    public DownloadTask(DownloadListener listener, DownloadProgressDialog dialog, boolean cancelable) {
        this.listener = listener;
        this.dialog = dialog;
        // Cancelling the dialog cancels the task with interruption; cancelable decides whether the
        // user can cancel at all.
        if (dialog != null) {
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    cancel(true);
                }
            });
        }
    }

    @Override
    protected void onPreExecute() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * @param params 下载地址，保存路径
     */
    @Override
    protected Integer doInBackground(String... params) {
        // 先建文件，失败时由回调删除
        try (OutputStream out = new FileOutputStream(params[1])) {
            // Any response code other than 200 ends with -2, and by then the target file already
            // exists.
            HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return -2;
            }
            // This is -1 when the server sends no length, and progress is then never published.
            int length = connection.getContentLength();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int done = 0;
                // done advances only after the loop body, so inside the body the bytes written so
                // far are done + n.
                for (int n; (n = in.read(buffer)) != -1; done += n) {
                    // Cancellation is checked between reads, so a cancelled download stops after
                    // at most one more buffer and leaves a partial file.
                    if (isCancelled()) {
                        return -1;
                    }
                    out.write(buffer, 0, n);
                    if (length > 0) {
                        // Example: with length 20000, a first read of 8192 bytes and done 0, this
                        // gives 819200 / 20000 = 40 percent.
                        publishProgress((done + n) * 100 / length);
                    }
                }
            }
            return 1;
        } catch (Exception e) {
            // Failures while opening, reading or writing, including a malformed URL or an
            // unwritable path, all end here as -2.
            Log.e(DownloadTask.class.getName(), "download failed", e);
            return -2;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (dialog != null) {
            dialog.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Integer state) {
        // Runs only for a task that was not cancelled, so state is 1 or -2 here. The dialog is
        // dismissed before the listener is told.
        if (dialog != null) {
            dialog.dismiss();
        }
        listener.onDownloadResult(state);
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute once cancel was requested, whatever
        // doInBackground returned, so the listener gets -1 even if the copy had finished.
        listener.onDownloadResult(-1);
    }
}
