#!/usr/bin/env python3
"""Points the class files of libraries built against the old support library at AndroidX (what Gradle's Jetifier
does when it resolves such an aar): every name in a class file's constant pool that starts with one of the support
packages below is rewritten to its AndroidX name. SmartRefreshLayout 2 (com.scwang.smart) needs this: its classes
implement android.support.v4.view.NestedScrollingParent and call ViewCompat, which exist only as AndroidX here.

Usage: jetify.py DIR... (every .class file under each DIR is rewritten in place; files with no support names are
left untouched, so running it again changes nothing).
"""
import os
import struct
import sys

MAP = [
    ('android/support/design/widget/AppBarLayout', 'com/google/android/material/appbar/AppBarLayout'),
    ('android/support/design/widget/CoordinatorLayout', 'androidx/coordinatorlayout/widget/CoordinatorLayout'),
    ('android/support/v4/content/ContextCompat', 'androidx/core/content/ContextCompat'),
    ('android/support/v4/view/animation/FastOutSlowInInterpolator',
     'androidx/interpolator/view/animation/FastOutSlowInInterpolator'),
    ('android/support/v4/view/ViewPager', 'androidx/viewpager/widget/ViewPager'),
    ('android/support/v4/view/', 'androidx/core/view/'),
    ('android/support/v4/widget/NestedScrollView', 'androidx/core/widget/NestedScrollView'),
    ('android/support/v7/widget/RecyclerView', 'androidx/recyclerview/widget/RecyclerView'),
    ('android/support/annotation/', 'androidx/annotation/'),
]


def rewrite(text):
    for old, new in MAP:
        text = text.replace(old, new)
    return text


def jetify(data):
    """Returns the class file with its UTF8 constants rewritten, or None when nothing changes."""
    count = struct.unpack_from('>H', data, 8)[0]
    out = bytearray(data[:10])
    pos, index, changed = 10, 1, False
    while index < count:
        tag = data[pos]
        if tag == 1:  # CONSTANT_Utf8: u2 length, bytes (modified UTF-8; the names here are ASCII)
            length = struct.unpack_from('>H', data, pos + 1)[0]
            raw = data[pos + 3:pos + 3 + length]
            text = raw.decode('latin-1')
            new = rewrite(text)
            if new != text:
                changed = True
                raw = new.encode('latin-1')
            out += bytes([1]) + struct.pack('>H', len(raw)) + raw
            pos += 3 + length
        else:
            size = {7: 3, 8: 3, 16: 3, 19: 3, 20: 3, 15: 4, 3: 5, 4: 5, 9: 5, 10: 5, 11: 5, 12: 5, 17: 5, 18: 5,
                    5: 9, 6: 9}[tag]
            out += data[pos:pos + size]
            pos += size
            if tag in (5, 6):  # long and double take two slots
                index += 1
        index += 1
    out += data[pos:]
    return bytes(out) if changed else None


def main(dirs):
    for top in dirs:
        for root, _, files in os.walk(top):
            for name in files:
                if name.endswith('.class'):
                    path = os.path.join(root, name)
                    with open(path, 'rb') as f:
                        data = f.read()
                    new = jetify(data)
                    if new is not None:
                        with open(path, 'wb') as f:
                            f.write(new)


if __name__ == '__main__':
    main(sys.argv[1:])
