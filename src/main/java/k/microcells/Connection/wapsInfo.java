/*
 * A plain holder for an app id, a test-mode flag, and buyName.
 */
package k.microcells.Connection;

/**
 * 从清单元数据读取的APP_ID、TESTMODE及CLIENT_PACKAGE
 */
public class wapsInfo {
	public String id;
	public boolean isTestMode;
	public String buyName;
}
