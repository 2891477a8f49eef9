#!/usr/bin/env python3
"""Copies src/main/java into the build's source folder, leaving out the files on the README's out-of-build list.
Usage: sources.py <project root> <target folder> <all sources: true|false> [file holding the list]"""
import os, re, shutil, sys

root, dest, everything = sys.argv[1], sys.argv[2], sys.argv[3] == "true"


def out_of_build(readme):
    """The list: lines '- `path` — reason' between the two out-of-build markers of the README."""
    text = open(readme, encoding="utf-8").read()
    part = text.split("<!-- out-of-build:start -->")[1].split("<!-- out-of-build:end -->")[0]
    return {m.group(1) for m in re.finditer(r"^- `([^`]+)`", part, re.M)}


list_file = sys.argv[4] if len(sys.argv) > 4 else os.path.join(root, "README.md")
left_out = set() if everything else out_of_build(list_file)
src = os.path.join(root, "src/main/java")
wanted = set()
for d, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(d, f), root)
        if rel not in left_out and not any(rel.startswith(p.rstrip("/") + "/") for p in left_out if p.endswith("/")):
            wanted.add(os.path.relpath(os.path.join(d, f), src))
# Sync: copy new or changed files, remove the ones no longer wanted.
for d, _, files in os.walk(dest):
    for f in files:
        rel = os.path.relpath(os.path.join(d, f), dest)
        if rel not in wanted:
            os.remove(os.path.join(d, f))
for rel in wanted:
    s, t = os.path.join(src, rel), os.path.join(dest, rel)
    if not os.path.exists(t) or os.path.getmtime(t) < os.path.getmtime(s) or os.path.getsize(t) != os.path.getsize(s):
        os.makedirs(os.path.dirname(t), exist_ok=True)
        shutil.copy2(s, t)
print(f"sources: {len(wanted)} files in the build, {len(left_out)} entries on the out-of-build list")
