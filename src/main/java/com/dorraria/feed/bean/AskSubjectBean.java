/*
 * Extends PairInfo with a list of child PairInfo entries read from the JSON key subjectMap. The
 * subject dialog treats each bean as a grade and this list as that grade's subjects.
 */
package com.dorraria.feed.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.dorraria.comm.bean.PairInfo;

import java.util.List;

public class AskSubjectBean extends PairInfo {

	@JSONField(name = "subjectMap")
	private List<PairInfo>	list;

	public List<PairInfo> getList() {
		return list;
	}

	public void setList(List<PairInfo> list) {
		this.list = list;
	}

}
