#!/usr/bin/env python3
# Stand-in for the app's cloud back end, for local runs and tests only: a plain sign-in service
# (directory look-up, authorize page, token calls) answering a token for the seed's user, and a
# small data server that keeps the objects it is given per company (in memory, optionally in a
# JSON state file) and answers the app's sync, data API, BFF batch, attachment and report calls
# from them, and a plain page in place of the web application that the web modules load. It listens
# on 127.0.0.1 only. Python 3 standard library only.
#
#   python3 stubs/server/server.py [--port 8765] [--seed stubs/server/seed.json] [--state FILE]
import argparse
import base64
import io
import json
import os
import re
import sys
import threading
import time
import uuid
import zipfile
from datetime import datetime, timezone
from decimal import Decimal
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlencode, urlsplit

sys.dont_write_bytecode = True  # keep the source tree free of __pycache__
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import cbor_subset as cbor  # noqa: E402

HEX32 = re.compile(r'^[0-9A-Fa-f]{32}$')
UUID_DASHED = re.compile(r'^[0-9A-Fa-f]{8}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{4}-[0-9A-Fa-f]{12}$')
ISO_DATE = re.compile(r'^\d{4}-\d{2}-\d{2}(T\d{2}:\d{2}(:\d{2}(\.\d+)?)?(Z|[+-]\d{2}:?\d{2})?)?$')
# Response plural names that are not "<name with lower first letter>s" (database/DTOUtil.java).
PLURALS = {'address': 'addresses', 'person': 'people', 'activity': 'activities', 'paymentterm': 'paymentterms',
           'paymenttype': 'paymenttypes', 'salesopportunity': 'salesOpportunities', 'salesorder': 'salesorders',
           'itemcategory': 'itemCategories', 'servicecallstatus': 'serviceCallStatuses', 'industry': 'industries',
           'category': 'categories', 'companysettings': 'companySettings', 'branch': 'branches',
           'erperror': 'erpErrors', 'currency': 'currencies', 'productionorder': 'productionorders',
           'reportdata': 'reportData', 'serviceassignmentstatus': 'serviceAssignmentStatuses',
           'usersettings': 'userSettings', 'batch': 'batches', 'batchquantity': 'batchQuantities', 'tax': 'taxes',
           'country': 'countries', 'county': 'counties', 'checklistcategory': 'checklistCategories'}
PLURAL_TO_NAME = {v.lower(): k for k, v in PLURALS.items()}

LOCK = threading.RLock()
STATE = {}
SEED = {}
STATE_FILE = None


# ---------------------------------------------------------------- value forms (json <-> cbor)
def now_ms():
    return int(time.time() * 1000)


def next_stamp():
    STATE['stamp'] = max(now_ms(), STATE.get('stamp', 0) + 1)
    return STATE['stamp']


def iso_to_ms(text):
    if len(text) == 10:
        text += 'T00:00:00'
    moment = datetime.fromisoformat(text.replace('Z', '+00:00'))
    if moment.tzinfo is None:
        moment = moment.replace(tzinfo=timezone.utc)
    return int(moment.timestamp() * 1000)


def ms_to_iso(ms):
    moment = datetime.fromtimestamp(ms / 1000.0, tz=timezone.utc)
    text = moment.strftime('%Y-%m-%dT%H:%M:%S')
    return text + ('.%03dZ' % (ms % 1000) if ms % 1000 else 'Z')


def id_key(value):
    if isinstance(value, (bytes, bytearray)):
        return bytes(value).hex().upper()
    if isinstance(value, str) and value:
        return value.replace('-', '').upper()
    return None


def to_cbor_form(v):
    """JSON wire form -> CBOR wire form: ids become 16 bytes, ISO dates epoch millis."""
    if isinstance(v, dict):  # a checklist's checklistId is text (a dashed UUID) in both forms
        return {k: x if k == 'checklistId' else to_cbor_form(x) for k, x in v.items()}
    if isinstance(v, list):
        return [to_cbor_form(x) for x in v]
    if isinstance(v, float):
        return Decimal(repr(v))
    if isinstance(v, str):
        if HEX32.match(v) or UUID_DASHED.match(v):
            return bytes.fromhex(v.replace('-', ''))
        if ISO_DATE.match(v):
            return iso_to_ms(v)
    return v


