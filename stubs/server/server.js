// Stand-in for the app's backend server, which can't be had.
// It answers the calls of the app's Retrofit ApiService (GET /tip_categories,
// /tips, /video_categories, /videos) from data.json beside this file.
// Tips category "1" is Cooking, "2" is Fitness; video categories "1" and "2" likewise.
// Start it from the repo root with:  node stubs/server/server.js
// It listens on 127.0.0.1, port from env PORT (default 8080). Plain Node.js, no dependencies.
'use strict';
const http = require('http');
const path = require('path');
const fs = require('fs');

const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
const port = Number(process.env.PORT) || 8080;

// Case-insensitive "contains" over some text fields; an empty query matches all.
function matches(query, ...fields) {
  if (!query) return true;
  const q = query.toLowerCase();
  return fields.some((f) => String(f || '').toLowerCase().includes(q));
}

// Returns the name of the first missing/empty parameter, or null.
function missing(params, names) {
  return names.find((n) => !(params.get(n) || '').trim()) || null;
}

function positiveInt(s) {
  return /^\d+$/.test(s || '') && Number(s) > 0 ? Number(s) : null;
}

const routes = {
  '/tip_categories'(p) {
    const m = missing(p, ['api_key', 'cat_id']);
    if (m) return { status: '0', message: 'Missing parameter: ' + m, data: [] };
    const q = p.get('query') || '';
    const rows = (data.tipCategories[p.get('cat_id')] || [])
      .filter((c) => matches(q, c.title, c.keyword))
      .map((c) => ({ id: c.id, title: c.title, keyword: c.keyword, imageUrl: c.imageUrl }));
    return { status: '1', message: rows.length ? 'Success' : 'No data found', data: rows };
  },

  '/tips'(p) {
    const m = missing(p, ['api_key', 'cat_id']);
    if (m) return { status: '0', message: 'Missing parameter: ' + m, data: [] };
    const q = p.get('query') || '';
    const rows = (data.tips[p.get('cat_id')] || [])
      .filter((t) => matches(q, t.title, t.description))
      .map((t) => ({ title: t.title, imageUrl: t.imageUrl, description: t.description }));
    return { status: '1', message: rows.length ? 'Success' : 'No data found', data: rows };
  },

  '/video_categories'(p) {
    const m = missing(p, ['api_key', 'type', 'cat_id']);
    if (m) return { status: '0', message: 'Missing parameter: ' + m, data: [] };
    const rows = (data.videoCategories[p.get('cat_id')] || [])
      .map((c) => ({ id: c.id, name: c.name, image: c.image, query: c.query, catId: c.catId }));
    return { status: '1', message: rows.length ? 'Success' : 'No data found', data: rows };
  },

  '/videos'(p) {
    const m = missing(p, ['api_key', 'cat_id', 'page', 'page_size']);
    if (m) return { status: '0', message: 'Missing parameter: ' + m, videos: [] };
    const page = positiveInt(p.get('page'));
    if (!page) return { status: '0', message: 'Invalid parameter: page', videos: [] };
    const size = positiveInt(p.get('page_size'));
    if (!size) return { status: '0', message: 'Invalid parameter: page_size', videos: [] };
    const cat = p.get('cat_id');
    const sub = p.get('subcat_id') || '';
    const q = p.get('search_query') || '';
    const rows = data.videos
      .filter((v) => v.catId === cat && (!sub || v.subcatId === sub))
      .filter((v) => matches(q, v.title, v.description, v.keywords))
      .slice((page - 1) * size, page * size)
      .map((v) => ({ videoId: v.videoId, title: v.title, description: v.description }));
    return { status: '1', message: rows.length ? 'Success' : 'No data found', videos: rows };
  },
};

const server = http.createServer((req, res) => {
  const url = new URL(req.url, 'http://localhost');
  const route = req.method === 'GET' && routes[url.pathname];
  const code = route ? 200 : 404;
  const body = route ? route(url.searchParams) : { status: '0', message: 'Not found' };
  res.writeHead(code, { 'Content-Type': 'application/json; charset=utf-8' });
  res.end(JSON.stringify(body));
  console.log(`${req.method} ${req.url} -> ${code} ${body.status}`);
});

server.listen(port, '127.0.0.1', () => {
  console.log(`Stand-in server listening on http://127.0.0.1:${port}`);
});
