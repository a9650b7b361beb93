/*
 * Validates form input with anchored patterns, so each check must match the whole string.
 */
package com.miledor.egov.utils;

import java.util.regex.Pattern;

/**
 * 表单输入的格式校验
 */
public class Common {

	// 15位，或17位数字加一位数字/X
	private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
	// 手机号，或带区号/分机号的固定电话
	private static final Pattern PHONE = Pattern.compile("^(1\\d{10}|(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?)$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean isValidIDCard(String idCard) {
		return ID_CARD.matcher(idCard).matches();
	}

	public static boolean isValidPhoneNumber(String phone) {
		return PHONE.matcher(phone).matches();
	}

	public static boolean isValidEmail(String email) {
		return EMAIL.matcher(email).matches();
	}
}
