package tsou.activity.zhihuixiangyang.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import luki.base.AppException;

import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.view.OtherView;

/**
 * The launcher: loads the channel list, then shows the home page and hands it the list in one step,
 * so that onDataAttached runs before the page's own news and company loads end.
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StaticConstant.sWidth = getResources().getDisplayMetrics().widthPixels;
		new AsyncTask<Void, Void, AsyncResult<ChannelBean>>() {
			@Override
			protected AsyncResult<ChannelBean> doInBackground(Void... params) {
				AsyncResult<ChannelBean> result = new AsyncResult<ChannelBean>();
				try {
					result.list = new Gson().fromJson(Protocol.getInstance(MainActivity.this).getJsonData(
							ServersPort.getInstance().Channel_List()), new TypeToken<List<ChannelBean>>() {
							}.getType());
				} catch (AppException e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(AsyncResult<ChannelBean> result) {
				OtherView view = new OtherView(MainActivity.this);
				setContentView(view);
				view.attachData(result);
			}
		}.execute();
	}
}
