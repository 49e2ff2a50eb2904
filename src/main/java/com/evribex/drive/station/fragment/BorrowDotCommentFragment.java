/*
 * Lets the user rate a pickup point for one order with one to five stars and a text comment, then
 * submits the rating. onViewCreated wires the views, reads the Order from the arguments and
 * records each star tap in the star field. onClick later reads that field and the typed text to
 * build the request. The order's SFPL value decides whether submission is allowed, and after a
 * successful post it is advanced and a broadcast tells other screens which value it took.
 */
package com.evribex.drive.station.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.taltania.rmgr.commonlibrary.views.FiveStarLayout;
import com.evribex.drive.station.BaseFragment;
import com.evribex.drive.station.R;
import com.evribex.drive.station.callback.CommonCallBack;
import com.evribex.drive.station.model.Order;
import com.evribex.drive.station.param.CommentParam;
import com.evribex.drive.station.request.CarService;
import com.evribex.drive.station.util.NetworkUtils;
import com.evribex.drive.station.util.SP;

public class BorrowDotCommentFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = BorrowDotCommentFragment.class.getSimpleName();
    private FiveStarLayout starLayout;
    private EditText edit_comment;
    private Order mOrder;
    /**
     * Star count from the latest tap, 1 to 5; it stays 0 if no star was tapped before submitting,
     * and 0 is then sent as is.
     */
    private int star;
    /**
     * Argument key under which the caller must put a Serializable Order; onViewCreated casts it
     * without a check, so missing arguments fail there.
     */
    public static final String ORDER="_order";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comment_dot,container,false);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button comment=(Button) view.findViewById(R.id.comment);
        starLayout=(FiveStarLayout)view.findViewById(R.id.starlayout);
        edit_comment=(EditText)view.findViewById(R.id.edit_comment);
        comment.setOnClickListener(this);
        mOrder=(Order)getArguments().getSerializable(ORDER);
        // Each callback overwrites star, so only the most recent tap counts.
        starLayout.setStarClickLister(new FiveStarLayout.onStarClickLister() {
            @Override
            public void onOneClick() {
                star=1;
                Log.i(TAG,"star = "+star);
            }

            @Override
            public void onSecondClick() {
                star=2;
                Log.i(TAG,"star = "+star);
            }

            @Override
            public void onThirdClick() {
                star=3;
                Log.i(TAG,"star = "+star);
            }

            @Override
            public void onForthClick() {
                star=4;
                Log.i(TAG,"star = "+star);
            }

            @Override
            public void onFifthClick() {
                star=5;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.comment:
                // Orders whose SFPL is Y or Z count as already rated: a toast is shown and no
                // request is made.
                if("Y".equals(mOrder.getSFPL())||"Z".equals(mOrder.getSFPL())){
                    showToast("您已经评价过了");
                    return;
                }
                // When the network check fails, this method sends nothing and goes on to the
                // break.
                if (NetworkUtils.checkNetworkEnable(mContext)){
                    // The request carries the comment text, the order's pickup point id, the saved
                    // user's id and phone, the order id and the star count.
                    CarService.addComment(mContext,new CommentParam(edit_comment.getText().toString(),
                                    mOrder.getZC_WD_ID(),SP.getUser(mContext).getId(),
                                    SP.getUser(mContext).getPhone(),mOrder.getID(),star),
                            new CommonCallBack(mContext) {
                                @Override
                                public void onSuccess(String data) {
                                    showToast("评论成功");
                                    // Only the local Order and broadcast listeners learn the new
                                    // state: H becomes Y with order_y, N becomes Z with order_z,
                                    // and any other value is left as is with no broadcast.
                                    if("H".equals(mOrder.getSFPL())){
                                        mOrder.setSFPL("Y");
                                        mContext.sendBroadcast(new Intent("order_y"));
                                    }else if("N".equals(mOrder.getSFPL())){
                                        mOrder.setSFPL("Z");
                                        mContext.sendBroadcast(new Intent("order_z"));
                                    }
                                }
                            });
                }
                break;
        }
    }
}
