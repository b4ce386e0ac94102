/*
 * Builds a screen of image grids inside a BaseView from two sources. On attach, the channel list
 * in the result fills a five-column grid with its first ten entries and a two-column grid with
 * entries 10 and 11. A CompanyInfo task started in the constructor fetches a news list and a
 * company list, then adds a one-column grid of up to two news items and a two-column grid of up to
 * four companies. Sizes are given for a 640 px wide design and scaled by lengthConvert, and
 * tapping a cell opens the matching screen through Skip. ll2, ll3 and type are set in
 * onDataAttached and read when the task finishes, so data must be attached first for the fetched
 * grids to show.
 */
package tsou.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import luki.base.AppException;

import tsou.activity.zhihuixiangyang.ui.R;
import tsou.lib.base.TsouAdapter;
import tsou.lib.base.TsouBean;
import tsou.lib.bean.AsyncResult;
import tsou.lib.bean.ChannelBean;
import tsou.lib.bean.ImageListBean;
import tsou.lib.bean.NewsListBean;
import tsou.lib.config.StaticConstant;
import tsou.lib.config.TypeConstant;
import tsou.lib.protocol.Protocol;
import tsou.lib.util.ServersPort;
import tsou.lib.util.Skip;
import tsou.lib.view.BaseView;
import tsou.widget.MyGridView;
import tsou.widget.XImageView;

/**
 * Each grid is a MyGridView inflated from multi_recommend_item0, with its top image hidden and an
 * adapter that hands out cells from a slice of a backing list.
 */
@SuppressLint("SimpleDateFormat")
public class OtherView extends BaseView {
	
	
	/**
	 * Filled by getInfo2 on the task's worker thread, then read on the UI thread by onPostExecute
	 * and by the news grid's click handler.
	 */
	private List<NewsListBean> list_news = new ArrayList<NewsListBean>();
	/**
	 * Filled like list_news. Its first four entries back the company grid, whose clicks index this
	 * list directly.
	 */
	private List<ImageListBean> list_company = new ArrayList<ImageListBean>();
	
	/**
	 * Containers for the fetched grids. They stay null until onDataAttached finds them in the
	 * inflated layout.
	 */
	private LinearLayout ll2;
	private LinearLayout ll3;
	/**
	 * Copied from result.msg in onDataAttached and passed to each adapter through setType.
	 */
	private String type;
	/**
	 * The fetch starts right away, on a worker thread, independent of when data is attached.
	 */
	public OtherView(Context context) {
		super(context);
		CompanyInfo companyInfo = new  CompanyInfo();
		companyInfo.execute();
		
	}
	
	/**
	 * The inflated other_layout becomes mContainer, which holds every container looked up later by
	 * id.
	 */
	@Override
	protected void initView() {
		mContainer = inflate(R.layout.other_layout, null);
	}

	private List<ChannelBean> channelBeans;
	private void initData() {
		
	}
	/**
	 * Takes width before height, but hands the adapter the scaled height first because
	 * GridAdapter's constructor expects (height, width).
	 */
	private View getview(int setNumColumns, int start, int end, AsyncResult<? extends TsouBean> result,int width,int height,List cb){
		View view4 = View.inflate(mContext, R.layout.multi_recommend_item0, null);
		MyGridView mGridView4 = (MyGridView) view4.findViewById(R.id.gv_normal);
	        XImageView image7= (XImageView) view4.findViewById(R.id.image0);
			mGridView4.setSelector(new BitmapDrawable(mContext.getResources()));
			mGridView4.setNumColumns(setNumColumns);
			image7.setVisibility(INVISIBLE);
			// cb must hold at least end entries, or subList throws IndexOutOfBoundsException. The
			// cells share cb's storage rather than a copy.
			mGridView4.setAdapter(new GridAdapter(getContext(), cb.subList(start, end), lengthConvert(height),lengthConvert(width)).setType(result.msg, ""));
			// The grid is as wide as its columns. For example, 5 columns of 128 give 640 design
			// px, which becomes the full screen width after scaling.
			setParams(mGridView4, width * setNumColumns, ViewGroup.LayoutParams.WRAP_CONTENT);
			return view4;

	}
	// scales a length laid out for a 640 px wide screen to the actual screen width
	private int lengthConvert(int length) {
		// Multiplying before dividing keeps precision in integer math: with sWidth 720, a length
		// of 81 gives 58320 / 640 = 91.
		return StaticConstant.sWidth*length / 640;
	}
	private void setParams(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Only positive lengths are scaled. Zero and negative values such as MATCH_PARENT (-1) and
		// WRAP_CONTENT (-2) pass through unchanged.
		params.width = width > 0 ? lengthConvert(width) : width;
		params.height = height > 0 ? lengthConvert(height) : height;
		view.setLayoutParams(params);
		
	}

