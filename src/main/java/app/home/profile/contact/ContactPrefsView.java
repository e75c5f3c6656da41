/*
 * Mosby MVP view contract through which a presenter hands over a contact preferences render model.
 */
package app.home.profile.contact;

import com.lanvetro.app.home.profile.contact.ContactPrefsRenderModel;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface ContactPrefsView extends MvpView {

    void renderPrefs(ContactPrefsRenderModel renderModel);

}
