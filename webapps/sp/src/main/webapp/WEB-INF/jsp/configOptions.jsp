<%@ page contentType="text/html;charset=UTF-8" import="org.apache.commons.fileupload.servlet.ServletFileUpload" %>
<html>
<head><title>SP sample: options</title></head>
<body>
<%@ include file="optionsForm.jspf" %>
<h2>OpenToken agent configuration (<%= ConfigManager.getOpenTokenConfigFileName() %>)</h2>
<% if (ServletFileUpload.isMultipartContent(request)) { %>
<p class="upload"><%= StringEscapeUtils.escapeHtml(ConfigManager.uploadContents(request)) %></p>
<% } %>
<form method="post" action="<%= request.getContextPath() %>/?cmd=configOptions" enctype="multipart/form-data">
  <input type="file" name="agentConfig">
  <input type="submit" value="Upload">
</form>
</body>
</html>
