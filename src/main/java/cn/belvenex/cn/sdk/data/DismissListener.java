package cn.belvenex.cn.sdk.data;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	private LinkHandler owner;
	DismissListener(LinkHandler linkManager) {
		owner = linkManager;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
