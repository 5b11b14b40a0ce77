#!/usr/bin/env python3
# Stand-in for the TSheets REST API (base /api/v1/), written for this project's tests and example.
# Python 3 standard library only; data lives in memory, loaded from a seed file (seed.json beside this file).
# Run: python3 stubs/tsheets_api.py [--host H] [--port N] [--seed FILE]   (--port 0 picks a free port)
import argparse, base64, copy, json, os, re, secrets, sys, threading, time
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlencode, urlsplit

BASE = '/api/v1/'
# endpoint -> the writes it takes: P = POST (create), U = PUT/PATCH/MERGE (update), D = DELETE
WRITES = {'users': 'PU', 'groups': 'PU', 'jobcodes': 'PU', 'timesheets': 'PUD', 'locations': 'PU', 'reminders': 'PU',
          'schedule_events': 'PU', 'jobcode_assignments': 'PD', 'notifications': 'PD', 'geolocations': 'P'}
REQUIRED = {'users': ('first_name', 'last_name'), 'groups': ('name',), 'jobcodes': ('name',),
            'timesheets': ('user_id', 'jobcode_id', 'type'), 'locations': ('addr1',),
            'reminders': ('reminder_type', 'due_time', 'due_days_of_week', 'distribution_methods'),
            'schedule_events': ('schedule_calendar_id', 'start', 'end'), 'jobcode_assignments': ('user_id', 'jobcode_id'),
            'notifications': ('message',), 'geolocations': ('user_id', 'latitude', 'longitude')}
UNIQUE = {'users': ('username',), 'groups': ('name',), 'jobcodes': ('name', 'parent_id')}
REFS = {'user_id': 'users', 'jobcode_id': 'jobcodes', 'parent_id': 'jobcodes', 'groupid': 'groups',
        'schedule_calendar_id': 'schedule_calendars', 'location_id': 'locations'}
# query parameters answered from another field, or from a related record: (own field, endpoint, field there)
USER_GROUP = ('user_id', 'users', 'groupid')
VIA = {'timesheets': {'group_ids': USER_GROUP, 'payroll_ids': ('user_id', 'users', 'payrollid'),
                      'jobcode_type': ('jobcode_id', 'jobcodes', 'type')},
       'geolocations': {'group_ids': USER_GROUP}, 'users': {'group_ids': 'groupid', 'payroll_ids': 'payrollid'},
       'jobcode_assignments': {'type': ('jobcode_id', 'jobcodes', 'type'),
                               'jobcode_parent_id': ('jobcode_id', 'jobcodes', 'parent_id')}}
RANGES = {'modified_since': ('last_modified', '>='), 'modified_before': ('last_modified', '<'),
          'delivery_after': ('delivery_time', '>='), 'delivery_before': ('delivery_time', '<')}
DATES = {'date', 'hire_date', 'term_date', 'submitted_to', 'approved_to'}
DATETIMES = {'start', 'end', 'delivery_time', 'last_active', 'created', 'last_modified'}
REASONS = {400: 'Bad Request', 401: 'Unauthorized', 404: 'Not Found', 405: 'Method Not Allowed', 417: 'Expectation Failed'}
S = {}  # the state: data, tokens, clients, codes, settings ...
LOCK = threading.Lock()


class ApiError(Exception):
    def __init__(self, code, why):
        super().__init__(why)
        self.code, self.why = code, why


def bad(why, code=417):
    raise ApiError(code, why)


DT_RE = re.compile(r'(\d{4}-\d\d-\d\d)(?:[T ](\d\d):(\d\d)(?::(\d\d))?(?:\.\d+)?)?([Zz]|[+\- ]\d\d:?\d\d)?$')


