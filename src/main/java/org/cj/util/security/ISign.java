/*
 * The static sign forwards to SignUtil.sign. It is called as ISign.sign and is not inherited by
 * implementing classes.
 */
package org.cj.util.security;

/**
 * Same signing as {@link SignUtil#sign(String)}.
 */
public interface ISign {

	static String sign(String s) {
		return SignUtil.sign(s);
	}
}
