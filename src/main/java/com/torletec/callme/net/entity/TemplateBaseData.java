/*
 * Response payload for template data: counts and update stamps for cards and organizations, the
 * card list, and organization data in three shapes, on top of the fields inherited from
 * BaseResponseInfo. Counts and dates are stored as strings exactly as received, so callers must
 * parse them before doing arithmetic or comparisons. Organization data can come as the raw string
 * orgList, a single NetOrgInfo, or a list of OrgInfo. Nothing here keeps these three consistent,
 * so callers read whichever one the response filled.
 */
package com.torletec.callme.net.entity;

import com.torletec.callme.outerentity.OrgInfo;

import java.util.List;

/*服务器返回的卡片和机构数据的基础数据 1.卡片更新时间 2.机构更新时间 3.卡片总条数 4.机构总数 5.卡片列表 6.机构列表*/
public class TemplateBaseData extends BaseResponseInfo{
	
	//卡片总条数
	private String totalCardCount;
	//机构总数
	private String totalOrgCount;
	
	//卡片更新时间
	private String cardUpdateDate;
	//机构更新时间
	private String orgUpdateDate;
	//卡片列表
	private List<NetCardInfo> cardList;
	//机构列表
	private String orgList;
	
	/**
	 * A single organization record, held apart from the two list-shaped organization fields.
	 */
	private NetOrgInfo organizationInfo;
	/**
	 * Its accessors are named getpEnterpriseInfo and setpEnterpriseInfo, keeping the lower-case p
	 * of the field name.
	 */
	private List<OrgInfo> pEnterpriseInfo;

	public void setCardUpdateDate(String cardUpdateDate) {
		this.cardUpdateDate = cardUpdateDate;
	}

	public void setOrgUpdateDate(String orgUpdateDate) {
		this.orgUpdateDate = orgUpdateDate;
	}

	public String getCardUpdateDate() {
		return cardUpdateDate;
	}

	public String getOrgUpdateDate() {
		return orgUpdateDate;
	}

	public String getTotalCardCount() {
		return totalCardCount;
	}

	public String getTotalOrgCount() {
		return totalOrgCount;
	}

	public void setTotalCardCount(String totalCardCount) {
		this.totalCardCount = totalCardCount;
	}

	public void setTotalOrgCount(String totalOrgCount) {
		this.totalOrgCount = totalOrgCount;
	}
	
	public List<NetCardInfo> getCardList() {
		return cardList;
	}

	public void setCardList(List<NetCardInfo> cardList) {
		this.cardList = cardList;
	}

	public void setOrganizationInfo(NetOrgInfo organizationInfo) {
		this.organizationInfo = organizationInfo;
	}

	public NetOrgInfo getOrganizationInfo() {
		return organizationInfo;
	}
	
	public void setpEnterpriseInfo(List<OrgInfo> pEnterpriseInfo) {
		this.pEnterpriseInfo = pEnterpriseInfo;
	}

	public List<OrgInfo> getpEnterpriseInfo() {
		return pEnterpriseInfo;
	}

	public String getOrgList() {
		return orgList;
	}

	public void setOrgList(String orgList) {
		this.orgList = orgList;
	}

	@Override
	public String toString() {
		// Strings appear in quotes and lists appear through their elements' toString, so a large
		// card list produces long output.
		return "TemplateBaseData{" +
				"totalCardCount='" + totalCardCount + '\'' +
				", totalOrgCount='" + totalOrgCount + '\'' +
				", cardUpdateDate='" + cardUpdateDate + '\'' +
				", orgUpdateDate='" + orgUpdateDate + '\'' +
				", cardList=" + cardList +
				", orgList='" + orgList + '\'' +
				", organizationInfo=" + organizationInfo +
				", pEnterpriseInfo=" + pEnterpriseInfo +
				'}';
	}
}
