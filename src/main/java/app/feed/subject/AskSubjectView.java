/*
 * Receives the loaded subject and grade list from AskSubjectPresenter.
 */
package app.feed.subject;

import com.dorraria.comm.base.BaseView;
import com.dorraria.feed.bean.AskSubjectBean;

import java.util.List;

public interface AskSubjectView extends BaseView {
    void showSubjectGrades(List<AskSubjectBean> dataList);

}