def is_date_key(key, bff):
    return bool(key) and (key.endswith(('DateTime', 'Date', 'Timestamp')) or (bff and key == 'lastChanged'))


def to_json_form(v, key=None, bff=False):
    """CBOR wire form -> JSON wire form (BFF ids are lower case with dashes, lastChanged ISO)."""
    if isinstance(v, dict):
        return {k: to_json_form(x, k, bff) for k, x in v.items()}
    if isinstance(v, list):
        return [to_json_form(x, key, bff) for x in v]
    if isinstance(v, (bytes, bytearray)):
        if len(v) == 16:
            return str(uuid.UUID(bytes=bytes(v))) if bff else bytes(v).hex().upper()
        return base64.b64encode(bytes(v)).decode('ascii')
    if isinstance(v, Decimal):
        return int(v) if v == v.to_integral_value() and v.as_tuple().exponent >= 0 else float(v)
    if isinstance(v, int) and not isinstance(v, bool) and is_date_key(key, bff):
        return ms_to_iso(v)
    return v


def wire(entry, fmt, bff=False):
    obj = entry['o']
    if entry['f'] == fmt:
        return obj if fmt == 'cbor' else to_json_form(obj, bff=bff)
    return to_cbor_form(obj) if fmt == 'cbor' else to_json_form(obj, bff=bff)


def wire_id(key, fmt, bff=False):
    if fmt == 'cbor':
        return bytes.fromhex(key)
    return str(uuid.UUID(hex=key)) if bff else key


def wire_time(ms, fmt):
    return ms if fmt == 'cbor' else ms_to_iso(ms)


# ---------------------------------------------------------------- state and persistence
def _tagged(v):
    if isinstance(v, dict):
        return {k: _tagged(x) for k, x in v.items()}
    if isinstance(v, list):
        return [_tagged(x) for x in v]
    if isinstance(v, (bytes, bytearray)):
        return {'$b64': base64.b64encode(bytes(v)).decode('ascii')}
    if isinstance(v, Decimal):
        return {'$dec': str(v)}
    return v


def _untag(d):
    if len(d) == 1:
        if '$b64' in d:
            return base64.b64decode(d['$b64'])
        if '$dec' in d:
            return Decimal(d['$dec'])
        if '$zip' in d:
            buf = io.BytesIO()
            with zipfile.ZipFile(buf, 'w', zipfile.ZIP_DEFLATED) as archive:
                for name, text in d['$zip'].items():
                    archive.writestr(name, text)
            return buf.getvalue()
    return d


def save_state():
    if STATE_FILE:
        tmp = STATE_FILE + '.tmp'
        with open(tmp, 'w', encoding='utf-8') as out:
            json.dump(_tagged(STATE), out)
        os.replace(tmp, STATE_FILE)


RELATIVE_DAY = re.compile(r'^@today([+-]\d+)?T(\d\d):(\d\d)$')


