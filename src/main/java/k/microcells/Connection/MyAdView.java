package k.microcells.Connection;

import com.waps.OffersWebView;

//继承OffersWebview.java以实现自己设计积分墙界面的用途。

public class MyAdView extends OffersWebView {
	
}
