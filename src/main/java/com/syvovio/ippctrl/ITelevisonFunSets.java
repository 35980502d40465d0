package com.syvovio.ippctrl;

import com.syvovio.ippmodel.IPPDTVChannelInfo;
import com.syvovio.ippmodel.IPPSimpleEPGInfo;
import com.syvovio.ippmodel.OrderChannel;

import java.util.List;

/**
 * @class--ITelevisonFunSets
 * @Description--电视类型设备增强功能接口
 */
public interface ITelevisonFunSets extends ICommFunSets {

	/**
	 * @FunName--get3DDeep
	 * @Description--获取3D深度
	 * @return 
	 */
	public int get3DDeep(); 
	
	/**
	 * @FunName--set3DDeep
	 * @param par--深度值
	 * @Description--设置3D深度
	 * @return
	 */
	public boolean set3DDeep(int par); 
	
	/**
	 * @FunName--set3DMode
	 * @Description--设置3D模式
	 * @return
	 */
	public boolean set3DMode(int par); 
	
	/**
	 * @FunName--fnTVGetScreen  
	 * @param scrW--屏幕宽度
	 * @param scrH--屏幕高度
	 * @Description--获取大屏幕截屏
	 * @return
	 */
	public boolean fnTVGetScreen(int scrW, int scrH); 
	
	/**
	 * @FunName--searchProgramme  
	 * @param programmeInfo--节目名称
	 * @Description--节目搜索
	 * @return
	 */
	public List<IPPSimpleEPGInfo> searchProgramme(String programmeInfo); 
	
	/**
	 * @FunName--getSimpleEPGInfo 
	 * @Description--读取简单节目信息
	 * @return
	 */
	public IPPSimpleEPGInfo[] getSimpleEPGInfo(); 
	
	/**
	 * @FunName--addChannel
	 * @param channel--频道
	 * @Description--电视频道收藏操作
	 * @return
	 */
	public boolean addChannel(int channel); 
	
	/**
	 * @FunName--subChannel  
	 * @param channel--频道
	 * @Description--电视频道取消收藏
	 * @return
	 */
	public boolean subChannel(int channel); 
	
	/**
	 * @FunName--changeChannel
	 * @Description--切换频道
	 * @return
	 */
	public boolean changeChannel(String channel, String remark);
	
	/**
	 * @FunName--addOrderProgramme
	 * @param channelId--频道ID
	 * @param programmeId--节目ID
	 * @Description--电视预约节目
	 * @return
	 */
	public boolean addOrderProgramme(int channelId, int programmeId); 
	
	/**
	 * @FunName--deleteOrder 
	 * @param channelId--频道ID
	 * @param programmeId--节目ID
	 * @Description--删除电视预约节目
	 * @return
	 */
	public boolean deleteOrder(int channelId, int programmeId); 
	
	/**
	 * @FunName--getMode
	 * @Description获取模式
	 * @return
	 */
	public int getMode(); 
	
	/**
	 * @FunName--setMode
	 * @param mode--模式
	 * @Description--设置模式
	 * @return
	 */
	public boolean setMode(int mode); 
	
	/**
	 * @FunName--getPicMode
	 * @Description--获取电视图像模式
	 * @return
	 */
	public int getPicMode(); 
	
	/**
	 * @FunName--setPicMode
	 * @param picMode--图像值
	 * @Description--设置电视图像模式
	 * @return
	 */
	public boolean setPicMode(int picMode); 
	
	/**
	 * @FunName--getSoundMode
	 * @Description--获取声音模式
	 * @return
	 */
	public int getSoundMode(); 
	
	/**
	 * @FunName--setSoundMode
	 * @param VomuleMode--模式
	 * @Description--设置声音模式
	 * @return
	 */
	public boolean setSoundMode(int VomuleMode); 
	
	/**
	 * @FunName--getBrightness
	 * @Description--获取当前信息源的亮度
	 * @return
	 */
	public int getBrightness(); 
	
	/**
	 * @FunName--setBrightness  
	 * @param vBright--亮度值
	 * @Description--设置当前信息源的亮度
	 * @return
	 */
	public boolean setBrightness(int vBright); 
	
	/**
	 * @FunName--getContrast 
	 * @Description--获取当前信息源的对比度
	 * @return
	 */
	public int getContrast(); 
	
	/**
	 * @FunName--setContrast
	 * @param vContrast--
	 * @Description--设置当前信息源的对比度
	 * @return
	 */
	public boolean setContrast(int vContrast); 
	
	/**
	 * @FunName--getMute 
	 * @Description--获取静音
	 * @return
	 */
	public int getMute(); 
	
	/**
	 * @FunName--setMute
	 * @param mute--设置静音
	 * @Description--设置静音
	 * @return
	 */
	public boolean setMute(int mute); 
	
	/**
	 * @FunName--getVolume  
	 * @param index--返回值
	 * @Description-获取音量
	 * @return
	 */
	public int getVolume(int index); 
	
	/**
	 * @FunName--addVolume   
	 * @param index--加大音量的值
	 * @Description--加大音量
	 * @return
	 */
	public boolean addVolume(int index); 
	
	/**
	 * @FunName--subVolume 
	 * @param index--降低音量的值
	 * @Description--降低音量
	 * @return
	 */
	public boolean subVolume(int index); 
	
	/**
	 * @FunName--getSignalSrc
	 * @Description--获取信息源
	 * @return
	 */
	public int getSignalSrc(); 
	
