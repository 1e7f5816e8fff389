/*
 * Gson-mapped configuration holding a switch flag and a list of domain entries, each entry a
 * nested object with one URL string. The flag is kept as raw text and never parsed here, so
 * callers compare the string themselves.
 */
package com.jalvivel.club.model.requestbody.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DomainConfigBean implements Serializable {

    @SerializedName("isSwitchOn")
    private String isSwitchOn;
    /**
     * The JSON key domainConfig fills the Java field domainBeanList, so renaming either side
     * without the other breaks the mapping.
     */
    @SerializedName("domainConfig")
    private List<DomainBean> domainBeanList;

    public List<DomainBean> getDomainBeanList() {
        return domainBeanList;
    }

    public void setDomainBeanList(List<DomainBean> domainBeanList) {
        this.domainBeanList = domainBeanList;
    }

    public String getIsSwitchOn() {
        return isSwitchOn;
    }

    public void setIsSwitchOn(String isSwitchOn) {
        this.isSwitchOn = isSwitchOn;
    }


    /**
     * The nested type is Serializable so that a DomainConfigBean and its list can pass through
     * Java serialization; a non-serializable element would make that fail.
     */
    public static class DomainBean  implements   Serializable{

        @SerializedName("domainUrl")
        private String domainUrl;

        public String getDomainUrl() {
            return domainUrl;
        }

        public void setDomainUrl(String domainUrl) {
            this.domainUrl = domainUrl;
        }
    }
}
