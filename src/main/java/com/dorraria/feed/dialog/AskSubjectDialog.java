/*
 * Dialog with two three-column grids, grades and the chosen grade's subjects, that returns the
 * chosen pair through SubjectSelectListener. onCreateView builds both adapters. onActivityCreated
 * then shows any grades cached as JSON in preferences and asks AskSubjectPresenter to load grades;
 * showSubjectGrades, the AskSubjectView callback, fills the grids either way. Selection lives in
 * the isSelected flags of the PairInfo items, and confirm reads those flags back from the
 * adapters. setPresetIds must be called before data arrives for the preset to be marked.
 */
package com.dorraria.feed.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valdenix.exercise.feature.main.PairInfoAdapter;
import com.dorraria.comm.base.BaseDialogFragment;
import com.dorraria.comm.bean.PairInfo;
import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.DimenUtil;
import com.dorraria.comm.util.JsonUtils;
import com.dorraria.comm.util.PreferenceUtils;
import com.dorraria.comm.util.toast.ToastUtils;
import com.dorraria.comm.view.GridSpacingDecoration;
import com.dorraria.feed.bean.AskSubjectBean;

import app.ids.IdRes;
import app.ids.StyleIds;
import app.binding2.LinearListBinding;
import app.feed.subject.AskSubjectPresenter;
import app.feed.subject.AskSubjectView;

import java.util.ArrayList;
import java.util.List;

