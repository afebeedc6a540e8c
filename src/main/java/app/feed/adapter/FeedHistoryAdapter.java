/*
 * Binds FeedHistoryInfo rows, showing either an image or a word depending on the type, and
 * grouping rows under a date. A row shows the date only when it differs from the previous row's
 * date. Images come from a local cache file when that file exists and is non-empty; otherwise they
 * come from the remote URL.
 */
package app.feed.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorraria.comm.image.ImageLoader;
import com.dorraria.comm.util.FileUtil;
import com.dorraria.feed.bean.FeedHistoryInfo;

import app.ids.AdapterLayoutIds;
import app.ids.IdRes;

import java.io.File;
import java.util.List;

public class FeedHistoryAdapter extends BaseQuickAdapter<FeedHistoryInfo, BaseViewHolder> implements com.chad.library.adapter.base.module.LoadMoreModule {

	public FeedHistoryAdapter(List<FeedHistoryInfo> data) {
		super(AdapterLayoutIds.itemFeedHistory, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, FeedHistoryInfo item) {
		int position = helper.getAdapterPosition();
		String date = item.getDate();

		//与上一条日期相同时不显示日期
		if (position != 0 && TextUtils.equals(date, getData().get(position - 1).getDate())) {
			date = null;
		}
		// The text is always set to the item's date; the nulled local copy controls only whether
		// the date view is gone.
		helper.setText(IdRes.tvDate, item.getDate()).setGone(IdRes.tvDate, TextUtils.isEmpty(date));
		ImageView img = (ImageView) helper.getView(IdRes.ivContent);
		TextView txt = (TextView) helper.getView(IdRes.tvWord);
		if (item.getType() == 0) {
			img.setVisibility(View.VISIBLE);
			txt.setVisibility(View.GONE);
			String url;
			//下载或者显示
			File imgFile = new File(FileUtil.getDir(getContext(), "/images"), item.getImage());
			if (imgFile.exists() && imgFile.length() > 0) {
				url = imgFile.getAbsolutePath();
			} else {
				// When there is no usable local copy, the row displays from the remote URL and
				// also passes that URL and the target file to ImageLoader.preDownload2.
				url = item.getDomain() + item.getImage();
				ImageLoader.preDownload2(url, imgFile);
			}
			ImageLoader.displayImage(getContext(), url, img);
		} else if (item.getType() == 1) {
			img.setVisibility(View.GONE);
			txt.setVisibility(View.VISIBLE);
			txt.setText(item.getWord());
		}
	}
}
