package com.syvovio.ippctrl;

import com.syvovio.ippmodel.FavouriteProgram;
import com.syvovio.ippmodel.FriendTO;
import com.syvovio.ippmodel.IppDevice;
import com.syvovio.ippmodel.IppUser;
import com.syvovio.ippmodel.RemoteOrderChannel;

import java.util.List;

public interface IIppPlatform {
	
	/**
	 * @FunName--setPlatformIP   
	 * @param ppkip--PPK平台IP地址
	 * @param osgip--OSG平台IP地址
	 * @param appKey--平台配置的APPkey,若用通用客户端登录，此处为空。
	 * @Description--平台IP地址及AppKey设置函数。
	 * @return
	 */
	public boolean setPlatformIP(String ppkip,String osgip,String appKey);
	
	/**
	 * @FunName--loginByUserName   
	 * @param userName--由客户提供,若用通用客户端登录，此处为空。
	 * @param pwd--用户密码 MD5摘要
	 * @param appKey--此参数由平台分配，若用通用客户端登录，此处为空。
	 * @param pushId--推送标识
	 * @param devModel--设备型号/厂商代码
	 * @Description--用户登录函数
	 * @return
	 */
	public IppUser loginByUserName(String userName,String pwd,String appKey,String pushId,String devModel);
	
	/**
	 * @FunName--loginOut
	 * @Description--退出登录函数
	 * @return
	 */
	public boolean loginOut();
	
	/**
	 * @FunName--deleteAccount 
	 *  @param userName--用户名
	 * @Description--注销用户账号
	 * @return
	 */
	public boolean deleteAccount(String userName);
	
	/**
	 * @FunName--getFriendsList
	 * @param userName--由客户提供
	 * @Description--获取好友列表函数
	 * @return
	 */
	public List<FriendTO> getFriendsList(String userName);
	
	/**
	 * @FunName--getDevice4User  
	 * @param userName--用户名
	 * @Description--获取指定用户所拥有的全部设备信息
	 * @return
	 */
	public List<IppDevice> getDevice4User(String userName);
	
	/**
	 * @FunName--getDevice4Owner
	 * @param userName--用户名
	 * @Description--获取指定用户为所有者的设备信息
	 * @return
	 */
	public List<IppDevice> getDevice4Owner(String userName);
	
	/**
	 * @FunName--getDeviceAuthToFriend 
	 * @param userName--用户名
	 * @Description--函数功能：获取当前用户授予其好友可控制的设备列表
	 * @return
	 */
	public List<IppDevice> getDeviceAuthToFriend(String userName);
	
	/**
	 * @FunName--getDeviceAuthFromFriend
	 * @param userName--用户名
	 * @Description--获取当前用户可以控制好友分享的设备列表
	 * @return
	 */
	public List<IppDevice> getDeviceAuthFromFriend(String userName);
	/**
	 * @FunName--upgrateFavoriteProgramList  
	 * @param userName--用户名
	 * @param programSimpleInfs--comTypes.FavouriteProgramSimpleInf 
	 * @Description--此函数用于好友到好友之间共享心愿单，当前用户添加自己喜欢的节目信息到服务器并添加到指定用户节目列表到远程服务器上
	 * @return
	 */
	public boolean upgrateFavoriteProgramList(String userName,List<FavouriteProgram> programSimpleInfs);
	
	/**
	 * @FunName--downgrateFavoriteProgramList  
	 * @param userName--由客户提供
	 * @Description--用户下载服务器上指定用户心愿单
	 * @return
	 */
	public List<FavouriteProgram> downgrateFavoriteProgramList(String userName);
	
	/**
	 * @FunName--sendChangeTVChannel
	 * @param sn--道集代码
	 * @param srcUser--发送用户名
	 * @param renderUser--接收端用户
	 * @param renderSn--接收端sn
	 * @param channelParam comTypes.ChangeTVChannelParam
	 * @Description--函数功能：发送切换频道消息
	 * @return
	 */
	public boolean  sendChangeTVChannel(String sn,String srcUser,String renderUser,String renderSn, String channelParam);
	
