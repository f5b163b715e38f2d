/*
 * Horizontal bar from 0 to 100, matching the whole percentages DownloadTask publishes.
 */
package qualeren.sharep.download;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 下载进度框，能否取消由 DownloadTask 决定
 */
public class DownloadProgressDialog extends ProgressDialog {
    public DownloadProgressDialog(Context context) {
        super(context);
        setTitle("下载更新");
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setMax(100);
    }
}
