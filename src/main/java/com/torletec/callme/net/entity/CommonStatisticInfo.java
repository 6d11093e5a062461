/*
 * Gathers the optional attributes of one statistics event in a flat object extending
 * BaseStatisticInfo: network and device details, apps and downloads, SMS content, card and
 * enterprise recognition data, contacts, location, and menu and page navigation. Apart from
 * pageType, every field has an object type (boxed Integer or Long, String, List or entity), so a
 * field that was never set stays null and can be told apart from zero. Callers fill the object
 * either by writing the public fields or through setters that store their argument unchecked,
 * keeping lists by reference. Each accessor touches only its own field, so fields can be set in
 * any order.
 */
package com.torletec.callme.net.entity;

import com.torletec.callme.outerentity.BlockData;
import com.torletec.callme.outerentity.CardInfo;

import java.util.List;

public class CommonStatisticInfo extends BaseStatisticInfo {

    /**
     * channleId is the one field with neither a getter nor a setter, so code can reach it only as
     * a public field.
     */
    public String channleId; //渠道编号
    /**
     * Boxed like the other Long time fields, so an event without a timestamp keeps null here
     * instead of 0.
     */
    public Long currentTime; //当前时间戳
    public String wifiName; //wifi名称
    public String bssId; //BSSID
    public Integer netType; //网络类型
    public String appName; //APP名称
    public String packageName; //包名
    public String downloadAddress; //下载地址
    public Integer downloadType; //下载类型
    public Integer downloadStatus;//下载状态
    public String phoneNumber; //手机号
    public String ipAddress; //IP地址
    public String location; //位置
    /**
     * wifiList, packageList and allAppList are single Strings rather than lists like msgList, so
     * the code that sets each one decides how several entries are packed into one value.
     */
    public String wifiList; //wifi列表
    public String packageList; //应用列表
    public String allAppList; //app所有包名
    public String smsId; //短信id
    public Integer operationType; //操作类型
    public String operationName; //操作名称
    public Integer isLoad; //是否加载完成
    public Integer smsType; //短信类型
    public String smsNumber;   //短信号码
    public String smsContent;  //短信内容
    public String searchContent;   //搜索内容
    /**
     * This field is boxed, while BlockSms and CardRecognition keep receivedTime as a primitive
     * long. A value copied from either of those is therefore never null; it is 0 when the source
     * field was never set, so null here only means the field was not copied at all.
     */
    public Long receivedTime;  //接收时间
    public Integer contactType;    //联系人类型
    public String smsSign;  //短信特征
    public Integer isCardRecognition;  //是否卡片识别
    public Integer isOrgRecognition; //是否企业识别
    public Integer smsContentType; //内容类型
    public Integer smsMuch;    //短信条数
    public Long displayTime; //展示时间
    public String urlContent;  //地址内容
    public Integer inType; //进入类型
    public Integer reportType;     //举报类型
    public List<String> msgList;   //消息列表
    public Long clickTime; //点击时间
    public String cardId; //卡ID
    /**
     * recognitionList and notList share the CardRecognition element type, so an entry can move
     * from one list to the other without conversion.
     */
    public List<CardRecognition> recognitionList; //需要识别的短信列表
    public List<CardRecognition> notList; //识别不成功的短信列表
    /**
     * enterpriseList holds many RecoginitionOrgInfo entries while orgInfo further down holds a
     * single one; the two fields are independent, and setting one leaves the other unchanged.
     */
    public List<RecoginitionOrgInfo> enterpriseList; //需要识别的企业列表
    public List<Contact> contactList; //联系人列表
    /**
     * Coordinates are kept as Strings, so their precision and format are whatever the caller
     * wrote, with no numeric parsing in this class.
     */
    public String latitude; //纬度
    public String longitude; //经度
    public String serviceNetwork; //运营商
    public Integer isBetterNode;
    /**
     * cardInfo and blockDataList use types from the outerentity package, while the other entity
     * fields use types from this package.
     */
    public CardInfo cardInfo;
    public List<BlockData> blockDataList;
    public Integer blockDataType;
    /**
     * The element type is Object, so the list carries no element type at compile time, and any
     * reader has to cast each entry before using it.
     */
    public List<Object> simList;
    public RecoginitionOrgInfo orgInfo;
    /**
     * pageType is the only primitive among the event fields. It cannot be null and reads as 0 when
     * never set, unlike the boxed Integer fields around it.
     */
    public int pageType;

