/*
 * Negative button of LinkHandler's confirmation dialog; its click takes no action, so nothing is
 * opened, downloaded or prefetched.
 */
package cn.belvenex.cn.sdk.data;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	private LinkHandler owner;
	DismissListener(LinkHandler linkHandler) {
		owner = linkHandler;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
