package com.seldafen.mobileapp.util.gridlist.ui;

/**
 * 正在加载布局
 */
public interface ILoadingLayout {

	/**
	 * Pulling short of the target height is PULL_TO_REFRESH, releasing past it gives
	 * RELEASE_TO_REFRESH, then REFRESHING.
	 */
	public enum State {

		/**
		 * 无状态
		 */
		NONE,

		/**
		 * 重置状态
		 */
		RESET,

		/**
		 * 向下拉动没有到达指定高度状态
		 */
		PULL_TO_REFRESH,

		/**
		 * 松开刷新的内部状态
		 */
		RELEASE_TO_REFRESH,

		/**
		 * 正在刷新的内部状态
		 */
		REFRESHING,

		/**
		 * 正在加载的内部状态
		 */
		@Deprecated
		LOADING,

		/**
		 * 没有更多数据的状态
		 */
		NO_MORE_DATA;
	}

	/**
	 * 取得内容尺寸
	 */
	public int getContentSize();

	/**
	 * 取得当前状态
	 */
	public State getState();

	/**
	 * 当向下拉时调用
	 */
	public void onPull(float scaleOfLayout);

	/**
	 * 设置当前状态
	 */
	public void setState(State state);

}
