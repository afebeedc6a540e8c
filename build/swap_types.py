#!/usr/bin/env python3
"""Swaps two resource type ids in what aapt made: the resource table and compiled XML files of the
.ap_ and the generated R.java files.

Debian's aapt (aapt1) always gives the attr type id 1, but the code writes attribute ids as numbers
with type 4 (0x7f04....), as a newer aapt numbered them. public.xml pins the attributes at 0x7f01....
with the entry numbers the code has; this step then turns type 1 into type 4 and the type that aapt
put at 4 into type 1, so every id the code writes by number is right.

usage: swap_types.py RESOURCES_AP R_SOURCE_DIR [A B]   (A and B default to 1 and 4)
"""
import os
import re
import struct
import sys
import zipfile

PACKAGE = 0x7f
TYPE_REFERENCE, TYPE_ATTRIBUTE, TYPE_DYNAMIC_REFERENCE, TYPE_DYNAMIC_ATTRIBUTE = 1, 2, 7, 8


def main():
    ap, r_dir = sys.argv[1], sys.argv[2]
    a, b = (int(sys.argv[3]), int(sys.argv[4])) if len(sys.argv) > 4 else (1, 4)
    swap = {a: b, b: a}

    def res_id(value):
        if value >> 24 == PACKAGE and (value >> 16) & 0xff in swap:
            return (value & 0xff00ffff) | (swap[(value >> 16) & 0xff] << 16)
        return value

    def fix_u32(buf, pos):
        struct.pack_into('<I', buf, pos, res_id(struct.unpack_from('<I', buf, pos)[0]))

    def fix_value(buf, pos):
        """A Res_value at pos: size(2) res0(1) dataType(1) data(4)."""
        if buf[pos + 3] in (TYPE_REFERENCE, TYPE_ATTRIBUTE, TYPE_DYNAMIC_REFERENCE, TYPE_DYNAMIC_ATTRIBUTE):
            fix_u32(buf, pos + 4)

    def fix_table(buf):
        _, header_size, _ = struct.unpack_from('<HHI', buf, 0)
        pos = header_size
        while pos < len(buf):
            ctype, chead, csize = struct.unpack_from('<HHI', buf, pos)
            if ctype == 0x0200:
                fix_package(buf, pos, chead, csize)
            pos += csize

    def fix_package(buf, start, head, size):
        type_strings = struct.unpack_from('<I', buf, start + 8 + 4 + 256)[0]
        pool = start + type_strings
        count = struct.unpack_from('<I', buf, pool + 8)[0]
        offsets = pool + struct.unpack_from('<H', buf, pool + 2)[0]
        if max(a, b) <= count:
            # type names are indexed by type id - 1
            oa, ob = offsets + 4 * (a - 1), offsets + 4 * (b - 1)
            va, vb = struct.unpack_from('<I', buf, oa)[0], struct.unpack_from('<I', buf, ob)[0]
            struct.pack_into('<I', buf, oa, vb)
            struct.pack_into('<I', buf, ob, va)
        pos = start + head
        while pos < start + size:
            ctype, chead, csize = struct.unpack_from('<HHI', buf, pos)
            if ctype in (0x0201, 0x0202):
                if buf[pos + 8] in swap:
                    buf[pos + 8] = swap[buf[pos + 8]]
            if ctype == 0x0201:
                fix_entries(buf, pos, chead)
            pos += csize

    def fix_entries(buf, pos, head):
        count, entries_start = struct.unpack_from('<II', buf, pos + 12)
        for i in range(count):
            off = struct.unpack_from('<I', buf, pos + head + 4 * i)[0]
            if off == 0xffffffff:
                continue
            entry = pos + entries_start + off
            esize, eflags = struct.unpack_from('<HH', buf, entry)
            if eflags & 0x0001:
                fix_u32(buf, entry + 8)
                n = struct.unpack_from('<I', buf, entry + 12)[0]
                for m in range(n):
                    item = entry + esize + 12 * m
                    fix_u32(buf, item)
                    fix_value(buf, item + 4)
            else:
                fix_value(buf, entry + esize)

    def fix_xml(buf):
        _, header_size, _ = struct.unpack_from('<HHI', buf, 0)
        pos = header_size
        while pos < len(buf):
            ctype, chead, csize = struct.unpack_from('<HHI', buf, pos)
            if ctype == 0x0180:
                for p in range(pos + chead, pos + csize, 4):
                    fix_u32(buf, p)
            elif ctype == 0x0102:
                ext = pos + chead
                attr_start, attr_size, attr_count = struct.unpack_from('<HHH', buf, ext + 8)
                for i in range(attr_count):
                    fix_value(buf, ext + attr_start + attr_size * i + 12)
            elif ctype == 0x0104:
                fix_value(buf, pos + chead + 4)
            pos += csize

    with zipfile.ZipFile(ap) as zin:
        items = [(info, zin.read(info.filename)) for info in zin.infolist()]
    tmp = ap + '.tmp'
    with zipfile.ZipFile(tmp, 'w') as zout:
        for info, data in items:
            if info.filename == 'resources.arsc':
                data = bytearray(data)
                fix_table(data)
            elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
                data = bytearray(data)
                fix_xml(data)
            zout.writestr(info, bytes(data))
    os.replace(tmp, ap)

    literal = re.compile(r'0x7f(%02x|%02x)([0-9a-f]{4})' % (a, b))
    for root, _, files in os.walk(r_dir):
        for name in files:
            if name == 'R.java':
                path = os.path.join(root, name)
                with open(path) as f:
                    text = f.read()
                text = literal.sub(lambda m: '0x7f%02x%s' % (swap[int(m.group(1), 16)], m.group(2)), text)
                with open(path, 'w') as f:
                    f.write(text)


if __name__ == '__main__':
    main()