def parse_dt(s):
    """ISO 8601 date or date/time, UTC when it has no offset (a '+' that became a space in a query is a '+')."""
    try:
        d, hh, mm, ss, tz = DT_RE.match(str(s).strip()).groups()
        t = (tz or 'Z')[1:].replace(':', '')
        off = (-1 if tz[0] == '-' else 1) * (int(t[:2]) * 60 + int(t[2:])) if t else 0
        return datetime.fromisoformat(d).replace(hour=int(hh or 0), minute=int(mm or 0), second=int(ss or 0),
                                                 tzinfo=timezone(timedelta(minutes=off)))
    except (AttributeError, ValueError):
        bad(f"'{s}' is not a valid date or date/time")


def iso(dt):
    return dt.isoformat(timespec='seconds')


def num(v):
    for f in (int, float):
        try:
            return f(v)
        except (TypeError, ValueError):
            pass
    return v


def id_set(x):
    """A list filter from a query or body value ('1,2', [1, 2] or 5); None when absent."""
    if x in (None, '', []):
        return None
    return {str(num(str(i).strip())) for i in (x if isinstance(x, list) else str(x).split(',')) if str(i).strip()}


def truthy(v):
    return str(v).lower() in ('yes', 'true', '1')


# -- records
def merge(out, rec, skip=()):
    """rec's fields over out's (nested objects merged one level)."""
    for k, v in rec.items():
        if k not in skip:
            out[k] = {**out[k], **v} if isinstance(out.get(k), dict) and isinstance(v, dict) else v
    return out


def fill(key, rec):
    """The record over the seed's defaults for its endpoint."""
    return merge(copy.deepcopy({'id': rec.get('id'), **S['defaults'].get('*', {}), **S['defaults'].get(key, {})}), rec)


def stamp():
    return iso(datetime.now(timezone.utc))


def derive(key, r):
    """Fields the API computes itself; the timesheet rules."""
    if key == 'locations':
        r['formatted_address'] = ', '.join(x for x in (r['addr1'], r['addr2'], r['city'],
                                                       f"{r['state']} {r['zip']}".strip(), r['country']) if x)
    if key != 'timesheets':
        return
    for k in r['customfields'] or {}:
        if num(k) not in S['data']['customfields']:
            bad(f'custom field {k} does not exist')
    if r['type'] == 'regular':
        if not r['start']:
            bad("a regular timesheet needs 'start'")
        s, e = parse_dt(r['start']), r['end'] and parse_dt(r['end'])
        if e and e < s:
            bad("'end' is before 'start'")
        r['date'], r['duration'], r['on_the_clock'] = s.date().isoformat(), int((e - s).total_seconds()) if e else 0, not e
        if not e and any(t['on_the_clock'] and t['user_id'] == r['user_id'] and t['id'] != r['id']
                         for t in S['data']['timesheets'].values()):
            bad(f"user {r['user_id']} is already on the clock")
    elif r['type'] == 'manual':
        if not r['date'] or not isinstance(r['duration'], int) or r['duration'] <= 0:
            bad("a manual timesheet needs 'date' and a positive 'duration'")
        r['start'], r['end'], r['on_the_clock'] = '', '', False
    else:
        bad("type must be 'regular' or 'manual'")


def view(key, r):
    """A record as the API answers it, with the fields that come from other records."""
    r, jobcodes = dict(r), S['data']['jobcodes']
    if key == 'jobcodes':
        r['has_children'] = any(j['parent_id'] == r['id'] for j in jobcodes.values())
    elif key == 'timesheets':
        r['jobcodetype'] = jobcodes.get(r['jobcode_id'], {}).get('type', '')
    elif key == 'jobcode_assignments':
        r['ids'] = r['id']  # JobcodeAssignments reads its Id from "ids"
    return r


def norm(key, item):
    """Values as a client sends them, in the types and formats of the stored records."""
    sample, out = next(iter(S['data'][key].values()), {}), {}
    for k, v in item.items():
        s = sample.get(k)
        if isinstance(v, str) and v and not v.startswith('0000-00-00'):
            if k in DATES or k in DATETIMES:
                v = parse_dt(v).date().isoformat() if k in DATES else iso(parse_dt(v))
            elif isinstance(s, bool):
                v = truthy(v)
            elif isinstance(s, (int, float)) or k == 'id' or k.endswith('_id'):
                v = float(num(v)) if isinstance(s, float) and isinstance(num(v), int) else num(v)
        out[k] = v
    return out


