/*
 * Shows one channel's news as a list that grows backwards in time, ten days per request. The first
 * load asks NewsLoader for the ten days ending now. Each load-more asks for the ten days ending at
 * mlongDate, and LoadSuccess appends the rows and moves mlongDate back ten days. The adapter and
 * data list outlive the view, so a recreated view reuses them instead of loading again.
 * isFirstLoad decides whether an empty or failed result shows the empty page or only ends the
 * list. Tapping a row opens NewsDetailActivity with that item.
 */
package com.elverix.doctor.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elverix.doctor.R;
import com.elverix.net.HttpOperation;
import com.elverix.widget.LoadingLayout;
import com.elverix.widget.MListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 资讯界面，支持分页
 */
public class NewsCommonFragment extends Fragment implements MListView.IXListViewListener, NewsLoader.NewsLoadListener, AdapterView.OnItemClickListener {
	private Context mContext;
	private LinearLayout mEmptyView; 
	private LoadingLayout mLoadingView;
	private MListView mListView;  
	
	private List<News> mDataList;
	private DataAdapter mDataAdapter; 
	private String refreshTime;
	
	/**
	 * Channel to load, read from the fragment arguments in onCreate; a missing key gives 0, and
	 * null arguments make onCreate throw.
	 */
	private int mChannelId;

	private int mPageIndex = 1;
	private int mPageCount = 10;
	 
	private NewsLoader mNewsLoader;
	
	/**
	 * Upper end of the next request window, in epoch milliseconds; it is set to now on the first
	 * load and moved back by DATE_SEP after each non-empty result, so an empty or failed load
	 * leaves the window where it was.
	 */
	private long mlongDate;
	/**
	 * 1000*24*60*60*10 = 864,000,000 ms, which is ten days; this fits in an int, so the product
	 * does not overflow before it is widened to long.
	 */
	private final long DATE_SEP=1000*24*60*60*10;//十天
	
