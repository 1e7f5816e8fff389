/*
 * Describes a view to embed: a type, a ref id, and two string-to-string maps, styles and
 * attributes, that Gson fills from nested JSON objects. The callBackName key in the sample has no
 * field here, so Gson skips it on reading.
 */
package com.jalvivel.club.web.jsbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class WxLoadBean implements Serializable {
    
    /**
     * 嵌入一个渲染页面 <p>
     * var obj = {"callBackName":"embedfunction",<p>
     *   "ref":"refid",<p>
     *   "styles":{"width":"300","height":"150"},<p>
     *   "type":"view",<p>
     *   "attributes":{"content":"hellokiy"}<p>
     *  }<p>
     */
    
    @SerializedName("attributes")
    @Expose
    private Map<String,String> attributes;
    @SerializedName("ref")
    @Expose
    private String ref;
    /**
     * Each style value must be a JSON string or a number Gson can read as text, such as "300"; a
     * nested object as a value fails to map into Map<String,String>.
     */
    @SerializedName("styles")
    @Expose
    private Map<String,String> styles;
    @SerializedName("type")
    @Expose
    private String type;
    
    public Map<String, String> getAttributes() {
        return attributes;
    }
    
    public String getRef() {
        return ref;
    }
    
    public Map<String, String> getStyles() {
        return styles;
    }
    
    public String getType() {
        return type;
    }
    
    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }
    
    public void setRef(String ref) {
        this.ref = ref;
    }
    
    public void setStyles(Map<String, String> styles) {
        this.styles = styles;
    }
    
    public void setType(String type) {
        this.type = type;
    }
}
