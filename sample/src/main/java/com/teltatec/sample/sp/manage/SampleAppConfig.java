/*
 * Plain holder for the OpenToken agent, three Properties sets for users, SP and IdP settings, and
 * the runtime values. ConfigManager creates one instance, passes the same object to each of its
 * loaders and returns it from getConfig, so every caller shares it.
 */
package com.teltatec.sample.sp.manage;

import com.teltatec.opentoken.Agent;

import java.util.Properties;

public class SampleAppConfig implements Cloneable {

    private static final long serialVersionUID = 2L;

    private Agent agent;
    private Properties users;
    private Properties spConfig;
    private Properties idpConfig;
    private RuntimeConfig runtimeConfig;
    
	public Agent getAgent() {
		return agent;
	}

	public void setAgent(Agent agent) {
		this.agent = agent;
	}
	
    public Properties getUsers() {
        return users;
    }

    public void setUsers(Properties users) {
        this.users = users;
    }

    /**
     * ConfigManager reads this as the fallback for each option missing from a save request, so it
     * must be set before saveConfigOptionValues runs.
     */
    public Properties getSpConfig() {
        return spConfig;
    }

    public void setSpConfig(Properties spConfig) {
        this.spConfig = spConfig;
    }

    public Properties getIdpConfig() {
        return idpConfig;
    }

    public void setIdpConfig(Properties idpConfig) {
        this.idpConfig = idpConfig;
    }

    public RuntimeConfig getRuntimeConfig() {
        return runtimeConfig;
    }

    public void setRuntimeConfig(RuntimeConfig runtimeConfig) {
        this.runtimeConfig = runtimeConfig;
    }
	
	
}
