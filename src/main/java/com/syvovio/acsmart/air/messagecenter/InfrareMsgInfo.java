package com.syvovio.acsmart.air.messagecenter;

/**
 * 数据库表centermessage的实体类
 * */
public class InfrareMsgInfo {
    public String sn;//dev sn
    public String value;//status
    public String username;//receive one
    public String phonenum;
    public String code; //message code
    public String smsstatus;//read or not
    public String updatetime; //message time
    public String msgtype;
    /**
     * Matches the id column used when deleting rows.
     */
    public int id;//_id
}
