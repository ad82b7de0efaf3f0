<%@ page contentType="text/html;charset=UTF-8" import="com.teltatec.sample.sp.manage.ConfigManager,com.teltatec.sample.sp.manage.SampleConstants" %>
<html>
<head><title>SP sample: main page</title></head>
<body>
<h1>SP sample</h1>
<%@ include file="userInfo.jspf" %>
<p><a href="?cmd=accountlink">Account linking</a></p>
<h2>SP-initiated SSO and SLO</h2>
<form method="post">
  <p><label>PartnerIdpId (the IdP connection's URL) <input name="PartnerIdpId" size="60"
     value="<%= ConfigManager.getInstance().getConfig().getRuntimeConfig().getHostPFSp() + SampleConstants.START_SSO %>"></label></p>
  <p><label>SpSessionAuthnAdapterId <input name="SpSessionAuthnAdapterId"></label></p>
  <p><label>IsPassive <input type="checkbox" name="IsPassive" value="true"></label></p>
  <p><label>ForceAuthn <input type="checkbox" name="ForceAuthn" value="true"></label></p>
  <p><label>InErrorResource <input type="checkbox" name="InErrorResource" value="true"></label></p>
  <input type="submit" name="cmd" value="Single Sign-On">
  <input type="submit" name="cmd" value="Single Logout">
</form>
</body>
</html>
