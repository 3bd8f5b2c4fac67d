<%@ page contentType="text/html; charset=UTF-8" %>
<html><body>Hello, <%= request.getParameter("name") %></body></html>
