#!/usr/bin/env python3
"""Collect 'int name = 0x7f...' fields from committed R.java files under SRC -> res/values/public.xml on stdout.
Only resources that RES holds are pinned (aapt rejects a public id with no resource); the app's own ids
(APP_R) are always declared, since code may use them as plain view ids."""
import glob, os, re, sys
src, res, app_r = sys.argv[1], sys.argv[2], sys.argv[3]
values = ''.join(open(f, encoding='utf-8').read() for f in glob.glob(f'{res}/values*/*.xml'))
everything = values + ''.join(open(f, encoding='utf-8', errors='replace').read()
                              for f in glob.glob(f'{res}/*/*.xml') if '/values' not in f)
def held(typ, name):
    if typ in ('drawable', 'mipmap', 'layout', 'xml', 'raw', 'anim', 'font', 'menu'):
        return bool(glob.glob(f'{res}/{typ}*/{name}.*'))
    if typ == 'style':
        return f'name="{name.replace("_", ".")}"' in values or f'name="{name}"' in values
    if typ == 'id':
        return f'@+id/{name}"' in everything or f'name="{name}"' in values
    return f'name="{name}"' in values
seen = {}
for root, _, files in os.walk(src):
    if 'R.java' not in files: continue
    path = os.path.join(root, 'R.java')
    text = open(path, encoding='utf-8').read()
    text = re.sub(r'(private|public)?\s*\w+\s*\(\s*\)\s*\{\s*\}', '', text)   # empty constructors
    text = re.sub(r'=\s*\{[^{}]*\}', '= null', text)                          # styleable int[] initialisers
    own = os.path.samefile(path, app_r)
    for m in re.finditer(r'class\s+(\w+)\s*\{([^{}]*)\}', text):
        typ, body = m.group(1), m.group(2)
        if typ in ('styleable', 'R'): continue
        for f in re.finditer(r'\bint\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', body):
            val = int(f.group(2), 0)
            if val >> 24 != 0x7f: continue
            if not (held(typ, f.group(1)) or (own and typ == 'id')): continue
            name = f.group(1)
            if typ == 'style' and f'name="{name}"' not in values: name = name.replace('_', '.')
            old = seen.setdefault((typ, name), val)
            if old != val: sys.exit(f'conflicting ids for {typ}/{f.group(1)}: {old:#x} vs {val:#x}')
print('<?xml version="1.0" encoding="utf-8"?>\n<resources>')
for (typ, name), val in sorted(seen.items(), key=lambda kv: kv[1]):
    print(f'  <public type="{typ}" name="{name}" id="0x{val:08x}"/>')
    if typ == 'id':   # aapt1 wants ids defined in values, not only by @+id in layouts
        print(f'  <item type="id" name="{name}"/>')
print('</resources>')
