# Stand-in for the cloud back end (local test server): the small CBOR (RFC 8949) subset its sync
# and data calls use - the app writes and reads CBOR through Jackson's CBOR generator/parser.
# Decodes definite and indefinite items, tags 2/3 (big integers) and 4 (decimal fractions);
# encodes definite-length items, Decimal as tag 4.
import struct
from decimal import Decimal

_BREAK = object()


def loads(data):
    value, pos = _decode(bytes(data), 0)
    return value


def _head(data, pos):
    ib = data[pos]
    major, info = ib >> 5, ib & 0x1F
    pos += 1
    if info < 24:
        return major, info, pos
    if info in (24, 25, 26, 27):
        size = 1 << (info - 24)
        return major, int.from_bytes(data[pos:pos + size], 'big'), pos + size
    if info == 31:
        return major, None, pos
    raise ValueError('bad CBOR head 0x%02x' % ib)


def _decode(data, pos):
    ib = data[pos]
    if ib == 0xFF:
        return _BREAK, pos + 1
    major = ib >> 5
    if major == 7:
        info = ib & 0x1F
        if info == 20:
            return False, pos + 1
        if info == 21:
            return True, pos + 1
        if info in (22, 23):
            return None, pos + 1
        if info == 25:
            return struct.unpack('>e', data[pos + 1:pos + 3])[0], pos + 3
        if info == 26:
            return struct.unpack('>f', data[pos + 1:pos + 5])[0], pos + 5
        if info == 27:
            return struct.unpack('>d', data[pos + 1:pos + 9])[0], pos + 9
        if info == 24:
            return None, pos + 2
        return None, pos + 1
    major, arg, pos = _head(data, pos)
    if major == 0:
        return arg, pos
    if major == 1:
        return -1 - arg, pos
    if major in (2, 3):
        if arg is None:
            chunks = []
            while data[pos] != 0xFF:
                chunk, pos = _decode(data, pos)
                chunks.append(chunk)
            return (''.join(chunks) if major == 3 else b''.join(chunks)), pos + 1
        raw = data[pos:pos + arg]
        return (raw.decode('utf-8') if major == 3 else raw), pos + arg
    if major == 4:
        items = []
        while arg is None or len(items) < arg:
            item, pos = _decode(data, pos)
            if item is _BREAK:
                break
            items.append(item)
        return items, pos
    if major == 5:
        result = {}
        count = 0
        while arg is None or count < arg:
            key, pos = _decode(data, pos)
            if key is _BREAK:
                break
            result[key], pos = _decode(data, pos)
            count += 1
        return result, pos
    # major 6: tag
    inner, pos = _decode(data, pos)
    if arg == 2:
        return int.from_bytes(inner, 'big'), pos
    if arg == 3:
        return -1 - int.from_bytes(inner, 'big'), pos
    if arg == 4 and isinstance(inner, list) and len(inner) == 2:
        return Decimal(inner[1]).scaleb(inner[0]), pos
    return inner, pos


def _enc_head(major, arg):
    if arg < 24:
        return bytes([(major << 5) | arg])
    for info, size in ((24, 1), (25, 2), (26, 4), (27, 8)):
        if arg < (1 << (8 * size)):
            return bytes([(major << 5) | info]) + arg.to_bytes(size, 'big')
    raise ValueError('integer too large for a CBOR head')


def dumps(value):
    out = bytearray()
    _encode(value, out)
    return bytes(out)


def _encode(v, out):
    if v is None:
        out.append(0xF6)
    elif v is True:
        out.append(0xF5)
    elif v is False:
        out.append(0xF4)
    elif isinstance(v, int):
        if 0 <= v < (1 << 64):
            out += _enc_head(0, v)
        elif -(1 << 64) <= v < 0:
            out += _enc_head(1, -1 - v)
        else:
            n = v if v >= 0 else -1 - v
            out += _enc_head(6, 2 if v >= 0 else 3)
            _encode(n.to_bytes((n.bit_length() + 7) // 8, 'big'), out)
    elif isinstance(v, float):
        out.append(0xFB)
        out += struct.pack('>d', v)
    elif isinstance(v, Decimal):
        sign, digits, exponent = v.as_tuple()
        mantissa = int(''.join(map(str, digits)) or '0') * (-1 if sign else 1)
        out += _enc_head(6, 4)
        _encode([exponent, mantissa], out)
    elif isinstance(v, str):
        raw = v.encode('utf-8')
        out += _enc_head(3, len(raw)) + raw
    elif isinstance(v, (bytes, bytearray)):
        out += _enc_head(2, len(v)) + bytes(v)
    elif isinstance(v, (list, tuple)):
        out += _enc_head(4, len(v))
        for item in v:
            _encode(item, out)
    elif isinstance(v, dict):
        out += _enc_head(5, len(v))
        for key, item in v.items():
            _encode(str(key), out)
            _encode(item, out)
    else:
        raise TypeError('cannot encode %r as CBOR' % type(v))
