package com.evvilio.eshop.module.usercenter.aftersales;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import com.evvilio.eshop.R;
import com.evvilio.eshop.widget.AutoWrapRecyclerView;
import com.evvilio.eshop.widget.WarpLinearLayout;

/**
 * ASServiceCompleteActivity的按钮点击等事件
 */
public class ASServiceCompleteActivity_ViewBinding implements Unbinder {
    /**
     * Binds the layout views to the activity's fields by id. A field here with no matching id in
     * the layout fails at bind time.
     */
    public ASServiceCompleteActivity_ViewBinding(final ASServiceCompleteActivity target, View source) {
        target.llRoot = c_2.b(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);

        target.tvGoodsLabel = c_2.b(source, R.id.tvGoodsLabel, "field 'tvGoodsLabel'", TextView.class);
        target.arvGoods = c_2.b(source, R.id.arvGoods, "field 'arvGoods'", AutoWrapRecyclerView.class);

        target.tvTotalAmount = c_2.b(source, R.id.tvTotalAmount, "field 'tvTotalAmount'", TextView.class);
        target.tvServiceLabel = c_2.b(source, R.id.tvServiceLabel, "field 'tvServiceLabel'", TextView.class);
        target.tvReasonLabel = c_2.b(source, R.id.tvReasonLabel, "field 'tvReasonLabel'", TextView.class);
        target.tvReason = c_2.b(source, R.id.tvReason, "field 'tvReason'", TextView.class);
        target.tvAmountLabel = c_2.b(source, R.id.tvAmountLabel, "field 'tvAmountLabel'", TextView.class);
        target.etAmount = c_2.b(source, R.id.etAmount, "field 'etAmount'", EditText.class);
        target.tvCommentLabel = c_2.b(source, R.id.tvCommentLabel, "field 'tvCommentLabel'", TextView.class);
        target.etComment = c_2.b(source, R.id.etComment, "field 'etComment'", EditText.class);
        target.wllPhotos = c_2.b(source, R.id.wllPhotos, "field 'wllPhotos'", WarpLinearLayout.class);

        View view;
        // Both clickable views route to widgetClick, which switches on the view id. A new
        // clickable view needs a binding here and a case there.
        view = c_2.a(source, R.id.rlChooseReason, "method 'widgetClick'");
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.widgetClick(v);
            }
        });

        view = c_2.a(source, R.id.tvSubmit, "method 'widgetClick'");
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.widgetClick(v);
            }
        });
    }
}
