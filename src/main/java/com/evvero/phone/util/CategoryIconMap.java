/*
 * Holds a fixed table from category id (1 to 7 and 1000) to drawable resource id, filled once when
 * the class loads. getCategoryIcon looks ids up in it and returns 0 for any id not in the table.
 */
package com.evvero.phone.util;

import com.evvero.phone.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 栏目图标映射表
 */
public class CategoryIconMap {
	private static Map<Long, Integer> categoryIcons = new HashMap<Long, Integer>();

	static {
		// 新闻资讯
		categoryIcons.put(1L, R.drawable.category_news);
		// 听音乐
		categoryIcons.put(2L, R.drawable.category_music);
		// 听小说
		categoryIcons.put(3L, R.drawable.category_novel);
		// 轻松一刻
		categoryIcons.put(4L, R.drawable.category_entertainmate);
		// 说方言
		categoryIcons.put(5L, R.drawable.category_language);
		// 儿童乐园
		categoryIcons.put(6L, R.drawable.category_children);
		// 健康天府
		categoryIcons.put(7L, R.drawable.category_health);
		//其他
		categoryIcons.put(1000L, R.drawable.category_other);
	};

	public static int getCategoryIcon(final long categoryId) {
		// Without this check, get would return null and unboxing it to int would throw
		// NullPointerException. 0 is never a valid resource id.
		if (!categoryIcons.containsKey(categoryId)) {
			return 0;
		}

		return categoryIcons.get(categoryId);
	}
}
