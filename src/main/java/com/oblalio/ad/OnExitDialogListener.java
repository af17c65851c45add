/*
 * Receives the confirm and dismiss button clicks of CommonTwoButtonDialog.
 */
package com.oblalio.ad;

public interface OnExitDialogListener {

    void onExitDialogConfirm();

    void onExitDialogDismiss();
}
