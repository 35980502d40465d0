-- Part of the stand-in XMPP server (Debian's prosody): sends the "conflict" stream error (the same account logged in
-- again elsewhere) with its condition alone, without the <text> child. Smack 4.0.7 then reads the error as
-- "stream:error (conflict)", the message that TaxiConnectionListener takes for a login elsewhere.
module:hook("pre-session-close", function (event)
	local reason = event.reason;
	if type(reason) == "table" and reason.condition == "conflict" then
		event.reason = { condition = reason.condition, extra = reason.extra };
	end
end);
