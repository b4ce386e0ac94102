/*
 * Serves a data file (the "data" property, by default stubs/data.txt) and starts MainActivity at
 * 360x1000 dp with native graphics. It waits for the loads to finish, then prints each grid's
 * titles and logo URLs block by block. Finally it draws the window into a PNG.
 */
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tsou.activity.zhihuixiangyang.ui.MainActivity;
import tsou.activity.zhihuixiangyang.ui.R;
import tsou.lib.base.TsouBean;
import tsou.lib.util.ServersPort;

/**
 * Starts the stand-in web server and runs the app from its launcher in Robolectric, its host here;
 * prints what the page shows and saves the screen to target/screen.png.
 * mvn -q test -Dtest=Run [-Ddata=stubs/data.txt]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class Run {
	@Test
	public void run() throws Exception {
		HttpServer server = WebServer.start(0, System.getProperty("data", "stubs/data.txt"));
		// Every URL the app builds afterwards points at this server's port.
		ServersPort.sServer = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// AsyncTasks run on real background threads here, unlike in OtherViewTest, so the loop
		// gives them about 3 seconds. Each pass sleeps 100 ms of real time for downloads, then
		// advances the main looper 100 ms to deliver results.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		for (int id : new int[] { R.id.ll1, R.id.ll1_add, R.id.ll2, R.id.ll3 }) {
			ViewGroup block = activity.findViewById(id);
			for (int i = 0; i < block.getChildCount(); i++) {
				// Each child of a block is expected to hold one gv_normal GridView.
				ListAdapter cells = ((GridView) block.getChildAt(i).findViewById(R.id.gv_normal)).getAdapter();
				System.out.println(activity.getResources().getResourceEntryName(id) + ": " + cells.getCount() + " cells");
				for (int j = 0; j < cells.getCount(); j++) {
					// Every grid adapter's getItem must return a TsouBean or this cast fails.
					TsouBean bean = (TsouBean) cells.getItem(j);
					System.out.println("  " + bean.getTitle() + "  " + bean.getLogo());
				}
			}
		}
		View screen = activity.getWindow().getDecorView();
		// The window's pixel size comes from the qualifiers in @Config.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target folder must already exist, as it does in a Maven build.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved to target/screen.png");
		server.stop(0);
	}
}
