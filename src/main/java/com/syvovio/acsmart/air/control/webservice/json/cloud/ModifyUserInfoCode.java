package com.syvovio.acsmart.air.control.webservice.json.cloud;

public class ModifyUserInfoCode {
    /**
     * Shared by login-style and profile-edit requests; unused fields stay null.
     */
    public String userName;
    public String appID;
    public String password;

    //用户昵称
    public String nickName;

    //旧密码
    public String oldpw;

    //修改用户信息时用到
    public String newPswd ;	//新密码
    /**用户id*/
	public String id ;		//用户id
	/**用户手机号码*/
	public String phoneNum ;
	/**用户地址*/
	public String location ;
}
