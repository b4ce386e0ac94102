package tsou.lib.config;

public class StaticConstant {
	// the screen width in px, set at the start
	public static int sWidth = 640;
}
