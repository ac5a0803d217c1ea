/*
 * Holds relative endpoint paths that callers append to the server base URL read from config; in
 * the code here only APP_UPDATE is used, by the version check.
 */
package com.obrelio.monkey.config;

// 网络请求url配置
public class Url {
    public static final String GOODS_GETCATEGORY = "miniapp/category/getCategory";
    public static final String HOME_GETHOMECAROUSELIMGLIST = "miniapp/main/getHomeCarouselImgList"; // 热门轮换图片
    public static final String HOME_GOODS_GETCATEGORY = "miniapp/main/getHomeGooodsCategoryIcon"; //获取主页中轮循分类商品
    public static final String HOME_ACTIVITYSPECIFY = "miniapp/activitySpecify/getMainName";//获取指定活动名称
    public static final String HOME_ACTIVITYSPECIFY_GOODS = "miniapp/activitySpecify/getActList";
    public static final String APP_UPDATE = "miniapp/appVersion/getAppVersion"; //App升级
    public static final String USER_LOGIN = "miniapp/app/login"; //登陆验证
    public static final String USER_FORGETPASSWORD = "miniapp/app/forgetPassword"; //忘记密码
    /**
     * Unlike the others, this path has no miniapp prefix and ends with a trailing slash.
     */
    public static final String PUSH = "Push/GetRecyclerItem/";//获取推送消息

}
