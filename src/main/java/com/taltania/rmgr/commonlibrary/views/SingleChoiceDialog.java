/*
 * A dialog with a title and a single choice, built on SelectMenuDialog with a one-item menu that
 * an outside touch cannot cancel. Callers get it through getInstance, which caches one instance
 * per context, and drive it with show and dismiss.
 */
package com.taltania.rmgr.commonlibrary.views;

import android.content.Context;

import com.taltania.rmgr.commonlibrary.views.SelectMenuDialog.OnClickMenuItemListener;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceDialog {
	
	/**
	 * Process-wide instance: later getInstance calls with the same context return it, ignoring
	 * their title and listener; another context (a later screen) gets a new one.
	 */
	private static SingleChoiceDialog singleDialog;
	private SelectMenuDialog dialog;
	private Context context;
	
	private SingleChoiceDialog(Context context, String title, OnClickMenuItemListener onClickSelectMenuItem){
		// Default label of the single choice.
		this(context, title, "确定", onClickSelectMenuItem);
	}
	
	private SingleChoiceDialog(Context context, String title, String singleChoice, OnClickMenuItemListener onClickSelectMenuItem){
		this.context = context;
		List<String> menuList = new ArrayList<String>();
		menuList.add(singleChoice);
		// false keeps an outside touch from closing the dialog, so it closes only through the
		// click listener or the back key.
		dialog = new SelectMenuDialog(context, title, menuList, onClickSelectMenuItem, false);
	}
	
	public void show(){
		dialog.show();
	}
	
	public void dismiss(){
		dialog.dismiss();
	}
	
	public static SingleChoiceDialog getInstance(Context context, String title, OnClickMenuItemListener onClickSelectMenuItem){
		// Contexts are compared by reference, so only the exact same context object reuses the
		// cached dialog.
		if(singleDialog == null || singleDialog.context != context){
			singleDialog = new SingleChoiceDialog(context, title, onClickSelectMenuItem);
		}
		return singleDialog;
	}

}
