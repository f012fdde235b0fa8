/* Stand-in for the Waps SDK's points callback: AppConnect answers a points request through it. */
package com.waps;

public interface UpdatePointsNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
