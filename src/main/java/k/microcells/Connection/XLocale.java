/*
 * Tells whether the default locale's language code is "en".
 */
package k.microcells.Connection;

import java.util.Locale;

public class XLocale {
	/** 默认语言是否为英语 */
	public static boolean isEn() {
		return "en".equals(Locale.getDefault().getLanguage());
	}
}