def save(key, r):
    for f in REQUIRED.get(key, ()):
        if r.get(f) in (None, ''):
            bad(f"required field '{f}' is missing")
    for f, t in REFS.items():
        if r.get(f) not in (None, '', 0) and r[f] not in S['data'][t]:
            bad(f'{f} {r[f]} does not exist')
    u = UNIQUE.get(key)
    if u and r.get(u[0]) not in (None, '') and any(o['id'] != r['id'] and all(
            str(o.get(f)).lower() == str(r.get(f)).lower() for f in u) for o in S['data'][key].values()):
        bad(f"another {key} record has the same {' and '.join(u)}")
    derive(key, r)
    S['data'][key][r['id']] = r
    return view(key, r)


def write(key, item, new):
    """Creates a record (new) or updates the one with item's id."""
    item, rows = norm(key, item), S['data'][key]
    known = set(fill(key, {})).union(*rows.values())  # a field its records do not have is left out
    item = {k: v for k, v in item.items() if k in known}
    if not new and item['id'] not in rows:
        bad(f"no {key} record with id {item['id']}", 404)
    rec = merge(fill(key, {}) if new else copy.deepcopy(rows[item['id']]), item, ('id', 'created', 'last_modified'))
    if new:
        rec['id'], rec['created'] = max(rows, default=0) + 1, stamp()
    rec['last_modified'] = stamp()
    return 'Created' if new else 'Updated', save(key, rec)


def delete(key, i):
    rid = num(i)
    if rid not in S['data'][key]:
        bad(f'no {key} record with id {i}', 404)
    del S['data'][key][rid]
    if key + '_deleted' in S['timestamps']:
        S['timestamps'][key + '_deleted'] = stamp()
    return 'Deleted', {'id': rid}


def batch(items, fn):
    """Per-record statuses, numbered from 1 in request order."""
    out = {}
    for n, item in enumerate(items, 1):
        try:
            msg, rec = fn(item)
            out[str(n)] = {'_status_code': 200, '_status_message': msg, **rec}
        except ApiError as e:
            out[str(n)] = {'_status_code': e.code, '_status_message': REASONS[e.code], '_status_extra': e.why}
            rid = item.get('id') if isinstance(item, dict) else num(item)
            if rid is not None:
                out[str(n)]['id'] = rid
    return out


def data_list(body):
    d = body.get('data') if isinstance(body, dict) else None
    d = [d] if isinstance(d, dict) else d
    if not isinstance(d, list) or not d or not all(isinstance(i, dict) for i in d):
        bad("the request body needs a 'data' array of JSON objects")
    return d


# -- reading
def value_match(val, v):
    v = str(v).strip()
    if isinstance(val, bool):
        return v.lower() == 'both' or val == truthy(v)
    s = '' if val is None else str(val)
    return any(re.fullmatch(re.escape(p.strip()).replace(r'\*', '.*'), s, re.I) for p in {v, *v.split(',')})


def keep(key, r, p, v):
    """Whether record r passes query parameter p=v (unknown parameters pass everything)."""
    if p in ('start_date', 'end_date'):  # on the date (timesheets) or start (schedule events), whole days
        f = 'date' if 'date' in r else 'start' if 'start' in r else None
        d, lim = f and str(r[f])[:10], parse_dt(v).date().isoformat()
        return not f or bool(d) and (d >= lim if p == 'start_date' else d <= lim)
    if p in RANGES or (key == 'schedule_events' and p in ('start', 'end')):
        f, op = RANGES.get(p, (p, '>=' if p == 'start' else '<='))
        if f not in r or not r[f]:
            return f not in r
        a, b = parse_dt(r[f]), parse_dt(v)
        return a >= b if op == '>=' else a < b if op == '<' else a <= b
    if p == 'type' and v.lower() == 'all':
        return True
    via = VIA.get(key, {}).get(p)
    if isinstance(via, tuple):
        return value_match(S['data'][via[1]].get(r.get(via[0]), {}).get(via[2]), v)
    f = via or (p if p in r else p[:-1] if p.endswith('s') and p[:-1] in r else None)
    return f is None or value_match(r[f], v)


