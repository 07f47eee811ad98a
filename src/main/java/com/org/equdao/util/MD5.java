package com.org.equdao.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * The salt the server expects is not known here, so this is a constant of our own; register,
	 * reset, change and login all hash with it, and the server compares the hashes as sent.
	 */
	private static final String SALT = "equdao";

	/**
	 * 加盐MD5：32位小写十六进制的 MD5(password + SALT)；null 返回空字符串
	 */
	public static String encodeByMd5AndSalt(String password) {
		if (password == null) {
			return "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest((password + SALT).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
