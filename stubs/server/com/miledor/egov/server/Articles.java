/*
 * Stand-in for the app's back-end, which can't be had here: articles and government services.
 * NewsInfoHandler.ashx (t=list|pic|content), newshandler.ashx (meth=6 search, meth=5 topics),
 * WorkHandler.ashx (t=1 department tree, t=2 a department's service items, which are articles
 * whose cid is the department's ID), BSStatusSearchHandler.ashx (handling records).
 * Tables: articles, topics (category → the cids of Table, Table1, ...), departments, records.
 */
package com.miledor.egov.server;

import static com.miledor.egov.server.StandInServer.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class Articles {

	private Articles() {
	}

	private static List<Map<String, String>> inCategory(String cid, boolean withPicture) {
		List<Map<String, String>> l = new ArrayList<Map<String, String>>();
		for (Map<String, String> a : t("articles"))
			if (a.get("cid").equals(cid) && (!withPicture || !pic(a).isEmpty()))
				l.add(a);
		return l;
	}

	private static String pic(Map<String, String> a) {
		return a.containsKey("pic") ? a.get("pic") : "";
	}

	private static String content(Map<String, String> a) {
		return a.containsKey("content") ? a.get("content") : "<p>" + a.get("summary") + "</p>";
	}

	private static String get(Map<String, String> p, String k) {
		return p.containsKey(k) ? p.get(k).trim() : "";
	}

	private static JSONObject newsInfo(Map<String, String> p) throws Exception {
		String t = get(p, "t");
		if (t.equals("content")) {
			Map<String, String> a = find("articles", "id", get(p, "newsid"));
			JSONArray pics = new JSONArray();
			if (a == null)
				return obj("count", 0, "pic", pics);
			if (!pic(a).isEmpty())
				pics.put(obj("filepath", url(pic(a))));
			return obj("count", pics.length(), "pic", pics, "news", obj("title", b64(a.get("title")),
					"froms", b64(a.get("froms")), "releasedate", a.get("date"), "content", b64(content(a))));
		}
		// list: title/froms in Base64 (Resolve); pic: plain (ResolvePlain), only articles with a picture
		boolean list = t.equals("list");
		List<Map<String, String>> all = inCategory(get(p, "cid"), !list);
		int page = num(get(p, "page"), 1);
		JSONArray items = new JSONArray();
		for (Map<String, String> a : slice(all, page, PAGE))
			items.put(obj("id", num(a.get("id"), 0), "title", list ? b64(a.get("title")) : a.get("title"),
					"froms", list ? b64(a.get("froms")) : a.get("froms"), "summary", a.get("summary"),
					"releasedate", a.get("date"), "imageurl", pic(a)));
		return obj("page", next(all.size(), page, PAGE), "items", items);
	}

	private static JSONObject news(Map<String, String> p) throws Exception {
		int page = num(get(p, "page"), 1);
		if (get(p, "meth").equals("6")) {
			String st = get(p, "st").toLowerCase(Locale.ROOT);
			List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
			for (Map<String, String> a : t("articles"))
				if (!st.isEmpty() && (a.get("title").toLowerCase(Locale.ROOT).contains(st)
						|| a.get("summary").toLowerCase(Locale.ROOT).contains(st)))
					hits.add(a);
			JSONArray data = new JSONArray();
			for (Map<String, String> a : slice(hits, page, num(get(p, "pagesize"), 15)))
				data.put(obj("id", num(a.get("id"), 0), "title", a.get("title"), "froms", a.get("froms"),
						"summary", a.get("summary"), "releasedate", a.get("date"), "imageurl", pic(a),
						"content", content(a)));
			return obj("data", data);
		}
		// meth=5: one life-event topic, its sub-lists as Table, Table1, ... (see StandInServer)
		JSONObject o = new JSONObject();
		Map<String, String> topic = find("topics", "category", get(p, "category"));
		if (topic == null)
			return o;
		String[] cids = topic.get("cids").split(",");
		for (int i = 0; i < cids.length; i++) {
			if (!get(p, "cid").isEmpty() && !get(p, "cid").equals(cids[i]))
				continue;
			JSONArray rows = new JSONArray();
			for (Map<String, String> a : slice(inCategory(cids[i], false), page, num(get(p, "pagesize"), 10)))
				rows.put(obj("ID", num(a.get("id"), 0), "title", a.get("title"), "froms", a.get("froms"),
						"summary", a.get("summary"), "releasedate", a.get("date"), "content", content(a)));
			o.put(i == 0 ? "Table" : "Table" + i, rows);
		}
		return o;
	}

	private static JSONObject work(Map<String, String> p) throws Exception {
		JSONArray data = new JSONArray();
		if (get(p, "t").equals("1")) {
			for (Map<String, String> d : t("departments"))
				data.put(obj("ID", b64(d.get("ID")), "ClassName", b64(d.get("ClassName")),
						"ParentID", b64(d.get("ParentID")), "Lv", b64(d.get("Lv"))));
			return obj("data", data);
		}
		List<Map<String, String>> all = get(p, "t").equals("2") ? inCategory(get(p, "cid"), false)
				: new ArrayList<Map<String, String>>();
		int page = num(get(p, "page"), 1);
		for (Map<String, String> a : slice(all, page, PAGE))
			data.put(obj("ArticleID", b64(a.get("id")), "ClassID", b64(a.get("cid")), "Title", b64(a.get("title")),
					"Froms", b64(a.get("froms")), "Summary", a.get("summary"), "CreateDate", b64(a.get("date")),
					"imageurl", pic(a)));
		return obj("page", next(all.size(), page, PAGE), "data", data);
	}

	/** Handling records: code/pjtName/dptName/applyName match by containment, dates by range, status exactly. */
	private static JSONObject status(Map<String, String> p) throws Exception {
		List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : t("records"))
			if (r.get("code").contains(get(p, "code")) && r.get("item").contains(get(p, "pjtName"))
					&& r.get("dept").contains(get(p, "dptName")) && r.get("applicant").contains(get(p, "applyName"))
					&& (get(p, "beginDate").isEmpty() || r.get("date").compareTo(day(get(p, "beginDate"))) >= 0)
					&& (get(p, "endDate").isEmpty() || r.get("date").compareTo(day(get(p, "endDate"))) <= 0)
					&& (get(p, "status").isEmpty() || r.get("status").equals(get(p, "status"))))
				hits.add(r);
		int page = num(get(p, "page"), 1);
		JSONArray items = new JSONArray();
		for (Map<String, String> r : slice(hits, page, PAGE))
			items.put(obj("bs_item_code", r.get("code"), "bs_item_date", r.get("date"),
					"bs_item_applyname1", b64(r.get("applicant")), "bs_item_applyname2", b64(r.get("handler")),
					"bs_item_pjtname", b64(r.get("item")),
					"bs_item_status", b64(r.get("status").equals("2") ? "已办结" : "已受理")));
		return obj("page", next(hits.size(), page, PAGE), "items", items);
	}

	static void register() {
		ASHX.put("newsinfohandler.ashx", Articles::newsInfo);
		ASHX.put("newshandler.ashx", Articles::news);
		ASHX.put("workhandler.ashx", Articles::work);
		ASHX.put("bsstatussearchhandler.ashx", Articles::status);
	}
}