def paged(rows, q):
    try:
        per, page = max(1, min(200, int(q.get('per_page') or 50))), max(1, int(q.get('page') or 1))
    except ValueError:
        bad('page and per_page must be whole numbers')
    return rows[(page - 1) * per:page * per], len(rows) > page * per


def answer(key, res, more=False, sup=None):
    return {'results': {key: res}, 'more': more, 'supplemental_data': sup or {}}


def list_records(key, q):
    if key == 'timesheets' and not q.keys() & {'ids', 'start_date', 'modified_since', 'modified_before'}:
        bad("one of 'ids', 'start_date', 'modified_before' or 'modified_since' is required")
    rows = sorted(S['data'][key].values(), key=lambda r: r['id'])
    q = dict(q)
    if rows and 'active' in rows[0]:
        q.setdefault('active', 'yes')
    if key == 'timesheets':
        q.setdefault('on_the_clock', 'no')
    for p, v in q.items():
        if p not in ('page', 'per_page') and v != '':
            rows = [r for r in rows if keep(key, r, p, v)]
    rows, more = paged(rows, q)
    cfs = S['data']['customfields']
    used = sorted({num(k) for r in rows for k in r.get('customfields') or {}} & cfs.keys()) if key == 'timesheets' else []
    sup = {'customfields': {str(c): cfs[c] for c in used}} if used else {}
    return answer(key, {str(r['id']): view(key, r) for r in rows}, more, sup)


def timestamps(q):
    out = dict(S['timestamps'], effective_settings=S['settings']['general']['settings']['last_modified'])
    for k, rows in S['data'].items():
        if k in out and rows:
            out[k] = max((r['last_modified'] for r in rows.values()), key=parse_dt)
    want = id_set(q.get('endpoints'))
    return answer('last_modified_timestamps', {k: v for k, v in out.items() if want is None or k in want})


# -- reports
def allocate(ts):
    """(regular, overtime, doubletime, pto) seconds per timesheet; overtime counts per user and day, in time order."""
    g, inf = S['settings']['general']['settings'], float('inf')
    ot, dt = (g['daily_overtime'] * 3600, g['daily_doubletime'] * 3600) if g.get('calculate_overtime') else (inf, inf)
    out, acc = {}, {}
    for t in sorted(ts, key=lambda t: (t['user_id'], t['date'], t['start'], t['id'])):
        kind, d, day = S['data']['jobcodes'][t['jobcode_id']]['type'], t['duration'], (t['user_id'], t['date'])
        if kind in ('pto', 'unpaid_break'):
            out[t['id']] = (0, 0, 0, d if kind == 'pto' else 0)
            continue
        a = acc.get(day, 0)
        b = acc[day] = a + d
        out[t['id']] = tuple(int(max(0, min(b, hi) - max(a, lo))) for lo, hi in ((0, ot), (ot, dt), (dt, inf))) + (0,)
    return out


