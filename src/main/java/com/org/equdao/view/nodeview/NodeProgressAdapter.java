package com.org.equdao.view.nodeview;

import java.util.List;

/**
 * Gives NodeProgressView its nodes.
 */
public interface NodeProgressAdapter {

	int getCount();

	List<LogisticsData> getData();
}
