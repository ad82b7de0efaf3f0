<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>IdP sample: options</title></head>
<body>
<%@ include file="optionsForm.jspf" %>
</body>
</html>
