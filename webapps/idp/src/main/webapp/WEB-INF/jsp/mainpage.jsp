<%@ page contentType="text/html;charset=UTF-8" import="com.teltatec.sample.sp.manage.ConfigManager,com.teltatec.sample.sp.manage.SampleConstants" %>
<html>
<head><title>IdP sample: main page</title></head>
<body>
<h1>IdP sample</h1>
<%@ include file="userInfo.jspf" %>
<% if (userInfo == null || userInfo.isEmpty()) { %>
<p><a href="?cmd=login">Log in</a></p>
<% } %>
<h2>IdP-initiated SSO and SLO</h2>
<form method="post">
  <p><label>PartnerSpId (the SP connection's URL) <input name="PartnerSpId" size="60"
     value="<%= ConfigManager.getInstance().getConfig().getRuntimeConfig().getHostPFIdp() + SampleConstants.START_SSO %>"></label></p>
  <p><label>IdpAdapterId <input name="IdpAdapterId"></label></p>
  <p><label>TargetResource <input name="TargetResource"></label></p>
  <p><label>InErrorResource <input type="checkbox" name="InErrorResource" value="true"></label></p>
  <input type="submit" name="cmd" value="Single Sign-On">
  <input type="submit" name="cmd" value="Single Logout">
</form>
</body>
</html>
