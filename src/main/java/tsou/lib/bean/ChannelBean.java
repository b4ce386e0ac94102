package tsou.lib.bean;

import tsou.lib.base.TsouBean;

/**
 * A channel; its type (TypeConstant.NEWS or COMPANY) tells which list it holds.
 */
public class ChannelBean extends TsouBean {
	private String type;

	public String getType() {
		return type;
	}
}
