/*
 * Declares one no-argument callback for a goods tab state change.
 */
package com.ralsalor.zuliao_kehu.myinterface;

public interface GoodsTabCallBack {
	public void goodsTabStateChangeAction();
}
