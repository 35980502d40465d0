#!/usr/bin/env python3
"""Build step: copies src/main/res to target/res and writes target/res/values/public.xml,
pinning every resource (ids declared too, as aapt asks) that res/ defines to its number in page1/R.java, so that aapt gives
each the id the code was compiled against."""
import os, re, shutil, sys

root = sys.argv[1] if len(sys.argv) > 1 else "."
src = os.path.join(root, "src/main/res")
out = sys.argv[2] if len(sys.argv) > 2 else os.path.join(root, "target/res")
rjava = os.path.join(root, "src/main/java/com/syvovio/acsmart/air/page1/R.java")

numbers = {}
kind = None
for line in open(rjava, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r"\s*public static final int (\w+) = (\d+);", line)
    if m and kind != "styleable":
        numbers[(kind, m.group(1))] = int(m.group(2))

defined = set()
shutil.rmtree(out, ignore_errors=True)
shutil.copytree(src, out)
for folder in sorted(os.listdir(src)):
    kind = folder.split("-")[0]
    for name in sorted(os.listdir(os.path.join(src, folder))):
        text = open(os.path.join(src, folder, name), encoding="utf-8", errors="replace").read() \
            if name.endswith(".xml") else ""
        if kind != "values":
            defined.add((kind, name.split(".")[0]))
        else:
            for tag, res in re.findall(r'<(string-array|integer-array|array|string|color|dimen|style|integer|bool|attr|declare-styleable)\s+name="([^"]+)"', text):
                tag = {"string-array": "array", "integer-array": "array"}.get(tag, tag)
                if tag != "declare-styleable":
                    defined.add((tag, res))
            for t, res in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text):
                defined.add((t, res))
        defined.update(("id", i) for i in re.findall(r'@\+id/(\w+)', text))

lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
for kind, name in sorted(defined):
    number = numbers.get((kind, name.replace(".", "_")))
    if number is not None:
        lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, number))
lines.append("</resources>")
os.makedirs(os.path.join(out, "values"), exist_ok=True)
open(os.path.join(out, "values/public.xml"), "w", encoding="utf-8").write("\n".join(lines) + "\n")
ids = ['    <item type="id" name="%s"/>' % n for k, n in sorted(defined) if k == "id" and ("id", n) in numbers]
open(os.path.join(out, "values/ids_pinned.xml"), "w", encoding="utf-8").write(
    "\n".join(['<?xml version="1.0" encoding="utf-8"?>', "<resources>"] + ids + ["</resources>"]) + "\n")
