// Stand-in for the shop server's account handlers (part of the shop server's stand-in): SMS codes,
// registration, the forgotten and changed password, a new phone number and the push registration.
package shopserver;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;

import shopserver.ShopApi.Call;
import shopserver.ShopApi.Refusal;
import shopserver.ShopData.Row;
import shopserver.ShopData.User;

/** The account paths (Rigister, Forget, ChangePwd, ChangePhone, Main and Login's push registration). */
final class AccountApi {

	final ShopData data;
	final SecureRandom random = new SecureRandom();

	AccountApi(ShopApi api) {
		data = api.data;
		api.route("gg_user_getvc", new String[] { "imei", "time", "c_s", "r_key" }, false, this::verifyCode);
		// its fields and checksum are on a <user> child, checked in the handler
		api.route("yh_user_reg_submit", ShopApi.Checksum.NONE, false, this::register);
		api.route("yh_user_retrieve_pwd", new String[] { "tel", "new_pwd", "time", "c_s", "r_key" }, false, this::retrievePassword);
		api.route("yh_user_modifypwd", new String[] { "sid", "time", "user_newpwd", "c_s", "r_key" }, true, this::modifyPassword);
		api.route("yh_user_tel_modify", new String[] { "sid", "time", "new_tel", "c_s", "r_key" }, true, this::modifyTel);
		api.route("yh_mobile_reg", new String[] { "sid", "time", "cid", "c_s", "r_key" }, true, this::mobileReg);
	}

	/**
	 * gg_user_getvc (VerifyCodeParser): "sends" tel a new 6-digit code and keeps it. type 1 (register)
	 * and 4 (a new phone) want a number nobody uses, 3 (forgotten password) a user's number.
	 */
	void verifyCode(Call call, Reply res) throws Refusal {
		String tel = call.get("tel");
		String type = call.get("type");
		boolean used = data.userByTel(tel) != null;
		if (!tel.matches("1[3-9]\\d{9}") || !type.matches("[134]")) {
			throw new Refusal(ShopApi.ERROR, "参数错误");
		} else if (type.equals("3") && !used) {
			throw new Refusal(ShopApi.ERROR, "该手机号未注册");
		} else if (!type.equals("3") && used) {
			throw new Refusal(ShopApi.ERROR, "该手机号已注册");
		}
		String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
		data.smsCodes.put(tel, code);
		res.attr("des", "验证码已发送").attr("vccode", code);
	}

	/** The code last sent to tel must be the one given; it is used up. */
	void useCode(String tel, String code) throws Refusal {
		if (code.isEmpty() || !code.equals(data.smsCodes.get(tel))) {
			throw new Refusal(ShopApi.ERROR, "验证码错误");
		}
		data.smsCodes.remove(tel);
	}

	/** yh_user_reg_submit (LoginResponse): a new user with user_tel and user_pwd (MD5), logged in. */
	void register(Call call, Reply res) throws Refusal {
		Map<String, String> sent = call.child("user");
		String tel = ShopApi.value(sent, "user_tel");
		if (!ShopApi.md5Of(sent, "user_tel", "vccode", "time", "c_s", "r_key").equalsIgnoreCase(ShopApi.value(sent, "checksum"))) {
			throw new Refusal(ShopApi.ERROR, "校验失败");
		} else if (data.userByTel(tel) != null) {
			throw new Refusal(ShopApi.ERROR, "该手机号已注册");
		}
		useCode(tel, ShopApi.value(sent, "vccode"));
		String id = data.nextId();
		Row row = new Row("user").put("id", id).put("tel", tel).put("im_id", "im" + id).put("is_vip", "0")
				.put("credits", "0").put("satisfied_credits", data.rules.get("satisfied_credits"))
				.put("tj_tel", ShopApi.value(sent, "tj_tel"));
		User user = new User(row);
		user.passwordMd5 = ShopApi.value(sent, "user_pwd");
		data.users.add(user);
		res.attr("des", "注册成功").attr("user_id", id).attr("myim_id", row.get("im_id")).attr("sid", data.openSession(user));
	}

	/** yh_user_retrieve_pwd: the code sent to tel sets its user's password to new_pwd (MD5). */
	void retrievePassword(Call call, Reply res) throws Refusal {
		User user = data.userByTel(call.get("tel"));
		if (user == null) {
			throw new Refusal(ShopApi.ERROR, "该手机号未注册");
		}
		useCode(call.get("tel"), call.get("vccode"));
		user.passwordMd5 = call.get("new_pwd");
		res.attr("des", "密码重置成功");
	}

	/** yh_user_modifypwd: user_oldpwd must be the password; user_newpwd becomes it (both MD5). */
	void modifyPassword(Call call, Reply res) throws Refusal {
		if (!call.user.passwordMd5.equalsIgnoreCase(call.get("user_oldpwd"))) {
			throw new Refusal(ShopApi.ERROR, "原密码错误");
		}
		call.user.passwordMd5 = call.get("user_newpwd");
		res.attr("des", "密码修改成功");
	}

	/** yh_user_tel_modify: with the password (MD5) and the code sent to new_tel, the user's number becomes new_tel. */
	void modifyTel(Call call, Reply res) throws Refusal {
		String tel = call.get("new_tel");
		if (!call.user.passwordMd5.equalsIgnoreCase(call.get("user_pwd"))) {
			throw new Refusal(ShopApi.ERROR, "登录密码错误");
		} else if (data.userByTel(tel) != null) {
			throw new Refusal(ShopApi.ERROR, "该手机号已注册");
		}
		useCode(tel, call.get("vccode"));
		call.user.row.put("tel", tel);
		res.attr("des", "手机号更换成功");
	}

	/** yh_mobile_reg: the push registration id (cid) of the session's user. */
	void mobileReg(Call call, Reply res) {
		call.user.pushId = call.get("cid");
	}
}
