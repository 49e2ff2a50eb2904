/*
 * Shows the comments for one Dot passed in through the intent. onCreate adds a grey header row,
 * binds a CommentAdapter and reads the Dot. onResume then requests the comments each time the
 * screen comes to the front and replaces the adapter's contents with the reply.
 */
package com.evribex.drive.station.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evribex.drive.station.BaseActivity;
import com.evribex.drive.station.R;
import com.evribex.drive.station.adapters.CommentAdapter;
import com.evribex.drive.station.callback.CommonCallBack;
import com.evribex.drive.station.model.Comment;
import com.evribex.drive.station.model.Dot;
import com.evribex.drive.station.param.CommentByIdParam;
import com.evribex.drive.station.request.CarService;
import com.evribex.drive.station.util.NetworkUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表
 */
public class CommentListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = CommentListActivity.class.getSimpleName();
    private ListView mListView;
    private CommentAdapter adapter;
    public static final String DOT = "dot";
    private Dot mDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        mListView = (ListView) findViewById(R.id.list_order);
        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        back.setOnClickListener(this);
        title.setText("评价列表");
        // The header is added before setAdapter, which older Android versions require. It also
        // takes list position 0, so comment rows start at position 1.
        mListView.addHeaderView(View.inflate(mContext, R.layout.head_grey, null));
        adapter = new CommentAdapter(mContext);
        mListView.setAdapter(adapter);
        mDot = (Dot) getIntent().getSerializableExtra(DOT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (NetworkUtils.checkNetworkEnable(mContext)) {
            // The request is made with the Dot's id and the fixed arguments 1 and 10. No later
            // call asks for more, so the list shows only what this one call returns.
            CarService.queryContentById(mContext, new CommentByIdParam(mDot.getId(), 1, 10), new CommonCallBack(mContext) {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject json = new JSONObject(data);
                        // The comment array is read from the "logs" field; without it there are none.
                        String dataStr = json.optString("logs", "[]");
                        Comment[] comments = new Gson().fromJson(dataStr, Comment[].class);
                        List<Comment> commentsArray = Arrays.asList(comments);
                        adapter.setData(commentsArray);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        // A reply that is not a JSON object is only logged, and the comments
                        // already shown stay in place.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }
}
