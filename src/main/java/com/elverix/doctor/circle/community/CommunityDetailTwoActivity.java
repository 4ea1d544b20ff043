/*
 * Shows one community topic passed in through the intent extra "eentry": its title and date sit at
 * the top, its content and picture fill a list header, and its comments fill the list below.
 * Comments arrive from CommentsLoader and are appended in LoadSuccess. A comment typed in
 * CommentDlg goes out through SubmitCommentLoader, and on success it is put at the top of the list
 * using the text and time kept in fields. Tapping the praise count sends a praise through
 * SubmitPraiseLoader and raises the shown count on success. The share button sends a fixed text
 * with ACTION_SEND.
 */
package com.elverix.doctor.circle.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elverix.doctor.DoctorApplication;
import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;
import com.elverix.net.HttpOperation;
import com.elverix.widget.CommentDlg;
import com.elverix.widget.LoadingLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class CommunityDetailTwoActivity extends BaseActivity implements
		CommentsLoader.AssessLoadListener, SubmitCommentLoader.SubmitCommentListener ,SubmitPraiseLoader.SubmitPraiseListener{

	private Button mBtnPj;
	private Button mBtnShare;

	private ImageView mImgView;
	private TextView mTextGood;

	private LinearLayout mEmptyView;
	private ListView mListView;
	private DataAdapter mDataAdapter;
	private LoadingLayout mLoadingView;

	private CommentsLoader mAssessLoader;
	/**
	 * Backing list for DataAdapter: loaded comments are appended, and a locally submitted comment
	 * is inserted first.
	 */
	private LinkedList<Comment> mAssessList;
	private Community mCommunity;
	private Context mContext;
	private int mTopicid;

	private SubmitPraiseLoader submitPraiseLoader;
	/**
	 * Text and timestamp of the comment being submitted, kept so SubmitCommentSuccess can build
	 * the local Comment from them.
	 */
	private String mCommtext;
	private String msubmitCommentDate;
	private boolean isGoodChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_community_detail_two);
		setActivityTitle(R.string.pdetail);
		registerBackBtn();
		mBtnPj = (Button) findViewById(R.id.btn_pj);
		mBtnShare = (Button) findViewById(R.id.btn_pshare);
		mEmptyView = (LinearLayout) findViewById(android.R.id.empty);
		mLoadingView = (LoadingLayout) findViewById(R.id.loading);
		mListView = (ListView) findViewById(R.id.list);
		mTextGood = (TextView) findViewById(R.id.cgood);

		// The spinner shows until a load callback decides whether the list or the empty view
		// replaces it.
		mEmptyView.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.VISIBLE);

		// The topic must be present in the intent, because the lines below use it without a null
		// check.
		mCommunity = getIntent().getParcelableExtra("eentry");

		TextView timeView = (TextView) findViewById(R.id.ctime);
		TextView view = (TextView) findViewById(R.id.ccontent);
		TextView titleView = (TextView) findViewById(R.id.ctitle);
		int goocount = mCommunity.getPraiseCount();
		// A count of zero or less leaves the layout's default text in place.
		if (goocount > 0) {
			mTextGood.setText(goocount + "");
		}
		mTopicid = mCommunity.getTopicID();

		timeView.setText(mCommunity.getPublishDate());
		titleView.setText(mCommunity.getTitle());

		mBtnPj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				showCommentDlg();

			}
		});
		mBtnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								getResources()
										.getString(
												R.string.htoh_community_share_hint));
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}
		});
		// Tapping the praise count submits a praise for this topic
		submitPraiseLoader = new SubmitPraiseLoader(this, this);
		mTextGood.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Each tap sends the topic id, its author and the current time from getNowTime.
				submitPraiseLoader.loadSubmitPraiseByAsync(
						mCommunity.getTopicID(), mCommunity.getAuthor(),
						getNowTime());
			}
		});
		mAssessLoader = new CommentsLoader(mContext, this);
		// Starts the async comment fetch, whose result arrives in LoadSuccess or LoadFailed.
		mAssessLoader.loadAssessByAsync(mTopicid);

		CommunityDetailTitleHolder holder = new CommunityDetailTitleHolder();
		// The header is added before setAdapter, because ListView on older Android releases only
		// accepts headers added that way.
		mListView.addHeaderView(holder.getContentView());
		holder.setData(new String[] { mCommunity.getContent(),
				mCommunity.getPicUrl() });

		mAssessList = new LinkedList<Comment>();
		mDataAdapter = new DataAdapter();
		mListView.setAdapter(mDataAdapter);
	}

	/**
	 * Formats the current moment as year-month-day, then 24-hour hours, minutes and seconds, in
	 * the default locale and time zone.
	 */
	private String getNowTime() {
		SimpleDateFormat spd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		return spd.format(date);
	}

	/**
	 * The OK handler checks, in order, for empty text, no network and a missing doctor profile,
	 * and shows a toast for each; the dialog stays open in those cases.
	 */
	private void showCommentDlg() {
		final CommentDlg cdlg = new CommentDlg(mContext);
		cdlg.setOkButton(R.string.confirm, new CommentDlg.OnCommBtnClickListener() {

			@Override
			public void onClick(CommentDlg dlg) {
				mCommtext = cdlg.getMessage();
				if (TextUtils.isEmpty(mCommtext)) {
					Toast.makeText(mContext, R.string.comment_null,
							Toast.LENGTH_SHORT).show();
				} else {
					if (!HttpOperation.isNetworkAvailable(mContext)) {
						Toast.makeText(mContext, R.string.no_net,
								Toast.LENGTH_SHORT).show();
					} else if (DoctorApplication.getDoctorBean()==null) {
						showToast("\u8bf7\u5b8c\u5584\u4e2a\u4eba\u8d44\u6599");
					}else{
						SubmitCommentLoader submit = new SubmitCommentLoader(
								mContext, CommunityDetailTwoActivity.this);
						long now = System.currentTimeMillis();
						SimpleDateFormat sdm = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						// Kept so SubmitCommentSuccess shows the same time that was sent to the
						// server.
						msubmitCommentDate = sdm.format(new Date(now));
						// Either submit callback dismisses this loading indicator.
						showLoading();
						submit.loadSubmitCommentByAsync(mTopicid, mCommtext,
								DoctorApplication.getDoctorBean().getRealName(),
								msubmitCommentDate);
						// The dialog is dismissed only on this path, so rejected input can be
						// edited and sent again.
						dlg.dismiss();
					}
				}
			}
		});
		cdlg.setCancelButton(R.string.cancel, new CommentDlg.OnCommBtnClickListener() {

			@Override
			public void onClick(CommentDlg dlg) {

				dlg.dismiss();
			}
		});
		cdlg.show();
	}

	@Override
	public void LoadSuccess(List<Comment> assesss) {
		// A null or empty result shows the empty view and leaves the list unchanged.
		if (assesss != null && assesss.size() > 0) {
			mEmptyView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			if (mAssessList == null) {
				mAssessList = new LinkedList<Comment>(assesss);
			} else {
				// Appends to whatever is already there, including a comment added by
				// SubmitCommentSuccess.
				mAssessList.addAll(assesss);
			}
			if (mDataAdapter == null) {
				mDataAdapter = new DataAdapter();
				mListView.setAdapter(mDataAdapter);
			} else {
				mDataAdapter.notifyDataSetChanged();
			}

		} else {
			mEmptyView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void LoadFailed() {
		mLoadingView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
		Toast.makeText(mContext, R.string.load_failed, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void SubmitCommentSuccess() {
		dismissLoading();
		// Builds the shown comment locally from the saved text, the profile's real name and the
		// saved date, rather than fetching the list again.
		Comment comment = new Comment();
		comment.setAuthor(DoctorApplication.getDoctorBean().getRealName());
		comment.setComment(mCommtext);
		comment.setDate(msubmitCommentDate);
		if (mAssessList == null) {
			mAssessList = new LinkedList<Comment>();
		}
		// addFirst puts the new comment at the top, above the loaded ones.
		mAssessList.addFirst(comment);
		if (mDataAdapter == null) {
			mDataAdapter = new DataAdapter();
			mListView.setAdapter(mDataAdapter);
			mEmptyView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
		} else {
			mDataAdapter.notifyDataSetChanged();
		}
		Toast.makeText(mContext, R.string.comment_ok, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void SubmitCommentFailed() {

		dismissLoading();
		Toast.makeText(mContext, R.string.comment_failed, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * View holder stored in each row's tag, so recycled rows skip findViewById.
	 */
	private static class CacheItem {
		TextView pAuthor;
		TextView pTime;
		TextView pContent;
	}

	/**
	 * Maps mAssessList to rows; positions here exclude the header, because ListView wraps this
	 * adapter with its own header handling.
	 */
	private class DataAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mAssessList.size();
		}

		@Override
		public Comment getItem(int position) {
			return mAssessList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids shift whenever addFirst inserts a comment.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup root) {
			CacheItem cache;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.layout_pj_item,
						null);

				cache = new CacheItem();
				cache.pContent = (TextView) convertView
						.findViewById(R.id.tcontent);
				cache.pAuthor = (TextView) convertView
						.findViewById(R.id.tauthor);
				cache.pTime = (TextView) convertView.findViewById(R.id.ttime);

				convertView.setTag(cache);

			} else {
				cache = (CacheItem) convertView.getTag();
			}

			Comment item = getItem(position);
			// A missing author, or the literal text "null" in any letter case, falls back to the
			// anonymous-user string.
			if (item.getAuthor() != null
					&& !"null".equalsIgnoreCase(item.getAuthor())) {
				cache.pAuthor.setText(item.getAuthor());
			} else {
				cache.pAuthor.setText(R.string.no_name_user);
			}
			cache.pTime.setText(item.getDate());
			cache.pContent.setText(item.getComment());

			return convertView;
		}

	}

	@Override
	protected void onDestroy() {
		// Dismisses a loading indicator that may still be showing from a pending comment submit.
		dismissLoading();
		super.onDestroy();
	}

	@Override
	public void SubmitPraiseSuccess(String msg) {
		// Counts up from the parcel's own value instead of a server total, and stores it back so a
		// later tap adds to the new figure.
		int cnt = mCommunity.getPraiseCount()+1;
		mCommunity.setPraiseCount(cnt);
		mTextGood.setText(cnt + "");
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void SubmitPraiseFailed(String msg) {
		// The loader supplies msg, and it is shown unchanged.
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