def report(name, body, q):
    d = body.get('data') if isinstance(body, dict) else None
    d = d if isinstance(d, dict) else {}
    uids, gids, jids = id_set(d.get('user_ids')), id_set(d.get('group_ids')), id_set(d.get('jobcode_ids'))
    users = [u for _, u in sorted(S['data']['users'].items())
             if (uids is None or str(u['id']) in uids) and (gids is None or str(u['groupid']) in gids)]
    if name == 'current_totals':
        return current_totals(users, d, q)
    if not d.get('start_date') or not d.get('end_date'):
        bad("'start_date' and 'end_date' are required")
    sd, ed = parse_dt(d['start_date']).date().isoformat(), parse_dt(d['end_date']).date().isoformat()
    if ed < sd:
        bad("'end_date' is before 'start_date'")
    uset = {u['id'] for u in users}
    ts = [t for _, t in sorted(S['data']['timesheets'].items()) if t['user_id'] in uset and sd <= t['date'] <= ed
          and not t['on_the_clock'] and (jids is None or str(t['jobcode_id']) in jids)]
    if name == 'project':
        tot = {'start_date': sd, 'end_date': ed}
        for seg, f in (('users', lambda t: t['user_id']), ('jobcodes', lambda t: t['jobcode_id']),
                       ('groups', lambda t: S['data']['users'][t['user_id']]['groupid'])):
            tot[seg] = {str(k): round(sum(t['duration'] for t in ts if f(t) == k) / 3600, 2) for k in sorted({f(t) for t in ts})}
        return answer('project_report', {'start_date': sd, 'end_date': ed, 'totals': tot})
    split = allocate(ts)

    def totals(rows):
        re_, ot, dt, pto = (sum(split[t['id']][i] for t in rows) for i in range(4))
        return {'start_date': sd, 'end_date': ed, 'total_re_seconds': re_, 'total_ot_seconds': ot, 'total_dt_seconds': dt,
                'total_pto_seconds': pto, 'total_work_seconds': re_ + ot + dt,
                'overtime_seconds': {'1.5': ot, '2': dt}, 'fixed_rate_seconds': {}}

    def by_jobcode(rows):
        return {str(j): {'jobcode_id': j, **totals([t for t in rows if t['jobcode_id'] == j])}
                for j in sorted({t['jobcode_id'] for t in rows})}

    res = {}
    for u in users:
        mine = [t for t in ts if t['user_id'] == u['id']]
        if name == 'payroll' and (mine or (truthy(d.get('include_zero_time')) and u['active'])):
            res[str(u['id'])] = {'user_id': u['id'], 'client_id': 0, **totals(mine), 'timesheet_count': len(mine)}
        elif name == 'payroll_by_jobcode' and mine:
            res[str(u['id'])] = {'user_id': u['id'], 'totals': by_jobcode(mine), 'dates': {
                day: by_jobcode([t for t in mine if t['date'] == day]) for day in sorted({t['date'] for t in mine})}}
    if name == 'payroll':
        return answer('payroll_report', res)
    return answer('payroll_by_jobcode_report', {'totals': by_jobcode(ts), 'by_user': res})


def current_totals(users, d, q):
    at = parse_dt(S['now']) if S.get('now') else datetime.now(timezone.utc)  # the seed may fix the clock
    want, res = str(d.get('on_the_clock', 'both')).lower(), {}
    for u in users:
        mine = [t for t in S['data']['timesheets'].values() if t['user_id'] == u['id']]
        cur = next((t for t in mine if t['on_the_clock']), None)
        if not u['active'] or (want != 'both' and (cur is not None) != truthy(want)):
            continue
        shift = max(0, int((at - parse_dt(cur['start'])).total_seconds())) if cur else 0
        geo = bool(cur) and any(g['user_id'] == u['id'] and parse_dt(g['created']) >= parse_dt(cur['start'])
                                for g in S['data']['geolocations'].values())
        res[str(u['id'])] = {'user_id': u['id'], 'group_id': u['groupid'], 'on_the_clock': cur is not None,
                             'timesheet_id': cur['id'] if cur else 0, 'jobcode_id': cur['jobcode_id'] if cur else 0,
                             'shift_geolocations_available': geo, 'shift_seconds': shift,
                             'day_seconds': shift + sum(t['duration'] for t in mine if t['date'] == at.date().isoformat())}
    rows, more = paged(list(res.items()), q)
    return answer('current_totals', dict(rows), more)


