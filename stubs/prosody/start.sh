#!/bin/bash
# Starts the stand-in XMPP server (Debian's prosody) on 127.0.0.1:5222 with its config written under the given
# folder (default: /tmp/acsmart-prosody, outside target/ so that `mvn clean` leaves a running server its data folder).
# Does nothing when 5222 already answers. Stop it with: kill $(cat <dir>/prosody.pid)
# Usage: stubs/prosody/start.sh [dir]
here=$(cd "$(dirname "$0")" && pwd)
dir=${1:-/tmp/acsmart-prosody}
answers() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }
answers && exit 0
mkdir -p "$dir/data" "$dir/certs" || exit 1
dir=$(cd "$dir" && pwd)
sed -e "s|@DIR@|$dir|g" -e "s|@MODDIR@|$here|g" "$here/prosody.cfg.lua.in" > "$dir/prosody.cfg.lua"
setsid prosody --config "$dir/prosody.cfg.lua" -F > "$dir/prosody.out" 2>&1 < /dev/null &
for i in $(seq 1 100); do
	answers && exit 0
	sleep 0.2
done
echo "prosody did not answer on 127.0.0.1:5222, see $dir/prosody.out" >&2
exit 1
