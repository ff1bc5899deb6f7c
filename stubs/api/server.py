#!/usr/bin/env python3
"""Stand-in for the app's web API (its hosts under .example cannot be had here).

Answers the app's /api/*.php requests from a JSON data file, read anew on each request: it
filters by the query, checks logins, and writes what is posted back to the file. /xpoteam/PATH
serves PATH from the images folder. The app reaches it through the JVM's http.proxyHost and
http.proxyPort, so request lines carry absolute URIs; only the path and query are used.

    python3 stubs/api/server.py [--data FILE] [--images DIR] [--port PORT]
"""
import argparse
import json
import os
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
args = None


def load():
    with open(args.data, encoding='utf-8') as f:
        return json.load(f)


def save(data):
    with open(args.data, 'w', encoding='utf-8') as f:
        json.dump(data, f, ensure_ascii=False, indent=1)


def public(record):
    return {k: v for k, v in record.items() if k not in ('password', 'exhibition_id')}


def new_id(records):
    return str(max([int(r['id']) for r in records] + [0]) + 1)


def exhibition_name(data, ex_id):
    return next((e['name'] for e in data['exhibitions'] if e['id'] == ex_id), 'the exhibition')


def get(path, q, data):
    if path == 'Exhibition_get.php':
        return data['exhibitions']
    if path == 'post_get.php':
        return [p for p in data['posts'] if q.get('ex_id', p['exhibition_id']) == p['exhibition_id']
                and q.get('extor_id', p['exhibitor_id']) == p['exhibitor_id']]
    if path == 'ads_get.php':
        return data['ads']
    if path == 'agents_get.php':
        return data['agents']
    if path == 'Sponsers_get.php':
        categories = {c['id']: c for c in data['categories']}
        return [dict(s, cat_name=categories[s['cat_id']]['name'], cat_name_ar=categories[s['cat_id']]['name_ar'])
                for s in data['sponsors'] if s['exhibition_id'] == q.get('ex_id')]
    if path == 'exhibitor_get.php':
        return [public(e) for e in data['exhibitors'] if q.get('ex_id') in e['exhibition_id'].split(',')]
    if path == 'map.php':
        return [m for m in data['maps'] if m['exhibition_id'] == q.get('ex_id')]
    if path == 'get_notif.php':
        return data['notifications']
    if path in ('is_member.php', 'is_exhibitor.php'):
        people = data['members' if path == 'is_member.php' else 'exhibitors']
        found = [public(p) for p in people if p['email'] == q.get('email') and p.get('password') == q.get('password')]
        return found or None
    raise KeyError(path)


def post(path, form, data):
    if path == 'add_member.php':
        member = dict(id=new_id(data['members']), **{k: form.get(k, '') for k in ('name', 'email', 'phone', 'country')})
        data['members'].append(member)
        save(data)
        return member['id']
    if path == 'request.php':
        data['requests'].append({k: form.get(k, '') for k in ('name', 'email', 'tel', 'country', 'ex_id')})
        save(data)
        return 'Thank you %s, your registration for %s is received' % (form.get('name'), exhibition_name(data, form.get('ex_id')))
    if path == 'post_competition.php':
        entry = {k: form.get(k, '') for k in ('name', 'email', 'tel', 'country', 'ex_id', 'p_id')}
        if any(e['email'] == entry['email'] and e['ex_id'] == entry['ex_id'] for e in data['competition']):
            return 'You are already in the draw of %s' % exhibition_name(data, entry['ex_id'])
        data['competition'].append(entry)
        save(data)
        return 'You are in the draw of %s' % exhibition_name(data, entry['ex_id'])
    raise KeyError(path)


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, body, kind='application/json; charset=utf-8'):
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def route(self, method):
        url = urlsplit(self.path)
        if method == 'GET' and url.path.startswith('/xpoteam/'):
            file = os.path.normpath(os.path.join(args.images, url.path[len('/xpoteam/'):]))
            if file.startswith(os.path.abspath(args.images) + os.sep) and os.path.isfile(file):
                with open(file, 'rb') as f:
                    return self.answer(200, f.read(), 'image/png')
            return self.answer(404, b'')
        if not url.path.startswith('/api/'):
            return self.answer(404, b'')
        name = url.path[len('/api/'):]
        try:
            data = load()
            if method == 'GET':
                q = {k: v[0] for k, v in parse_qs(url.query).items()}
                result = json.dumps(get(name, q, data), ensure_ascii=False)
            else:
                length = int(self.headers.get('Content-Length') or 0)
                form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode('utf-8')).items()}
                result = post(name, form, data)
        except KeyError:
            return self.answer(404, b'')
        self.answer(200, result.encode('utf-8'))

    def do_GET(self):
        self.route('GET')

    def do_POST(self):
        self.route('POST')


if __name__ == '__main__':
    parser = argparse.ArgumentParser(description='Stand-in for the exhibitions web API')
    parser.add_argument('--data', default=os.path.join(HERE, 'data.json'))
    parser.add_argument('--images', default=os.path.join(HERE, 'images'))
    parser.add_argument('--port', type=int, default=18765)
    args = parser.parse_args()
    args.images = os.path.abspath(args.images)
    server = HTTPServer(('127.0.0.1', args.port), Handler)
    print('API stand-in on 127.0.0.1:%d, data %s' % (args.port, args.data), flush=True)
    server.serve_forever()
