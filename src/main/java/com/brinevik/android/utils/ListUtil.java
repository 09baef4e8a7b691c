/*
 * Null-tolerant list helpers: size and emptiness checks, bounds-checked element access, and page
 * slicing in which sizeOfSubList computes the page length and getSubList copies that range.
 */
package com.brinevik.android.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表工具：都可传入 null
 */
public class ListUtil {

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static int getSize(List<?> list) {
		return list == null ? 0 : list.size();
	}

	/**
	 * 越界或列表为 null 时返回 null
	 */
	public static <T> T getItemSafely(List<T> list, int index) {
		if (list == null || index < 0 || index >= list.size()) {
			return null;
		}
		return list.get(index);
	}

	/**
	 * 第 page 页（从 0 开始，每页 sizePerPage 个）的元素；没有时返回空列表
	 */
	public static <T> List<T> getSubList(List<T> list, int sizePerPage, int page) {
		// A zero size covers a null list, a bad page size, a negative page and a page past the
		// end, so the subList call below always gets a valid range.
		int size = sizeOfSubList(list, sizePerPage, page);
		if (size == 0) {
			return new ArrayList<T>();
		}
		int start = sizePerPage * page;
		// subList is only a view of the source, so the range is copied into a new ArrayList that
		// does not follow later changes to the source.
		return new ArrayList<T>(list.subList(start, start + size));
	}

	/**
	 * 第 page 页（从 0 开始，每页 sizePerPage 个）的元素个数
	 */
	public static int sizeOfSubList(List<?> list, int sizePerPage, int page) {
		if (list == null || sizePerPage <= 0 || page < 0) {
			return 0;
		}
		// Example: 23 items, 10 per page, page 2 starts at 20 and holds min(10, 3) = 3 items; page
		// 3 starts at 30 and holds none.
		int start = sizePerPage * page;
		if (start >= list.size()) {
			return 0;
		}
		return Math.min(sizePerPage, list.size() - start);
	}
}
