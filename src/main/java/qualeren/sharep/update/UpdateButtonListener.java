/*
 * Adds no behaviour: it dismisses the dialog and forwards the click exactly as LaterButtonListener
 * does.
 */
package qualeren.sharep.update;

import android.content.DialogInterface;

/**
 * "立即更新"按钮：关闭弹窗，交给 OnUpdateNowDialogListener
 */
class UpdateButtonListener extends LaterButtonListener {
    UpdateButtonListener(UpdateManager owner, DialogInterface.OnClickListener next) {
        super(owner, next);
    }
}
