/*
 * Handles the decline choice: it forgets the fetched update info and reports UpdateCode.CANCELLED
 * to the owner's listener, if one is registered.
 */
package qualeren.sharep.update;

import android.content.DialogInterface;

/**
 * "下次再说"：用户取消本次更新
 */
class OnLaterDialogListener implements DialogInterface.OnClickListener {
    private final UpdateManager owner;

    OnLaterDialogListener(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.updateInfo = null;
        if (owner.listener != null) {
            owner.listener.onError(UpdateManager.UpdateCode.CANCELLED);
        }
    }
}
