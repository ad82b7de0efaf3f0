package com.teltatec.sample.authentication;

import com.teltatec.sample.sp.manage.ConfigManager;
import com.teltatec.sample.sp.manage.SampleConstants;

import java.util.Properties;

import org.apache.commons.collections.MultiMap;
import org.apache.commons.collections.map.MultiValueMap;

/**
 * Checks a user's password against the loaded users file, one userName=password line a user.
 */
public class Authenticator {

    /**
     * @return the user's attributes (the subject) when the password matches, else null
     */
    public MultiMap authenticateUser(String userName, String password) {
        Properties users = ConfigManager.getInstance().getConfig().getUsers();
        if (userName == null || password == null || !password.equals(users.getProperty(userName))) {
            return null;
        }
        MultiMap userInfo = new MultiValueMap();
        userInfo.put(SampleConstants.SUBJECT, userName);
        return userInfo;
    }
}
