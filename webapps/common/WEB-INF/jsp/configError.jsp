<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>Configuration error</title></head>
<body>
<h1>Configuration error</h1>
<p>The configuration could not be loaded or used: check the files in WEB-INF/config and the log.</p>
</body>
</html>
