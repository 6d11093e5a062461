/*
 * Holds one organization recognition result for an SMS: the sender number, the signature, the
 * organization name and id, and integer flags for logo, saved contact and recognition state. The
 * fields are public and are also reachable through plain getters and setters, so both paths read
 * the same values. Every numeric field is a boxed Integer and stays null until it is set.
 */
package com.torletec.callme.net.entity;

public class RecoginitionOrgInfo {
	//短信类型
	public Integer smsType;
	//机构名
	public String enterpriseName;
	//机构ID
	public String enterpriseId;
	//短信号码
	public String smsNumber;
	//是否有logo
	public Integer isHaveLogo;
	//是否保存了联系人
	public Integer isContact;
	//短信签名
	public String smsSign;
	//短信服务的类型
	public Integer smsContentType;
	//识别结果
	public Integer isOrgRecognition;


	public Integer getSmsType() {
		return smsType;
	}

	public void setSmsType(Integer smsType) {
		this.smsType = smsType;
	}


	public String getEnterpriseName() {
		return enterpriseName;
	}


	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}


	public String getEnterpriseId() {
		return enterpriseId;
	}


	public void setEnterpriseId(String enterpriseId) {
		this.enterpriseId = enterpriseId;
	}


	public String getSmsNumber() {
		return smsNumber;
	}


	public void setSmsNumber(String smsNumber) {
		this.smsNumber = smsNumber;
	}


	public Integer getIsHaveLogo() {
		return isHaveLogo;
	}


	public void setIsHaveLogo(Integer isHaveLogo) {
		this.isHaveLogo = isHaveLogo;
	}


	public Integer getIsContact() {
		return isContact;
	}


	public void setIsContact(Integer isContact) {
		this.isContact = isContact;
	}


	public String getSmsSign() {
		return smsSign;
	}


	public void setSmsSign(String smsSign) {
		this.smsSign = smsSign;
	}


	public Integer getSmsContentType() {
		return smsContentType;
	}


	public void setSmsContentType(Integer smsContentType) {
		this.smsContentType = smsContentType;
	}


	/**
	 * The getter and setter pair is named isRecognition but reads and writes the field
	 * isOrgRecognition.
	 */
	public Integer getIsRecognition() {
		return isOrgRecognition;
	}


	public void setIsRecognition(Integer isRecognition) {
		this.isOrgRecognition = isRecognition;
	}

}
