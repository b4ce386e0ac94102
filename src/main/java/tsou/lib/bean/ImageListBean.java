/*
 * Gson fills these fields from the reply's JSON, and they stay null when a key is absent.
 */
package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * A company or product.
 */
public class ImageListBean extends TsouBean {
	private String price2;
	private String numsale;

	public String getPrice2() {
		return price2;
	}

	public String getNumsale() {
		return numsale;
	}
}