def invite(item):
    if item.get('contact_method') not in ('sms', 'email'):
        bad("contact_method must be 'sms' or 'email'")
    if not item.get('contact_info'):
        bad("required field 'contact_info' is missing")
    if num(item.get('user_id')) not in S['data']['users']:
        bad(f"user_id {item.get('user_id')} does not exist")
    S['invites'].append(dict(item, id=len(S['invites']) + 1, user_id=num(item['user_id'])))
    return 'Created', S['invites'][-1]


# -- routing
SPECIAL = {'invitations': ('POST', lambda q, b: answer('invites', batch(data_list(b), invite))),
           'effective_settings': ('GET', lambda q, b: answer('effective_settings', S['settings'])),
           'last_modified_timestamps': ('GET', lambda q, b: timestamps(q)),
           **{'reports/' + n: ('POST', lambda q, b, n=n: report(n, b, q))
              for n in ('current_totals', 'payroll', 'payroll_by_jobcode', 'project')}}


def route(path, method, q, body):
    if path in SPECIAL:
        return SPECIAL[path][1](q, body) if method == SPECIAL[path][0] else bad(f'{path} does not take {method}', 405)
    if path not in S['data']:
        bad(f"unknown endpoint '{path}'", 404)
    if method == 'GET':
        return list_records(path, q)
    ops = WRITES.get(path, '')
    if {'POST': 'P', 'PUT': 'U', 'DELETE': 'D'}.get(method, '?') not in ops:
        bad(f'{path} does not take {method}', 405)
    if method == 'DELETE':
        ids = [i.strip() for i in q.get('ids', '').split(',') if i.strip()]
        return answer(path, batch(ids or bad("'ids' is required"), lambda i: delete(path, i)))

    def one(item):  # a PUT record without an id is created, where the endpoint creates records
        new = method == 'POST' or item.get('id') in (None, '')
        return write(path, item, new) if 'P' in ops or not new else bad("records need an 'id' to be updated")
    return answer(path, batch(data_list(body), one))


def authorize(q):
    if q.get('client_id') not in S['clients']:
        return 400, {'error': 'invalid_client', 'error_description': 'Unknown client_id.'}, ()
    if q.get('response_type') != 'code':
        return 400, {'error': 'unsupported_response_type', 'error_description': "response_type must be 'code'."}, ()
    code, uri = secrets.token_hex(12), q.get('redirect_uri') or 'urn:ietf:wg:oauth:2.0:oob'
    S['codes'][code] = (q['client_id'], uri)
    args = {'code': code, **({'state': q['state']} if 'state' in q else {})}
    return 302, args, (('Location', uri + ('&' if '?' in uri else '?') + urlencode(args)),)


