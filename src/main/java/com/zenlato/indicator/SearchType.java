/*
 * Lists three search kinds: latest, hot and widget searches.
 */
package com.zenlato.indicator;

/**
 * 搜索类型（热门，最新，小组件）
 *
 */
public enum SearchType {
	LATEST_SEARCH,
	HOT_SEARCH,
	WIDGET_SEARCH
}
