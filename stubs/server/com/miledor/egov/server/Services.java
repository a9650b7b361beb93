/*
 * Stand-in for the app's back-end, which can't be had here: the member services.
 * ticketsHandler.ashx + TicketService.asmx ReserveTicket (tickets, applications),
 * MailService.asmx SendMail (letters), ReportService.asmx PetitionReport (petitions),
 * SocialService.asmx GetBindPage/SSReservation/SearchSSReservation (schedule, bookings),
 * MedHandler.ashx + MedService.asmx PostMedInfo (notices, medreports),
 * Sys_NotionFeedBack.asmx feedback (feedback), GET data/<id>.html (weather).
 */
package com.miledor.egov.server;

import static com.miledor.egov.server.StandInServer.*;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class Services {

	private Services() {
	}

	// ---- tickets: tstatus 1 ended, 2 waiting for the draw, 3 won, 4 lost, 0 open ----

	private static String ticketStatus(Map<String, String> t, String login) {
		for (Map<String, String> a : StandInServer.t("applications"))
			if (a.get("filmcode").equals(t.get("filmcode")) && a.get("loginname").equals(login))
				return a.get("status");
		return t.get("closed").equals("1") ? "1" : "0";
	}

	private static JSONObject ticket(Map<String, String> t, String login) throws Exception {
		JSONObject o = new JSONObject();
		for (String k : new String[] { "filmcode", "filmname", "theater", "fadr", "fare", "begintime", "endtime", "starring" })
			o.put(k, t.get(k));
		return o.put("pictureadr", url(t.get("pic"))).put("filmintro", b64(t.get("intro")))
				.put("tstatus", ticketStatus(t, login));
	}

	private static Object tickets(Map<String, String> p) throws Exception {
		String login = String.valueOf(p.get("loginname"));
		if ("content".equals(p.get("type"))) {
			Map<String, String> t = find("tickets", "filmcode", p.get("id"));
			return t == null ? new JSONObject() : ticket(t, login);
		}
		int page = num(String.valueOf(p.get("page")), 1);
		JSONArray items = new JSONArray();
		for (Map<String, String> t : slice(t("tickets"), page, PAGE))
			items.put(ticket(t, login));
		return obj("page", next(t("tickets").size(), page, PAGE), "items", items);
	}

	// ---- letters and petitions: "01" + the new query number, "0" when refused ----

	private static String store(String table, Map<String, String> p) {
		String no = String.valueOf(100001 + t("letters").size() + t("petitions").size());
		Map<String, String> r = row("no", no, "time", LocalDateTime.now().withNano(0).toString());
		r.putAll(p);
		t(table).add(r);
		return "01" + no;
	}

	// ---- social insurance: the coming weekdays, each with a morning (sw) and afternoon (xw) capacity ----

	private static List<String> days() {
		List<String> l = new ArrayList<String>();
		Map<String, String> s = t("schedule").get(0);
		for (int i = 1; i <= num(s.get("days"), 0); i++)
			l.add(date("workday+" + i));
		return l;
	}

	private static int booked(String date, String session) {
		int n = 0;
		for (Map<String, String> b : t("bookings"))
			if (b.get("RevTime").equals(date) && b.get("Yyqj").equals(session))
				n += num(b.get("yyrs"), 0);
		return n;
	}

	private static Map<String, String> mine(String login, String date, String session) {
		for (Map<String, String> b : t("bookings"))
			if (b.get("loginName").equals(login) && b.get("RevTime").equals(date) && b.get("Yyqj").equals(session))
				return b;
		return null;
	}

	private static JSONObject slot(String date, String amText, int am, String pmText, int pm) throws Exception {
		return obj("date", date, "week", week(date), "amstatus", am, "amtext", amText, "pmstatus", pm, "pmtext", pmText);
	}

	private static JSONObject bindPage(Map<String, String> p) throws Exception {
		String login = p.get("loginName");
		JSONArray data = new JSONArray();
		for (String d : find("members", "LoginName", login) == null ? new ArrayList<String>() : days()) {
			String[] text = new String[2];
			int[] open = new int[2];
			for (int i = 0; i < 2; i++) {
				String s = i == 0 ? "sw" : "xw";
				int left = num(t("schedule").get(0).get(s), 0) - booked(d, s);
				text[i] = mine(login, d, s) != null ? "已预约" : left <= 0 ? "已满" : "余" + left + "人";
				open[i] = mine(login, d, s) == null && left > 0 ? 1 : 0;
			}
			data.put(slot(d, text[0], open[0], text[1], open[1]));
		}
		return obj("data", data);
	}

	private static int reserve(Map<String, String> p) {
		String login = p.get("loginName"), date = p.get("RevTime"), s = p.get("Yyqj");
		int people = num(p.get("yyrs"), 0);
		if (find("members", "LoginName", login) == null || !days().contains(date) || !(s.equals("sw") || s.equals("xw"))
				|| people < 1 || mine(login, date, s) != null
				|| booked(date, s) + people > num(t("schedule").get(0).get(s), 0))
			return 0;
		int id = 1001;
		for (Map<String, String> b : t("bookings"))
			id = Math.max(id, num(b.get("revid"), 0) + 1);
		t("bookings").add(row("revid", String.valueOf(id), "loginName", login, "RevTime", date, "Yyqj", s,
				"yyrs", String.valueOf(people), "HandleNum", p.get("HandleNum")));
		return id;
	}

	private static JSONObject searchBooking(Map<String, String> p) throws Exception {
		JSONArray data = new JSONArray();
		for (Map<String, String> b : t("bookings"))
			if (b.get("revid").equals(p.get("revId")) && b.get("loginName").equals(p.get("loginName"))) {
				String text = "已预约 编号" + b.get("revid") + "，" + b.get("yyrs") + "人，" + b.get("HandleNum") + "项业务";
				boolean am = b.get("Yyqj").equals("sw");
				data.put(slot(b.get("RevTime"), am ? text : "", 0, am ? "" : text, 0));
			}
		return obj("data", data);
	}

	// ---- drug companies: notices with columns "name:code|name:code", reports "code@value|..$.." ----

	private static JSONArray columns(Map<String, String> n) throws Exception {
		JSONArray cols = new JSONArray();
		String[] c = n.get("columns").split("\\|");
		for (int i = 0; i < c.length; i++)
			cols.put(obj("columnname", c[i].split(":")[0], "columncode", c[i].split(":")[1], "columnid", i + 1));
		return cols;
	}

	private static boolean reported(String login, String doc) {
		for (Map<String, String> r : t("medreports"))
			if (r.get("appuid").equals(login) && r.get("documentID").equals(doc))
				return true;
		return false;
	}

	private static String render(String rept, JSONArray cols) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (String line : rept.split("\\$")) {
			sb.append(sb.length() > 0 ? "；" : "");
			String[] cells = line.split("\\|");
			for (int j = 0; j < cells.length; j++)
				for (int i = 0; i < cols.length(); i++)
					if (cols.getJSONObject(i).getString("columncode").equals(cells[j].split("@")[0]))
						sb.append(j > 0 ? "，" : "").append(cols.getJSONObject(i).getString("columnname")).append(":")
								.append(cells[j].substring(cells[j].indexOf('@') + 1));
		}
		return sb.toString();
	}

	private static JSONObject med(Map<String, String> p) throws Exception {
		String login = String.valueOf(p.get("appuid")), t = String.valueOf(p.get("t"));
		List<JSONObject> all = new ArrayList<JSONObject>();
		if (t.equals("1"))
			for (Map<String, String> n : t("notices"))
				all.add(obj("NoticeID", num(n.get("NoticeID"), 0), "AppUserid", login, "documentID", n.get("documentID"),
						"NoticeTitle", n.get("NoticeTitle"), "NoticeContent", n.get("NoticeContent"),
						"IsOK", reported(login, n.get("documentID")) ? "1" : "", "column", columns(n)));
		else if (t.equals("list"))
			for (Map<String, String> r : t("medreports"))
				if (r.get("appuid").equals(login)) {
					Map<String, String> n = find("notices", "documentID", r.get("documentID"));
					all.add(obj("NoticeID", num(r.get("id"), 0), "AppUserid", login, "documentID", r.get("documentID"),
							"NoticeTitle", n.get("NoticeTitle"), "NoticeContent", render(r.get("ReptInfo"), columns(n)),
							"IsOK", "1", "column", columns(n)));
				}
		int page = num(String.valueOf(p.get("page")), 1);
		return obj("page", next(all.size(), page, PAGE), "items", new JSONArray(slice(all, page, PAGE)));
	}

	private static int postMed(Map<String, String> p) throws Exception {
		Map<String, String> n = find("notices", "documentID", p.get("documentID"));
		String rept = String.valueOf(p.get("ReptInfo"));
		if (n == null || find("members", "LoginName", p.get("appuid")) == null || rept.isEmpty())
			return 0;
		JSONArray cols = columns(n);
		for (String line : rept.split("\\$"))
			for (String cell : line.split("\\|")) {
				boolean known = false;
				for (int i = 0; i < cols.length(); i++)
					known |= cell.startsWith(cols.getJSONObject(i).getString("columncode") + "@");
				if (!known || cell.endsWith("@"))
					return 0;
			}
		t("medreports").add(row("id", String.valueOf(t("medreports").size() + 1), "appuid", p.get("appuid"),
				"documentID", p.get("documentID"), "ReptInfo", rept, "time", LocalDateTime.now().withNano(0).toString()));
		return 1;
	}

	static void register() {
		ASHX.put("ticketshandler.ashx", Services::tickets);
		SOAP.put("ReserveTicket", p -> {
			Map<String, String> t = find("tickets", "filmcode", p.get("filmID"));
			String login = p.get("loginName");
			if (t == null || find("members", "LoginName", login) == null || !ticketStatus(t, login).equals("0"))
				return 0;
			t("applications").add(row("filmcode", t.get("filmcode"), "loginname", login, "status", "2"));
			return 1;
		});
		SOAP.put("SendMail", p -> empty(p.get("yourName")) || empty(p.get("mailTitle")) || empty(p.get("mailContent"))
				? "0" : store("letters", p));
		SOAP.put("PetitionReport", p -> empty(p.get("R_select")) || empty(p.get("B_title")) || empty(p.get("B_content"))
				|| ("1".equals(p.get("R_type")) && (empty(p.get("R_name")) || empty(p.get("R_phone"))))
				? "0" : store("petitions", p));
		SOAP.put("GetBindPage", Services::bindPage);
		SOAP.put("SSReservation", Services::reserve);
		SOAP.put("SearchSSReservation", Services::searchBooking);
		ASHX.put("medhandler.ashx", Services::med);
		SOAP.put("PostMedInfo", Services::postMed);
		SOAP.put("feedback", p -> {
			if (empty(p.get("FeedBackContent")))
				return false;
			t("feedback").add(row("FeedBackContent", p.get("FeedBackContent"), "FeedBackDate", p.get("FeedBackDate")));
			return true;
		});
		ASHX.put("weather", p -> {
			Map<String, String> w = find("weather", "id", p.get("id"));
			if (w == null)
				return null;
			JSONObject o = new JSONObject(w);
			o.remove("id");
			return obj("weatherinfo", o);
		});
	}
}
