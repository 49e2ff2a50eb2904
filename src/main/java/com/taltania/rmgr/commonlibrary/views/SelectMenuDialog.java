/*
 * A titled list of text choices in an AlertDialog. The constructor builds the dialog and inflates
 * its view, while show displays it and only then binds the title, a SelectMenuAdapter and the item
 * click handler. A setSelectedPosition call must therefore come before show to affect the list. A
 * click only reports the dialog and the position, so the listener decides whether to call dismiss,
 * which an OnDismissListener can veto.
 */
package com.taltania.rmgr.commonlibrary.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltania.rmgr.commonlibrary.R;
import com.taltania.rmgr.commonlibrary.adapters.SelectMenuAdapter;

import java.util.List;

public class SelectMenuDialog {
	private Context context;
	private OnClickMenuItemListener onClickSelectMenuItem;
	private AlertDialog mDialog;
	private View mView;
	private TextView mTitle;
	private ListView mListView;
	private List<String> menuList;
	private String title;
	private boolean canceledOnTouchOutside = true;
	/**
	 * -1 means nothing is selected; the value is handed to SelectMenuAdapter on each show.
	 */
	private int selectedPosition = -1;
	
	private OnDismissListener onDismissListener;

	public SelectMenuDialog(Context context, String title, List<String> menuList, OnClickMenuItemListener onClickSelectMenuItem) {
		this(context, title, menuList, onClickSelectMenuItem, true);
	}
	
	public SelectMenuDialog(Context context, String title, List<String> menuList, OnClickMenuItemListener onClickSelectMenuItem, boolean canceledOnTouchOutside) {
		this.context = context;
		this.title = title;
		this.menuList = menuList;
		this.onClickSelectMenuItem = onClickSelectMenuItem;
		this.canceledOnTouchOutside = canceledOnTouchOutside;
		this.mDialog = new AlertDialog.Builder(context).create();
		
		// Inflated without a parent; the dialog takes the view through setView.
		mView = LayoutInflater.from(context).inflate(R.layout.widgets_selectmenudialog, null);
		this.mDialog.setView(mView);
	}
	
	public void show() {
		this.mDialog.show();
		this.mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		mTitle = (TextView) mView.findViewById(R.id.title);
		mTitle.setText(this.title);
		mListView = (ListView) mView.findViewById(R.id.listView);
		// A new adapter is built on each show, so changes to the list or the selected position
		// made since the last show appear on the next one.
		mListView.setAdapter(new SelectMenuAdapter(context, menuList, this.selectedPosition));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The dialog stays open here; closing it is up to the listener.
				onClickSelectMenuItem.onClickItem(SelectMenuDialog.this, position);
			}
		});
	}
	
	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition = selectedPosition;
	}
	
	public void setOnDismissListener(OnDismissListener onDismissListener){
		this.onDismissListener = onDismissListener;
	}
	
	/**
	 * If an OnDismissListener is set, its return value decides: false keeps the dialog open.
	 * Closing by the back key or an outside touch goes straight to the AlertDialog and does not
	 * pass through this method.
	 */
	public void dismiss() {
		boolean dismiss = true;
		if(this.onDismissListener != null){
			dismiss = this.onDismissListener.onDismiss();
		}		
		if(dismiss){
			this.mDialog.dismiss();
		}
	}

	public interface OnClickMenuItemListener {
		public void onClickItem(SelectMenuDialog dialog,  int position);
	}
	
	public interface OnDismissListener{
		public boolean onDismiss();
	}

}
