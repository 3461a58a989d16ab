/*
 * Shows a shipment's tracking steps as a vertical timeline, one row per route entry with its time
 * and description. The first row is drawn as the current step with the main color and a selected
 * tick, and the dividers at the outer ends are painted white so the line does not extend past the
 * first and last dots. Each entry's time text is parsed, turned into a relative label by
 * formatRelativeTime and split at its first space into an enlarged date part above the time part.
 */
package com.evvilio.eshop.module.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvilio.eshop.R;
import com.evvilio.eshop.model.response.ResLogisticsInfo;
import com.evvilio.eshop.util.AppUtils;
import com.evvilio.eshop.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class LogisticsDetailAdapter extends BaseQuickAdapter<ResLogisticsInfo.RoutesBean, BaseViewHolder> {

    private Context context;

    public LogisticsDetailAdapter(int layoutResId, Context ctx) {
        super(layoutResId);
        this.context = ctx;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResLogisticsInfo.RoutesBean item) {
        // Styling depends on adapter position, so the first and last rows are recognised by
        // position 0 and getData().size() - 1; a single-entry list gets white dividers at both
        // ends.
        helper
                .setText(R.id.tvDate, buildDateSpan(item.getFtime()))
                .setText(R.id.tvDes, item.getContext())
                .setBackgroundColor(R.id.vDividerTop, helper.getAdapterPosition() == 0 ? context.getResources().getColor(R.color.white) : Color.parseColor("#bfbfbf"))
                .setBackgroundColor(R.id.vDividerBottom, helper.getAdapterPosition() == getData().size() - 1 ? context.getResources().getColor(R.color.white) : Color.parseColor("#bfbfbf"))
                .setTextColor(R.id.tvDate, helper.getAdapterPosition() == 0 ? context.getResources().getColor(R.color.main_color) : Color.parseColor("#4d4d4d"))
                .setTextColor(R.id.tvDes, helper.getAdapterPosition() == 0 ? context.getResources().getColor(R.color.main_color) : Color.parseColor("#4d4d4d"))
                .setImageResource(R.id.ivProcess, helper.getAdapterPosition() == 0 ? R.drawable.ic_cb_tick_sel : R.drawable.ic_cb_tick_def);
    }

    /**
     * Falls back to the raw string when it is blank, cannot be parsed with secondDatePattern, or
     * the relative format yields nothing.
     */
    private SpannableStringBuilder buildDateSpan(String formatTimeStr) {
        String time = null;
        if (!AppUtils.isBlank(formatTimeStr)) {
            Date date = DateUtils.parseDate(DateUtils.secondDatePattern, formatTimeStr);
            if (date != null) {
                long dateInSeconds = date.getTime() / 1000;
                time = formatRelativeTime(dateInSeconds, context);
            }
        }
        if (AppUtils.isBlank(time)) {
            time = formatTimeStr;
        }

        SpannableStringBuilder span = new SpannableStringBuilder();
        // Only text containing a space gets a span. For "today 14:05" the first word is drawn at
        // 1.2 times size and "14:05" goes on a new line; anything after a second space is dropped,
        // and text with no space gives an empty span.
        if (time != null && time.contains(" ")) {
            final String[] timeSpan = time.split(" ");
            span.append(timeSpan[0]);
            RelativeSizeSpan datePart = new RelativeSizeSpan(1.2f);
            span.setSpan(datePart, 0, timeSpan[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.append("\n").append(timeSpan[1]);
        }
        return span;
    }

    /**
     * 相对时间格式化.
     *
     * @param timestamp 时间戳秒
     * @return 1天内：R.string.today + HH:mm，1天外2天内：R.string.time_yesterday + HH:mm，2天外1年内：MM-dd HH:mm，1年外或未来时间：minuteDatePattern
     */
    public static String formatRelativeTime(long timestamp, Context context) {
        // Takes the timestamp in seconds, as passed from buildDateSpan after dividing milliseconds
        // by 1000.
        Date date = DateUtils.toDate(timestamp);
        if (date == null) {
            return null;
        }
        // Delta is the age in seconds. An entry 30 hours old gives 108000, above 86400 and not
        // above 172800, so it is labelled yesterday; exactly 86400 still counts as today.
        long delta = (Calendar.getInstance().getTimeInMillis() - date.getTime()) / 1000;
        if (delta > 365 * 24 * 60 * 60) {
            return DateUtils.formatTimestamp(DateUtils.minuteDatePattern, timestamp);
        } else if (delta > 2 * 24 * 60 * 60) {
            return DateUtils.formatTimestamp("MM-dd HH:mm", timestamp);
        } else if (delta > 1 * 24 * 60 * 60) {
            return context.getResources().getString(R.string.time_yesterday) + " " + DateUtils.formatTimestamp("HH:mm", timestamp);
        } else if (delta >= 0) {
            return context.getResources().getString(R.string.today) + " " + DateUtils.formatTimestamp("HH:mm", timestamp);
        } else {
            // A negative delta means a time in the future, which gets the full minute-precision
            // pattern, the same as entries over a year old.
            return DateUtils.formatTimestamp(DateUtils.minuteDatePattern, timestamp);
        }
    }
}
