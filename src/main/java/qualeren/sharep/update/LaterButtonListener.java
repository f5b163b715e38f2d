/*
 * Click handler that closes the dialog and then passes the same dialog and button to the next
 * listener; UpdateButtonListener reuses it unchanged.
 */
package qualeren.sharep.update;

import android.content.DialogInterface;

/**
 * "下次再说"按钮：关闭弹窗，交给 OnLaterDialogListener
 */
class LaterButtonListener implements DialogInterface.OnClickListener {
    private final DialogInterface.OnClickListener next;

    LaterButtonListener(UpdateManager owner, DialogInterface.OnClickListener next) {
        this.next = next;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing first means the next listener always runs with the dialog already closed.
        dialog.dismiss();
        next.onClick(dialog, which);
    }
}
