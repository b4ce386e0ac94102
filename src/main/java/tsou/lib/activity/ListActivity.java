/*
 * Reads the ChannelBean from the Intent and picks the Company_List or News_List URL by the
 * channel's type. It fetches up to 20 items on a background task and shows their titles in a plain
 * one-line list, so a failed fetch shows an empty list.
 */
package tsou.lib.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import luki.base.AppException;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;

/**
 * A channel's list screen: the titles of the channel's news or companies.
 */
public class ListActivity extends android.app.ListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires a "bean" extra holding a ChannelBean, as Skip.skipToListActivity puts one.
		final ChannelBean bean = (ChannelBean) getIntent().getSerializableExtra("bean");
		setTitle(bean.getTitle());
		new AsyncTask<Void, Void, TsouBean[]>() {
			@Override
			protected TsouBean[] doInBackground(Void... params) {
				ServersPort port = ServersPort.getInstance();
				// Any type other than COMPANY, null included, falls back to the news list, since
				// the comparison is exact and case-sensitive; 20 is the size sent to the server.
				String url = TypeConstant.COMPANY.equals(bean.getType()) ? port.Company_List(bean.getChid(), 20)
						: port.News_List(bean.getChid(), 20);
				try {
					// The reply is parsed straight into TsouBean, which is enough for titles.
					return new Gson().fromJson(Protocol.getInstance(ListActivity.this).getJsonData(url),
							TsouBean[].class);
				} catch (AppException e) {
					e.printStackTrace();
					// An empty array keeps the loop in onPostExecute valid, so a request failure
					// ends in an empty list rather than no adapter.
					return new TsouBean[0];
				}
			}

			@Override
			protected void onPostExecute(TsouBean[] items) {
				List<String> titles = new ArrayList<String>();
				for (TsouBean item : items) {
					titles.add(item.getTitle());
				}
				setListAdapter(new ArrayAdapter<String>(ListActivity.this, android.R.layout.simple_list_item_1, titles));
			}
		}.execute();
	}
}
