#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins each resource that res/ defines to the id
that the first commit's R.java gives it, and declares each id that layouts or code use.
Run from the project's root after adding or removing a resource."""
import glob, os, re

R = 'src/main/java/com/ralsalor/zuliao_kehu/R.java'
ids, kind = {}, None
for line in open(R, encoding='utf-8'):
    m = re.search(r'class (\w+) \{', line)
    if m:
        kind = m.group(1)
    m = re.search(r'int (\w+) = (\d+);', line)
    if m and kind:
        ids[(kind, m.group(1))] = int(m.group(2))

defined = set()
for path in glob.glob('src/main/res/*/*'):
    folder, name = path.split(os.sep)[-2:]
    base = name.split('.')[0]
    if folder.startswith(('drawable', 'layout')):
        defined.add((folder.split('-')[0], base))
    elif folder.startswith('values') and name != 'public.xml':
        text = open(path, encoding='utf-8').read()
        for tag, n in re.findall(r'<(string-array|string|color|style|dimen|drawable|array|integer-array)\s+name="([\w.]+)"', text):
            t = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
            defined.add((t, n.replace('.', '_')))

used_ids = set()
for path in glob.glob('src/main/res/layout/*.xml'):
    used_ids |= set(re.findall(r'@\+?id/(\w+)', open(path, encoding='utf-8').read()))
for path in glob.glob('src/main/java/**/*.java', recursive=True):
    used_ids |= set(re.findall(r'\bR\.id\.(\w+)', open(path, encoding='utf-8').read()))
for i in used_ids:
    if ('id', i) in ids:
        defined.add(('id', i))

out = ['<?xml version="1.0" encoding="utf-8"?>',
       '<!-- Written by .ci/public-xml.py: ids as in the first commit\'s R.java. -->', '<resources>']
for t, n in sorted(defined):
    if t == 'id':
        out.append('    <item type="id" name="%s"/>' % n)
for t, n in sorted(defined):
    if (t, n) in ids:
        out.append('    <public type="%s" name="%s" id="0x%08x"/>' % (t, n, ids[(t, n)]))
    else:
        print('not in R.java:', t, n)
out.append('</resources>')
open('src/main/res/values/public.xml', 'w', encoding='utf-8').write('\n'.join(out) + '\n')
