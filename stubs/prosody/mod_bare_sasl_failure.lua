-- Part of the stand-in XMPP server (Debian's prosody): sends SASL failures with their condition alone,
-- without the <text> child. Smack 4.0.7 reads the condition of a failure that has a <text> child as "text",
-- while XmppControl.login registers the account only when the condition reads "not-authorized".
module:hook("authentication-failure", function (event)
	local session = event.session;
	local send = session.send;
	session.send = function (reply)
		session.send = send;
		if reply.name == "failure" then
			reply:maptags(function (tag) if tag.name ~= "text" then return tag; end end);
		end
		return send(reply);
	end;
end);
