/*
 * Holds the filter for listing waves: an on/off switch, a sort column and a model list, plus a
 * factory that builds the default settings.
 */
package com.britenix.ekou.common.response;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserWaveFilter {

	private boolean enabled; // 是否启用过滤条件

	private String sortColumn;

	private List<String> modelList;

	/**
	 * Returns an enabled filter with an empty model list and an empty sort column; allModel must
	 * not be null, since the loop iterates it.
	 */
	public static UserWaveFilter createDefault(List<ToyModel> allModel) {
		UserWaveFilter filter = new UserWaveFilter();

		// 模型列表保持为空，不按模型过滤
		filter.modelList = new ArrayList<>();
		for (ToyModel toyModel : allModel) {
		}

		filter.sortColumn = "";

		filter.enabled = true;

		return filter;
	}
}
