/*
 * Fixed strings for the app: a cache directory suffix, routes of one single-page mobile web app,
 * and backend endpoints under a separate path. The event and client detail routes end in an empty
 * query parameter, so callers append the id, e.g. URL_EVENT_ANY + "42" ends with "eventid=42".
 */
package com.bignerdranch.android.hangzhoupublicoption.utils;

/**
 * Interface fields are implicitly public static final, so callers read them as Contants.NAME
 * without any instance.
 */
public interface Contants {

    /**
     * The leading slash means it is meant to be appended to a base directory path, not used alone.
     */
    String APP_CACAHE_DIRNAME = "/webcache";

    /**
     * Like the other "#/" routes, this one addresses a page of the single-page app. The netInspect
     * addresses are the endpoints that page logic calls.
     */
    String URL_MAIL = "http://opinion-monitor.example/nmsmobile/#/mailList";

    /**
     * 检索
     */
    String URL_SEARCH = "http://opinion-monitor.example/nmsmobile/#/search";

    /**
     * 人工预警
     */
    String URL_WARNING = "http://opinion-monitor.example/nmsmobile/#/warning/artificialWarning";

    /**
     * 实时列表
     */
    String URL_HOME_REAL_TIME_LIST = "http://opinion-monitor.example/nmsmobile/#/indexPage/realtimeList";

    /**
     * 话题分布
     */
    String URL_HOME_TOPIC_DISTRIBUTION = "http://opinion-monitor.example/nmsmobile/#/indexPage/topicDistribution";

    /**
     * 热点发生地图
     */
    String URL_HOME_PUBLIC_OPINION_MAP = "http://opinion-monitor.example/nmsmobile/#/indexPage/publicOpinionMap";

    /**
     * 趋势演示
     */
    String URL_HOME_TREND_CHART = "http://opinion-monitor.example/nmsmobile/#/indexPage/trendChart";

    /**
     * 登录
     */
    String URL_LOG_IN = "http://opinion-monitor.example/nmsmobile/#/login";

    /**
     * 导航页面
     */
    String URL_NAV_PAGE = "http://opinion-monitor.example/nmsmobile/#/navpage";

    /**
     * 事件详情_实时列表
     */
    String URL_EVENT_REAL_TIME_LIST = "http://opinion-monitor.example/nmsmobile/#/eventTopic/realtimeListE?eventid=";

    /**
     * 事件详情_全部分析
     */
    String URL_EVENT_ANY = "http://opinion-monitor.example/nmsmobile/#/eventTopic/analysisE?eventid=";

    /**
     * 客户详情_实时列表
     */
    String URL_CLIENT_REAL_TIME_LIST = "http://opinion-monitor.example/nmsmobile/#/customerTopic/realtimeListC?customerid=";

    /**
     * 客户详情_全部分析
     */
    String URL_CLIENT_ANY = "http://opinion-monitor.example/nmsmobile/#/customerTopic/analysisC?customerid=";

    /**
     * 事件列表
     */
    String URL_EVENT_LIST = "http://opinion-monitor.example/netInspect/event/list?page=0&size=-1";

    /**
     * 客户列表
     */
    String URL_CLIENT_LIST = "http://opinion-monitor.example/netInspect/customer/list?page=0&size=-1";

    /**
     * 登录状态
     */
    String URL_LOGIN_STATUS = "http://opinion-monitor.example/netInspect/admin/user/getLoginUser";

    /**
     * 退出登录
     */
    String URL_LOG_OUT = "http://opinion-monitor.example/netInspect/admin/user/logout";


}