def seed_dates(v):
    """Seed strings '@today+N' 'THH:MM' become ISO date-times (UTC) relative to the server start."""
    if isinstance(v, dict):
        return {k: seed_dates(x) for k, x in v.items()}
    if isinstance(v, list):
        return [seed_dates(x) for x in v]
    m = RELATIVE_DAY.match(v) if isinstance(v, str) else None
    if m:
        day = (now_ms() // 86400000 + int(m.group(1) or 0)) * 86400000
        return ms_to_iso(day + (int(m.group(2)) * 60 + int(m.group(3))) * 60000)
    return v


def new_company(cid, name, description, seed_company=None):
    comp = {'id': cid, 'name': name, 'description': description, 'types': {}, 'bff': {}, 'blobs': {},
            'reports': {}}
    seed_company = seed_dates(seed_company or {})
    for type_name, objects in seed_company.get('objects', {}).items():
        for obj in objects:
            put_object(comp, type_name, dict(obj), 'json')
    for resource, objects in seed_company.get('bff', {}).items():
        for obj in objects:
            put_bff(comp, resource, obj.get('id'), dict(obj), 'json')
    for template_id, content in seed_company.get('reportContents', {}).items():
        comp['reports'][id_key(template_id)] = content
    return comp


def company_for(handler, query):
    name = (query.get('company') or [None])[0] or handler.headers.get('X-Company-Name')
    cid = handler.headers.get('companyId') or handler.headers.get('X-Company-ID')
    companies = STATE['companies']
    if name in companies:
        return companies[name]
    for comp in companies.values():
        if cid and comp['id'] == cid:
            return comp
    if name:  # a company the seed does not know starts empty
        companies[name] = new_company(str(uuid.uuid5(uuid.NAMESPACE_OID, name).int % 10 ** 6), name, name)
        return companies[name]
    return next(iter(companies.values()))


# ---------------------------------------------------------------- objects
def type_slot(comp, type_name):
    slot = comp['types'].setdefault(type_name.lower(), {'name': type_name, 'items': {}})
    if type_name[:1].isupper():
        slot['name'] = type_name
    return slot


def plural_of(type_name):
    return PLURALS.get(type_name.lower(), type_name[:1].lower() + type_name[1:] + 's')


def without_nulls(v):
    """The app's readers take each field they meet as set: unset (null) fields are left out of kept objects."""
    if isinstance(v, dict):
        return {k: without_nulls(x) for k, x in v.items() if x is not None}
    if isinstance(v, list):
        return [without_nulls(x) for x in v]
    return v


def merged(comp, type_name, obj, fmt):
    """A single-object update (PATCH) carries the fields it changes: they go into the stored object."""
    entry = find_object(comp, type_name, obj.get('id'))
    return dict(wire(entry, fmt), **without_nulls(obj)) if entry else obj


def put_object(comp, type_name, obj, fmt):
    obj = without_nulls(obj)
    key = id_key(obj.get('id'))
    if key is None:
        key = uuid.uuid4().hex.upper()
        obj['id'] = bytes.fromhex(key) if fmt == 'cbor' else key
    if 'fileContent' in obj:  # attachment content is kept apart and served by the attachment service
        content = obj.pop('fileContent')
        comp['blobs'][key] = base64.b64decode(content) if isinstance(content, str) else content
    stamp = next_stamp()
    obj['lastChanged'] = stamp
    type_slot(comp, type_name)['items'][key] = {'o': obj, 'f': fmt, 's': stamp, 'd': False}
    return key, obj


def delete_object(comp, type_name, object_id):
    key = id_key(object_id)
    items = type_slot(comp, type_name)['items']
    if key:
        old = items.get(key, {'o': {'id': key}, 'f': 'json'})
        items[key] = {'o': old['o'], 'f': old['f'], 's': next_stamp(), 'd': True}


def find_object(comp, type_name, object_id):
    entry = comp['types'].get(type_name.lower(), {'items': {}})['items'].get(id_key(object_id))
    return entry if entry and not entry['d'] else None


def put_bff(comp, resource, object_id, body, fmt, deleted=False):
    body = without_nulls(body)
    key = id_key(object_id) or id_key(body.get('id')) or uuid.uuid4().hex.upper()
    moment = next_stamp()
    body['id'] = object_id if object_id is not None else wire_id(key, fmt, True)
    body['lastChanged'] = wire_time(moment, fmt)
    body['persistDateTime'] = wire_time(moment, fmt)
    comp['bff'].setdefault(resource, {})[key] = {'o': body, 'f': fmt, 't': moment, 'd': deleted}
    return key


# ---------------------------------------------------------------- sync and data API
def handle_sync(comp, request, fmt):
    header = request.get('header') or {}
    requested = header.get('requestedDTOs') or []
    body = request.get('body') or {}
    names = [r.get('name') for r in requested]
    paired = dict(zip(body.keys(), names)) if len(body) == len(names) else {}
    # an upload based on an older copy than the server's, or on an object deleted meanwhile, is refused
    # as a whole: the reply names each refused object (ERROR) and nothing of the upload is kept
    errors = {}
    for plural, description in body.items():
        type_name = paired.get(plural) or PLURAL_TO_NAME.get(plural.lower()) or plural[:-1]
        for obj in (description or {}).get('newOrUpdatedObjects') or []:
            problem = upload_problem(comp, type_name, obj, fmt)
            if problem:
                errors.setdefault(error_key(type_name), []).append(problem)
    if errors:
        return dict({'successful': 'ERROR', 'currentSyncStamp': next_stamp()}, **errors)
    for plural, description in body.items():
        type_name = paired.get(plural) or PLURAL_TO_NAME.get(plural.lower()) or plural[:-1]
        for obj in (description or {}).get('newOrUpdatedObjects') or []:
            put_object(comp, type_name, obj, fmt)
        for gone in (description or {}).get('deletedObjects') or []:
            delete_object(comp, type_name, gone.get('id') if isinstance(gone, dict) else gone)
    current = next_stamp()
    reply = {'successful': 'SUCCESS', 'currentSyncStamp': current}
    for r in requested:
        type_name, last = r.get('name') or '', int(r.get('lastSyncStamp') or 0)
        full = last <= 0 or bool(r.get('forceUpdate'))
        items = comp['types'].get(type_name.lower(), {'items': {}})['items']
        changed = sorted((e for e in items.values() if full or e['s'] > last), key=lambda e: e['s'])
        reply[plural_of(type_name)] = {
            'isDiffSync': not full,
            'newOrUpdatedObjects': [wire(e, fmt) for e in changed if not e['d']],
            'deletedObjects': [] if full else [wire_id(k, fmt) for k, e in items.items() if e['d'] and e['s'] > last],
        }
    return reply


def error_key(type_name):
    """The reply key of a type's data modification errors: activityErrors, salesorderErrors, workTimeErrors."""
    singular = type_name[:1].lower() + type_name[1:]
    return (singular.lower() if plural_of(type_name).islower() else singular) + 'Errors'


def upload_problem(comp, type_name, obj, fmt):
    """The error an uploaded object meets: its lastChanged is the server copy it was changed from."""
    key = id_key(obj.get('id'))
    entry = comp['types'].get(type_name.lower(), {'items': {}})['items'].get(key) if key else None
    based_on = obj.get('lastChanged')
    based_on = iso_to_ms(based_on) if isinstance(based_on, str) else int(based_on or 0)
    if entry is None or based_on >= entry['s']:
        return None
    if entry['d']:
        return {'objectId': wire_id(key, fmt), 'errorType': 'MODIFICATION_OF_DELETED_OBJECT_ERROR'}
    return {'objectId': wire_id(key, fmt), 'errorType': 'CONCURRENT_MODIFICATION_ERROR', 'actual': wire(entry, fmt)}


def unwrap(payload):
    """Data API v3 bodies are {syncApiName: object}; v4 bodies are the bare object."""
    if isinstance(payload, dict) and len(payload) == 1:
        (api_name, obj), = payload.items()
        if isinstance(obj, dict):
            return api_name, obj
    return None, payload


def data_api(handler, comp, method, parts, query, payload, fmt_in):
    """parts: path segments after /dataCloudInterface/api/data/3/"""
    if parts and parts[0] == 'detailedBackendInformation':
        return handler.reply_json({'error': 'price requests are not served by this stand-in'}, 501)
    if method == 'GET' and len(parts) == 4 and parts[3] == 'count':
        items = comp['types'].get(parts[0].lower(), {'items': {}})['items'].values()
        return handler.reply({'count': sum(1 for e in items if not e['d'])}, parts[2])
    if method == 'GET' and len(parts) == 4:
        entry = find_object(comp, parts[0], (query.get('id') or [''])[0])
        if entry is None:
            return handler.reply_json({'error': 'object not found'}, 404)
        return handler.reply({plural_of(type_slot(comp, parts[0])['name']): [wire(entry, 'cbor')]}, 'cbor')
    if method in ('POST', 'PUT', 'PATCH') and len(parts) in (3, 4):
        api_name, obj = unwrap(payload)
        obj = obj if isinstance(obj, dict) else {}
        if len(parts) == 4:
            obj.setdefault('id', bytes.fromhex(id_key(parts[3])) if fmt_in == 'cbor' else parts[3])
        if method == 'PATCH':
            obj = merged(comp, parts[0], obj, fmt_in)
        key, stored = put_object(comp, parts[0], obj, fmt_in)
        api_name = api_name or parts[0][:1].lower() + parts[0][1:]
        return handler.reply({'data': [{api_name: stored}]}, fmt_in, changed=True)
    return handler.reply_json({'error': 'unknown data API call'}, 404)


# ---------------------------------------------------------------- BFF batch calls
def filter_time(filter_text):
    for clause in (filter_text or '').split(' and '):
        if '>' in clause:
            try:
                return iso_to_ms(clause.split('>', 1)[1].strip())
            except ValueError:
                pass
    return None


def bff_read(comp, requests, fmt, deleted):
    reply = []
    for r in requests or []:
        resource = '%s/%s' % (r.get('domainName'), r.get('resourceName'))
        since = filter_time(r.get('filter'))
        pageable = r.get('pageable') or {}
        page, size = int(pageable.get('page') or 0), int(pageable.get('size') or 1000) or 1000
        entries = sorted((e for e in comp['bff'].get(resource, {}).items()
                          if e[1]['d'] == deleted and (since is None or e[1]['t'] > since)), key=lambda e: e[1]['t'])
        chunk = entries[page * size:(page + 1) * size]
        if deleted:
            content = [{'objectId': wire_id(k, fmt, True), 'persistTimestamp': wire_time(e['t'], fmt)} for k, e in chunk]
        else:
            content = [wire(e, fmt, True) for k, e in chunk]
        total = max(1, -(-len(entries) // size))
        reply.append({'domainName': r.get('domainName'), 'resourceName': r.get('resourceName'), 'status': 200,
                      'body': {'content': content, 'totalPages': total, 'last': page + 1 >= total}})
    return reply


def bff_update(comp, payload, fmt):
    reply = []
    for r in (payload or {}).get('requests') or []:
        resource = '%s/%s' % (r.get('domainName'), r.get('resourceName'))
        results = []
        for item in r.get('requests') or []:
            body = item.get('body') if isinstance(item.get('body'), dict) else {}
            key = put_bff(comp, resource, item.get('id'), body, fmt, deleted=r.get('method') == 'DELETE')
            results.append({'id': item.get('id') if fmt == 'cbor' else key, 'status': 200})
        reply.append({'domainName': r.get('domainName'), 'resourceName': r.get('resourceName'), 'results': results})
    return reply


# ---------------------------------------------------------------- sign-in stand-in
def base_url(handler):
    return 'http://' + (handler.headers.get('Host') or '127.0.0.1:%d' % handler.server.server_port)


def seed_companies():
    return [{'id': c['id'], 'name': c['name'], 'description': c.get('description', c['name']),
             'strictEncryptionPolicy': False} for c in SEED['companies']]


def jwt_for(claims):
    part = lambda d: base64.urlsafe_b64encode(json.dumps(d).encode()).decode()  # noqa: E731
    return '%s.%s.%s' % (part({'alg': 'none', 'typ': 'JWT'}), part(claims), 'stand-in')


def token_reply(handler, version, login_hint=None):
    account, user = SEED['account'], SEED['user']
    expiry = int(time.time()) + 12 * 3600  # the app reads expires_in as an epoch second
    refresh = uuid.uuid4().hex
    claims = {'user_email': user['email'], 'companies': seed_companies(), 'account_id': account['id'],
              'user_id': user['id'], 'user_name': user['name'], 'exp': expiry, 'user': user['name'],
              'authorities': ['USER_ROLE'], 'jti': uuid.uuid4().hex, 'account': account['name'],
              'client_id': 'android', 'refresh_token': refresh}
    if version == '2':
        return {'access_token': jwt_for(claims), 'token_type': 'bearer', 'refresh_token': refresh,
                'expires_in': expiry}
    return {'access_token': jwt_for(claims), 'refresh_token': refresh, 'token_type': 'bearer',
            'expires_in': expiry, 'scope': '', 'cluster_url': base_url(handler), 'user_email': user['email'],
            'user': user['name'], 'account': account['name'], 'user_id': user['id'],
            'account_id': account['id'], 'companies': seed_companies()}


def sign_in(handler, method, path, query, payload):
    account, user = SEED['account'], SEED['user']
    form = {k: v[0] for k, v in payload.items() if isinstance(v, list) and v} if isinstance(payload, dict) else {}
    m = re.match(r'^/api/directory/v1/authentications/([^/]+)$', path)
    if m:
        return handler.reply_json([{'account': account['name'], 'user': user['name'],
                                    'authentication': 'PASSWORD', 'emailLoginSupported': False}])
    if re.match(r'^/api/directory/v1/accounts/[^/]+$', path):
        return handler.reply_json({'accountId': str(account['id']), 'accountName': account['name'],
                                   'authentication': 'PASSWORD', 'clusterName': 'local',
                                   'emailLoginSupported': False, 'url': base_url(handler)})
    if path == '/api/oauth2/v2/authorize':
        code = uuid.uuid4().hex
        STATE['codes'][code] = (query.get('login_hint') or [''])[0]
        target = (query.get('redirect_uri') or [base_url(handler) + '/android/authorize'])[0]
        target += ('&' if '?' in target else '?') + urlencode({'code': code, 'state': (query.get('state') or [''])[0]})
        return handler.reply_raw(302, b'<html><body><a href="%s">Continue</a></body></html>' % target.encode(),
                                 'text/html', {'Location': target})
    if path == '/api/oauth2/v2/logout':
        target = (query.get('post_logout_redirect_uri') or [None])[0]
        if target:
            return handler.reply_raw(302, b'', 'text/html', {'Location': target})
        return handler.reply_json({})
    m = re.match(r'^/api/oauth2/v(\d)/token$', path)
    if m and method == 'POST':
        grant = form.get('grant_type')
        if grant == 'email_only':
            code = uuid.uuid4().hex
            STATE['codes'][code] = form.get('email_address', '')
            link = form.get('client_url', base_url(handler) + '/magiclink/')
            print('magic link for %s: %s?authorization_code=%s' % (form.get('email_address'), link, code),
                  file=sys.stderr)
            return handler.reply_json({})
        if grant == 'authorization_code':
            STATE['codes'].pop(form.get('code'), None)
        return handler.reply_json(token_reply(handler, m.group(1)))
    if path == '/api/oauth2/v1/change_password':
        return handler.reply_json({})
    if path == '/masterCloudInterface/informationService/companies':
        return handler.reply_json({'companies': seed_companies()})
    if path in ('/android/authorize', '/magiclink/', '/magiclink'):
        return handler.reply_raw(200, b'<html><body>Signed in (stand-in).</body></html>', 'text/html')
    return None


# ---------------------------------------------------------------- reports
def pdf_of(lines):
    def esc(s):
        return s.replace('\\', '\\\\').replace('(', '\\(').replace(')', '\\)')
    text = 'BT /F1 11 Tf 50 790 Td 14 TL ' + ' '.join('(%s) Tj T*' % esc(l) for l in lines) + ' ET'
    objects = ['<< /Type /Catalog /Pages 2 0 R >>', '<< /Type /Pages /Kids [3 0 R] /Count 1 >>',
               '<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 5 0 R '
               '/Resources << /Font << /F1 4 0 R >> >> >>',
               '<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>',
               '<< /Length %d >>\nstream\n%s\nendstream' % (len(text.encode('latin-1', 'replace')), text)]
    out = bytearray(b'%PDF-1.4\n')
    offsets = []
    for number, body in enumerate(objects, 1):
        offsets.append(len(out))
        out += ('%d 0 obj\n%s\nendobj\n' % (number, body)).encode('latin-1', 'replace')
    xref = len(out)
    out += ('xref\n0 %d\n0000000000 65535 f \n' % (len(objects) + 1)).encode()
    out += ''.join('%010d 00000 n \n' % o for o in offsets).encode()
    out += ('trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n' % (len(objects) + 1, xref)).encode()
    return bytes(out)


def build_report(comp, payload):
    payload = payload if isinstance(payload, dict) else {}
    template = find_object(comp, 'ReportTemplate', payload.get('reportTemplate'))
    name = (template or {}).get('o', {}).get('name') or payload.get('reportTemplate') or 'report'
    lines = ['Report: %s' % name, 'Company: %s' % comp['name'],
             'Language: %s  Type: %s' % (payload.get('reportLanguage'), payload.get('reportType'))]
    lines += ['%s: %s' % (k, v) for k, v in sorted((payload.get('reportParameters') or {}).items())]
    return pdf_of(lines)


# ---------------------------------------------------------------- web modules
# Stand-in of the web application the web modules load: '<server>/shell/#/login/token/<token>' reaches
# the server as '/shell/' (a fragment is never sent), so the page reads the fragment itself. It shows the
# view asked for (the token's redirect target, or the fragment) and the signed-in user: the user of the
# access token the stand-in issued, which the token carries.
SHELL_PAGE = b'''<!DOCTYPE html>
<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">
<title>Web application (stand-in)</title></head>
<body><h1>Web application (stand-in)</h1>
<p>View: <b id="view"></b></p><p>Signed-in user: <b id="user"></b></p><p>Company: <b id="company"></b></p>
<script>
function decode(text) {
  text = text.replace(/-/g, '+').replace(/_/g, '/');
  while (text.length % 4) text += '=';
  return decodeURIComponent(escape(atob(text)));
}
function show() {
  var view = location.hash.replace(/^#\/?/, '');
  var login = /^login\/token\/(.+)$/.exec(view);
  if (login) {
    var token = JSON.parse(decode(decodeURIComponent(login[1])));
    var claims = {};
    try { claims = JSON.parse(decode((token.access_token || '').split('.')[1])); } catch (e) {}
    sessionStorage.setItem('user', claims.user_name || token.user || '');
    sessionStorage.setItem('company', token.selected_company_name || '');
    view = (token.redirect_to || '').replace(/^[^#]*#\/?/, '');
    history.replaceState(null, '', '#/' + view);
  }
  document.getElementById('view').textContent = view;
  document.getElementById('user').textContent = sessionStorage.getItem('user') || '(not signed in)';
  document.getElementById('company').textContent = sessionStorage.getItem('company') || '';
}
window.addEventListener('hashchange', show);
show();
</script></body></html>
'''


# ---------------------------------------------------------------- HTTP
class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'
    server_version = 'CloudBackEndStandIn/1'

    def log_message(self, fmt, *args):
        print('%s %s' % (self.log_date_time_string(), fmt % args), file=sys.stderr)

    def reply_raw(self, status, body, ctype, headers=None):
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        for k, v in (headers or {}).items():
            self.send_header(k, v)
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(body)
        return True

    def reply_json(self, value, status=200):
        return self.reply_raw(status, json.dumps(to_json_form(value)).encode(), 'application/json')

    def reply(self, value, fmt, status=200, changed=False, bff=False):
        if changed:
            save_state()
        if fmt == 'cbor':
            return self.reply_raw(status, cbor.dumps(value), 'application/cbor')
        return self.reply_raw(status, json.dumps(to_json_form(value, bff=bff)).encode(), 'application/json')

    def read_body(self):
        if 'chunked' in (self.headers.get('Transfer-Encoding') or '').lower():
            data = bytearray()
            while True:
                size = int(self.rfile.readline().split(b';')[0].strip() or b'0', 16)
                if size == 0:
                    self.rfile.readline()
                    return bytes(data)
                data += self.rfile.read(size)
                self.rfile.readline()
        return self.rfile.read(int(self.headers.get('Content-Length') or 0))

    def do_GET(self):
        self.dispatch()

    do_POST = do_PUT = do_PATCH = do_DELETE = do_HEAD = do_GET

    def dispatch(self):
        url = urlsplit(self.path)
        path, query = url.path, parse_qs(url.query)
        raw = self.read_body()
        ctype = (self.headers.get('Content-Type') or '').lower()
        fmt_in = 'cbor' if 'cbor' in ctype else 'json'
        try:
            if not raw:
                payload = None
            elif fmt_in == 'cbor':
                payload = cbor.loads(raw)
            elif 'x-www-form-urlencoded' in ctype:
                payload = parse_qs(raw.decode('utf-8'), keep_blank_values=True)
            else:
                payload = json.loads(raw.decode('utf-8'))
        except (ValueError, IndexError) as error:
            return self.reply_json({'error': 'unreadable body: %s' % error}, 400)
        with LOCK:
            try:
                self.route(self.command, path, query, payload, fmt_in)
            except Exception as error:  # report, keep serving
                import traceback
                traceback.print_exc()
                self.reply_json({'error': str(error)}, 500)

    def route(self, method, path, query, payload, fmt_in):
        if sign_in(self, method, path, query, payload):
            return
        if path in ('/shell', '/shell/'):
            return self.reply_raw(200, SHELL_PAGE, 'text/html; charset=utf-8')
        comp = company_for(self, query)
        m = re.match(r'^/dataCloudInterface/api/sync/2/(json|cbor)$', path)
        if m and method == 'POST':
            fmt = 'cbor' if m.group(1) == 'cbor' or fmt_in == 'cbor' else 'json'
            return self.reply(handle_sync(comp, payload or {}, fmt), fmt, changed=True)
        m = re.match(r'^/dataCloudInterface/api/data/3/(.+)$', path)
        if m:
            return data_api(self, comp, method, m.group(1).split('/'), query, payload, fmt_in)
        m = re.match(r'^/api/data/v4/([^/]+)/([^/]+)$', path)
        if m and method in ('POST', 'PUT', 'PATCH'):
            obj = payload if isinstance(payload, dict) else {}
            obj.setdefault('id', bytes.fromhex(id_key(m.group(2))) if fmt_in == 'cbor' else m.group(2))
            if method == 'PATCH':
                obj = merged(comp, m.group(1), obj, fmt_in)
            key, stored = put_object(comp, m.group(1), obj, fmt_in)
            api_name = m.group(1)[:1].lower() + m.group(1)[1:]
            return self.reply({'data': [{api_name: stored}]}, fmt_in, changed=True)
        m = re.match(r'^/cloud-attachment-service/api/v1/Attachment/([^/]+)/content$', path)
        if m:
            content = comp['blobs'].get(id_key(m.group(1)))
            if content is None:
                return self.reply_json({'error': 'no content for this attachment'}, 404)
            return self.reply_raw(200, content, 'application/octet-stream')
        m = re.match(r'^/cloud-mobile-bff/api/v1/batch/(read-objects|update-objects|deleted-ids)$', path)
        if m:
            if m.group(1) == 'update-objects':
                return self.reply(bff_update(comp, payload, fmt_in), fmt_in, changed=True, bff=True)
            return self.reply(bff_read(comp, payload, fmt_in, m.group(1) == 'deleted-ids'), fmt_in, bff=True)
        if path == '/api/reporting/v1/build':
            return self.reply_raw(200, build_report(comp, payload), 'application/pdf')
        if path == '/api/reporting/v1/download':
            content = comp['reports'].get(id_key((payload or {}).get('reportTemplate')))
            if content is None:
                return self.reply_json({'error': 'no HTML content for this report template'}, 404)
            return self.reply_raw(200, content, 'application/zip')
        if path.startswith('/cloud-push-notification-service/api/v1/push/'):
            if method == 'PUT' and path.endswith('/caller'):
                device = path.split('/')[-2] if not path.endswith('-baidu/caller') else 'baidu'
                return self.reply_json({'deviceUUID': str(uuid.uuid5(uuid.NAMESPACE_URL, device))})
            return self.reply_json({})
        return self.reply_json({'error': 'not served by this stand-in: %s %s' % (method, path)}, 404)


def main():
    global STATE_FILE, SEED, STATE
    here = os.path.dirname(os.path.abspath(__file__))
    parser = argparse.ArgumentParser(description='Local stand-in for the cloud back end.')
    parser.add_argument('--port', type=int, default=int(os.environ.get('STUB_SERVER_PORT', '8765')))
    parser.add_argument('--seed', default=os.path.join(here, 'seed.json'))
    parser.add_argument('--state', default=os.environ.get('STUB_SERVER_STATE'),
                        help='JSON file the objects are kept in between runs (optional)')
    args = parser.parse_args()
    with open(args.seed, encoding='utf-8') as source:
        SEED = json.load(source, object_hook=_untag)
    STATE_FILE = args.state
    if STATE_FILE and os.path.exists(STATE_FILE):
        with open(STATE_FILE, encoding='utf-8') as source:
            STATE = json.load(source, object_hook=_untag)
    else:
        STATE = {'stamp': 0, 'codes': {}, 'companies': {}}
        for c in SEED['companies']:
            STATE['companies'][c['name']] = new_company(c['id'], c['name'], c.get('description', c['name']), c)
        save_state()
    server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    print('cloud back-end stand-in listening on http://127.0.0.1:%d' % server.server_port, file=sys.stderr)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        save_state()


if __name__ == '__main__':
    main()
