/*
 * Robolectric tests of the launcher and home page against WebServer on a free local port, serving
 * stubs/data.txt. setUp makes AsyncTasks run their background step inline, so a single main-looper
 * idle delivers every result; tearDown undoes that and stops the server. Each test starts
 * MainActivity and reaches OtherView and its grids through the view tree. It then checks cell
 * counts, texts, and the Intents that taps start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import tsou.activity.zhihuixiangyang.ui.MainActivity;
import tsou.activity.zhihuixiangyang.ui.R;
import tsou.lib.activity.ContentActivity;
import tsou.lib.activity.ListActivity;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.util.ServersPort;
import tsou.view.OtherView;

@RunWith(RobolectricTestRunner.class)
public class OtherViewTest {
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		serve("stubs/data.txt");
		// Runs each task's doInBackground synchronously inside execute(), so network loads are
		// done before the looper is idled; onPostExecute still arrives through the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		// Restores the default executor so other tests in the same JVM are not affected.
		ShadowPausedAsyncTask.overrideExecutor(null);
		// A delay of 0 stops at once without waiting for open exchanges.
		server.stop(0);
	}

	private void serve(String dataFile) throws Exception {
		// Port 0 lets the system pick a free port. The port is read back and written to the static
		// ServersPort.sServer, which redirects every URL the app builds afterwards.
		server = WebServer.start(0, dataFile);
		ServersPort.sServer = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	private static MainActivity start() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Delivers the channel load's result, which builds the page; the tests expect its grids
		// filled once this returns.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static OtherView page(Activity activity) {
		// The page is the first child of the content frame because MainActivity passes it to
		// setContentView.
		return (OtherView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static GridView grid(Activity activity, int block, int index) {
		// Takes the index-th child of the block and finds its gv_normal GridView.
		return ((ViewGroup) activity.findViewById(block)).getChildAt(index).findViewById(R.id.gv_normal);
	}

	private static View cell(GridView grid, int position) {
		// Builds a fresh cell through getView, so the clicks and visibilities checked are the ones
		// the adapter sets.
		return grid.getAdapter().getView(position, null, grid);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsChannelsNewsAndCompanies() {
		MainActivity activity = start();
		GridView channels = grid(activity, R.id.ll1, 0);
		// These counts follow stubs/data.txt, so editing that file changes the expectations here.
		assertEquals(10, channels.getAdapter().getCount());
		assertEquals(5, channels.getNumColumns());
		assertEquals(2, grid(activity, R.id.ll1_add, 0).getAdapter().getCount());
		// title1 must be exactly as wide as the display in pixels.
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels,
				activity.findViewById(R.id.title1).getLayoutParams().width);
		View logo = cell(channels, 0).findViewById(R.id.item_image);
		// The logo loads on its own task, so the looper is idled again before its background is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logo.getBackground() instanceof BitmapDrawable);

		GridView news = grid(activity, R.id.ll2, 0);
		assertEquals(2, news.getAdapter().getCount());
		// With 2 news items, the first cell keeps its separator line and the last has it GONE.
		assertEquals(View.VISIBLE, cell(news, 0).findViewById(R.id.app_news_line).getVisibility());
		View last = cell(news, 1);
		assertEquals("Spring fair begins downtown", text(last, R.id.app_news_title));
		assertEquals(View.GONE, last.findViewById(R.id.app_news_line).getVisibility());
		assertEquals(4, grid(activity, R.id.ll3, 0).getAdapter().getCount());
	}

	@Test
	public void channelTapsOpenTheChannelsList() {
		MainActivity activity = start();
		GridView channels = grid(activity, R.id.ll1, 0);
		// Tapping the second channel must start an Intent whose bean carries that channel's chid
		// from the data file.
		cell(channels, 1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("57133", ((ChannelBean) intent.getSerializableExtra("bean")).getChid());

		// Drives the page's click handler directly with a view tagged with the first channel; the
		// started Intent must carry that channel.
		View tagged = new View(activity);
		tagged.setTag(channels.getAdapter().getItem(0));
		page(activity).onClick(tagged);
		assertEquals("57129", ((ChannelBean) shadowOf(activity).getNextStartedActivity().getSerializableExtra("bean")).getChid());

		// Replays the tap's Intent into ListActivity, whose list must hold 5 titles, the first as
		// named.
		ListActivity list = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, list.getListAdapter().getCount());
		assertEquals("Han River Foods", list.getListAdapter().getItem(0));
	}

	@Test
	public void newsAndCompanyTapsOpenTheItemScreen() {
		MainActivity activity = start();
		cell(grid(activity, R.id.ll2, 0), 0).performClick();
		assertItemScreen(activity, "news", "New bridge opens over the Han river");
		// The fourth company cell must open the item screen titled "company".
		cell(grid(activity, R.id.ll3, 0), 3).performClick();
		assertItemScreen(activity, "company", "Longzhong Tea");
	}

	private static void assertItemScreen(Activity activity, String type, String title) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Builds the item screen from the started Intent, so its title is the "type" extra and its
		// text is the bean's title.
		ContentActivity screen = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
		assertEquals(type, screen.getTitle().toString());
		assertEquals(title, text(screen.getWindow().getDecorView(), R.id.app_news_title));
	}

	@Test
	public void productGridsShowAndOpenTheirOwnItems() {
		MainActivity activity = start();
		OtherView view = page(activity);
		// Gson accepts these unquoted names and single quotes because fromJson(String) parses
		// leniently.
		List<ImageListBean> products = Arrays.asList(new Gson().fromJson(
				"[{iid:'7',title:'Tea set',price2:'88',numsale:'12'},{iid:'8',title:'Silk scarf',price2:'45',numsale:'30'}]",
				ImageListBean[].class));
		// view.new is required because GridAdapter_Product is an inner class of OtherView; no
		// parent is passed.
		View second = view.new GridAdapter_Product<ImageListBean>(activity, products, 100, 100).getView(1, null, null);
		assertEquals("Silk scarf", text(second, R.id.item_title));
		assertEquals("￥45", text(second, R.id.item_pirce));
		assertEquals("30人购买", text(second, R.id.item_count));

		// Clicking a company-grid cell over product beans must open ContentActivity with the
		// item's iid as "id" and "product" as "type".
		view.new CompanyGridAdapter<ImageListBean>(activity, products, 100, 100).getView(1, null, null).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("8", intent.getStringExtra("id"));
		assertEquals("product", intent.getStringExtra("type"));
	}

	@Test
	public void emptyRepliesKeepTheListsAndAServerDownLeavesBothBlocksEmpty() throws Exception {
		MainActivity activity = start();
		server.stop(0);
		File empty = File.createTempFile("empty", ".txt");
		Files.writeString(empty.toPath(), "# no items\n");
		// The new server reads a file holding only a comment, so each list request now returns [].
		serve(empty.getPath());
		// Reruns the page's CompanyInfo load; a second child must then appear in ll2 and in ll3
		// that still holds the earlier 2 news and 4 companies.
		page(activity).new CompanyInfo().execute();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, grid(activity, R.id.ll2, 1).getAdapter().getCount());
		assertEquals(4, grid(activity, R.id.ll3, 1).getAdapter().getCount());

		server.stop(0);
		// With the server stopped, the channel request fails, MainActivity hands over a result
		// whose list is null, and neither block gets any child.
		MainActivity down = start();
		assertEquals(0, ((ViewGroup) down.findViewById(R.id.ll2)).getChildCount());
		assertEquals(0, ((ViewGroup) down.findViewById(R.id.ll3)).getChildCount());
	}
}
