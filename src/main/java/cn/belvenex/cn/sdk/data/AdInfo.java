/*
 * Holds one ad's display, location and app details as a serializable bean, with each field set and
 * read through its own accessor and no value checked on the way in. Several getters never return
 * null: description, appId, packageName, title, channel and url fall back to an empty string,
 * version to "1", and mode to LIVE. content, summary and iconUrl are returned as stored and may be
 * null.
 */
package cn.belvenex.cn.sdk.data;

import cn.belvenex.cn.sdk.Mode;

import java.io.Serializable;

/**
 * 广告信息
 *
 */
public final class AdInfo implements Serializable {
	/**
	 * Stays null until setMode or the first getMode call, which stores LIVE in its place.
	 */
	private Mode mode; 					// 模式，默认LIVE
	private int index;  				// 序号
	private String content;				// 内容
	/**
	 * Both coordinates start at 0 and are returned raw, so an unset position reads as 0,0.
	 */
	private double latitude = 0;  		// 纬度
	private double longitude = 0; 		// 经度
	private String summary;
	private String channel;
	private String appId;
	private String packageName;			// 包名
	private String title;				// 标题 
	private String description;			// 描述
	private String iconUrl;				// 图标链接
	private String url;					// 链接
	private String version;				// 版本名称
	private int size;					// 大小  

	public final String getContent() {
		return content;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final void setSize(int size) {
		this.size = size;
	}

	public final int getIndex() {
		return index;
	}
	
	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	public final String getIconUrl() {
		return this.iconUrl;
	}
	
	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getDescription() {
		return this.description == null? "" : this.description;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final int getSize() {
		return this.size;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}

	public final String getVersion() {
		// An unset version reads as "1", while the field itself stays null.
		return this.version == null? "1" : this.version;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final String getAppId() {
		return this.appId == null? "" : this.appId;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getPackageName() {
		return this.packageName == null ? "" : this.packageName;
	}

	public final void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * Unlike the other defaulting getters, this one writes the default back. After the first call
	 * mode is LIVE until setMode changes it, and a later setMode(null) is undone on the next read.
	 */
	public final Mode getMode() {
		if (this.mode == null) {
			this.mode = Mode.LIVE;
		}
		return this.mode;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getTitle() {
		return this.title == null ? "" : this.title;
	}

	public final String getChannel() {
		return this.channel == null ? "" : this.channel;
	}
	
	public final double getLatitude() {
		return latitude;
	}
	
	public final double getLongitude() {
		return longitude;
	}

	public final String getUrl() {
		return url == null ? "" : this.url;
	}

}
