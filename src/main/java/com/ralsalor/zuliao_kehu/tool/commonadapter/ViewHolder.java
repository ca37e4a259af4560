/*
 * Caches the child views of one inflated row, so each id of a recycled row is looked up with
 * findViewById only once. get inflates a new row and stores the holder as the row's tag, or reads
 * the holder back from the tag of a recycled row. The setters fetch views through getView and
 * return this, so calls can be chained inside CommonAdapter.convert.
 */
package com.ralsalor.zuliao_kehu.tool.commonadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralsalor.zuliao_kehu.tool.Tools;

/**
 * 一行的控件缓存，供CommonAdapter.convert使用
 */
public class ViewHolder {
	private final SparseArray<View> mViews;
	private View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		this.mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get casts this tag back to the holder, so the row view's own tag must stay this object.
		mConvertView.setTag(this);
	}

	/**
	 * 拿到一个ViewHolder：convertView为空时新建，否则复用
	 */
	public static ViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * 通过控件的id获取控件，没有则加入缓存
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		// When findViewById finds nothing, the null is stored and read back as a miss, so a
		// missing id is searched again on every call.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// The cast is unchecked: asking for the wrong widget type fails with ClassCastException at
		// the caller's assignment.
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	public ViewHolder setImageByUrl(int viewId, String url) {
		ImageView view = getView(viewId);
		Tools.setImgurl(url, view);
		return this;
	}

	public ViewHolder setRating(int viewId, float rating) {
		RatingBar view = getView(viewId);
		view.setRating(rating);
		return this;
	}

	// 隐藏（不占位置）
	public ViewHolder hideView(int viewId) {
		getView(viewId).setVisibility(View.GONE);
		return this;
	}

	// 隐藏（仍占位置）
	public ViewHolder hideViewV(int viewId) {
		getView(viewId).setVisibility(View.INVISIBLE);
		return this;
	}

	public ViewHolder showView(int viewId) {
		getView(viewId).setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * 设置tag和点击事件，并显示出来（按钮先被hideView隐藏）
	 */
	public ViewHolder setTagOnClickView(int viewId, Object tag, View.OnClickListener listener) {
		View view = getView(viewId);
		view.setTag(tag);
		view.setOnClickListener(listener);
		view.setVisibility(View.VISIBLE);
		return this;
	}

	public ViewHolder setGridViewAdapt(int viewId, ListAdapter adapter) {
		GridView view = getView(viewId);
		view.setAdapter(adapter);
		return this;
	}
}
