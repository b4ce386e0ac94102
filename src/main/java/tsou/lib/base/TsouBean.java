package tsou.lib.base;

import java.io.Serializable;

/**
 * Common base of the beans that Gson fills from the server's JSON; a bean travels in an Intent.
 */
public class TsouBean implements Serializable {
	private String iid;
	private String chid;
	private String title;
	private String logo;

	public String getIid() {
		return iid;
	}

	public String getChid() {
		return chid;
	}

	public String getTitle() {
		return title;
	}

	public String getLogo() {
		return logo;
	}
}