	/**
	 * @FunName--deviceAutho 
	 * @param sn--设备SN码
	 * @param renderUser-- 接收用户名称
	 * @param deviceName--设备名称
	 * @param pushId--推送标识
	 * @param autoType--授权类型
	 * @Description--函数功能：设备授权请求
	 * @return
	 */
	public boolean  deviceAutho(String sn,String renderUser,String deviceName,String pushId,int autoType);
	
	/**
	 * @FunName--deviceCancleAutho
	 * @param sn--设备SN码
	 * @param renderUser-- 接收用户名称
	 * @param deviceName--设备名称
	 * @param pushId--推送标识
	 * @Description--函数功能：设备取消授权请求
	 * @return
	 */
	public boolean  deviceCancleAutho(String sn,String renderUser,String deviceName,String pushId);

	/**
	 * @FunName--changePwd 
	 * @param userName--由客户提供
	 * @param strOldPwd--用户旧密码
	 * @param strNewpwd--用户新密码
	 * @Description--用户修改密码函数
	 * @return
	 */
	public boolean  changePwd(String userName, String strOldPwd,String strNewpwd);
	
	/**
	 * @FunName--sendIPPMessage
	 * @param sn--所要绑定的设备的sn码
	 * @param pushId--推送标识
	 * @param code--码值
	 * @param msg--发送的消息
	 * @Description--函数功能：设置要给绑定的设备发送消息
	 * @return
	 */
	public boolean sendIPPMessage(String sn,int code,int fid,String channel,String msg,String pushId);
	
	/**
	 * @FunName--sendIPPTimingMessage
	 * @param sn--所要绑定的设备的sn码
	 * @param code--码值
	 * @param msg--发送的消息
	 * @param timingTime
	 * @param remark
	 * @Description--函数功能：设置要给绑定的设备发送消息
	 * @return
	 */
	public boolean sendIPPTimingMessage(String sn,int code,int fid,String channel,String msg,String timingTime,String remark);
	
	
	/**
	 * @FunName--updateDevBindCaptcha
	 * @param sn--所要绑定的设备sn号
	 * @param fid--特征码
	 * @param channel--频道
	 * @Description--函数功能：需要重新绑定的验证码
	 * @return
	 */
	public boolean updateDevBindCaptcha(String sn,int fid,String channel);
	
	/**
	 * @FunName--deviceNoBinding 
	 * @param devSn--所要解绑定的设备的sn号
	 * @param bindingFlag--是否解绑，解绑状态为0，更换绑定时为1
	 * @Description--函数功能：设置要解绑的设备
	 * @return
	 */
	public boolean deviceNoBinding(String devSn,String bindingFlag);
	
	/**
	 * @FunName--deviceInitBinding 
	 * @param sn--所要解绑定的设备的sn号
	 * @param oauth--OAuth认证方式
	 * @param pushId--推送标识，成功时返回此参数
	 * @param appKey--APPKey
	 * @param accesskey--AccessKey
	 * @Description--函数功能：设备初始化绑定，通用终端绑定微博和腾讯帐号，移动终端还可绑定进一步绑定淘宝帐号，
	 * @return
	 */
	public String deviceInitBinding(String sn,String oauth, String pushId,String appKey,String accesskey);
	
	/**
	 * @FunName--requestSameView 
	 * @param sn--道集代码
	 * @param srcUser--发送用户名
	 * @param renderUser--接收端用户
	 * @Description--函数功能：申请同屏
	 * @return
	 */
	public String requestSameView(String sn, String srcUser,String renderUser);
	
	/**
	 * @FunName--responseSameView 
	 * @param sn--道集代码
	 * @param type--同屏种类
	 * @param renderUser--接收端用户
	 * @param pushId--身份标识
	 * @Description--函数功能：同屏应答
	 * @return
	 */
	public String responseSameView(String sn,int type,String renderUser,String pushId);
	
	/**
	 * @FunName--requestAuto 
	 * @param sn--道集代码
	 * @param srcUser--发送用户名
	 * @param pushId--身份标识
	 * @param autoState--自动应答开关
	 * @Description--函数功能：自动同屏
	 * @return
	 */
	public String requestAuto(String sn, String srcUser,String pushId, int autoState);
	
	/**
	 * @FunName--getDeviceBindStatus 
	 * @param sn--格式化设备码
	 * @param userName--用户名
	 * @Description--函数功能：登录状态查询。
	 * @return
	 */
	public IppUser getDeviceBindStatus(String sn, String userName);
	
