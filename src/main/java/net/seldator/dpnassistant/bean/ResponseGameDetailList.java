/*
 * Wraps the single game detail object that a game detail response returns.
 */
package net.seldator.dpnassistant.bean;

/**
 * @Description 游戏详情页，条目信息 (returnData）：游戏信息 'appDetail'：'游戏详情'
 */
public class ResponseGameDetailList {
	private GameDetailEntity appDetail;

	/**
	 * The accessor is named GameDetail even though the field is named appDetail.
	 */
	public GameDetailEntity getGameDetail() {
		return appDetail;
	}

	public void setGameDetail(GameDetailEntity appDetail) {
		this.appDetail = appDetail;
	}
}
