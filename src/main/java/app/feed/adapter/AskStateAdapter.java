/*
 * Binds a vertical list of AskStateInfo progress entries in which the first entry is highlighted
 * and the last entry has no connecting line below it.
 */
package app.feed.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorraria.comm.util.TimeUtils;
import com.dorraria.feed.bean.AskStateInfo;

import app.ids.AdapterLayoutIds;
import app.ids.IdRes;

import java.util.List;

public class AskStateAdapter extends BaseQuickAdapter<AskStateInfo, BaseViewHolder> {

	public AskStateAdapter(List<AskStateInfo> data) {
		super(AdapterLayoutIds.itemAskState, data);
	}

	@Override
	protected void convert(BaseViewHolder holder, AskStateInfo item) {

		// The index comes from the item's position in the data, not from the holder; every styling
		// choice below depends on it.
		int position = getItemPosition(item);
		//显示提问进度的状态提示点
		holder.getView(IdRes.ivStateDot).setSelected(position == 0);
		int color = position == 0 ? Color.parseColor("#2499FF") : Color.parseColor("#AEAEAE");
		//设置消息 时间
		holder.setText(IdRes.tvTitle, item.getMsg())
				.setText(IdRes.tvTime, TimeUtils.formatDateTime(item.getCreateTime()))
				.setTextColor(IdRes.tvTitle, color)
				.setTextColor(IdRes.tvTime, color);
		View line = holder.getView(IdRes.lineView);
		// With three items, only position 2 hides its line; INVISIBLE keeps the row's layout
		// space, which GONE would not.
		if (position == getItemCount() - 1) {
			line.setVisibility(View.INVISIBLE);
		} else {
			line.setVisibility(View.VISIBLE);
		}
	}
}
