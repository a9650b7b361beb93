/*
 * Stand-in for the app's back-end, which can't be had here: the account services.
 * cls_Sys_MembersListService.asmx register/login, UserRegist.asmx RegistTicket/RegistPost,
 * UserService.asmx RegistUserApp/GetUserAppStatus, UserHandler.ashx.
 * Tables: members, accounts (service accounts: type 1 culture, 2 medicine, 3 letters, 4 social
 * insurance, whose account is "<社保登记号>|<组织机构号>"), binds (member, type, account).
 */
package com.miledor.egov.server;

import static com.miledor.egov.server.StandInServer.*;

import java.time.LocalDate;
import java.util.Map;

import org.json.JSONObject;

final class Accounts {

	private static final String[] FLAGS = { "culture", "med", "post", "social" };

	private Accounts() {
	}

	static boolean bound(String member, String type) {
		for (Map<String, String> b : t("binds"))
			if (b.get("member").equals(member) && b.get("type").equals(type))
				return true;
		return false;
	}

	static JSONObject flags(JSONObject o, String member) throws Exception {
		for (int i = 0; i < 4; i++)
			o.put(FLAGS[i], bound(member, String.valueOf(i + 1)) ? 1 : 0);
		return o;
	}

	/** Adds a service account unless that type already has it. */
	private static boolean addAccount(String type, String account, String password, String... more) {
		if (empty(account) || empty(password))
			return false;
		for (Map<String, String> a : t("accounts"))
			if (a.get("type").equals(type) && a.get("account").equals(account))
				return false;
		Map<String, String> r = row("type", type, "account", account, "password", password);
		r.putAll(row(more));
		t("accounts").add(r);
		return true;
	}

	static void register() {
		SOAP.put("login", p -> {
			Map<String, String> m = find("members", "LoginName", p.get("username"));
			if (m == null || !m.get("PassWd").equals(p.get("password")))
				return obj("IsSucess", 0);
			JSONObject o = obj("IsSucess", 1);
			for (String k : new String[] { "LoginName", "MemberName", "PassWd", "RegDate", "email", "Mobile", "IdCard" })
				o.put(k, m.containsKey(k) ? m.get(k) : "");
			return flags(o, m.get("LoginName"));
		});
		SOAP.put("register", p -> {
			String name = p.get("LoginName");
			if (empty(name) || empty(p.get("PassWd")) || find("members", "LoginName", name) != null)
				return false;
			t("members").add(row("LoginName", name, "PassWd", p.get("PassWd"), "MemberName", p.get("MemberName"),
					"email", p.get("email"), "Mobile", p.get("Mobile"), "IdCard", "", "RegDate", LocalDate.now().toString()));
			return true;
		});
		// a culture (ticket) account: its account name is the mobile number
		SOAP.put("RegistTicket", p -> addAccount("1", p.get("memberMobile"), p.get("memberPassword"),
				"name", p.get("memberName"), "sex", p.get("memberSex"), "email", p.get("memberEmail"),
				"idcat", p.get("memberIdcat"), "idno", p.get("memberIdno")) ? "1" : "0");
		SOAP.put("RegistPost", p -> addAccount("3", p.get("username"), p.get("password"), "name", p.get("Sender"),
				"phone", p.get("Telephone"), "email", p.get("Email"), "address", p.get("Address")) ? "200" : "0");
		SOAP.put("RegistUserApp", p -> {
			String member = p.get("appUserID"), type = p.get("bindType"), account = p.get("userLoginName");
			if (find("members", "LoginName", member) == null)
				return 0;
			for (Map<String, String> a : t("accounts"))
				if (a.get("type").equals(type) && a.get("account").equals(account)
						&& a.get("password").equals(p.get("userPassWd"))) {
					t("binds").removeIf(b -> b.get("member").equals(member) && b.get("type").equals(type));
					t("binds").add(row("member", member, "type", type, "account", account));
					return 1;
				}
			return 0;
		});
		SOAP.put("GetUserAppStatus", p -> obj("bindapp", flags(new JSONObject(), String.valueOf(p.get("loginName")))));
		// "1": the member has a service account of that type bound, "2": not
		ASHX.put("userhandler.ashx", p -> bound(String.valueOf(p.get("loginname")), String.valueOf(p.get("type"))) ? "1" : "2");
	}
}
