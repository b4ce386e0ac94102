/*
 * Values compared exactly, case included, with a channel's type string.
 */
package tsou.lib.config;

public class TypeConstant {
	public static final String NEWS = "news";
	public static final String COMPANY = "company";
	public static final String PRODUCT = "product";
}
