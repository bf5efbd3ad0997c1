/*
 * Pairs an int type flag with a list of RecommendEntity items, so differently typed lists can
 * share one container.
 */
package net.seldator.dpnassistant.bean;

import java.util.List;

import net.seldator.dpnassistant.bean.base.BaseEntity;

/**
 * 包含类型标志的实体
 * 
 */
public class TypeFlagEntity extends BaseEntity {

	private List<RecommendEntity> list;

	private int type;
	/**
	 * This package-private constructor leaves list null and type 0.
	 */
	TypeFlagEntity() {

	}

	/**
	 * Stores the given list as it is, so later changes to that list show through getList.
	 */
	public TypeFlagEntity(int _type, List<RecommendEntity> _list) {
		type = _type;
		list = _list;
	}

	public List<RecommendEntity> getList() {
		return list;
	}

	public int getType() {
		return type;
	}

	public void setList(List<RecommendEntity> list) {
		this.list = list;
	}

	public void setType(int type) {
		this.type = type;
	}

}
