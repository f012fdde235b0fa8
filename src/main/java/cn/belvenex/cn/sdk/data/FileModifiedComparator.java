/*
 * Orders files oldest first by lastModified, returning only 1, 0 or -1 from comparing the two
 * timestamps.
 */
package cn.belvenex.cn.sdk.data;

import java.io.File;
import java.util.Comparator;

/**
 * 文件比较器
 * 
 */
final class FileModifiedComparator implements Comparator<File> {

	@Override
	public final int compare(File a, File b) {
		if (a.lastModified() > b.lastModified())
			return 1;
		return a.lastModified() == b.lastModified() ? 0 : -1;
	}

}