    /**
     * Returns the boxed value. Unboxing it into a long when currentTime was never set throws
     * NullPointerException, and the same holds for every Integer and Long getter in this class.
     */
    public Long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(Long currentTime) {
        this.currentTime = currentTime;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public RecoginitionOrgInfo getOrgInfo() {
        return orgInfo;
    }

    public void setOrgInfo(RecoginitionOrgInfo orgInfo) {
        this.orgInfo = orgInfo;
    }

    public String getSmsId() {
        return smsId;
    }

    public void setSmsId(String smsId) {
        this.smsId = smsId;
    }

    /**
     * setIsLoad is overloaded. A call with a primitive int binds to the int version further down
     * without boxing, while a call with an Integer or with null binds here. Both versions write
     * the same boxed field, so the stored result matches, except that only this version can clear
     * the field to null.
     */
    public void setIsLoad(Integer isLoad) {
        this.isLoad = isLoad;
    }

    /**
     * Same overload pattern as setIsLoad: this version takes boxed values and null, the int
     * version further down takes primitives, and both write operationType.
     */
    public void setOperationType(Integer operationType) {
        this.operationType = operationType;
    }

    /**
     * These are ordinary instance fields even though they are declared between methods; their
     * position changes nothing, and they behave like the fields at the top of the class.
     */
    public Integer isSubMenu;   //是否是子菜单
    public Integer isHaveMenu; //是否有菜单

    public Integer getIsSubMenu() {
        return isSubMenu;
    }

    public void setIsSubMenu(Integer isSubMenu) {
        this.isSubMenu = isSubMenu;
    }

    public String getUrlContent() {
        return urlContent;
    }

    public void setUrlContent(String urlContent) {
        this.urlContent = urlContent;
    }

    public Integer getIsLoad() {
        return isLoad;
    }

    /**
     * Chosen for primitive arguments such as setIsLoad(1); Java autoboxes the value into the
     * Integer field, so the getter later returns Integer 1.
     */
    public void setIsLoad(int isLoad) {
        this.isLoad = isLoad;
    }

    public Integer getSmsType() {
        return smsType;
    }

    public void setSmsType(Integer smsType) {
        this.smsType = smsType;
    }

    public String getSmsNumber() {
        return smsNumber;
    }

    public void setSmsNumber(String smsNumber) {
        this.smsNumber = smsNumber;
    }

    public Long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(Long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public Integer getContactType() {
        return contactType;
    }

    public void setContactType(Integer contactType) {
        this.contactType = contactType;
    }

    public String getSmsSign() {
        return smsSign;
    }

    public void setSmsSign(String smsSign) {
        this.smsSign = smsSign;
    }

    public Integer getIsCardRecognition() {
        return isCardRecognition;
    }

    public void setIsCardRecognition(Integer isCardRecognition) {
        this.isCardRecognition = isCardRecognition;
    }

    public Integer getIsOrgRecognition() {
        return isOrgRecognition;
    }

    public void setIsOrgRecognition(Integer isOrgRecognition) {
        this.isOrgRecognition = isOrgRecognition;
    }

    public Integer getSmsContentType() {
        return smsContentType;
    }

    public void setSmsContentType(Integer smsContentType) {
        this.smsContentType = smsContentType;
    }

    public Integer getSmsMuch() {
        return smsMuch;
    }

    public void setSmsMuch(Integer smsMuch) {
        this.smsMuch = smsMuch;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    /**
     * Never returns null, unlike getInType and the other Integer getters; an unset page type reads
     * as 0.
     */
    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public Integer getInType() {
        return inType;
    }

    public void setInType(Integer inType) {
        this.inType = inType;
    }

    public List<BlockData> getBlockDataList() {
        return blockDataList;
    }

    public void setBlockDataList(List<BlockData> blockDataList) {
        this.blockDataList = blockDataList;
    }

    public Integer getBlockDataType() {
        return blockDataType;
    }

    public void setBlockDataType(Integer blockDataType) {
        this.blockDataType = blockDataType;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Long getClickTime() {
        return clickTime;
    }

    public void setClickTime(Long clickTime) {
        this.clickTime = clickTime;
    }

    public Integer getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * Returns the stored list itself, not a copy, so entries added or removed through the result
     * change this object's list; every list getter here works the same way.
     */
    public List<CardRecognition> getRecognitionList() {
        return recognitionList;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * in this object too.
     */
    public void setRecognitionList(List<CardRecognition> recognitionList) {
        this.recognitionList = recognitionList;
    }

    public List<CardRecognition> getNotList() {
        return notList;
    }

    public void setNotList(List<CardRecognition> notList) {
        this.notList = notList;
    }

    public Integer getIsBetterNode() {
        return isBetterNode;
    }

    public void setIsBetterNode(Integer isBetterNode) {
        this.isBetterNode = isBetterNode;
    }

    public Integer getIsHaveMenu() {
        return isHaveMenu;
    }

    public void setIsHaveMenu(Integer isHaveMenu) {
        this.isHaveMenu = isHaveMenu;
    }

    public void setEnterpriseList(List<RecoginitionOrgInfo> enterpriseList) {
        this.enterpriseList = enterpriseList;
    }

    public List<RecoginitionOrgInfo> getEnterpriseList() {
        return enterpriseList;
    }

    public List<Contact> getContactList() {
        return contactList;
    }

    public void setContactList(List<Contact> contactList) {
        this.contactList = contactList;
    }

    public String getServiceNetwork() {
        return serviceNetwork;
    }

    public void setServiceNetwork(String serviceNetwork) {
        this.serviceNetwork = serviceNetwork;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getWifiList() {
        return wifiList;
    }

    public void setWifiList(String wifiList) {
        this.wifiList = wifiList;
    }

    public String getPackageList() {
        return packageList;
    }

    public void setPackageList(String packageList) {
        this.packageList = packageList;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getBssId() {
        return bssId;
    }

    public void setBssId(String bssId) {
        this.bssId = bssId;
    }

    public Integer getNetType() {
        return netType;
    }

    public void setNetType(Integer netType) {
        this.netType = netType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDownloadAddress() {
        return downloadAddress;
    }

    public void setDownloadAddress(String downloadAddress) {
        this.downloadAddress = downloadAddress;
    }

    public Integer getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(Integer downloadType) {
        this.downloadType = downloadType;
    }

    public Integer getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(Integer downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public List<Object> getSimList() {
        return simList;
    }

    public void setSimList(List<Object> simList) {
        this.simList = simList;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public String getAllAppList() {
        return allAppList;
    }

    public void setAllAppList(String allAppList) {
        this.allAppList = allAppList;
    }

    public List<String> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<String> msgList) {
        this.msgList = msgList;
    }

    public Integer getReportType() {
        return reportType;
    }

    public void setReportType(Integer reportType) {
        this.reportType = reportType;
    }

    public Long getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(Long displayTime) {
        this.displayTime = displayTime;
    }

    /**
     * Returns the String as stored, so a caller that needs a number must parse it and handle null
     * or malformed text itself.
     */
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
