/*
 * Holds the request path names and a few response keys as public static strings. Every path value
 * ends in '?' so a query string can be appended directly. The four key fields have no '?', and
 * each appears inside one path value: user_money, hold_position, user_rank and fans_follow_number.
 * serverHost is the only address here. No field is final, so any code in the process can reassign
 * one, and every later reader sees the new value.
 */
package com.zenlato.network.config;

/**
 * 服务器接口名
 */
public final class ApiEndpoints {
	/** 服务器列表 */
	public static String serversPath = "servers?";
	/**
	 * Has no description of its own. It sits beside serversPath as a separate value, and the two
	 * differ only in the new_ prefix, so whichever one a caller concatenates decides the request
	 * path.
	 */
	public static String newServersPath = "new_servers?";
	/** 服务器IP */
	public static String serverHost = "203.0.113.9";
	/** 注册 */
	public static String regPath = "reg?";
	/**  重置密码 */
	public static String forgotPassPath = "forgot_pass?";
	/**  登录 */
	public static String loginPath = "login?";
	/**  退出下线 */
	public static String logoutPath = "logout?";
	/**  修改密码 */
	public static String chgPassPath = "chg_pass?";
	/**  获取现金 */
	public static String userMoneyPath = "user_money?";
	/**  获取排名  */
	public static String userRankPath = "user_rank?";
	/** 添加委托单 */
	public static String addOrderPath = "add_order?";
	/** 获取委托单 */
	public static String getOrdersPath = "get_orders?";
	/** 获取交易历史 */
	public static String getExchangesPath = "get_exchanges?";
	/** 获取持仓列表 */
	public static String getHoldPositionPath = "get_hold_position?";
	/** 获取可撤单 */
	public static String getCancellablesPath = "get_cancellables?";
	/** 撤单 */
	public static String cancelOrderPath = "cancel_order?";
	/** 获取可卖出 */
	public static String getSellablesPath = "get_sellables?";
	/**
	 * getAllApp3Path has no description. Its value follows the same pattern as its neighbours:
	 * lowercase words joined by underscores with a trailing '?', so it can be joined to a host
	 * prefix the same way.
	 */
	public static String getAllApp3Path = "get_all_app3?";
	/** 获取应用详情 */
	public static String getAppDetailPath = "get_app_detail?";
	/** 获取升级状态 */
	public static String getUpdateStatusPath = "get_update_status?";
	/** 检查app是否升级 */
	public static String checkUpdatePath = "check_update?";
	/** 获取收益排行 */
	public static String getIncomeRankPath = "get_income_rank?";
	/** 获取排行最近操作 */
	public static String getRkLastOpPath = "get_rk_last_op?";
	/** 意见反馈 */
	public static String feedbackPath = "feedback?";
	/** 设备信息 */
	public static String devInfoPath = "devinfo?";
	/** APP启动 */
	public static String startPath = "start?";
	/** 搜索用户 */
	public static String findUserPath = "find_user?";
	/** 关注排行 */
	public static String followRankPath = "follow_rank?";
	/** 获取关注用户最近操作 */
	public static String getFollowLastOpPath = "get_follow_last_op?";
	/** 关注 */
	public static String followPath = "follow?";
	/** 取消关注 */
	public static String unfollowPath = "unfollow?";
	/** 获取关注状态 */
	public static String getFollowStatusPath = "get_follow_status?";
	/** 汇总请求 */
	public static String sumRequestPath = "sum_request?";
	/** 资金代码 */
	public static String userMoneyKey = "user_money";
	/** 持仓代码 */
	public static String holdPositionKey = "hold_position";
	/** 排名代码 */
	public static String userRankKey = "user_rank";
	/** 粉丝跟踪代码 */
	public static String fansFollowNumberKey = "fans_follow_number";
	/** 推荐用户 */
	public static String recommendPath = "recommend?";
	/** 获取跟踪用户列表 */
	public static String getFollowsPath = "get_follows?";
	/** 获取粉丝列表 */
	public static String getFansPath = "get_fans?";
	/**  粉丝与关注数 */
	public static String fansFollowNumberPath = "fans_follow_number?";
	/** 获取用户数 */
	public static String getUserNumberPath = "get_user_number?";
	/** 多股行情 */
	public static String stockInfoListPath = "stock_info_list?";
	/** 公司基本情况 */
	public static String comBaseInfoPath = "com_base_info?";
	/** 股票交易历史 */
	public static String getStockExchangesPath = "get_stock_exchanges?";
	/** 增加提醒 */
	public static String addAlarmPath = "add_alarm?";
	/** 获取提醒 */
	public static String getAlarmsPath = "get_alarms?";
	/** 修改提醒 */
	public static String alterAlarmPath = "alter_alarm?";
	/** 删除提醒 */
	public static String delAlarmPath = "del_alarm?";
	/**  获取消息列表*/
	public static String getMsgListPath = "get_msg_list?";
	/**  获取消息内容*/
	public static String getMsgContentPath = "get_msg_content?";
	/**  读取消息*/
	public static String readMsgPath = "read_msg?";
	/**  删除消息*/
	public static String delMsgPath = "del_msg?";
	/**  未读消息*/
	public static String unreadMsgNumPath = "unread_msg_num?";
}