	/**
	 * @FunName--toBeFriendRequest
	 * @param srcUserName--传送申请的用户
	 * @param renderUserName--接收申请的用户
	 * @param nickName--传送申请用户昵称
	 * @Description--函数功能：用户之间的好友申请
	 * @return
	 */
	public String toBeFriendRequest(String srcUserName, String renderUserName, String nickName);
	
	/**
	 * @FunName--deleteFriend 
	 * @param srcUserName--发送删除的用户
	 * @param renderUserName--接收删除数据的用户接
	 * @Description--函数功能：删除好友。
	 * @return
	 */
	public boolean deleteFriend(String srcUserName, String renderUserName);
	
	/**
	 * @FunName--confirmFriendRequest
	 * @param srcUser--发送好友请求的用户名
	 * @param renderUser--接收端用户(客户端)
	 * @param pushId--身份标识
	 * @Description--函数功能：客户端回传同意或者拒绝加好友指令
	 * @return
	 */
	public boolean confirmFriendRequest(String srcUser, String renderUser,String pushId);
	
	/**
	 * @FunName--sendVoiceMsg 
	 * @param sendUser--端用户(客户端)
	 * @param renderUser--接收端用户(服务器)
	 * @param contentType--消息内容类型（1--用户传输，2--服务器传输,3--设备传输）
	 * @param pushId--设备标识
	 * @param voiceFormat--音频格式（1--wav,2--mp3,3--amr）
	 * @param voiceContent--音频内容
	 * @param voiceContentLength--音频内容长度
	 * @param voiceLength--音频时间长度（秒）
	 * @param remotePushId--远程设备推送标识
	 * @Description--函数功能：传输语音信息到其他用户
	 * @return
	 */
	public String sendVoiceMsg(String sendUser, String renderUser, String contentType, String pushId, String voiceFormat, byte[] voiceContent, int voiceContentLength, int voiceLength, int remotePushId);
	
	/**
	 * @FunName--sendJsonToMina 
	 * @param jsonStr--发送的json数据
	 * @Description--函数功能：向Mina发送json数据
	 * @return
	 */
	public boolean sendJsonToMina(String jsonStr);
	
	/**
	 * @FunName--addOrderProgramme
	 * @param sn--用户自己的sn
	 * @param channelid--频道id
	 * @param programid--节目id
	 * @param programmeDate--节目播出时间段
	 * @param remark--此次预约的名称
	 * @Description--函数功能：电视预约节目
	 * @return
	 */
	public boolean addOrderProgramme(String sn,int channelid,String programid,String programmeDate,String remark );
	
	/**
	 * @FunName--deleteOrder
	 * @param sn--用户自己的sn
	 * @param channelId--频道id
	 * @param programId--节目id
	 * @param programmeDate-- 节目播出时间段
	 * @Description--函数功能：删除电视预约节目
	 * @return
	 */
	public boolean deleteOrder(String sn,int channelId,String programId,String programmeDate);
	
	/**
	 * @FunName--getOrderList
	 * @param sn--用户自己的sn
	 * @Description--函数功能：列出预约节目
	 * @return
	 */
	public List<RemoteOrderChannel> getOrderList(String sn);

	/**
	 * @FunName--checkUser
	 * @param userName--用户名
	 * @Description--函数功能：查询用户
	 * @return
	 */
	public boolean checkUser(String userName);
	
	/**
	 * @FunName--getTVChannel
	 * @param sn--序列号
	 * @Description--函数功能：获取电视频道
	 * @return
	 */
	public String getTVChannel(String sn);
	
	/**
	 * Sends an SMS with the given content to the phone number.
	 */
	public boolean sendSMS(String phone,String content);
	
	public String getPhoneMD(String phone);
	
	/**
	 * Registers a user by phone; the password is passed twice.
	 */
	public String   userRegistByPhone(String phone, String nickName, String password,String password2);
	/**
	 * Notification hooks that receive arrays of names.
	 */
	public void  getDeviceListNofity(String[] names);
	public void  getFriendListNofity(String[] names);
	
	/**
	 * Connects to Mina for the given serial numbers, and sends a JSON string to them.
	 */
	public boolean fnACConnectMina(String sns);
	public String fnACSetJsonString(String sns,String str);
}
