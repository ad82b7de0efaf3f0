package com.teltatec.sample.util;

import com.teltatec.sample.sp.manage.ConfigManager;
import com.teltatec.sample.sp.manage.RuntimeConfig;
import com.teltatec.sample.sp.manage.SampleConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds the URLs that the request handlers return: absolute URLs for redirects, built from the
 * loaded runtime configuration, and view paths with their query for forwards.
 */
public class URLUtil {

    private static final String JSP_LOGIN_PATH = "/WEB-INF/jsp/login.jsp";

    private static RuntimeConfig getRuntimeConfig() {
        return ConfigManager.getInstance().getConfig().getRuntimeConfig();
    }

    public static String getIdpMainPageUrl() {
        return getRuntimeConfig().getHostAppIdp() + SampleConstants.MAIN_PAGE_PATH;
    }

    public static String getSpMainPageUrl() {
        return getRuntimeConfig().getHostAppSp() + SampleConstants.MAIN_PAGE_PATH;
    }

    /**
     * @return the federation server's URL of the resume path it sent
     */
    public static String getResumePathUrl(String resumePath) {
        return getRuntimeConfig().getHostPF() + resumePath;
    }

    /**
     * @return whether the URL lies on the federation server, the only place that the SSO actions
     *         send the browser to
     */
    public static boolean isFederationServerUrl(String url) {
        return url.startsWith(getRuntimeConfig().getHostPF() + "/");
    }

    public static String getIdpSLOUrl() {
        return getRuntimeConfig().getHostPFIdp() + SampleConstants.START_SLO;
    }

    public static String getSpSLOUrl() {
        return getRuntimeConfig().getHostPFSp() + SampleConstants.START_SLO;
    }

    /**
     * Adds InErrorResource: this app's error page showing the message (already URL-encoded).
     */
    public static String addIdpInErrorResource(String url, String message) {
        return addInErrorResource(url, getRuntimeConfig().getHostAppIdp(), message);
    }

    public static String addSpInErrorResource(String url, String message) {
        return addInErrorResource(url, getRuntimeConfig().getHostAppSp(), message);
    }

    private static String addInErrorResource(String url, String hostApp, String message) {
        StringBuilder urlWithError = new StringBuilder(url);
        appendParam(urlWithError, SampleConstants.IN_ERROR_RESOURCE + "="
                + encode(hostApp + SampleConstants.ERROR_PAGE + message));
        return urlWithError.toString();
    }

    public static boolean hasOpenTokenAsQueryParam(HttpServletRequest req) {
        return req.getParameter(ConfigManager.getOpenTokenName()) != null;
    }

    /**
     * Passes on the OpenToken that the request carries as a parameter.
     */
    public static void appendOpenTokenAsParam(HttpServletRequest req, StringBuilder url) {
        String tokenName = ConfigManager.getOpenTokenName();
        appendParam(url, tokenName + "=" + encode(req.getParameter(tokenName)));
    }

    public static boolean forceAuthentication(HttpServletRequest req) {
        return Boolean.parseBoolean(req.getParameter(SampleConstants.FORCE_AUTHN));
    }

    public static boolean isPassive(HttpServletRequest req) {
        return Boolean.parseBoolean(req.getParameter(SampleConstants.IS_PASSIVE));
    }

    /**
     * @return the main page view, keeping the resume path and command
     */
    public static String getUrlToMainPage(String resumePath, String cmd) {
        return getPage(SampleConstants.JSP_MAIN_PAGE_PATH, resumePath, cmd, null);
    }

    /**
     * @param message a parameter such as "error=..."
     */
    public static String getUrlToLoginPageWithMessage(String resumePath, String cmd, String message) {
        return getPage(JSP_LOGIN_PATH, resumePath, cmd, message);
    }

    public static String getUrlToLoginPageWithErrors(String resumePath, String errors) {
        return getPage(JSP_LOGIN_PATH, resumePath, null, errors);
    }

    public static String getUrlToAcctLinkingLoginPageWithErrors(String resumePath, String errors) {
        return getPage(SampleConstants.JSP_ACCOUNT_LINKING_PATH, resumePath, null, errors);
    }

    public static String getUrlToLoginWithSuccess() {
        return JSP_LOGIN_PATH + "?success=You have been logged out";
    }

    /**
     * A view with cmd and resume when there is a resume path, and the message.
     */
    private static String getPage(String page, String resumePath, String cmd, String message) {
        StringBuilder url = new StringBuilder(page);
        if (resumePath != null) {
            if (cmd != null) {
                appendParam(url, "cmd=" + cmd);
            }
            appendParam(url, "resume=" + resumePath);
        }
        if (message != null) {
            appendParam(url, message);
        }
        return url.toString();
    }

    public static void appendParam(StringBuilder url, String param) {
        url.append(url.indexOf("?") < 0 ? "?" : "&").append(param);
    }

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
