<%@ page contentType="text/html;charset=UTF-8" import="org.apache.commons.lang.StringEscapeUtils" %>
<html>
<head><title>Error</title></head>
<body>
<h1>Error</h1>
<p><%= StringEscapeUtils.escapeHtml(String.valueOf(request.getParameter("message"))) %></p>
<p><a href="<%= request.getContextPath() %>/MainPage">Main page</a></p>
</body>
</html>