	/**
	 * @FunName--setSignalSrc
	 * @param vSignalSrc--设置为信息源
	 * @Description--设置为信息源
	 * @return
	 */
	public boolean setSignalSrc(int vSignalSrc); 
	
	/**
	 * ITelevisonFunSets 
	 * @FunName--getDisplay
	 * @Description--获取显示
	 * @return
	 */
	public String getDisplay(); 
	
	/**
	 * @FunName--requiredBind
	 * @Description--要求绑定TV
	 * @return
	 */
	public boolean requiredBind(); 
	
	/**
	 * @FunName--showPhoneCtrl
	 * @param IP--手机IP
	 * @Description--显示手机端控制
	 * @return
	 */
	public boolean showPhoneCtrl(String IP); 
	
	/**
	 * @FunName--showTV
	 * @Description--显示电视
	 * @return
	 */
	public boolean showTV();
	
	/**
	 * @FunName--getMirrorPath 
	 * @Description--读取镜像
	 * @return
	 */
	public String getMirrorPath(); 
	
	/**
	 * @FunName--getOrderList 
	 * @Description--获取预约列表
	 * @return
	 */
	public List<OrderChannel> getOrderList(); 
	
	/**
	 * @FunName--getProgrammerInfo
	 * @param index--频道
	 * @Description--获取节目信息
	 * @return
	 */
	public IPPDTVChannelInfo getProgrammerInfo(int index); 
	
	/**
	 * @FunName--sendiCNTVDetails 
	 * @param details--节目信息
	 * @Description--搜索电视节目时发送给电视的节目信息
	 * @return
	 */
	public boolean sendiCNTVDetails(String details, String remark); 
	
	/**
	 * @FunName--loginFromTV  
	 * @param strIP--客户端IP地址
	 * @param onlyCode--唯一识别
	 * @param type--客户端类型
	 * @Description--从电视端登录
	 * @return
	 */
	public boolean loginFromTV(String strIP,String onlyCode,String type,String remark, String remark2); 
	
	/**
	 * @FunName--getSortedEPGInfo 
	 * @param day--第几天
	 * @param page--每页的函数
	 * @param channelIDs--频道
	 * @Description--根据日期读取EPG信息
	 * @return
	 */
	public IPPDTVChannelInfo[] getSortedEPGInfo(int day, int page, Integer channelIDs); 
	
	/**
	 * @FunName--getEPGInfo   
	 * @param day--第几天
	 * @param page--每页的函数
	 * @param channelIDs--频道
	 * @Description--根据日期读取EPG信息
	 * @return
	 */
	public IPPDTVChannelInfo[] getEPGInfo(int day, int page, Integer channelIDs); 
	
	/**
	 * @FunName-getChannelID   
	 * @Description--获取频道ID
	 * @return
	 */
	public int getChannelID(); 
	
	/**
	 * @FunName--getChannelName 
	 * @Description--获取频道名称
	 * @return
	 */
	public String getChannelName();
	
	/**
	 * @FunName--moveCursor 
	 * @param move--代表方向的整数，1、2、3、4、分别为上下左右的方向
	 * @Description--移动光标
	 * @return
	 */
	public boolean moveCursor(int move);
	
	/**
	 * @FunName--setInputString
	 * @param msg--发送的信息
	 * @param lenth--长度
	 * @Description--发送字符串到电视端
	 * @return
	 */
	public boolean setInputString(String msg, int lenth);
	
	/**
	 * @FunName--deleteString  
	 * @param lenth--删除字符串的长度
	 * @Description--删除字符串到电视端
	 * @return
	 */
	public boolean deleteString(int lenth); 
	
	/**
	 * @FunName--touchScreen
	 * @param x--发送的坐标x
	 * @param y--发送的坐标y
	 * @Description--触屏事件
	 * @return
	 */
	public boolean touchScreen(float x,float y);
	
	/**
	 * @FunName--startVODConnect 
	 * @param remark--启动VODconnect
	 * @Description--启动VODconnect
	 * @return
	 */
	public boolean startVODConnect(int remark);
	
	/**
	 * @FunName--setTVMouse  
	 * @param x--坐标x
	 * @param y--坐标y
	 * @param remark--身份标识
	 * @Description--TV鼠标模拟
	 * @return
	 */
	public boolean setTVMouse(int x,int y,int remark);
	
	/**
	 * @FunName--setTVKey
	 * @param x--键盘事件:
	 * @param y--键盘（s/r）
	 * @Description--tv键盘模拟
	 * @return
	 */
	public boolean setTVKey(int x,int y);
	
	/**
	 * @FunName--seekshow
	 * @param x
	 * @param y
	 * @param REMARK
	 * @Description--进度百分比{0-100},快进类型（40）
	 * @return
	 */
	public boolean seekshow(int x,int y,int REMARK);
	
	/**
	 * @FunName--setSleep  
	 * @param par--设置睡眠值
	 * @Description--设置睡眠值
	 * @return
	 */
	public boolean setSleep(int par);
	
	/**
	 * @FunName--getRoomMode  
	 * @Description--获取房间模式
	 * @return
	 */
	public int getRoomMode();
	
	/**
	 * @FunName--setRoomMode
	 * @param par--模式值
	 * @Description--设置房间模式
	 * @return
	 */
	public boolean setRoomMode(int par);
}
