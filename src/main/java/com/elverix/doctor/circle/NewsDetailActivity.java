/*
 * Shows one News passed in the "eentry" extra. The title, date and picture are set at once, while
 * the HTML content is parsed on a background thread that downloads its images, and the result is
 * posted back through imgHandler. The button opens the item's reference URL with an ACTION_VIEW
 * intent. onDestroy clears and nulls mContentView, which the handler checks before writing.
 */
package com.elverix.doctor.circle;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverix.doctor.R;
import com.elverix.doctor.base.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 资讯详情界面
 */
public class NewsDetailActivity extends BaseActivity  {
	private TextView mContentView;
	private Button mBtnBuy;
	private ImageView mImgView;
	private TextView mTitleView;
	private News mNews;
	private Handler imgHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		setActivityTitle(R.string.pdetail);
		registerBackBtn();
		
		mBtnBuy=(Button) findViewById(R.id.btn_buy);
		mContentView = (TextView) findViewById(R.id.pdetail); 
		// The extra must be present; without it mNews is null and the next lines throw.
		mNews=(News) getIntent().getParcelableExtra("eentry");
		
		//initData
		mTitleView=(TextView)findViewById(R.id.ptitle);
		mTitleView.setText(mNews.getTitle());
		
		//设置图片圆角角度
		DisplayImageOptions  options = new DisplayImageOptions.Builder()
		    .showImageOnLoading(R.drawable.heal_ic_main)
		    .showImageForEmptyUri(R.drawable.heal_ic_main)
		    .showImageOnFail(R.drawable.heal_ic_main)
		    .cacheInMemory(true)
		    .cacheOnDisk(true)
		    .considerExifParams(true)
		    .delayBeforeLoading(1000)
		    .displayer(new RoundedBitmapDisplayer(20))
		    .build();
		// delayBeforeLoading makes the picture wait 1000 ms before it loads, and the displayer
		// rounds its corners with radius 20.
		mImgView=(ImageView)findViewById(R.id.pimg);
		ImageLoader.getInstance().displayImage(mNews.getPicUrl(), mImgView,options);
		// Created on the main thread, so handleMessage runs there; this is the only place the
		// parsed text reaches the view.
		imgHandler = new Handler() {
			 @Override
			 public void handleMessage(Message msg) { 
				 // the view is cleared in onDestroy, the message may arrive later
				 if(msg.what == 0x101 && mContentView != null) {
					 mContentView.setText((CharSequence) msg.obj);
				 }
				super.handleMessage(msg);
			 } 
		};
		
		Thread t = new Thread(new Runnable() {
			// The message is obtained once, when the runnable is built, and sent once at the end
			// of run.
			Message msg = Message.obtain();
			public void run() {
				 // Sleeps 100 ms before parsing; the image getter reads mContentView's width.
				 SystemClock.sleep(100);
                 Html.ImageGetter imageGetter = new Html.ImageGetter() {
                         // Html.fromHtml calls this for each img tag on this background thread, so
                         // every image is downloaded one after another before the text is ready.
                         public Drawable getDrawable(String source) {
                                 Drawable drawable = null;
                                 InputStream in = null;
                                 try {
                                         URL url = new URL(source); 
                                         in = url.openStream();
                                         drawable = Drawable.createFromStream(in, null);
                                         int wid=drawable.getIntrinsicWidth();
                                         // Scales to the view's width and keeps the aspect ratio:
                                         // a 400x300 image in an 800 px wide view gives k = 0.5
                                         // and bounds of 800x600.
                                         float k=(float) (wid*1.0/mContentView.getWidth());
                                         drawable.setBounds(0,0,mContentView.getWidth(),(int)(drawable.getIntrinsicHeight()/k));//设置图片的长宽，(0,0)为图片左上角的坐标
                                 } catch (Exception e) {
                                         e.printStackTrace();
                                 }finally{
         							// The stream is closed whether or not decoding succeeded.
         							if (in != null) {
     									try {
     										in.close();
     									} catch (IOException e) {
     										e.printStackTrace();
     									}
     								}
                                 }
                                 return drawable;
                         }   
                 };   
                CharSequence contentSeq = Html.fromHtml(mNews.getContent(),imageGetter,null);  
                 
        	    msg.what = 0x101;
        	    msg.obj = contentSeq;
        	    imgHandler.sendMessage(msg); 
			}
		});
		t.start();
		 
		TextView timeView=(TextView)findViewById(R.id.ptime);
		timeView.setText(mNews.getPublishDate());
		mBtnBuy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String url=mNews.getRefUrl();
				Intent intent = new Intent();        
		        intent.setAction(Intent.ACTION_VIEW);    
		        Uri content_url = Uri.parse(url);   
		        intent.setData(content_url);  
		        startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the text before dropping the reference; the parsing thread may still be running,
		// and the handler's null check then skips its late message.
		mContentView.setText(""); 
		mContentView = null;   
		System.gc();
	}
}
