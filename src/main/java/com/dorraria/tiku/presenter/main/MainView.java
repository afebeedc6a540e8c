package com.dorraria.tiku.presenter.main;

import com.dorraria.comm.base.BaseView;

/**
 * The main page as MainPresenter's view.
 */
public interface MainView extends BaseView {
}
