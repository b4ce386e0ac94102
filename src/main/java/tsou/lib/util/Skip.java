/*
 * Starts screens from the stored Context, passing the bean as a Serializable extra under "bean".
 * The company and product variants delegate to the news one, so their flag, extra and item
 * arguments are not put in the Intent.
 */
package tsou.lib.util;

import android.content.Context;
import android.content.Intent;

import tsou.lib.activity.ContentActivity;
import tsou.lib.activity.ListActivity;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;

/**
 * Opens the app's screens.
 */
public class Skip {
	private Context mContext;

	public Skip(Context context) {
		mContext = context;
	}

	/**
	 * ListActivity reads this bean's title, chid and type.
	 */
	public void skipToListActivity(ChannelBean bean) {
		mContext.startActivity(new Intent(mContext, ListActivity.class).putExtra("bean", bean));
	}

	/**
	 * ContentActivity reads only "bean" and "type", using type as its title; "id" is carried but
	 * not read there.
	 */
	public void skipToNewsContentActivity(String id, String type, String flag, String extra, TsouBean bean) {
		mContext.startActivity(new Intent(mContext, ContentActivity.class).putExtra("id", id)
				.putExtra("type", type).putExtra("bean", bean));
	}

	public void skipToCompanyContentActivity(String id, String type, String flag, String extra, TsouBean bean,
			ImageListBean item) {
		skipToNewsContentActivity(id, type, flag, extra, bean);
	}

	public void skipToProductContentActivity(String id, String type, String flag, String extra, TsouBean bean,
			ImageListBean item) {
		skipToNewsContentActivity(id, type, flag, extra, bean);
	}
}
