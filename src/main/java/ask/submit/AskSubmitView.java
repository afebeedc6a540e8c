/*
 * Submit screen contract: the check result after posting a question, plus loading on and off.
 */
package ask.submit;

import com.dorraria.comm.base.BaseView;
import com.dorraria.feed.bean.AskCheckInfo;

public interface AskSubmitView extends BaseView {

    void showSubmitResult(AskCheckInfo checkInfo);

    void showDefaultLoading();

    void dismissLoading();

}
