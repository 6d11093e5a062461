/*
 * Describes one JS entry with three boolean flags for fraud alert, intercept and safe pay, plus a
 * type, a type description and an identifier string. Plain accessors read and write the fields,
 * and toString prints all six of them.
 */
package com.torletec.callme.net.entity;

public class JsNormalDataInfo {

    /** 是否诈骗Js */
    private boolean isFraudAlert;
    /** 是否拦截Js */
    private boolean isIntercept;
    /** Js类型描述 */
    private String typeDesc;
    /** Js类型 */
    private String jsType;
    /** Js类型标识 */
    private String jsNO;
    /** 是否支付安全 */
    private boolean isSafePay;

    /**
     * Boolean accessors use the isX/setX form on fields that are already named isX. So
     * setFraudAlert writes isFraudAlert, and a JavaBeans introspector sees the property as
     * fraudAlert, not isFraudAlert.
     */
    public boolean isFraudAlert() {
        return isFraudAlert;
    }

    public void setFraudAlert(boolean fraudAlert) {
        isFraudAlert = fraudAlert;
    }

    public boolean isIntercept() {
        return isIntercept;
    }

    public void setIntercept(boolean intercept) {
        isIntercept = intercept;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getJsType() {
        return jsType;
    }

    public void setJsType(String jsType) {
        this.jsType = jsType;
    }

    public String getJsNO() {
        return jsNO;
    }

    public void setJsNO(String jsNO) {
        this.jsNO = jsNO;
    }

    public boolean isSafePay() {
        return isSafePay;
    }

    public void setSafePay(boolean safePay) {
        isSafePay = safePay;
    }

    /**
     * String fields are wrapped in single quotes and booleans are not, so an unset typeDesc prints
     * as typeDesc='null'.
     */
    @Override
    public String toString() {
        return "JsNormalDataInfo{" +
                "isFraudAlert=" + isFraudAlert +
                ", isIntercept=" + isIntercept +
                ", typeDesc='" + typeDesc + '\'' +
                ", jsType='" + jsType + '\'' +
                ", jsNO='" + jsNO + '\'' +
                ", isSafePay=" + isSafePay +
                '}';
    }
}
