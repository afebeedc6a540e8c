/*
 * Turns a click on one subject list item into a call to the static SubjectHandler.handleItemClick.
 * The item's position, chapter, knowledge entry, views and callback are captured at construction,
 * and every onClick forwards them unchanged together with the clicked view.
 */
package com.dorraria.tiku.feature.subject;

import android.view.View;

import com.dorraria.comm.bean.Chapter;
import com.dorraria.comm.bean.Knowledge;
import com.dorraria.comm.view.PropertyView;

public final class SubjectItemClickListener implements View.OnClickListener {

    public final SubjectHandler host;
    public final int position;
    public final Chapter chapter;
    public final Knowledge knowledge;

    public final View view;
    public final PropertyView propertyView;
    public final SubjectHandler.ItemCallback callback;

    /**
     * All values are fixed when the listener is built. If items later move, the forwarded position
     * is still the one captured here.
     */
    public SubjectItemClickListener(SubjectHandler host,
                                    int position,
                                    Chapter chapter,
                                    Knowledge knowledge,
                                    View view,
                                    PropertyView propertyView,
                                    SubjectHandler.ItemCallback callback) {

        this.host = host;
        this.position = position;
        this.chapter = chapter;
        this.knowledge = knowledge;

        this.view = view;
        this.propertyView = propertyView;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The captured view and the clicked v are passed separately. They can differ when this
        // listener is attached to a child view rather than to view itself.
        SubjectHandler.handleItemClick(host,
                position,
                chapter,
                knowledge,
                view,
                propertyView,
                callback,
                v);
    }
}
