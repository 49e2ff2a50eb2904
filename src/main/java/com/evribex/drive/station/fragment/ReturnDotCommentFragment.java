/*
 * Lets the user rate and comment on the return station of an order passed in the arguments, then
 * posts the comment through CarService. Star taps store a rating in a field. The submit button
 * checks the order's SFPL flag and the network, and a successful post moves SFPL to a new value
 * and broadcasts the change.
 */
package com.evribex.drive.station.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

/**
 * 还车网点评论
 */
public class ReturnDotCommentFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = ReturnDotCommentFragment.class.getSimpleName();

    /**
     * The last star tapped, from 1 to 5; it stays 0 until a star is tapped.
     */
    private int star;
    private FiveStarLayout starLayout;
    private EditText edit_comment;
    /**
     * Argument key under which the caller must put a serializable Order. onViewCreated reads it
     * with no null check, so creating this fragment without it fails.
     */
    public static final String ORDER = "_order";
    private Order mOrder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comment_dot, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button comment = (Button) view.findViewById(R.id.comment);
        starLayout = (FiveStarLayout) view.findViewById(R.id.starlayout);
        edit_comment = (EditText) view.findViewById(R.id.edit_comment);
        comment.setOnClickListener(this);
        mOrder = (Order) getArguments().getSerializable(ORDER);
        // The tapped star is the rating sent, as on the pick-up station's page.
        starLayout.setStarClickLister(new FiveStarLayout.onStarClickLister() {
            @Override
            public void onOneClick() {
                star = 1;
            }

            @Override
            public void onSecondClick() {
                star = 2;
            }

            @Override
            public void onThirdClick() {
                star = 3;
            }

            @Override
            public void onForthClick() {
                star = 4;
            }

            @Override
            public void onFifthClick() {
                star = 5;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment:
                // An SFPL of Y or H blocks a second comment. The success handler below moves Z to
                // Y and N to H, so after one successful post from this screen the next tap is
                // blocked here too.
                if("Y".equals(mOrder.getSFPL()) ||
                        "H".equals(mOrder.getSFPL())){
                    showToast("您已经评价过了");
                    return;
                }
                if (NetworkUtils.checkNetworkEnable(mContext)) {
                    // The star rating is the last star tapped, 0 if none was.
                    CarService.addComment(mContext, new CommentParam(edit_comment.getText()
                            .toString(), mOrder.getHC_WD_ID(), SP.getUser(mContext).getId(), SP.getUser
                            (mContext).getPhone(), mOrder.getID(), star), new CommonCallBack(mContext) {
                        @Override
                        public void onSuccess(String data) {
                            showToast("评论成功");
                            // Only Z and N move on and broadcast; any other value is left as it
                            // is, and nothing is broadcast.
                            if("Z".equals(mOrder.getSFPL())){
                                // The local order copy is changed so that this screen sees the new
                                // state, and the broadcast action names that new state.
                                mOrder.setSFPL("Y");
                                mContext.sendBroadcast(new Intent("order_y"));
                            }else if("N".equals(mOrder.getSFPL())){
                                mOrder.setSFPL("H");
                                mContext.sendBroadcast(new Intent("order_h"));
                            }
                        }
                    });
                }
                break;
        }
    }
}
