package cn.belvenex.cn.sdk.data;

import java.io.File;
import java.util.Comparator;

/**
 * 文件比较器
 * 
 */
final class FileModifiedComparator implements Comparator {

	@Override
	public final int compare(Object a, Object b) {
		File a2 = (File) a;
		File b2 = (File) b;
		if (a2.lastModified() > b2.lastModified())
			return 1;
		return a2.lastModified() == b2.lastModified() ? 0 : -1;
	}

}
