/*
 * Ad request mode; its enum name is sent as the mode query parameter.
 */
package cn.belvenex.cn.sdk;

public enum Mode {
	LIVE
}
