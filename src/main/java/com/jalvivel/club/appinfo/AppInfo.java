/*
 * Holds one process-wide set of app and user identifiers in a lazily created singleton. Getters
 * and setters read and write the fields directly, and reset() clears the user fields and device id
 * while restoring the default app id and channel. No locking guards the fields, so every caller
 * shares one mutable object.
 */
package com.jalvivel.club.appinfo;

import com.jalvivel.club.common.tools.agent.AgentParams;

public class AppInfo {

    private String  deviceId;
    private String  channel;
    private String  appId;
    private String  userId;
    private String  userName;
    private String  phone;
    private String  nickname;


    /**
     * The nested holder class is initialized on the first call, which the JVM does once and
     * thread-safely, so exactly one instance exists.
     */
    public static AppInfo getInstance(){

        return InstanceHolder.INSTANCE;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * The constructor also calls this, so a new instance and a reset one start from the same
     * values; appId has no setter and only ever holds the value set here.
     */
    public void reset(){
        userId=null;
        userName=null;
        appId = "2000003";
        channel = AgentParams.getChannelCode();
        phone=null;
        nickname=null;
        deviceId=null;

    }

    private AppInfo() {

        reset();
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    private static class InstanceHolder {

        private static final AppInfo INSTANCE = new AppInfo();
    }


}
