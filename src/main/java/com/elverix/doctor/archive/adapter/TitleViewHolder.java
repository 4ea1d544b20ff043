/*
 * Holds one label row: a checkbox whose text, color, square left icon and checked state are set
 * through setData. Taps on the content layout pass the holder's position to an optional listener.
 */
package com.elverix.doctor.archive.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.elverix.doctor.R;

/**
 * 数据档案标签的特殊Holder
 */
public class TitleViewHolder extends RecyclerView.ViewHolder{
	
	private CheckBox checkBox;
	
	private LinearLayout contentLayout;
	
	/**
	 * Optional; taps do nothing while it is null.
	 */
	private OnTitleItemClickListener listener;
	
	public void setOnTitleItemClickListener(OnTitleItemClickListener listener) {
		this.listener = listener;
	}

	public TitleViewHolder(View view) {
		super(view);
		checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
		contentLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Position is read at tap time, so it reflects whatever item the holder is
				// currently bound to.
				int pos = getPosition();
				if(listener != null){
					listener.onTitleItemClickListener(pos);
				}
			}
		});
	}
	
	public void setData(int color,String title,Drawable drawable,int drawableSize,boolean radioChecked){
		checkBox.setTextColor(color);
		checkBox.setText(title);
		// The drawable must not be null, because setRadioCompound reads it back and sets its
		// bounds.
		checkBox.setCompoundDrawables(drawable, null, null, null);
		setRadioCompound(drawableSize, checkBox);
		checkBox.setChecked(radioChecked);
	}
	
	/**
	 * 设置RadioButton的drawable大小
	 * 
	 * @param maxW
	 *            长宽的最大值
	 * @param radioButton
	 */
	private void setRadioCompound(int maxW, CheckBox radioButton) {
		// setCompoundDrawables draws each drawable with the bounds already on it, so the square
		// maxW-by-maxW bounds are set first and then applied again.
		Drawable[] dws = radioButton.getCompoundDrawables();
		dws[0].setBounds(0, 0, maxW, maxW);
		radioButton.setCompoundDrawables(dws[0], dws[1], dws[2], dws[3]);
	}
	
	public interface OnTitleItemClickListener{
		public void onTitleItemClickListener(int position);
	}

}
