// Stand-in for the token agent, which cannot be had here: it writes and reads tokens that carry
// a user's attributes, encrypted with AES-GCM under a key derived from the configured password.
package com.teltatec.opentoken;

import com.teltatec.opentoken.util.UrlHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.MultiMap;
import org.apache.commons.collections.map.MultiValueMap;

public class Agent {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;

    private final AgentConfiguration configuration;
    private final SecretKeySpec key;
    private final SecureRandom random = new SecureRandom();

    /**
     * Reads the agent configuration file: token-name, password, use-cookie and token-lifetime.
     */
    public Agent(String configFile) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(configFile)) {
            properties.load(in);
        }
        configuration = new AgentConfiguration(properties);
        try {
            // In this stub the cipher-suite setting is never read: every token is AES-GCM under a
            // plain SHA-256 digest of the password. The real agent chooses its cipher by that
            // setting and derives the key from the password with PBKDF2, so tokens written by this
            // stub and by the real agent cannot be read by each other.
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(configuration.password.getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(digest, "AES");
        } catch (GeneralSecurityException e) {
            throw new IOException("No SHA-256", e);
        }
    }

    public AgentConfiguration getAgentConfiguration() {
        return configuration;
    }

    /**
     * Writes the attributes into a token: a cookie when use-cookie is true, else a query parameter
     * added to the URL.
     */
    public void writeToken(MultiMap attributes, HttpServletResponse response, UrlHelper urlHelper,
            boolean secure) throws TokenException {
        StringBuilder text = new StringBuilder();
        text.append(System.currentTimeMillis() + configuration.tokenLifetimeSeconds * 1000);
        for (Object entry : attributes.entrySet()) {
            Map.Entry<?, ?> attribute = (Map.Entry<?, ?>) entry;
            for (Object value : (Collection<?>) attribute.getValue()) {
                text.append('&').append(encode(attribute.getKey())).append('=').append(encode(value));
            }
        }
        String token;
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(text.toString().getBytes(StandardCharsets.UTF_8));
            token = Base64.getUrlEncoder().withoutPadding().encodeToString(
                    ByteBuffer.allocate(IV_LENGTH + encrypted.length).put(iv).put(encrypted).array());
        } catch (GeneralSecurityException e) {
            throw new TokenException("The token cannot be encrypted", e);
        }
        if (configuration.useCookie) {
            Cookie cookie = new Cookie(configuration.tokenName, token);
            cookie.setPath("/");
            cookie.setSecure(secure);
            response.addCookie(cookie);
        } else {
            urlHelper.addParameter(configuration.tokenName, token);
        }
    }

    /**
     * Reads the token from its request parameter or, failing that, its cookie.
     *
     * @return the token's attributes, or null when the request has no token
     */
    public MultiMap readTokenToMultiMap(HttpServletRequest request) throws TokenException {
        String token = request.getParameter(configuration.tokenName);
        if (token == null && request.getCookies() != null) {
            for (Cookie cookie : request.getCookies()) {
                if (cookie.getName().equals(configuration.tokenName) && !cookie.getValue().isEmpty()) {
                    token = cookie.getValue();
                }
            }
        }
        if (token == null) {
            return null;
        }
        String text;
        try {
            byte[] bytes = Base64.getUrlDecoder().decode(token);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, bytes, 0, IV_LENGTH));
            text = new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH),
                    StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new TokenException("The token cannot be decrypted", e);
        }
        String[] fields = text.split("&");
        if (Long.parseLong(fields[0]) < System.currentTimeMillis()) {
            throw new TokenExpiredException("The token has expired");
        }
        MultiMap attributes = new MultiValueMap();
        for (int i = 1; i < fields.length; i++) {
            String[] attribute = fields[i].split("=", 2);
            attributes.put(decode(attribute[0]), decode(attribute[1]));
        }
        return attributes;
    }

    /**
     * Expires the token's cookie.
     */
    public void deleteToken(HttpServletResponse response) {
        Cookie cookie = new Cookie(configuration.tokenName, "");
        cookie.setPath("/");
        cookie.setMaxAge(0);
        response.addCookie(cookie);
    }

    private static String encode(Object text) {
        try {
            return URLEncoder.encode(String.valueOf(text), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
