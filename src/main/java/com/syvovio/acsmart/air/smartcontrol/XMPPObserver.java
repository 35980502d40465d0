package com.syvovio.acsmart.air.smartcontrol;

/**
 * xmpp通信观察者自定义接口
 */
public interface XMPPObserver {  

    //账号冲突时执行
    public void updateConflict(boolean conflict);      
    //状态更新时执行
    public void updateStatus(String sn, boolean netStatus);   
    //好友列表更新时执行
    public void updateFriend();
    //存在状态更新时执行
    void presenceChanged();
    //实体减少时执行
    void entriesDeleted();
    //实体更新时执行
    void entriesUpdated();
    //实体增加时执行
    void entriesAdded();
    //收到消息时执行
    void processMessage(String from, String message);
}
