package qualeren.sharep.update;

import java.io.File;

import qualeren.sharep.download.DownloadTask;

/**
 * Handles the end of an update apk download for its UpdateManager: when the saved file exists it
 * acts on the result code and deletes the file on any failure, and it always clears the manager's
 * updateInfo afterwards.
 */
class UpdateDownloadCallback implements DownloadTask.DownloadListener {
    final UpdateManager owner;

    UpdateDownloadCallback(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onDownloadResult(int state) {
        String savingFilePath = owner.getFilePath(".apk");
        File f = new File(savingFilePath);
        if (f.exists()) {
            // Case 1 relies on prepareUpdate to report to the listener itself, so only the -2
            // branch calls onError here.
            switch (state) {
                // 下载成功
                case 1:
                    if (owner.prepareUpdate()) {
                        owner.showToast("更新成功!重启应用生效!");
                    } else {
                        owner.showToast("更新文件出错");
                        f.delete();
                    }
                    break;
                // 下载失败
                case -2:
                    owner.showToast("更新出错请检查网网络");
                    f.delete();
                    if(owner.listener != null) {
                        owner.listener.onError(UpdateManager.UpdateCode.DOWNLOAD_FAILED);
                    }
                    break;
                // 用户取消
                case -1:
                    owner.showToast("用户取消下载");
                    f.delete();
                    break;
                default:break;
            }
        }
        owner.updateInfo = null;
    }
}
