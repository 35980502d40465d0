/*
 * Collects result codes as string constants with no behavior of its own. By the inline notes,
 * codes starting with 1 cover login, account, token, SMS, profile, device and backup-phone errors,
 * codes starting with 9 cover connection, parameter, parsing, database and program failures, and
 * the single code starting with 2 covers friend relations. Each value occurs once, so a code text
 * maps back to one constant.
 */
package com.syvovio.chuser.common;

public class ErrorCode 
{
	public static final String ERR_NOTLOGIN = "1003";       //没登入
	public static final String ERR_TIMEOUT  = "9009";       //超时
	/**
	 * Two separate codes, 1001 here and 1014 on the next line, are both noted as a verification
	 * failure, so a check for that failure has to test both values.
	 */
	public static final String ERR_TOKEN_FAILURW  = "1001";       //验证失败
	public static final String ERR_TOKEN_FAIL  = "1014";       //验证失败
	public static final String ERR_PASSWORD = "1006";       //密码错误
	public static final String ERR_ACCOUNT  = "1005";       //账号错误
	public static final String NO_CONTENT   = "9003";       //无参数         
	public static final String Err_NOT_STORE   = "1004";    //登录未保存
	public static final String ERR_SMS_OUTTIME  = "1009";   // 验证码超时
	public static final String ERR_SMS  = "1008";   // 短信发送失败
	/**
	 * Like ERR_PASSWORD with 1006, this 1002 constant is also noted as a password error; the two
	 * are distinct values.
	 */
	public static final String Err_PASSWD   = "1002";       //密码错误
	public static final String ERR_SMS_FAIL = "1010";       // 短信验证错误
	public static final String ERR_SMS_NOTFIND = "1011";    //手机号码未找到
	public static final String ERR_ACCOUNT_NOTFIND = "1012";//账号没找到
	public static final String ERR_ACCOUNT_EXIST = "1013";  // 帐号重复
	public static final String ERR_SEND_FAIL = "1007";      //发验证失败
	public static final String ERR_TOKEN_LOGOUT_FAIL = "1015"; //token过期或和自己的token不一致
	public static final String ERR_JSON_EXCEPTION = "9004";  //json解析失败
	/**
	 * Codes 1016 to 1022 have no inline note; they run without a gap into 1023 to 1027, which are
	 * noted as QQ, signature, zodiac, landline and personal-info errors.
	 */
	public static final String ERR_NICKNAME_FAIL = "1016";
	public static final String ERR_REALNAME_FAIL = "1017";
	public static final String ERR_BIRTHDAY_FAIL = "1018";
	public static final String ERR_LOCATION_FAIL = "1019";
	public static final String ERR_SEX_FAIL = "1020";
	public static final String ERR_BLOODTYPE_FAIL = "1021";
	public static final String ERR_EMAIL_FAIL = "1022";
	public static final String ERR_QQ_FAIL  = "1023";       // QQ号码错误
	public static final String ERR_SIGN_FAIL  = "1024";     //个性签名长度错误
	public static final String ERR_CHINESEZODIAC_FAIL  = "1025";//生肖长度出错
	public static final String ERR_TELEPHONE_FAIL = "1026"; //固话出错
	public static final String ERR_PERSONALINFO_FAIL = "1027"; //设置个人信息出错
	public static final String ERR_REQUEST_FAIL = "1028";  //通知包错误
	public static final String ERR_ICONUP_FAIL = "1029";   //头像上传失败
	public static final String ERR_DEVICE_FAIL = "1030";   //设备信息出错
	public static final String ERR_APPNAME_FAIL = "1031";   //应用名错误
	public static final String ERR_PACKAGE_FAIL = "1032";   //应用包错误
	public static final String ERR_UPDATE_SECPHONE_FAIL = "1033";   //修改备用联系手机出错
	public static final String ERR_NOT_SECPHONE_FAIL = "1034";      //备用手机号码不存在
	public static final String ERR_EXSIT_SECPHONE_FAIL = "1035";    //备用手机号码已经存在
	public static final String ERR_NOT_SETUP_SECPHONE  = "1036";    //未设置备用手机号码
	public static final String ERR_SETUP_TOKEN_FAIL     = "1037";   //获取token失败
	public static final String ERR_MORE_LOGIN     = "1038";   //用户多地登入
	public static final String ERR_USER_NOTBINDAPP = "1039"; //第三方用户查找友好并发没绑定
	

	
	public static final String ERR_EXCEPTION = "9006";   //程序异常
	public static final String ERR_DATABASE_FAIL = "9007";   //数据库异常
	public static final String ERR_HTTPCODE  = "9005";
	public static final String ERR_PACKAGE      = "9008";       //包名出错         
	/**
	 * Despite the ERR_ prefix, 9000 is noted as a successful connection; it also contains "000",
	 * the substring the friend data parsers test before they parse a reply.
	 */
	public static final String ERR_CONN_SUC = "9000";     //服务器连接成功
	public static final String ERR_CONN_FAIL = "9001";       //服务器连接失败
	public static final String ERR_PARAMETER = "9002";        // 参数不正确 
	
	public static final String ERR_FRIEND_EXIST = "2001";      // 已经是好友
	
}
