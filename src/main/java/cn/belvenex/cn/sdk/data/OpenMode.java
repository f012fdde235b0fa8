/*
 * Chooses whether openUrl shows a link in the in-app view or hands it to an external viewer.
 */
package cn.belvenex.cn.sdk.data;

public enum OpenMode {
	INAPP, BROWSER;
	/**
	 * Case-insensitive, so "inapp" yields INAPP; unknown or null names yield null.
	 */
	public static OpenMode parse(String name) {
		for (OpenMode value : values()) {
			if (value.name().equalsIgnoreCase(name)) {
				return value;
			}
		}
		return null;
	}
}