	/**
	 * Applies the same size to every view given, using the same pass-through rule for zero and
	 * negative values.
	 */
	private void setParams(int width, int height, View... view) {
		for (View v : view) {
			ViewGroup.LayoutParams params = v.getLayoutParams();
			params.width = width > 0 ? lengthConvert(width) : width;
			params.height = height > 0 ? lengthConvert(height) : height;
			v.setLayoutParams(params);
		}

	}
	/**
	 * The view's parent must be a LinearLayout or the cast throws ClassCastException. Arguments
	 * come in top, bottom, left, right order.
	 */
	private void setLLMargins(View view, int top, int bottom, int left,
			int right) {
		((LinearLayout.LayoutParams) view.getLayoutParams()).topMargin = lengthConvert(top);
		((LinearLayout.LayoutParams) view.getLayoutParams()).bottomMargin = lengthConvert(bottom);
		((LinearLayout.LayoutParams) view.getLayoutParams()).leftMargin = lengthConvert(left);
		((LinearLayout.LayoutParams) view.getLayoutParams()).rightMargin = lengthConvert(right);
	}
	/**
	 * Same as setLLMargins, but the parent must be a RelativeLayout.
	 */
	private void setRLMargins(View view, int top, int bottom, int left,
			int right) {
		((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin = lengthConvert(top);
		((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin = lengthConvert(bottom);
		((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin = lengthConvert(left);
		((RelativeLayout.LayoutParams) view.getLayoutParams()).rightMargin = lengthConvert(right);
	}
	private void setPadding(View view, int top, int bottom, int left,
			int right) {
		// Reorders the top, bottom, left, right arguments into Android's left, top, right, bottom
		// order, scaling each one.
		view.setPadding(lengthConvert(left), lengthConvert(top),
				lengthConvert(right), lengthConvert(bottom));
	}
	private List<ImageListBean> list1;
	@Override
	protected void onDataAttached(AsyncResult<? extends TsouBean> result) throws Exception {
		// Both the first grid and onPostExecute read this value, so it has to be set before either
		// grid is built.
		type=result.msg;
		channelBeans = (List<ChannelBean>) result.list;
		LinearLayout ll1 = (LinearLayout) findViewById(tsou.lib.R.id.ll1);
	
		// Channels 0 to 9 go into five columns, with cells 128 wide and 164 high in design px.
		ll1.addView(getview(5,0,10,result,128,164,channelBeans));
		LinearLayout ll1_add = (LinearLayout) findViewById(R.id.ll1_add);
		// Channels 10 and 11 go into two columns of 320, which together span the 640 design width.
		// The list therefore needs at least 12 entries.
		ll1_add.addView(getview(2,10,12,result,320,165,channelBeans));
		
		XImageView title1 = (XImageView) findViewById(R.id.title1);
		// Banner images span the full design width at a height of 81.
		setParams(title1, 640,81);
		ll2 = (LinearLayout) findViewById(tsou.lib.R.id.ll2);

		XImageView title2 = (XImageView) findViewById(R.id.title2);
		setParams(title2, 640,81);
		ll3 = (LinearLayout) findViewById(tsou.lib.R.id.ll3);
		
		
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag must be a ChannelBean, or the cast throws ClassCastException.
		ChannelBean bean = (ChannelBean) v.getTag();
		new Skip(mContext).skipToListActivity(bean);	
}
	/**
	 * Two blocking network calls made from CompanyInfo.doInBackground, one for two news items and
	 * one for four companies.
	 */
	public void getInfo2() {
		String newsListString;
		try {
			newsListString = Protocol.getInstance(mContext).getJsonData(
					ServersPort.getInstance().News_List("57129", 2));
			// A null, empty or "[]" reply leaves the existing list as it is. A non-empty reply
			// replaces the list's contents.
			if (newsListString != null && !newsListString.equals("")
					&& !newsListString.equals("[]")) {
				Type listType = new TypeToken<ArrayList<NewsListBean>>() {
				}.getType();
				Gson gson = new Gson();
				list_news.clear();
				list_news.addAll(gson.fromJson(newsListString, listType));
			}
			// Both requests share one try block, so if the news request throws AppException, the
			// company request is skipped.
			newsListString = Protocol.getInstance(mContext).getJsonData(
					ServersPort.getInstance().Company_List("57133", 4));
			if (newsListString != null && !newsListString.equals("")
					&& !newsListString.equals("[]")) {
				Type listType = new TypeToken<ArrayList<ImageListBean>>() {
				}.getType();
				Gson gson = new Gson();
				list_company.clear();
				list_company.addAll(gson.fromJson(newsListString, listType));
			}

		} catch (AppException e) {
			// The exception is only printed. The lists keep whatever they held, and onPostExecute
			// still runs with them.
			e.printStackTrace();
		}
	}

	private View getview2(int setNumColumns, int start, int end, int width, int height, List<? extends TsouBean> cb){
		View view4 = View.inflate(mContext, R.layout.multi_recommend_item0, null);
		MyGridView mGridView4 = (MyGridView) view4.findViewById(R.id.gv_normal);
		XImageView image7= (XImageView) view4.findViewById(R.id.image0);
		mGridView4.setSelector(new BitmapDrawable(mContext.getResources()));
		mGridView4.setNumColumns(setNumColumns);
		image7.setVisibility(INVISIBLE);
		// Only the end is clamped. For example, with end 4 and 3 items, the slice is 0 to 3. start
		// must still be within size.
		int last = end > cb.size() ? cb.size() : end;
		// CompanyGridAdapter takes height before width, so the scaled height is passed first.
		// setType gets null here, not type.
		mGridView4.setAdapter(new CompanyGridAdapter(getContext(), cb.subList(start, last), lengthConvert(height),lengthConvert(width)).setType(null, ""));
		return view4;
	}

	public class CompanyGridAdapter<T extends ImageListBean> extends TsouAdapter<T> {
		private LayoutInflater inflater;
		private int height;
		private int width;
		/**
		 * Takes height before width, unlike GridAdapter_Product, GridAdapter_News and
		 * GridAdapter_Company, which take width first.
		 */
		public CompanyGridAdapter(Context context, List<T> list,int height,int width) {
			super(context, list);
			inflater = LayoutInflater.from(context);
			this.height=height;
			this.width=width;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HolderView holder;
			// The image size is set once, when the cell is created. Recycled cells keep the size
			// already set on them.
			if (convertView == null) {
				holder = new HolderView();
				convertView = View.inflate(mContext, R.layout.multi_item0, null);
				holder.imageView= (XImageView) convertView.findViewById(R.id.item_image);
				ViewGroup.LayoutParams para=holder.imageView.getLayoutParams();
				para.height=height;
				para.width =width;
				holder.imageView.setLayoutParams(para);
				convertView.setTag(holder);
			}else {
				holder = (HolderView) convertView.getTag();
			}
			// getItem indexes the adapter's own slice.
			holder.imageView.setImageURL(getItem(position).getLogo());
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The click reads list1 at position, not the adapter's slice.
					String iid = list1.get(position).getIid();
					new Skip(mContext).skipToProductContentActivity(iid, TypeConstant.PRODUCT, "0", "", list1.get(position), list1.get(position));
				}
			});
			return convertView;
		}
	}

	/**
	 * Runs getInfo2 off the UI thread. onPostExecute then builds both fetched grids on the UI
	 * thread, after the lists are filled.
	 */
	public class CompanyInfo extends AsyncTask<Void, Void, Void> {
		@Override
		@SuppressLint("NewApi")
		protected Void doInBackground(Void... params) {
			getInfo2();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The news grid has one column, and its sizes are passed to the adapter unscaled.
			View view_news = View.inflate(mContext,
					R.layout.multi_recommend_item0, null);
			MyGridView mGridView4 = (MyGridView) view_news
					.findViewById(R.id.gv_normal);
			XImageView image7= (XImageView) view_news.findViewById(R.id.image0);
			mGridView4.setSelector(new BitmapDrawable(mContext.getResources()));
			mGridView4.setNumColumns(1);
			image7.setVisibility(INVISIBLE);
			// Math.min caps the slice at two items, so an empty list gives an empty grid rather
			// than an exception.
			mGridView4.setAdapter(new GridAdapter_News(getContext(), list_news.subList(0, Math.min(2, list_news.size())),216,190).setType(type, ""));
				try {
					// If onDataAttached has not run yet, ll2 is null and the exception is caught
					// here, so the news grid is not added.
					ll2.addView(view_news);
				} catch (Exception e) {
					e.toString();
				}
				View view_news2 = View.inflate(mContext,
						R.layout.multi_recommend_item0, null);
				MyGridView mGridView41 = (MyGridView) view_news2
						.findViewById(R.id.gv_normal);
				XImageView image71= (XImageView) view_news2.findViewById(R.id.image0);
				mGridView41.setSelector(new BitmapDrawable(mContext.getResources()));
				mGridView41.setNumColumns(2);
				image71.setVisibility(INVISIBLE);
				// Up to four companies are shown in two columns, in two rows of two. The addView
				// below is handled the same way as for ll2.
				mGridView41.setAdapter(new GridAdapter_Company(getContext(), list_company.subList(0, Math.min(4, list_company.size())),216,190).setType(type, ""));
				try {
					ll3.addView(view_news2);
				} catch (Exception e) {
					e.toString();
				}
		}
	}
	/**
	 * Backs the channel grids. Each cell shows the channel logo as a background and opens that
	 * channel's list when tapped.
	 */
	public class GridAdapter<T extends ChannelBean> extends TsouAdapter<T> {
		private LayoutInflater inflater;
		private int height;
		private int width;
		public GridAdapter(Context context, List<T> list,int height,int width) {
			super(context, list);
			inflater = LayoutInflater.from(context);
			this.height=height;
			this.width=width;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HolderView holder;
			if (convertView == null) {
				holder = new HolderView();
				convertView = inflater.inflate(R.layout.multi_item, null);
				holder.imageView= (XImageView) convertView.findViewById(R.id.item_image);
				ViewGroup.LayoutParams para=holder.imageView.getLayoutParams();
				para.height=height;
				para.width =width;
				holder.imageView.setLayoutParams(para);
				convertView.setTag(holder);
			}else {
				holder = (HolderView) convertView.getTag();
			}
			// Uses setBackgroundURL rather than setImageURL, so the logo fills the cell as a
			// background.
			holder.imageView.setBackgroundURL(getItem(position).getLogo());
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// getItem is relative to the slice, so in the 10 to 12 grid, position 0 opens
					// channel 10.
					ChannelBean bean = getItem(position);
					
					new Skip(mContext).skipToListActivity(bean);
				
				}
			});
			return convertView;
		}
	}

