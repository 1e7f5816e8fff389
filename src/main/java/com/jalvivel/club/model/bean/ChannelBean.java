/*
 * Holds seven string values that Gson fills from JSON by the key named in each @SerializedName,
 * with plain getters and setters and no logic of its own. A key missing from the JSON leaves its
 * field null. The class is Serializable, so an instance can be passed through Java serialization
 * as it is.
 */
package com.jalvivel.club.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Five of these keys (activityCode, agent, enterCode, exportCode, inviteUid) also appear in
 * WordCmdBean, but each class has its own annotations, so a key change made in one does not carry
 * over to the other.
 */
public class ChannelBean implements Serializable {

    @SerializedName("activityCode")
    private String activityCode;

    @SerializedName("agent")
    private String agent;

    @SerializedName("agentSource")
    private String agentSource;

    @SerializedName("enterCode")
    private String enterCode;

    @SerializedName("exportCode")
    private String exportCode;

    @SerializedName("invitationCode")
    private String invitationCode;

    @SerializedName("inviteUid")
    private String inviteUid;

    public String getActivityCode() {
        return activityCode;
    }

    public String getAgent() {
        return agent;
    }

    public String getAgentSource() {
        return agentSource;
    }

    public String getEnterCode() {
        return enterCode;
    }

    public String getExportCode() {
        return exportCode;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getInviteUid() {
        return inviteUid;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setAgentSource(String agentSource) {
        this.agentSource = agentSource;
    }

    public void setEnterCode(String enterCode) {
        this.enterCode = enterCode;
    }

    public void setExportCode(String exportCode) {
        this.exportCode = exportCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setInviteUid(String inviteUid) {
        this.inviteUid = inviteUid;
    }
}
