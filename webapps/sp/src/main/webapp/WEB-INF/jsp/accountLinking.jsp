<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>SP sample: account linking</title></head>
<body>
<h1>Link your SP account</h1>
<% String loginCmd = "postloginaccountlink"; %>
<%@ include file="loginForm.jspf" %>
</body>
</html>
