/*
 * Binds AskListInfo rows in a BaseQuickAdapter list that has load-more support, taken from
 * LoadMoreModule. Each row shows the title, a grade, subject and time line, a state label coloured
 * by its numeric state, and an image loaded from a URL.
 */
package app.feed.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorraria.comm.bean.AskListInfo;
import com.dorraria.comm.config.SectionEnum;
import com.dorraria.comm.config.SubjectEnum;
import com.dorraria.comm.image.ImageLoader;
import com.dorraria.comm.util.TimeUtils;

import app.ids.AdapterLayoutIds;
import app.ids.IdRes;

import java.util.List;

public class AskListAdapter extends BaseQuickAdapter<AskListInfo, BaseViewHolder> implements com.chad.library.adapter.base.module.LoadMoreModule {

	public AskListAdapter(List<AskListInfo> data) {
		super(AdapterLayoutIds.itemAskList, data);
	}

	//根据不同的提问状态，选择不同的颜色
	private int getStateColor(int state) {
		// State 100 maps to #28C774, -1 maps to #E94A47, and any other value, for example 0, falls
		// through to #2499FF.
		String code = "#2499FF";
		if (state == 100) {
			code = "#28C774";
		} else if (state == -1) {
			code = "#E94A47";
		} else {
			code = "#2499FF";
		}
		return Color.parseColor(code);
	}

	@Override
	protected void convert(BaseViewHolder holder, AskListInfo item) {

		//设置提问内容
		holder.setText(IdRes.tvTitle, item.getTitle());
		//设置年级、学科、提问时间
		String grade = SectionEnum.getNameById(item.getGrade());
		String subject = SubjectEnum.getNameById(item.getSubject());
		String time = TimeUtils.formatDateTime(item.getCreateTime());
		// Produces text of the form "grade subject | time", with the enum lookups and TimeUtils
		// formatting done above.
		holder.setText(IdRes.tvInfo, grade + " " + subject + " | " + time);
		//提问状态
		holder.setText(IdRes.tvState, item.getStateMsg()).setTextColor(IdRes.tvState, getStateColor(item.getState()));
		//图片
		String url = item.getDomain() + item.getImg();
		ImageLoader.displayImage(getContext(), url, (ImageView) holder.getView(IdRes.ivImage));
	}
}
