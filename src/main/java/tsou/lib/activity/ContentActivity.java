package tsou.lib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import tsou.lib.R;
import tsou.lib.base.TsouBean;
import tsou.widget.XImageView;

/**
 * An item's screen: its title and image; the type (news, company or product) is the screen's title.
 */
public class ContentActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_news_item);
		TsouBean bean = (TsouBean) getIntent().getSerializableExtra("bean");
		setTitle(getIntent().getStringExtra("type"));
		((TextView) findViewById(R.id.app_news_title)).setText(bean.getTitle());
		((XImageView) findViewById(R.id.app_news_pic)).setImageURL(bean.getLogo());
	}
}
