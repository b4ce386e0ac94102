/*
 * The constructor calls initView, which must set mContainer, then adds that view as a child.
 * attachData later passes loaded data to onDataAttached and prints any exception instead of
 * throwing it.
 */
package tsou.lib.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;

/**
 * A page: shows the view that initView puts in mContainer, and takes its data through attachData.
 */
public abstract class BaseView extends FrameLayout implements View.OnClickListener {
	protected Context mContext;
	protected View mContainer;

	public BaseView(Context context) {
		super(context);
		mContext = context;
		// Called before the subclass constructor body and field initializers run, so initView must
		// not rely on subclass fields set there.
		initView();
		addView(mContainer);
	}

	protected abstract void initView();

	protected abstract void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception;

	protected View inflate(int layout, ViewGroup root) {
		return LayoutInflater.from(mContext).inflate(layout, root);
	}

	public void attachData(AsyncResult<? extends TsouBean> result) {
		try {
			onDataAttached(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
