/*
 * Two link kinds, web and other, with no behavior of their own.
 */
package cn.belvenex.cn.sdk.data;

public enum LinkType {
	WEB, OTHER
}
