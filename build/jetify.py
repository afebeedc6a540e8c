#!/usr/bin/env python3
"""Points the class files of libraries built against the old support library at the AndroidX classes
that replaced them (what Gradle's jetifier does): every android/support/... name in a class file's
constant pool is rewritten. SmartRefreshLayout 2.0.6 (io.github.scwang90) is such a library.

usage: jetify.py PATH...   (rewrites in place each .class file given or found under a directory given)
"""
import os
import struct
import sys

# longest prefixes first
MAP = [
    ('android/support/v4/view/animation/', 'androidx/interpolator/view/animation/'),
    ('android/support/v4/view/ViewPager', 'androidx/viewpager/widget/ViewPager'),
    ('android/support/v4/view/', 'androidx/core/view/'),
    ('android/support/v4/content/', 'androidx/core/content/'),
    ('android/support/v4/widget/NestedScrollView', 'androidx/core/widget/NestedScrollView'),
    ('android/support/v7/widget/RecyclerView', 'androidx/recyclerview/widget/RecyclerView'),
    ('android/support/design/widget/AppBarLayout', 'com/google/android/material/appbar/AppBarLayout'),
    ('android/support/design/widget/CoordinatorLayout', 'androidx/coordinatorlayout/widget/CoordinatorLayout'),
    ('android/support/annotation/', 'androidx/annotation/'),
]


def remap(text):
    for old, new in MAP:
        text = text.replace(old, new)
    return text


def rewrite(data):
    """Returns the class file with its UTF8 constants remapped, or None when nothing changes."""
    if data[:4] != b'\xca\xfe\xba\xbe':
        return None
    count = struct.unpack('>H', data[8:10])[0]
    out = bytearray(data[:10])
    pos, i, changed = 10, 1, False
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            raw = data[pos + 3:pos + 3 + length]
            text = raw.decode('utf-8', 'surrogatepass') if b'android/support/' in raw else None
            if text is not None:
                raw = remap(text).encode('utf-8', 'surrogatepass')
                changed = True
            out += bytes([1]) + struct.pack('>H', len(raw)) + raw
            pos += 3 + length
        else:
            size = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}[tag]
            out += data[pos:pos + 1 + size]
            pos += 1 + size
            if tag in (5, 6):
                i += 1
        i += 1
    out += data[pos:]
    return bytes(out) if changed else None


def jetify(path):
    with open(path, 'rb') as f:
        new = rewrite(f.read())
    if new is not None:
        with open(path, 'wb') as f:
            f.write(new)


for arg in sys.argv[1:]:
    if os.path.isdir(arg):
        for root, _, files in os.walk(arg):
            for name in files:
                if name.endswith('.class'):
                    jetify(os.path.join(root, name))
    elif arg.endswith('.class'):
        jetify(arg)
