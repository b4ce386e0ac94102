package tsou.lib.util;

/**
 * Builds the request URLs. The server address is the setting "server" (a system property), by
 * default this machine.
 */
public class ServersPort {
	public static String sServer = System.getProperty("server", "http://127.0.0.1:8080/");
	private static final ServersPort INSTANCE = new ServersPort();

	public static ServersPort getInstance() {
		return INSTANCE;
	}

	public String Channel_List() {
		return sServer + "Channel_List";
	}

	public String News_List(String chid, int size) {
		return sServer + "News_List?chid=" + chid + "&size=" + size;
	}

	public String Company_List(String chid, int size) {
		return sServer + "Company_List?chid=" + chid + "&size=" + size;
	}
}
