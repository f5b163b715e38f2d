/*
 * Starts the package download through the owning UpdateManager when the accept button is chosen,
 * whichever dialog or button fired.
 */
package qualeren.sharep.update;

import android.content.DialogInterface;

/**
 * "立即更新"：下载安装包
 */
class OnUpdateNowDialogListener implements DialogInterface.OnClickListener {
    private final UpdateManager owner;

    OnUpdateNowDialogListener(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.downloadApk();
    }
}
