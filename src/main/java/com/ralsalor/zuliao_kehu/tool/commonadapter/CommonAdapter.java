/*
 * Base list adapter in which getView gets a row holder from ViewHolder.get, then passes it and the
 * item at that position to the subclass's convert, and returns the holder's row view.
 * ViewHolder.get inflates mItemLayoutId only when the list offers no recycled row. SetData swaps
 * the list reference and asks the list to redraw.
 */
package com.ralsalor.zuliao_kehu.tool.commonadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：子类只需实现convert，把一项数据绑定到一行
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> data, int layoutId) {
		this.mContext = context;
		this.mDatas = data;
		this.mItemLayoutId = layoutId;
	}

	/**
	 * 更换数据并刷新。常常传入的就是正在用的同一个列表（排序之后），所以只换引用
	 */
	public void SetData(List<T> data) {
		this.mDatas = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so the same item gets a new id after the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent,
				mItemLayoutId);
		convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

	public abstract void convert(ViewHolder helper, T item);
}
