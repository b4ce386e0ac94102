package tsou.lib.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over a list, keeping the type that the page hands it.
 */
public abstract class TsouAdapter<T> extends BaseAdapter {
	// the adapter's items, under the name that OtherView's product adapters read
	protected List<T> list1;
	protected String type;
	protected String type2;

	public TsouAdapter(Context context, List<T> list) {
		list1 = list;
	}

	public TsouAdapter<T> setType(String type, String type2) {
		this.type = type;
		this.type2 = type2;
		return this;
	}

	@Override
	public int getCount() {
		return list1.size();
	}

	@Override
	public T getItem(int position) {
		return list1.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
