/*
 * Full-window progress dialog that SDKActivity shows while it waits to learn the login result; its
 * style and layout are looked up by resource name at runtime.
 */
package com.zalmevik.hitvgame.sdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zalmevik.hitvgame.sdk.util.Utils;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		// The "mydialog" style id is resolved by name through Utils.getResourceId instead of a
		// generated R constant.
		super(context, Utils.getResourceId("mydialog", "style"));
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(Utils.getResourceId("progress_view", "layout"));
		// Stretches the dialog window to MATCH_PARENT on both axes, so the "progress_view" layout
		// covers the whole screen.
		this.getWindow().setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

}
