/*
 * Models a JSON reply that Gson turns into a flat set of codes plus a nested material section.
 * WordCmdBean holds the codes and an error message, MaterialContent holds a template id and a
 * MaterialBean, and MaterialBean holds the content text. Reaching the content takes
 * getMaterialContent().getMaterial().getContent(), and each step can return null when its key was
 * missing from the JSON.
 */
package com.jalvivel.club.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WordCmdBean implements Serializable {

    @SerializedName("activityCode")
    private String activityCode;

    @SerializedName("agent")
    private String agent;

    /**
     * code and errorMessage are stored as plain strings; this class gives no meaning to either
     * value and checks neither.
     */
    @SerializedName("code")
    private String code;

    @SerializedName("enterCode")
    private String enterCode;

    @SerializedName("errorMessage")
    private String errorMessage;

    @SerializedName("exportCode")
    private String exportCode;

    @SerializedName("inviteUid")
    private String inviteUid;

    @SerializedName("materialCode")
    private String materialCode;

    /**
     * This nested object is null when the materialContent key is absent or JSON null, so it must
     * be checked before descending to the material.
     */
    @SerializedName("materialContent")
    private  MaterialContent materialContent;

    /**
     * Only content has accessors here. Gson still fills clickId, exposureId and resourceId by
     * reflection, and they are kept through Java serialization with the rest of the object.
     */
    public static class MaterialBean implements Serializable{

        @SerializedName("clickId")
        private String clickId;

        @SerializedName("content")
        private String content;

        @SerializedName("exposureId")
        private String exposureId;

        @SerializedName("resourceId")
        private String resourceId;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * config is declared as a String, so a config value that arrives as a JSON object rather than
     * a string makes Gson throw while parsing instead of yielding null.
     */
    public static class MaterialContent implements Serializable {

        @SerializedName("config")
        private String config;

        @SerializedName("material")
        private  MaterialBean material;

        @SerializedName("positionId")
        private String positionId;

        @SerializedName("templateId")
        private String templateId;

        public MaterialBean getMaterial() {
            return material;
        }

        public String getTemplateId() {
            return templateId;
        }

        public void setMaterial(MaterialBean material) {
            this.material = material;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }
    }

    public String getActivityCode() {
        return activityCode;
    }

    public String getAgent() {
        return agent;
    }

    public String getCode() {
        return code;
    }

    public String getEnterCode() {
        return enterCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getExportCode() {
        return exportCode;
    }

    public String getInviteUid() {
        return inviteUid;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public MaterialContent getMaterialContent() {
        return materialContent;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEnterCode(String enterCode) {
        this.enterCode = enterCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setExportCode(String exportCode) {
        this.exportCode = exportCode;
    }

    public void setInviteUid(String inviteUid) {
        this.inviteUid = inviteUid;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public void setMaterialContent(MaterialContent materialContent) {
        this.materialContent = materialContent;
    }
}
