package app.home.profile.contact;

import com.lanvetro.app.home.profile.contact.ContactPrefsRenderModel;

import ui.mvp.base.BaseView;

/**
 * Screen contract for contact preferences; beyond BaseView it declares only renderPrefs.
 */
public interface ContactPrefsView extends BaseView {

    /**
     * Each render gets one ContactPrefsRenderModel.
     */
    void renderPrefs(ContactPrefsRenderModel renderModel);

}