def grant(form, auth):
    def err(code, e, why):
        return code, {'error': e, 'error_description': why}, ()
    cid, sec = form.get('client_id'), form.get('client_secret')
    if auth[:6].lower() == 'basic ':
        try:
            cid, _, sec = base64.b64decode(auth[6:].strip()).decode().partition(':')
        except ValueError:
            return err(401, 'invalid_client', 'Malformed Basic authorization.')
    gt, c = form.get('grant_type'), S['clients'].get(cid)
    proof = form.get('code' if gt == 'authorization_code' else 'refresh_token') or ''
    if not c or sec != c['secret']:
        return err(401, 'invalid_client', 'Unknown client_id or wrong client secret.')
    if gt == 'authorization_code':
        got = S['codes'].pop(proof, None)  # codes are single use
        if not got or got[0] != cid:
            return err(400, 'invalid_grant', 'The authorization code is invalid, expired or already used.')
        if form.get('redirect_uri') and form['redirect_uri'] != got[1]:
            return err(400, 'invalid_grant', 'The redirect_uri does not match the authorization request.')
    elif gt == 'refresh_token':
        if S['refresh'].pop(proof, None) != cid:  # a refresh token is replaced at each refresh
            return err(400, 'invalid_grant', 'The refresh token is invalid, expired or already used.')
    else:
        return err(400, 'unsupported_grant_type', "grant_type must be 'authorization_code' or 'refresh_token'.")
    at, rt = 'at-' + secrets.token_hex(16), 'rt-' + secrets.token_hex(16)
    S['tokens'][at], S['refresh'][rt] = time.time() + 3600, cid
    return 200, {'access_token': at, 'token_type': 'bearer', 'expires_in': 3600, 'refresh_token': rt,
                 'user_id': c['user_id'], 'company_id': c['company_id']}, ()


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def handle_any(self):
        u, method, headers = urlsplit(self.path), self.command, ()
        q = dict(parse_qsl(u.query, keep_blank_values=True))
        method = 'PUT' if method in ('PATCH', 'MERGE') else method
        raw = self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode('utf-8')
        path = u.path[len(BASE):].strip('/')
        try:
            with LOCK:
                if not u.path.startswith(BASE):
                    bad(f"unknown endpoint '{u.path}'", 404)
                if path == 'authorize' and method == 'GET':
                    code, out, headers = authorize(q)
                elif path == 'grant' and method == 'POST':
                    form = {**q, **(json.loads(raw) if raw.lstrip().startswith('{') else dict(parse_qsl(raw)))}
                    code, out, headers = grant(form, self.headers.get('Authorization', ''))
                else:
                    m = re.match(r'bearer\s+(\S+)', self.headers.get('Authorization', ''), re.I)
                    exp = S['tokens'].get(m.group(1), 0) if m else 0  # None: the token never expires
                    if exp is not None and exp < time.time():
                        bad('the access token is missing, expired or invalid.', 401)
                    try:
                        body = json.loads(raw) if raw.strip() and method != 'GET' else {}
                    except ValueError:
                        bad('the request body is not valid JSON.', 400)
                    code, out = 200, route(path, method, q, body)
        except ApiError as e:
            code, out = e.code, {'error': {'code': e.code, 'message': f'{REASONS[e.code]}: {e.why}'}}
        except Exception as e:  # a fault of the stand-in itself
            code, out = 500, {'error': {'code': 500, 'message': f'Internal Server Error: {e!r}'}}
        data = json.dumps(out).encode()
        self.send_response(code)
        for k, v in (('Content-Type', 'application/json'), ('Content-Length', str(len(data)))) + headers:
            self.send_header(k, v)
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = do_PUT = do_PATCH = do_MERGE = do_DELETE = handle_any

    def log_message(self, fmt, *args):
        sys.stderr.write((fmt % args) + '\n')


def load(seed):
    dflt = seed.get('defaults', {})
    S.update(defaults=dflt, settings=seed['effective_settings'], now=seed.get('now'), clients=seed['clients'],
             tokens=dict(seed['access_tokens']), refresh=dict(seed['refresh_tokens']), codes={}, invites=[], data={},
             timestamps=dict.fromkeys(seed['last_modified_timestamps'].split(), iso(parse_dt(dflt['*']['last_modified']))))
    g = S['settings']['general']
    g['settings']['last_modified'] = iso(parse_dt(g.pop('last_modified')))  # answered where the script reads it
    for key, rows in seed['data'].items():
        S['data'][key] = {r['id']: fill(key, r) for r in rows}
    for key, rows in S['data'].items():
        for r in rows.values():
            r.update({k: iso(parse_dt(r[k])) for k in DATETIMES if r.get(k)})
            derive(key, r)


def main():
    ap = argparse.ArgumentParser(description='Stand-in for the TSheets REST API, for tests.')
    ap.add_argument('--host', default='127.0.0.1')
    ap.add_argument('--port', type=int, default=8642)
    ap.add_argument('--seed', default=os.path.join(os.path.dirname(os.path.abspath(__file__)), 'seed.json'))
    a = ap.parse_args()
    with open(a.seed, encoding='utf-8') as f:
        load(json.load(f))
    server = ThreadingHTTPServer((a.host, a.port), Handler)
    server.daemon_threads = True
    print(f'listening on http://{a.host}:{server.server_address[1]}/api/v1/', flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
