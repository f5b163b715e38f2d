/*
 * Decides what happens once update info arrives on the main thread: download directly in silent
 * mode, otherwise show the dialog.
 */
package qualeren.sharep.update;

/**
 * 获取更新信息后：静默模式直接下载，否则弹窗
 */
class UpdateInfoCallback {
    private final UpdateManager owner;

    UpdateInfoCallback(UpdateManager owner) {
        this.owner = owner;
    }

    void onUpdateInfo(UpdateInfo info) {
        // Stored before the checks, so a failed fetch (null) also clears any earlier info on the
        // owner.
        owner.updateInfo = info;
        // Null or an empty array stops here, with nothing downloaded or shown.
        if (info == null || info.array.length() == 0) {
            return;
        }
        if (owner.silent) {
            owner.downloadApk();
        } else {
            owner.showUpdateDialog(owner.getContext(), info.array);
        }
    }
}