	@Override
	public void onAttach(Activity activity) { 
		super.onAttach(activity);
		mContext = getActivity();
	}
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mChannelId= getArguments().getInt("channelId");   
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_newscomon, container, false);
		mEmptyView = (LinearLayout)view.findViewById(android.R.id.empty);
		mLoadingView = (LoadingLayout)view.findViewById(R.id.loading);
		mListView = (MListView) view.findViewById(R.id.list); 
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only loading older pages is enabled; onRefresh does nothing.
		mListView.setPullRefreshEnable(false);  
		mListView.setPullLoadEnable(true);  
		mListView.setXListViewListener(this); 
		mListView.setOnItemClickListener(this);
		// A non-null adapter means the data survived a view recreation, so it is attached again
		// with no new request.
		if(mDataAdapter!=null) {
			mEmptyView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			mListView.setAdapter(mDataAdapter);
		} else {			
			mEmptyView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);   

			if(mNewsLoader==null)
				mNewsLoader = new NewsLoader(mContext, this);//传入本地对象
			//start from currTime desc order,left 10 days
			mlongDate=System.currentTimeMillis();
			SimpleDateFormat sdm = new SimpleDateFormat("yyyy-MM-dd");
			String endDate=sdm.format(new Date(mlongDate));//截止时间
			// With mlongDate on day 11, the request covers day 1 through day 11 as yyyy-MM-dd
			// strings.
			String startDate=sdm.format(new Date(mlongDate-DATE_SEP));//最先时间
			mNewsLoader.loadNewsByAsync(mChannelId, startDate,endDate);
		}
	}

	@Override
	public void onRefresh() { 
		 
	}

	@Override
	public void onLoadMore() { 
		// Without network the footer is reset and no load starts, so NewsLoader's database
		// fallback is not reached from this method.
		if(!HttpOperation.isNetworkAvailable(mContext)) {
			if(mListView!=null)
	    		mListView.stopLoadMore();  
			Toast.makeText(mContext, R.string.no_net, Toast.LENGTH_SHORT).show();
			return ;
		}
		if(mNewsLoader==null)
			mNewsLoader = new NewsLoader(mContext, this);//传入本地对象

		SimpleDateFormat sdm = new SimpleDateFormat("yyyy-MM-dd");
		// Same window arithmetic as the first load, using mlongDate as already moved back by the
		// last non-empty page.
		String endDate=sdm.format(new Date(mlongDate));//截止时间
		String startDate=sdm.format(new Date(mlongDate-DATE_SEP));//最先时间
		mNewsLoader.loadNewsByAsync(mChannelId, startDate,endDate);
	}

	@Override
	public void LoadSuccess(List<News> news) {
		// Results arrive through the loader's handler and may come after the fragment is detached;
		// they are then dropped and mDataList stays unchanged.
		if(getActivity()!=null){
			if(mListView!=null)
	    		mListView.stopLoadMore();          
			if(news!=null && news.size()>0) {
				if(mDataList==null){
					mDataList=new ArrayList<News>(news);
				}else{
					mDataList.addAll(news);
				}
				if(mDataAdapter==null) {
					mEmptyView.setVisibility(View.GONE);
					mLoadingView.setVisibility(View.GONE); 
					mDataAdapter = new DataAdapter(mDataList);				
					mListView.setAdapter(mDataAdapter);
				} else { 
					mDataAdapter.notifyDataSetChanged(); 
				}
				//更新时间
				mlongDate=mlongDate-DATE_SEP;
				isFirstLoad=false;
			} else {
				// An empty first result shows the empty page; in both cases the list is marked as
				// having no more pages.
				if(isFirstLoad) {
					//显示空页
					mEmptyView.setVisibility(View.VISIBLE);
					mLoadingView.setVisibility(View.GONE); 
				}
				 
			    mListView.hasNoMore();
			}
		}
	}

	/**
	 * True until the first non-empty page; LoadSuccess and LoadFailed use it to choose between the
	 * empty page and a quiet end of the list.
	 */
	private boolean isFirstLoad=true;
	@Override
	public void LoadFailed() {
		if(getActivity()!=null){
			if(isFirstLoad) {
				//显示空页
				mEmptyView.setVisibility(View.VISIBLE);
				mLoadingView.setVisibility(View.GONE); 
			} else {
				mPageIndex--;
			}
			if(mListView!=null)
	    		mListView.stopLoadMore();   
			Toast.makeText(mContext, "load error", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(mDataAdapter!=null) {
			// The adapter index is taken as position minus one, so list position 1 opens item 0.
			News comm = mDataAdapter.getItem(position-1);
			if(comm!=null) {
				Intent i = new Intent(mContext,NewsDetailActivity.class);  
				// "eentry" is the key that NewsDetailActivity reads with getParcelableExtra.
				i.putExtra("eentry",comm);  
				startActivity(i);
			}
		}
	}

	/**
	 * Holds mDataList itself rather than a copy, so rows the fragment appends show up after
	 * notifyDataSetChanged.
	 */
	private class DataAdapter extends BaseAdapter {
		private List<News> dataList;
		private DisplayImageOptions options;
		private HealsonImgLoaderListener mImgListener;
		public DataAdapter(List<News> list) {
			dataList = list;
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.bg_app_default)
					.showImageForEmptyUri(R.drawable.bg_app_default)
					.showImageOnFail(R.drawable.bg_app_default)
					.cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.build();
			mImgListener = new HealsonImgLoaderListener();
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public News getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		} 
		
		@Override
		public int getItemViewType(int position) { 
			// The News type chooses the row layout, and the framework needs it to lie in 0 to
			// getViewTypeCount()-1, here 0 to 2.
			return dataList.get(position).getType();
		}
		
		@Override
		public int getViewTypeCount() { 
			return 3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CacheItem cache;
			int type = getItemViewType(position);
			// A recycled view always comes from a row of the same type, so its tag's fields match
			// the layout; type 0 rows have no image and cImg stays null.
			if (convertView == null) {
				cache = new CacheItem();
				if(type == 0) {
					convertView = View.inflate(NewsCommonFragment.this.mContext, R.layout.layout_news_item1, null);
					cache.cTitle = (TextView)convertView.findViewById(R.id.ctime);
				} else if(type == 1) {
					convertView = View.inflate(NewsCommonFragment.this.mContext, R.layout.layout_news_item2, null);
					cache.cImg = (ImageView)convertView.findViewById(R.id.cimg);
					cache.cTitle = (TextView)convertView.findViewById(R.id.ctitle); 
				} else {
					convertView = View.inflate(NewsCommonFragment.this.mContext, R.layout.layout_news_item3, null);
					cache.cImg = (ImageView)convertView.findViewById(R.id.cimg);
					cache.cTitle = (TextView)convertView.findViewById(R.id.ctitle);  
				}
				convertView.setTag(cache);
			} else { 
				cache = (CacheItem)convertView.getTag(); 
			}
			News pro = getItem(position);   
			if(type == 0) { 
				cache.cTitle.setText(pro.getTitle());
			} else if(type == 1) { 
				cache.cTitle.setText(pro.getTitle());
				// The picture loads through the shared ImageLoader, which shows the default
				// drawable while loading, for an empty URL and on failure.
				ImageLoader.getInstance().displayImage(pro.getPicUrl(), cache.cImg, options, mImgListener);
			} else { 
				cache.cTitle.setText(pro.getTitle());
				ImageLoader.getInstance().displayImage(pro.getPicUrl(), cache.cImg, options, mImgListener); 
			}
			return convertView;
		}
	}
	

	private static class CacheItem {
		ImageView cImg;
		TextView cTitle; 
	}
}