public class AskSubjectDialog extends BaseDialogFragment implements View.OnClickListener, AskSubjectView,
		com.chad.library.adapter.base.listener.OnItemClickListener {

	public interface SubjectSelectListener {

		void onSubjectSelected(PairInfo pairInfo, PairInfo info);

	}

	private PairInfoAdapter				gradeAdapter;

	private PairInfoAdapter				subjectAdapter;

	/**
	 * Ids to preselect. They are applied only when both are above zero.
	 */
	private long					presetGradeId, presetSubjectId;

	private List<AskSubjectBean>	gradeList		= new ArrayList<>();

	private LinearListBinding		binding;

	/**
	 * Position of the chosen grade in gradeList, or -1 while none is chosen.
	 */
	private int						selectedGradeIndex	= -1;

	private SubjectSelectListener	subjectListener;

	private AskSubjectPresenter		presenter;

	private void setupViews() {
		binding.emptyText.setOnClickListener(this);
		binding.iconView.setOnClickListener(this);
		RecyclerView listView1 = binding.listView;
		RecyclerView listView2 = binding.secondListView;
		// 22 dp converted to pixels and used for both gaps. One decoration instance is shared by
		// both lists.
		int spacing = DimenUtil.dipToPx(ContextUtils.getAppContext(), 22.0F);
		final GridSpacingDecoration decoration = new GridSpacingDecoration(3, spacing, spacing, false);

		// 设置RecyclerView 为一个 3列的 Grid
		listView1.setLayoutManager(new GridLayoutManager(ContextUtils.getAppContext(), 3));
		listView1.addItemDecoration(decoration); // 添加 Divider
		gradeAdapter = new PairInfoAdapter(null); // 初始化Adapter
		listView1.setAdapter(gradeAdapter); // 并设置给当前的 RecyclerView
		gradeAdapter.setOnItemClickListener(this);

		listView2.setLayoutManager(new GridLayoutManager(ContextUtils.getAppContext(), 3));
		listView2.addItemDecoration(decoration);
		subjectAdapter = new PairInfoAdapter(null);
		listView2.setAdapter(subjectAdapter);
		subjectAdapter.setOnItemClickListener(this);
	}

	private void loadSubjects() {
		if (presenter == null) {
			presenter = new AskSubjectPresenter(this);
		}
		presenter.loadSubjectGrades();
	}

	@Override
	protected int getWindowAnimStyle() {
		return StyleIds.styleId;
	}

	@Override
	public void onItemClick(BaseQuickAdapter<?, ?> babseQuickAdapter, View view, int position) {
		if (babseQuickAdapter == gradeAdapter) {

			// Flags only the tapped grade, clears every subject flag in its list, and shows that
			// list in the subjects grid, so a newly tapped grade starts with no subject chosen.
			selectedGradeIndex = position;

			for (int i = 0; i < gradeList.size(); i++) {
				gradeList.get(i).setSelected(i == position);
			}

			List<PairInfo> list = gradeList.get(position).getList();
			for (PairInfo item : list) {
				item.setSelected(false);
			}

			gradeAdapter.notifyDataSetChanged();
			subjectAdapter.setList(list);

		} else if (babseQuickAdapter == subjectAdapter) {
			// A subject can be picked only once a grade is selected, by a tap or by the preset.
			if (selectedGradeIndex < 0) {
				ToastUtils.showToast("请先选择年级");
				return;
			} else {
				List<PairInfo> list = subjectAdapter.getData();
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setSelected(i == position);
				}
				subjectAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Cached grades are shown first so the grids fill at once. loadSubjects runs in every
		// case, even when the cache was shown.
		String prefJson = PreferenceUtils.getString2("feed", "fdsut", null);
		if (!TextUtils.isEmpty(prefJson)) {
			List<AskSubjectBean> list = JsonUtils.jsonToList(prefJson, AskSubjectBean.class);
			if (list != null && list.size() > 0) {
				showSubjectGrades(list);
			}
		}
		loadSubjects();
	}

	public void dismissSafely() {
		if (isAdded()) {
			try {
				dismissAllowingStateLoss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setPresetIds(long gradeId, long subjectId) {
		this.presetGradeId = gradeId;
		this.presetSubjectId = subjectId;
	}

	public void setSubjectListener(SubjectSelectListener subjectSelectListener) {
		this.subjectListener = subjectSelectListener;
	}

	@Override
	public void showSubjectGrades(List<AskSubjectBean> list) {
		// Ignores a null or empty list, or one whose first grade has no subjects, and leaves
		// earlier data in place.
		if (list != null && list.size() > 0) {
			if (list.get(0).getList() != null && list.get(0).getList().size() > 0) {
				gradeList = list;
				int index = 0;
				// If the preset grade is not found, index stays 0 and selectedGradeIndex is
				// unchanged, yet the first grade's subjects are still searched. Example:
				// presetGradeId 7 with no grade of id 7 shows the first grade's subjects, possibly
				// with one flagged while no grade is flagged, so confirm then asks for a grade.
				if (presetGradeId > 0 && presetSubjectId > 0) {
					for (int i = 0; i < list.size(); i++) {
						AskSubjectBean subject = list.get(i);
						if (presetGradeId == subject.getId()) {
							subject.setSelected(true);
							index = i;
							selectedGradeIndex = i;
							break;
						}
					}
					List<PairInfo> pairInfos = list.get(index).getList();
					for (PairInfo item : pairInfos) {
						if (item.getId() == presetSubjectId) {
							item.setSelected(true);
							break;
						}
					}
				}
				gradeAdapter.setList(list);
				subjectAdapter.setList(list.get(index).getList());
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		binding = LinearListBinding.inflate(layoutInflater, viewGroup, false);
		setupViews();
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == IdRes.closeButton) {
			dismissSafely();
			return;
		}
		if (view.getId() == IdRes.confirmButton) {
			PairInfo target1 = null;
			PairInfo target2 = null;
			// In each grid the last flagged item wins, though the tap handling keeps at most one
			// flagged.
			for (PairInfo p : gradeAdapter.getData()) {
				if (p.isSelected()) {
					target1 = p;
				}
			}
			for (PairInfo p : subjectAdapter.getData()) {
				if (p.isSelected()) {
					target2 = p;
				}
			}

			// Each missing choice shows its own toast and keeps the dialog open. With both chosen,
			// the dialog dismisses even when no listener is set.
			if (target1 == null) {
				ToastUtils.showToast("请选择年级");
				return;
			} else if (target2 == null) {
				ToastUtils.showToast("请选择学科");
				return;
			} else if (subjectListener != null) {
				subjectListener.onSubjectSelected(target1, target2);
			}
			dismissSafely();
		}
	}

	@Override
	protected int getGravity() {
		return 80;
	}

}