	/**
	 * Product cells show an image, title, price and sales count. Every value is read from list1 by
	 * position.
	 */
	public class GridAdapter_Product<T extends ImageListBean> extends TsouAdapter<T> {
		private LayoutInflater inflater;
		private int height;
		private int width;
		public GridAdapter_Product(Context context, List<T> list,int width,int height) {
			super(context, list);
			inflater = LayoutInflater.from(context);
			this.height=height;
			this.width=width;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			HolderView1 holder;

			if (convertView == null) {
				holder = new HolderView1();
				convertView = inflater.inflate(
						R.layout.special_item, null);
				holder.imageView = (XImageView) convertView
						.findViewById(R.id.item_image);
			
				holder.title = (TextView) convertView
						.findViewById(R.id.item_title);
				holder.price = (TextView) convertView
						.findViewById(R.id.item_pirce);
				holder.sales = (TextView) convertView
						.findViewById(R.id.item_count);
				holder.rl = (RelativeLayout) convertView
						.findViewById(R.id.llItem);
				
				convertView.setTag(holder);
			} else {
				holder = (HolderView1) convertView.getTag();
			}
			// Unlike the other adapters, this one resizes the image on every getView, recycled
			// cells included.
			ViewGroup.LayoutParams para = holder.imageView.getLayoutParams();
			para.height = height;
			para.width = width;
			holder.imageView.setLayoutParams(para);
			holder.imageView.setImageURL(list1.get(position).getLogo());
			holder.title.setText(list1.get(position).getTitle());
			// The price is shown with a currency sign in front. The sales count on the next line
			// is followed by suffix text.
			holder.price.setText("￥"+list1.get(position).getPrice2());
			holder.sales.setText(list1.get(position).getNumsale()+"人购买");
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String iid = list1.get(position).getIid();
					new Skip(mContext).skipToProductContentActivity(iid, TypeConstant.PRODUCT, "0", "", list1.get(position), list1.get(position));
				}
			});
			return convertView;
		}
	}
	/**
	 * Backs the news grid. Each row shows a picture and title, with a divider under every row
	 * except the last.
	 */
	public class GridAdapter_News<T extends NewsListBean> extends TsouAdapter<T> {
		private LayoutInflater inflater;
		private int height;
		private int width;
		public GridAdapter_News(Context context, List<T> list,int width,int height) {
			super(context, list);
			inflater = LayoutInflater.from(context);
			this.height=height;
			this.width=width;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HolderView holder;
			if (convertView == null) {
				holder = new HolderView();
				convertView = inflater.inflate(R.layout.app_news_item, null);
				holder.imageView= (XImageView) convertView.findViewById(R.id.app_news_pic);
				holder.tvView1 = (TextView) convertView.findViewById(R.id.app_news_title);
				convertView.setTag(holder);
			}else {
				holder = (HolderView) convertView.getTag();
			}
			String imgurl=getItem(position).getLogo();
			String txttitle=getItem(position).getTitle();
			holder.imageView.setImageURL(imgurl);
			holder.tvView1.setText(txttitle);
			// The last row shown has no divider; a recycled row gets its divider back.
			if(position==getCount()-1){
				convertView.findViewById(R.id.app_news_line).setVisibility(View.GONE);
			}else{
				convertView.findViewById(R.id.app_news_line).setVisibility(View.VISIBLE);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The slice given to this adapter starts at index 0 of list_news, so position
					// also indexes list_news.
					String iid = list_news.get(position).getIid();
					new Skip(mContext).skipToNewsContentActivity(iid, TypeConstant.NEWS, "0", "", list_news.get(position));
				}
			});
			return convertView;
		}
	}
	/**
	 * Backs the company grid, using app_news_item2 cells with a logo and title and no divider
	 * logic.
	 */
	public class GridAdapter_Company<T extends ImageListBean> extends TsouAdapter<T> {
		private LayoutInflater inflater;
		private int height;
		private int width;
		public GridAdapter_Company(Context context, List<T> list,int width,int height) {
			super(context, list);
			inflater = LayoutInflater.from(context);
			this.height=height;
			this.width=width;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HolderView holder;
			if (convertView == null) {
				holder = new HolderView();
				convertView = inflater.inflate(R.layout.app_news_item2, null);
				holder.imageView= (XImageView) convertView.findViewById(R.id.app_news_pic);
				holder.tvView1 = (TextView) convertView.findViewById(R.id.app_news_title);
				convertView.setTag(holder);
			}else {
				holder = (HolderView) convertView.getTag();
			}
			String imgurl=getItem(position).getLogo();
			String txttitle=getItem(position).getTitle();
			holder.imageView.setImageURL(imgurl);
			holder.tvView1.setText(txttitle);
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same as the news grid: the sublist starts at 0, so position indexes
					// list_company directly.
					String iid = list_company.get(position).getIid();
					new Skip(mContext).skipToCompanyContentActivity(iid, TypeConstant.COMPANY, "0", "", list_company.get(position), list_company.get(position));
				}
			});
			return convertView;
		}
	}
	/**
	 * Caches a cell's child views in the cell's tag, so recycled cells skip findViewById. The
	 * three grid cell types use different subsets of these fields.
	 */
	class HolderView {
		XImageView imageView;
		XImageView ad_bg;
		TextView tvView1;
		TextView tvView2;
		TextView tvView3;
		LinearLayout app_news_context;

	}
	/**
	 * Holder for product cells, filled once per inflated special_item layout.
	 */
	class HolderView1 {
		XImageView imageView;
		XImageView imageViewUp;
		TextView title;
		TextView price;
		TextView sales;
		RelativeLayout rl;
	}
	
}
