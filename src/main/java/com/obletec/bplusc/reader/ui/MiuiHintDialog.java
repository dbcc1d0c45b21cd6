/*
 * A Dialog built with the given theme, whose content view is supplied through setCustomView.
 */
package com.obletec.bplusc.reader.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class MiuiHintDialog extends Dialog {

	public MiuiHintDialog(Context context, int theme, int style) {
		super(context, theme);
	}

	public void setCustomView(View view) {
		setContentView(view);
	}
}
