package com.teltatec.sample.sp.manage;

import java.util.Map;

public class RuntimeConfig {
	
	private String hostPF;
	private String httpHostPF;
	
	private String hostPFIdp;
	private String hostPFSp;

    private String hostAppIdp;
	private String hostAppSp;
	
	private String partnerIdpId;
	private String partnerSpId;

	private String spSessionAuthnAdapterId;
	
	private Map<String, String> servletInitParams;
	
	/**
	 * @return the hostPF
	 */
	public String getHostPF() {
		return hostPF;
	}
	/**
	 * @param hostPF the hostPF to set
	 */
	public void setHostPF(String hostPF) {
		this.hostPF = hostPF;
	}
	/**
	 * @return the httpHostPF
	 */
	public String getHttpHostPF() {
		return httpHostPF;
	}
	/**
	 * @param httpHostPF the httpHostPF to set
	 */
	public void setHttpHostPF(String httpHostPF) {
		this.httpHostPF = httpHostPF;
	}
	/**
	 * @return the hostPFIdp
	 */
	public String getHostPFIdp() {
		return hostPFIdp;
	}
	/**
	 * @param hostPFIdp the hostPFIdp to set
	 */
	public void setHostPFIdp(String hostPFIdp) {
		this.hostPFIdp = hostPFIdp;
	}
	/**
	 * @return the hostPFSp
	 */
	public String getHostPFSp() {
		return hostPFSp;
	}
	/**
	 * @param hostPFSp the hostPFSp to set
	 */
	public void setHostPFSp(String hostPFSp) {
		this.hostPFSp = hostPFSp;
	}	
	
	/**
	 * @return the hostAppIdp
	 */
	public String getHostAppIdp() {
		return hostAppIdp;
	}
	/**
	 * @param hostAppIdp the hostAppIdp to set
	 */
	public void setHostAppIdp(String hostAppIdp) {
		this.hostAppIdp = hostAppIdp;
	}
	/**
	 * @return the hostAppSp
	 */
	public String getHostAppSp() {
		return hostAppSp;
	}
	/**
	 * @param hostAppSp the hostAppSp to set
	 */
	public void setHostAppSp(String hostAppSp) {
		this.hostAppSp = hostAppSp;
	}
	/**
	 * @return the partnerIdpId
	 */
	public String getPartnerIdpId() {
		return partnerIdpId;
	}
	/**
	 * @param partnerIdpId the partnerIdpId to set
	 */
	public void setPartnerIdpId(String partnerIdpId) {
		this.partnerIdpId = partnerIdpId;
	}
	/**
	 * @return the partnerSpId
	 */
	public String getPartnerSpId() {
		return partnerSpId;
	}
	/**
	 * @param partnerSpId the partnerSpId to set
	 */
	public void setPartnerSpId(String partnerSpId) {
		this.partnerSpId = partnerSpId;
	}
	/**
	 * @return the spSessionAuthnAdapterId
	 */
	public String getSpSessionAuthnAdapterId() {
		return spSessionAuthnAdapterId;
	}
	/**
	 * @param spSessionAuthnAdapterId the spSessionAuthnAdapterId to set
	 */
	public void setSpSessionAuthnAdapterId(String spSessionAuthnAdapterId) {
		this.spSessionAuthnAdapterId = spSessionAuthnAdapterId;
	}
	/**
	 * @return the servletInitParams
	 */
	public Map<String, String> getServletInitParams() {
		return servletInitParams;
	}
	/**
	 * @param servletInitParams the servletInitParams to set
	 */
	public void setServletInitParams(Map<String, String> servletInitParams) {
		this.servletInitParams = servletInitParams;
	}
	
	
}
