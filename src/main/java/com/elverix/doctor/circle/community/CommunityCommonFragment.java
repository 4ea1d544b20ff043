/*
 * Shows one channel's community posts in a list that grows page by page as the user reaches its
 * end. The channel id comes from the fragment arguments; onActivityCreated either reattaches an
 * existing adapter or shows the loading view and asks CommunitiesLoader for the first page. Each
 * load-more goes through the same loader, whose LoadSuccess or LoadFailed callback either appends
 * rows or rolls back the page counter. mDataList is the same list object DataAdapter reads, so
 * appending to it and calling notifyDataSetChanged is how new pages appear. Tapping a row opens
 * the detail screen with that Community.
 */
package com.elverix.doctor.circle.community;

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
import com.elverix.doctor.circle.HealsonImgLoaderListener;
import com.elverix.net.HttpOperation;
import com.elverix.widget.LoadingLayout;
import com.elverix.widget.MListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CommunityCommonFragment extends Fragment implements MListView.IXListViewListener,
                CommunitiesLoader.CommunityLoadListener, AdapterView.OnItemClickListener {

        private Context mContext;
        /**
         * Channel id read from the "channelId" argument and sent with every load.
         */
        private int mCatalogid;
        /**
         * Shown only when the first load returns nothing or fails.
         */
        private LinearLayout mEmptyView;
        /**
         * Visible from the first request until the first page is shown or the first load ends
         * empty or fails.
         */
        private LoadingLayout mLoadingView;
        private MListView mListView;

        /**
         * Set on the first non-empty page and kept for the life of this fragment instance, so
         * onActivityCreated reattaches it instead of loading again.
         */
        private DataAdapter mDataAdapter;

        /**
         * Counts pages fetched after the first. It rises before each load-more once the first page
         * is shown and falls back on failure.
         */
        private int mPageIndex = 0;
        /**
         * Rows per request, also used as the step between offsets: offset = mPageIndex * 10.
         */
        private int mPageSize = 10;
        private String refreshTime;
        /**
         * Stays true until a non-empty page arrives; it decides whether load-more advances the
         * page, whether an empty or failed load shows the empty view, and whether a failure rolls
         * the counter back.
         */
        private boolean isFirstLoad = true;
        private CommunitiesLoader mCommunityLoader;
        /**
         * Null until the first non-empty page, then shared by reference with the adapter.
         */
        private List<Community> mDataList;
        
        @Override
        public void onAttach(Activity activity) {
                super.onAttach(activity);
                // Kept for the loader, toasts, row inflation and the detail intent.
                mContext = getActivity();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                Bundle args = getArguments();
                // Read here so the channel id is ready before onActivityCreated starts the first
                // load.
                mCatalogid = args.getInt("channelId");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
                View view = inflater.inflate(R.layout.fragment_communitycomon,
                                container, false);
                mEmptyView = (LinearLayout) view.findViewById(android.R.id.empty);
                mLoadingView = (LoadingLayout) view.findViewById(R.id.loading);
                mListView = (MListView) view.findViewById(R.id.list);
                return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
                super.onActivityCreated(savedInstanceState);
                // onRefresh does nothing, so only the bottom load-more gesture is turned on.
                mListView.setPullRefreshEnable(false);
                mListView.setPullLoadEnable(true);
                mListView.setXListViewListener(this);
                mListView.setOnItemClickListener(this);
                // With an adapter already built, the list is shown again from memory and no
                // request is made.
                if (mDataAdapter != null) {
                        mEmptyView.setVisibility(View.GONE);
                        mLoadingView.setVisibility(View.GONE);
                        mListView.setAdapter(mDataAdapter);
                } else {
                        mEmptyView.setVisibility(View.GONE);
                        mLoadingView.setVisibility(View.VISIBLE);
                        if (mCommunityLoader == null) {
                                mCommunityLoader = new CommunitiesLoader(mContext, this);
                        }
                        // mPageIndex is still 0 here, because it only moves once a page has been
                        // shown, so this first request starts at offset 0.
                        mCommunityLoader.loadCommiuntyByAsync(mCatalogid, mPageIndex,
                                        mPageSize);
                }
        }

        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
                // Without a network the footer is stopped at once and no request is made, so the
                // page counter stays unchanged.
                if (!HttpOperation.isNetworkAvailable(mContext)) {
                        if (mListView != null) {
                                mListView.stopLoadMore();
                        }
                        Toast.makeText(mContext, R.string.no_net, Toast.LENGTH_SHORT)
                                        .show();
                        return;
                }
                if (mCommunityLoader == null) {
                        mCommunityLoader = new CommunitiesLoader(mContext, this);
                }
                // Until a first page is shown, load-more asks for that page again.
                if (!isFirstLoad) {
                        mPageIndex = mPageIndex + 1;
                }
                // After the first page, the first load-more sets mPageIndex to 1 and requests
                // offset 10 with size 10; the next one requests offset 20.
                mCommunityLoader.loadCommiuntyByAsync(mCatalogid, mPageIndex * mPageSize,
                                mPageSize);
        }

        @Override
        public void LoadSuccess(List<Community> Communitys) {               
                // A callback can arrive after the fragment is detached; the result is dropped then
                // rather than touching its views.
                if (getActivity() == null) {
                        return;
                }
                if (mListView != null) {
                        mListView.stopLoadMore();
                }
                if (Communitys != null && Communitys.size() > 0) {
                        // The first page is copied into a new list, and later pages are appended
                        // to that same list.
                        if (mDataList == null) {
                                mDataList = new ArrayList<Community>(Communitys);
                        } else {
                                mDataList.addAll(Communitys);
                        }
                        // The adapter is built on the first non-empty page, which is also when the
                        // loading and empty views are hidden.
                        if (mDataAdapter == null) {
                                mEmptyView.setVisibility(View.GONE);
                                mLoadingView.setVisibility(View.GONE);
                                mDataAdapter = new DataAdapter(mDataList);
                                mListView.setAdapter(mDataAdapter);
                        } else {
                                mDataAdapter.notifyDataSetChanged();
                        }
                        isFirstLoad = false;
                } else {
                        // An empty or null page tells the list there is no more data; on the very
                        // first load it also swaps the loading view for the empty view.
                        if (isFirstLoad) {
                                mEmptyView.setVisibility(View.VISIBLE);
                                mLoadingView.setVisibility(View.GONE);
                        }
                        mListView.hasNoMore();
                }
        }

        @Override
        public void LoadFailed() {
                if (getActivity() == null) {
                        return;
                }
                if (isFirstLoad) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mLoadingView.setVisibility(View.GONE);
                } else {
                        // Undoes the increment made in onLoadMore: if mPageIndex 2 (offset 20)
                        // fails, it drops back to 1, so the next load-more computes 2 again and
                        // retries offset 20.
                        mPageIndex = mPageIndex - 1;
                }
                if (mListView != null) {
                        mListView.stopLoadMore();
                }
                Toast.makeText(mContext, "load error", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                        long arg3) {
                if (mDataAdapter != null) {
                        // The adapter's data index is one less than the clicked position.
                        Community comm = mDataAdapter.getItem(position - 1);
                        if (comm != null) {
                                Intent i = new Intent(mContext,
                                		CommunityDetailTwoActivity.class);
                                // The whole Community is passed under the key "eentry", which
                                // putExtra accepts only because Community is Serializable or
                                // Parcelable.
                                i.putExtra("eentry", comm);
                                startActivity(i);
                        }
                }
        }

        /**
         * Binds rows from the shared mDataList, so pages appended by LoadSuccess show up after
         * notifyDataSetChanged without a new adapter.
         */
        private class DataAdapter extends BaseAdapter {
        	private List<Community> dataList;
        	private DisplayImageOptions options;
    		private HealsonImgLoaderListener mImgListener;

    		public DataAdapter(List<Community> list) {
                dataList = list;
                // Uses the default background for loading, for an empty URI and on failure, caches
                // images in memory and on disk, and respects EXIF orientation.
                options = new DisplayImageOptions.Builder()
        		.showImageOnLoading(R.drawable.bg_app_default)
        		.showImageForEmptyUri(R.drawable.bg_app_default)
        		.showImageOnFail(R.drawable.bg_app_default)
        		.cacheInMemory(true).cacheOnDisk(true)
        		.considerExifParams(true)
        		.displayer(new SimpleBitmapDisplayer()).build();
    			mImgListener = new HealsonImgLoaderListener();
    		}

                public int getCount() {
                        return dataList.size();
                }

                @Override
                public Community getItem(int position) {
                        return dataList.get(position);
                }

                @Override
                public long getItemId(int position) {
                        return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup root) {
                	CacheItem cache;
                        // A new row is inflated and its views are looked up once and kept in a
                        // CacheItem tag; a recycled row reuses that tag.
                        if (convertView == null) {
                                convertView = View.inflate(mContext, R.layout.layout_community_item, null);
                                cache= new CacheItem();
                				cache.cTime= (TextView)convertView.findViewById(R.id.ctime);
                				cache.cContent= (TextView)convertView.findViewById(R.id.ccontent);
                				cache.cTitle= (TextView)convertView.findViewById(R.id.ctitle);
                				cache.cGood= (TextView)convertView.findViewById(R.id.cgood);
                				cache.cImg= (ImageView)convertView.findViewById(R.id.cimg);
                                convertView.setTag(cache);
                        } else {
                        	cache = (CacheItem)convertView.getTag();
                        }
                       
                        Community pro = getItem(position);
            			cache.cTitle.setText(pro.getTitle());
            			cache.cContent.setText(pro.getContent());
            			cache.cTime.setText(pro.getPublishDate());
            			int gcount=pro.getPraiseCount();
            			// A count is shown only when positive; otherwise the text is cleared,
            			// which also removes a count left over from a recycled row.
            			if(gcount>0){
            				cache.cGood.setText(""+gcount);
            			}else{
            				cache.cGood.setText("");
            			}
            			// Runs on every bind, so a recycled ImageView is pointed at this row's
            			// picture instead of keeping the old one.
            			ImageLoader.getInstance().displayImage(pro.getPicUrl(), cache.cImg,options,mImgListener);
                        
                        return convertView;
                }

        }
        
        /**
         * Holds the row's views so that rebinding a recycled row skips the findViewById lookups.
         */
        private static class CacheItem {
    		TextView cTitle;
    		TextView cContent;
    		ImageView cImg;
    		TextView cGood;
    		TextView cTime;
    	}
}
