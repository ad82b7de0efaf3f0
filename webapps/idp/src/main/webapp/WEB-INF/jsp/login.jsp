<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>IdP sample: log in</title></head>
<body>
<h1>Log in</h1>
<% String loginCmd = "login"; %>
<%@ include file="loginForm.jspf" %>
</body>
</html>
