package com.syvovio.acsmart.air.application;

/**
 * 用户版功能配置常量
 *
 */
public interface UserVaIConstants {

    /**
     * D2有真实环境和虚拟环境,如果此值设为true,则进入虚拟模式
     */
    boolean virtrualTest = false;

    /**
     * 是否进入平台演示模式
     */
    boolean isPlatformMode = false;

    /**
     * 家庭版延迟切换设备,延迟时,关闭直连操作
     */
    boolean recordGroupSwitchlog = false;

    /**
     * 是否开启IP_Provider的日志记录
     */
    boolean recordIPPSearchlog = false;

    /**
     * 用户版登录注册只能是手机注册
     */
    boolean regUserByPhoneOnly = true;

    //只完成室内机
    boolean completeType = false;

    /**
     * 区分系列产品
     */
    boolean remoteTest = false;

    /**
     * 是否启用智慧家庭版本Ui
     */
    boolean zhihuijiatingTest = false;

    /**
     * wap用户,用户在微网定制界面点击某项进入该应用
     */
    boolean isWapUser = false;


}
