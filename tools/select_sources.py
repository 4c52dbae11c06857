#!/usr/bin/env python3
"""Build step (exec-maven-plugin, phase generate-sources): mirrors src/main/java into
target/selected-src as symlinks, leaving out the folders and files that
build/not-yet-built.txt lists (one path relative to src/main/java a line; '#' starts a
comment; a folder leaves out all under it). kotlinc and javac compile the mirror.

It also deletes the app's own classes from the classes folder (CLASSES), so that a file put back on
the list can't be stood in for by a class left over from an earlier build; kotlinc and javac then
compile every selected file anew. The AAR classes there stay.

usage: select_sources.py SRC LIST OUT [CLASSES]
"""
import os, shutil, sys

src, listing, out = (os.path.abspath(a) for a in sys.argv[1:4])
skip = set()
for line in open(listing, encoding='utf-8'):
    line = line.split('#', 1)[0].strip().strip('/')
    if line:
        skip.add(line)


def skipped(rel):
    parts = rel.split('/')
    return any('/'.join(parts[:i]) in skip for i in range(1, len(parts) + 1))


shutil.rmtree(out, ignore_errors=True)
if len(sys.argv) > 4:
    for top in sorted(os.listdir(src)):
        for sub in sorted(os.listdir(os.path.join(src, top))):
            shutil.rmtree(os.path.join(os.path.abspath(sys.argv[4]), top, sub), ignore_errors=True)
kept = left = 0
for root, dirs, files in os.walk(src):
    rel_root = os.path.relpath(root, src)
    rel_root = '' if rel_root == '.' else rel_root
    dirs[:] = sorted(d for d in dirs if not skipped(os.path.join(rel_root, d)))
    for f in sorted(files):
        rel = os.path.join(rel_root, f)
        if skipped(rel):
            left += 1
            continue
        dst = os.path.join(out, rel)
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        os.symlink(os.path.join(root, f), dst)
        kept += 1
print(f'[select-sources] {kept} files in the build; {len(skip)} entries of {os.path.basename(listing)} left out')
