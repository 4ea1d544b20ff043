package com.elverix.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/** Stand-in backend, area A: SMS code, register, login (session), passwords (a reset needs the number's last code), version check, server time. Table "users". */
public class AuthApi {
	private static final Random RANDOM = new Random();

	/** Lowercase hex md5(username + plain), the hash the client sends. */
	public static String md5(String username, String plain) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest((username + plain).getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void register(StubServer s, Store store) {
		s.get("/getSMSCode", r -> {
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			store.table("smscodes").put(new JSONObject().put("phonenum", r.param("phonenum")).put("code", code));
			return code;
		});
		s.get("/registerDoctorMobile", r -> {
			String name = r.param("username");
			if (store.find("users", "username", name) != null) {
				throw new Fail("该手机号已注册");
			}
			store.add("users", new JSONObject().put("username", name).put("password", r.param("password"))
					.put("nickname", "").put("sex", 0).put("brithday", "").put("height", 0).put("level", "")
					.put("email", "").put("phone", name).put("status", 1).put("createDate", Store.now()).put("isDoctor", 1));
			return null;
		});
		s.get("/loginDoctorMobile", r -> {
			JSONObject u = store.find("users", "username", r.param("username"));
			if (u == null || !u.optString("password").equals(r.param("password"))) {
				throw new Fail("用户名或密码错误");
			}
			r.startSession(u.getInt("id"));
			return new JSONObject(u.toString());
		});
		s.post("/user/setting/retrievepassword", r -> {
			String phone = r.param("phonenum");
			JSONObject u = store.find("users", "username", phone);
			if (u == null) {
				throw new Fail("该手机号未注册");
			}
			// only with the code last sent to this number
			String code = null;
			JSONArray codes = store.table("smscodes");
			for (int i = 0; i < codes.length(); i++) {
				if (phone.equals(codes.getJSONObject(i).optString("phonenum"))) {
					code = codes.getJSONObject(i).getString("code");
				}
			}
			if (code == null || !code.equals(r.param("smscode"))) {
				throw new Fail("验证码错误");
			}
			u.put("password", md5(phone, r.param("newpassword")));
			return null;
		});
		s.post("/admin/user/setting/modifypassword", r -> {
			JSONObject u = store.byId("users", r.intParam("uid", r.sessionUser()));
			if (u == null || !u.optString("password").equals(md5(u.getString("username"), r.param("oldpassword")))) {
				throw new Fail("原密码错误");
			}
			u.put("password", md5(u.getString("username"), r.param("newpassword")));
			return null;
		});
		s.get("/getappupdate", r -> new JSONObject(store.table("version").getJSONObject(0).toString()));
		s.get("/getCurServerTime", r -> Store.now());
	}
}
