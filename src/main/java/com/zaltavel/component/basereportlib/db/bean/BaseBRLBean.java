/*
 * Carries one record through backup and upload. Beans are built with the nested builder, which
 * writes the fields directly, and after that only the id has a setter.
 */
package com.zaltavel.component.basereportlib.db.bean;

import com.zaltavel.component.basereportlib.thread.ReportCallBack;

/**
 * One BRL record on its way to the server: its id (from BRLReportId, also its database key), its
 * type (EnumReportType), the record JSON, whether it is backed up and whether it is sent at once.
 */
public class BaseBRLBean {

    /**
     * Zero until setId is called. Records read back from the database get their stored id.
     */
    private long id;
    private int type;
    private String data;
    private boolean needSave;
    private boolean realTimeReport;
    private ReportCallBack callBack;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public boolean isNeedSave() {
        return needSave;
    }

    public boolean isRealTimeReport() {
        return realTimeReport;
    }

    public ReportCallBack getCallBack() {
        return callBack;
    }

    @Override
    public String toString() {
        // Includes the whole data JSON, so the text can be long.
        return "BaseBRLBean{id=" + id + ", type=" + type + ", needSave=" + needSave
                + ", realTimeReport=" + realTimeReport + ", data=" + data + "}";
    }

    /**
     * Each builder wraps a single bean, and createCRLBean returns that same instance. A builder
     * used again after create therefore changes the bean already handed out.
     */
    public static class BaseCRLBeanBuilder {
        private final BaseBRLBean mBean = new BaseBRLBean();

        public BaseCRLBeanBuilder setType(int type) {
            mBean.type = type;
            return this;
        }

        public BaseCRLBeanBuilder setData(String data) {
            mBean.data = data;
            return this;
        }

        public BaseCRLBeanBuilder setNeedSave(boolean needSave) {
            mBean.needSave = needSave;
            return this;
        }

        public BaseCRLBeanBuilder setRealTimeReport(boolean realTimeReport) {
            mBean.realTimeReport = realTimeReport;
            return this;
        }

        public BaseCRLBeanBuilder setCallBack(ReportCallBack callBack) {
            mBean.callBack = callBack;
            return this;
        }

        public BaseBRLBean createCRLBean() {
            return mBean;
        }
    }
}
