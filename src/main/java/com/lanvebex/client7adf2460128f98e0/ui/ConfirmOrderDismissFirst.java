package com.lanvebex.client7adf2460128f98e0.ui;

import android.content.DialogInterface;

class ConfirmOrderDismissFirst implements DialogInterface.OnClickListener {

	final ConfirmOrder outer;

	ConfirmOrderDismissFirst(ConfirmOrder confirmOrder) {
		outer = confirmOrder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
