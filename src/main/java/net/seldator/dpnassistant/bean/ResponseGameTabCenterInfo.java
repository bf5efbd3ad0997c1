/*
 * Holds the three RecommendEntity lists of the game tab: boutique picks, news and slides.
 */
package net.seldator.dpnassistant.bean;

import java.util.List;

import net.seldator.dpnassistant.bean.base.BaseEntity;

/**
 * 游戏列表页
 * 
 */
public class ResponseGameTabCenterInfo extends BaseEntity {

	/**
	 * Each list is set on its own and stays null if the response leaves it out.
	 */
	private List<RecommendEntity> indexBoutique;
	private List<RecommendEntity> indexNews;
	/**
	 * Slide items share the RecommendEntity type, so they carry the same title, price and image
	 * fields as the other lists.
	 */
	private List<RecommendEntity> indexSlide;

	public List<RecommendEntity> getIndexBoutique() {
		return indexBoutique;
	}

	public List<RecommendEntity> getIndexNews() {
		return indexNews;
	}

	public List<RecommendEntity> getIndexSlide() {
		return indexSlide;
	}

	public void setIndexBoutique(List<RecommendEntity> indexBoutique) {
		this.indexBoutique = indexBoutique;
	}

	public void setIndexNews(List<RecommendEntity> indexNews) {
		this.indexNews = indexNews;
	}

	public void setIndexSlide(List<RecommendEntity> indexSlide) {
		this.indexSlide = indexSlide;
	}
}
