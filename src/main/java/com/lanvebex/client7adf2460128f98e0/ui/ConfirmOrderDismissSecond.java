package com.lanvebex.client7adf2460128f98e0.ui;

import android.content.DialogInterface;

class ConfirmOrderDismissSecond implements DialogInterface.OnClickListener {

	final ConfirmOrder outer;

	ConfirmOrderDismissSecond(ConfirmOrder confirmorder) {
		outer = confirmorder;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}
}
